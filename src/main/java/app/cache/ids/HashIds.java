/*
 * Holds compile-time String constants, each a twelve-character lowercase hex value, named KEY_
 * followed by a Java keyword. Because they are static final literals, javac copies the values into
 * any class that reads them, so changing one means recompiling those callers. The class has no
 * methods and keeps no state.
 */
package app.cache.ids;

/**
 * hash 字符串常量集合
 */
public class HashIds {

    public static final String KEY_CATCH = "2dfc2eda014f";
    public static final String KEY_CHAR = "49c8442579df";
    public static final String KEY_CLASS = "97aac1294f07";
    public static final String KEY_DOUBLE = "6adc94a835bb";
    public static final String KEY_IMPLEMENTS = "b05a96c62ad4";
    public static final String KEY_IMPORT = "72bc2114cfc3";
    public static final String KEY_INSTANCEOF = "85f44ec852ab";
    public static final String KEY_INT = "93b481f321be";
    public static final String KEY_NATIVE = "318f600c142d";
    public static final String KEY_PROTECTED = "5847a0abbc05";
    public static final String KEY_SHORT = "5d538f9ad6d1";
    public static final String KEY_STRICTFP = "d904be33234d";
    public static final String KEY_SWITCH = "8051e5598a43";
    public static final String KEY_SYNCHRONIZED = "a62d11eabc7f";
    public static final String KEY_THIS = "159395a31551";
    public static final String KEY_THROWS = "a8517f0e25ea";
    public static final String KEY_TRY = "75c14723f96c";
    public static final String KEY_VOID = "b0643b954602";
}
