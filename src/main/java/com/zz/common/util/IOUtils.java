/*
 * Drains an input stream into a byte array in 8 KB chunks and closes the stream only when the
 * caller asks.
 */
package com.zz.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具类
 */
public class IOUtils {

	/**
	 * 把in读到结束，close为true时关闭in
	 */
	public static byte[] toByteArray(InputStream in, boolean close) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int bytesRead = in.read(buf);
			while (bytesRead != -1) {
				out.write(buf, 0, bytesRead);
				bytesRead = in.read(buf);
			}
			return out.toByteArray();
		} finally {
			// Runs even when a read throws, so with close set to true the stream is closed on
			// failure as well as on success.
			if (close) {
				in.close();
			}
		}
	}
}
