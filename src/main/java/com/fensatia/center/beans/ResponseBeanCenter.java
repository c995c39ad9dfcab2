package com.fensatia.center.beans;

import com.fensatia.proxy.beans.ResponseBean;

/**
 * Base of every account-center reply: the same code, message, encrypted data and protocol id as
 * the SDK's server replies.
 */
public class ResponseBeanCenter extends ResponseBean {
}
