/*
 * Fixed build identifiers; because they are compile-time constants, their values are inlined into
 * the code that reads them.
 */
package com.to.tosdk;

public final class SdkConstants {

    public static final String FLAVOR = "cleaner";
    public static final String BUILD_TYPE = "releaseNoMinify";
    public static final String PACKAGE_NAME = "com.to.tosdk";
    public static final boolean DEBUG = false;//工作模式 true调试 false发布
}
