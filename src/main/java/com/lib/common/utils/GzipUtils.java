/*
 * Compresses and expands whole byte arrays in gzip format, entirely in memory. decompress reads
 * all of its output through StreamUtils.readBytes.
 */
package com.lib.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    public static byte[] decompress(byte[] contentBytes) throws IOException {
        ByteArrayInputStream in = null;
        GZIPInputStream gis = null;
        try {
            in = new ByteArrayInputStream(contentBytes);
            // The constructor reads the gzip header at once, so input that is not gzip fails here
            // with an IOException.
            gis = new GZIPInputStream(in);
            return StreamUtils.readBytes(gis);
        } catch (Exception e) {
            throw e;
        } finally {
            if (gis != null) {
                gis.close();
            }
            if (in != null) {
                in.close();
            }
        }
    }

    public static byte[] compress(byte[] input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
        GZIPOutputStream gout = null;
        try {
            gout = new GZIPOutputStream(out);
            gout.write(input);
            gout.flush();
        } catch (Exception e) {
            throw e;
        } finally {
            // Closing finishes the stream and writes the gzip trailer, so toByteArray must come
            // after this or the result is incomplete.
            gout.close();
            out.close();
        }
        return out.toByteArray();
    }
    
}
