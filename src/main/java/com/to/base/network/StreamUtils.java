/*
 * Copies an input stream into an output stream through a 4 KB buffer and reports the byte count;
 * neither stream is closed here.
 */
package com.to.base.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    private static final int EOF = -1;

    private static final int BUFFER_SIZE = 1024 * 4;

    public static long copy(InputStream from, OutputStream to)
            throws IOException {
        // A new buffer is allocated on each call.
        byte[] buf = new byte[BUFFER_SIZE];
        return copyWithBuffer(from, to, buf);
    }

    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The copied count is discarded; the result is whatever the output buffer holds.
        copyInt(input, output);
        return output.toByteArray();
    }

    public static int copyInt(InputStream from, OutputStream to)
            throws IOException {
        long result = copy(from, to);
        // Totals above Integer.MAX_VALUE are reported as -1, so -1 here means too large, not end
        // of stream.
        if (result > Integer.MAX_VALUE) {
            return EOF;
        }
        return (int) result;
    }

    public static long copyWithBuffer(InputStream from, OutputStream to,
                                      byte[] buf) throws IOException {
        long total = 0;
        while (true) {
            int r = from.read(buf);
            if (EOF == r) {
                break;
            }
            // Only the r bytes from this read are written, because the buffer is not always full.
            to.write(buf, 0, r);
            total += r;
        }
        return total;
    }
}
