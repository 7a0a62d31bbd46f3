/*
 * Plain holder for a server reply's code, message, total count, raw data string and token, with
 * every field public and mutable.
 */
package com.to.base.network2;

import java.net.HttpURLConnection;

public class NetworkResponse {

    public int code;
    public String message;
    public int total;
    public String data;
    public String token;

    public NetworkResponse(int code, String message, int total, String data, String token) {
        this.code = code;
        this.message = message;
        this.total = total;
        this.data = data;
        this.token = token;
    }

    /**
     * True only for code 200.
     */
    public boolean isSuccess() {
        return HttpURLConnection.HTTP_OK == code;
    }

}
