package com.lib.common.double_;

/**
 * 字符串加密解密。
 */
public interface StringCipher {
    /**
     * 加密字符串
     * 
     * @param string 要加密的字符串
     */
    public String encrypt(String string, String key);

    /**
     * 解密字符串
     * 
     * @param string 要解密的字符串
     */
    public String decrypt(String string, String key);

    /**
     * 要加密的字符串长度是否超过65535
     * 
     * @param string 要加密的字符串
     */
    public boolean isOverLimit(String string, String key);

}
