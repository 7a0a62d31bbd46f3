/*
 * Declares an empty class that has no fields or methods.
 */
package com.lanlevio.cleaner.function.model;

public class BareModel {
}
