/*
 * Stand-in for com.espian.showcaseview.b.a_2, a class of an obfuscated library build that no
 * served package has, written from its callers. Here: the stream reader that the YouTube search
 * calls.
 */
package com.espian.showcaseview.b;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class a_2 {

	/** Reads the whole stream as UTF-8 text. */
	public static String a(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
