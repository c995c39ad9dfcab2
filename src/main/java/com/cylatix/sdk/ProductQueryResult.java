package com.cylatix.sdk;

/** One product of the HYUP platform's product query. */
public class ProductQueryResult {
}
