/*
 * Adds line and column queries to a Reader and makes bulk reads loop over the single-character
 * read until len characters are read or input ends.
 */
package com.belretra.eroom.geom;

import java.io.IOException;
import java.io.Reader;

public abstract class NormalizingReader extends Reader {
	public abstract int getLine();

	public abstract int getColumn();

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		if (len == 0)
			return 0;

		int c = read();
		if (c == -1)
			return -1;

		int i = 0;
		for (;;) {
			cbuf[i + off] = (char) c;
			i += 1;
			if (i >= len || (c = read()) == -1) {
				return i;
			}
		}
	}
}
