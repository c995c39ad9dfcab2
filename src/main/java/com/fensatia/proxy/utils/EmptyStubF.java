/*
 * Declares an empty public class with no fields or methods.
 */
package com.fensatia.proxy.utils;

public class EmptyStubF {
}
