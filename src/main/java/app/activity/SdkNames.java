/*
 * Holds one constant tag string that other code can reference.
 */
package app.activity;

public class SdkNames {

    public static final String toSdkTag = "ToSdk";
}
