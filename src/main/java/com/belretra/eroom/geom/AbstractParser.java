package com.belretra.eroom.geom;

import com.belretra.util.Log;

import java.io.IOException;
import java.text.ParseException;

/**
 * Base for parsers that read a string one character at a time; current holds the last character
 * read, and -1 means end of input.
 */
public abstract class AbstractParser {
	protected NormalizingReader reader;

	/**
	 * the current character
	 */
	protected int current;

	public int getCurrent() {
		return current;
	}

	public void parse(String s) {
		try {
			reader = new StringNormalizingReader(s);
			
			parseContent();
		} catch (Exception e) {
			// Only IOExceptions are wrapped into a ParseException at the reader's column. Anything
			// else, including the ParseException from fail(), is rethrown unchanged.
			if (!(e instanceof IOException)) {
				throw sneakyThrow(e);
			}
			ParseException pe = new ParseException("", reader.getColumn());
			pe.initCause(e);

			throw sneakyThrow(pe);
		}
	}

	protected abstract void parseContent();
	
	/**
	 * throw a ParseException with the specified message
	 */
	protected final void fail(String message) {
		throw sneakyThrow(new ParseException(message, reader.getColumn()));
	}
	
	/**
	 * Reports a recoverable error (logged with the column); the parse goes on.
	 */
	protected void reportError(String key) {
		Log.log("path data: " + key + " at column " + reader.getColumn());
	}

	/**
	 * Consume all characters which are part of the whitespace production.
	 */
	protected final void skipWhitespace() throws IOException {
		// WSP: (#x9 | #x20 | CR | LF)
		
		while (true) {
			switch (current) {
			default:
				return;
			case 0x20:
			case 0x9:
			case 0xD:
			case 0xA:
				current = reader.read();
				break;
			}
		}
	}

	/**
	 * Consume whitespace, at most one comma and the whitespace following it.
	 */
	protected final void skipWhitespaceAndComma() throws IOException {
		// COMMA_WSP: (WSP+ comma? WSP*) | (comma WSP*)

		while (true) {
			switch (current) {
			default:
				if (current == ',') {
					while (true) {
						// After the comma, read past any whitespace and return on the first other
						// character, which is left in current.
						switch (current = reader.read()) {
						default:
							return;
						case 0x20:
						case 0x9:
						case 0xD:
						case 0xA:
						}
					}
				}
				return;
			case 0x20:
			case 0x9:
			case 0xD:
			case 0xA:
				current = reader.read();
				break;
			}
		}
	}

	/**
	 * Throws a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The generic cast is erased at runtime, so a checked exception propagates without being
		// declared. The return type lets callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}
}
