/*
 * Single-method listener that delivers a UserInfo and has no error hook.
 */
package app.withdraw.data;

public interface UserInfoCallback {
    void onUserInfo(UserInfo userInfo);
}
