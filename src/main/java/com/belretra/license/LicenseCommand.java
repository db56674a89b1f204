package com.belretra.license;

import com.belretra.util.Log;

import esign.BlockCipher2;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * LicenseCommand special License commands<br>
 * 
 */
public class LicenseCommand {
	Date creationDate;
	private Date expirationDate;
	/**
	 * the command parts if they are delimited by a dash (-)
	 * 
	 */
	String[] commandParts = null;
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT,
			Locale.US);
	private char[] key = { 'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E', 'H',
			'O', 'L', 'D', 'E', 'R', '!' };

	/**
	 * creates a LicenseCommand
	 * 
	 */
	public LicenseCommand() {
		creationDate = new Date();
		expirationDate = null;
		commandParts = new String[0];
	}

	/**
	 * Check on expired license
	 * 
	 * @return <code>true</code> if the expiration data is before now
	 */
	public final boolean isExpired() {
		if (expirationDate != null) {
			Date now = new Date();

			if (expirationDate.before(now)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * splits the given String by dash
	 * 
	 */
	private static String[] splitDashes(String string) {
		StringTokenizer tokenizer = new StringTokenizer(string, "-");
		String[] value = new String[tokenizer.countTokens()];
		int i = 0;

		while (tokenizer.hasMoreTokens()) {
			value[i++] = tokenizer.nextToken();
		}

		return value;
	}

	private final static String CMD = "CMD";

	private boolean parseCommand(String command) {
		command = command.toUpperCase();

		if (!command.startsWith(CMD)) {
			Log.debug("No command header");

			return false;
		}

		int pos = command.indexOf(":");

		if (pos < 0) {
			Log.debug("No command header seperator");

			return false;
		}

		String[] dates = splitDashes(command
				.substring(CMD.length(), pos));

		if (dates.length == 0) {
			Log.debug("No command dates");

			return false;
		}

		try {
			creationDate = dateFormat.parse(dates[0]);
		} catch (ParseException e) {
			Log.debug("The creation date " + dates[0]
					+ " cannot be parsed. The Date must be in US format "
					+ "MM/DD/YYYY");

			return false;
		}

		if (dates.length > 1) {
			try {
				expirationDate = dateFormat.parse(dates[1]);
			} catch (ParseException e) {
				Log.debug("The expiration date " + dates[1]
						+ " cannot be parsed. The Date must be in US format "
						+ "MM/DD/YYYY");

				return false;
			}
		}

		commandParts = splitDashes(command.substring(pos + 1));

		if ((commandParts == null) || (commandParts.length == 0)) {
			Log.debug("Command is empty");

			return false;
		} else {
			return true;
		}
	}

	/**
	 * parse the given code to the LicenseCommand including creation date,
	 * expiration date and parts
	 * 
	 * @param code
	 *            the code to parse
	 * 
	 * @return the parsed LicenseCommand
	 */
	public static LicenseCommand parse(String code) {
		LicenseCommand command = new LicenseCommand();
		String decrypted = command.decrypt(code);

		if ((decrypted != null) && command.parseCommand(decrypted)) {
			return command;
		} else {
			return null;
		}
	}

	/**
	 * Converts the Command to String
	 * 
	 * @return <code>CMD</code> followed by a dash separated creation date,
	 *         <code>:</code> and a dash separated command parts
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(40);
		sb.append(CMD);
		sb.append(dateFormat.format(creationDate));

		if (expirationDate != null) {
			sb.append('-');
			sb.append(dateFormat.format(expirationDate));
		}

		sb.append(':');

		for (int i = 0; i < commandParts.length; i++) {
			if (i > 0) {
				sb.append('-');
			}

			sb.append(commandParts[i]);
		}

		return sb.toString();
	}

	/**
	 * Decrypts the given encrypted String
	 * 
	 * @param encr
	 *            the String to decrypt
	 * 
	 * @return the decrypted String or <code>null</code> if it cannot be
	 *         decrypted
	 */
	private String decrypt(String encr) {
		BlockCipher2 cipher = new BlockCipher2(new String(key));
		encr = encr.toLowerCase();

		byte[] in;

		try {
			in = hexToBytes(encr);
		} catch (Exception e) {
			Log.log(e.getMessage());

			return null;
		}

		byte[] out = new byte[in.length];

		if (in.length % cipher.blockSize > 0) {
			return null;
		}

		for (int i = 0; i < out.length; i += cipher.blockSize) {
			cipher.decryptBlock(in, i, out, i);
		}

		return new String(out).trim();
	}

	/**
	 * converts a String to a byte array
	 * 
	 * @param s
	 *            the Source String with hex values to convert to bytes
	 * @return the bytes converted from the Source String
	 */
	public static byte[] hexToBytes(String s) throws ParseException {
		byte[] ba = new byte[s.length() / 2];
		String hexDigit = "0123456789abcdef";
		int j = 0;
		int n1 = 0;
		int n2 = 0;

		for (int i = 0; i < s.length(); n1 = n2 = -1) {
			char c = s.charAt(i++);

			if (c == '-') {
				c = s.charAt(i++);
			}

			n1 = hexDigit.indexOf(c);
			c = s.charAt(i++);
			n2 = hexDigit.indexOf(c);

			if ((n1 == -1) || (n2 == -1)) {
				throw new ParseException("String is no valid hexadecimal array",
						i);
			}

			ba[j++] = (byte) ((n1 << 4) + n2);
		}

		byte[] compact = new byte[j];
		System.arraycopy(ba, 0, compact, 0, j);

		return compact;
	}
}
