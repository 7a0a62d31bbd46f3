package com.to.base.network2;

/**
 * 网络结果回调
 *
 */
public interface Callback2<T> {
    /**
     * 成功
     * @param code 注意：此 code 是服务端返回的，非 http 状态码
     * @param data 请求响应的数据
     */
    void onSuccess2(int code, T data);

    /**
     * 失败
     * @param code 错误代码
     * @param reason 失败原因
     */
    void onFailure3(int code, String reason);
}
