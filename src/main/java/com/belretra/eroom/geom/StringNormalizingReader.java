/*
 * Reads a String one character at a time, returning -1 at its end and turning CR and CRLF into a
 * single LF (10). Each line break increments the line and resets the column to 0.
 */
package com.belretra.eroom.geom;

public class StringNormalizingReader extends NormalizingReader {
	private String string;
	private int length;

	private int next;

	private int line = 1;
	private int column = 0;

	public StringNormalizingReader(String string) {
		this.string = string;
		this.length = string.length();
	}

	@Override
	public int read() {
		int c = (length == next) ? -1 : string.charAt(next++);
		
		switch (c) {
		case 13:
			column = 0;
			line++;
			c = (length == next) ? -1 : string.charAt(next);

			if (c == 10)
				next++;
			return 10;
		case 10:
			column = 0;
			line++;
		}
		return c;
	}

	@Override
	public int getLine() {
		return line;
	}

	@Override
	public int getColumn() {
		return column;
	}

	@Override
	public void close() {
		string = null;
	}
}
