/*
 * A base for self-check results: a tag for the check, plus describe(), which gives the report body
 * that SdkCheckLogger logs.
 */
package app.wechat.check;

public abstract class CheckInfo {

    public String tag;

    abstract public String describe();
}
