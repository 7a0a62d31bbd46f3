/*
 * Declares an empty public class with no fields or methods.
 */
package com.to.tosdk.splash;

public class ReservedHolder {
}
