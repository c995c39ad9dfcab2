package com.cylatix.sdk;

/** A single-item order of the HYUP platform, as onSinglePayResult reports it. */
public class HYUPOrder {
}
