package com.to.base.network;

/**
 * The product's id and channel, sent with every request when they are set.
 */
public class ProductConfig {
    public static String productId;
    public static String channel;
}
