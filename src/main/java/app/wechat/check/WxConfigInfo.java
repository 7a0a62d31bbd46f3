/*
 * The WeChat check result. describe() returns the tag in brackets, then SUCCESS or FAIL from
 * configOk, then the report text from WxConfigChecker.
 */
package app.wechat.check;

public class WxConfigInfo extends CheckInfo {

    public boolean configOk;

    public String report;

    public WxConfigInfo(){
        // The tag is set here so that both describe() and the logger's banner lines show WECHAT.
        tag = "WECHAT";
    }

    @Override
    public String describe() {
        return new StringBuilder()
                .append("【").append(tag).append("】").append("\n")
                .append("config status：").append(configOk ? "SUCCESS" : "FAIL").append("\n")
                .append(report).toString();
    }
}
