/*
 * Copies an InputStream into an OutputStream in 4096-byte chunks until read returns -1, and
 * returns the number of bytes copied. readBytes uses this to gather a whole stream in memory.
 * Neither stream is closed here, so the caller owns both.
 */
package com.lib.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
	private static final int BUFFER_SIZE = 4096;
	private static final int EOF = -1;

	public static long copyStream(InputStream src, OutputStream dst) throws IOException {
		int bufferSize = BUFFER_SIZE;
		byte[] buffer = new byte[bufferSize];
		return copyStreamWithBuffer(src, dst, buffer);
	}
	
	public static byte[] readBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		copyStreamInt(is, baos);
		return baos.toByteArray();
	}

	public static int copyStreamInt(InputStream src, OutputStream dst) throws IOException {
		long result = copyStream(src, dst);
		// A total above Integer.MAX_VALUE is reported as -1 instead of a wrapped int, though all
		// the data is still copied.
		if (result > Integer.MAX_VALUE){
			return EOF;
		}
		return (int)result;
	}

	public static long copyStreamWithBuffer(InputStream src, OutputStream dst, byte[] buffer) throws IOException {
		long result = 0L;

		while (true) {
			int read = src.read(buffer);
			if (EOF == read) {
				break;
			}
			dst.write(buffer, 0, read);
			result += read;
		}
		return result;
	}

}
