/*
 * Gzip-compresses and decompresses whole byte arrays in memory, closing the streams in finally
 * blocks and rethrowing any failure to the caller.
 */
package com.to.base.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    /**
     * 解压数据
     */
    public static byte[] decompress(byte[] data) throws IOException {
        byte[] byteData = null;
        ByteArrayInputStream byteStream = null;
        GZIPInputStream gzipStream = null;
        try {
            byteStream = new ByteArrayInputStream(data);
            // The GZIPInputStream constructor reads the gzip header, so input without one fails
            // here with an IOException.
            gzipStream = new GZIPInputStream(byteStream);
            // Reads the stream to its end through StreamUtils, so the whole inflated payload is
            // held in memory.
            byteData = StreamUtils.toByteArray(gzipStream);
        } catch (Exception e) {
            throw e;
        } finally {
            if (null != gzipStream) {
                gzipStream.close();
            }
            if (null != byteStream) {
                byteStream.close();
            }
        }
        return byteData;
    }

    /**
     * 压缩数据
     */
    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream byteStream = null;
        GZIPOutputStream gzipStream = null;
        byteStream = new ByteArrayOutputStream(4096);
        try {
            // Output grows in the 4096-byte buffer as needed.
            gzipStream = new GZIPOutputStream(byteStream);
            gzipStream.write(data);
            gzipStream.flush();
        } catch (Exception e) {
            throw e;
        } finally {
            // Closing the gzip stream writes the trailer, so the bytes are read only after this;
            // closing a ByteArrayOutputStream leaves its contents readable.
            gzipStream.close();
            byteStream.close();
        }
        return byteStream.toByteArray();
    }
}
