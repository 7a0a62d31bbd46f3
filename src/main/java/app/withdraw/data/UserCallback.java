/*
 * Listener delivering a UserInfo, with a separate hook for an error message.
 */
package app.withdraw.data;

public interface UserCallback {

    void onUserInfo(UserInfo userInfo);
    void onError(String error);

}
