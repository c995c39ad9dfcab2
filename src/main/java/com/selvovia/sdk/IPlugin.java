/*
 * Base plugin contract that reports whether a method, given by name, is supported.
 */
package com.selvovia.sdk;

public interface IPlugin {

    boolean isSupportMethod(String name);
}
