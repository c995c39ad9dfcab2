package com.cylatix.sdk.verify;

/** The real-name state the HYUP platform reports. */
public class URealNameInfo {
}
