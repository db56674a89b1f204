/*
 * Ties the client to one machine. It builds a machine fingerprint from the operating system and
 * checks that a license file begins with it; if the file is missing or made for another machine,
 * it writes an encoded request file holding the fingerprint instead. checkLicense is the entry
 * point: it calls getInfo, unescapes the file text, reverses the character rotation three times
 * with decode, and compares the prefix. On success, the fields after the fingerprint are published
 * through the public static codes, which keep their last values for later readers.
 * writeLicenseRequest rotates and escapes in the form that decode and unescape undo.
 */
package com.belretra.license;

import com.belretra.util.AppFolders;
import com.belretra.util.Utilities;
import com.belretra.util.Win32;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * LicenseCheck to check the client license <br>
 * 
 */
public class LicenseCheck {
    /**
     * Filled by checkLicense from a matching license. The creation and expiration codes are the
     * 4-character fields parsed by parseDate, or null when the license is too short to hold them.
     * dateCode and checksum are the license's last 8-to-4 and last 4 characters.
     */
    public static String creationCode;
    public static String expirationCode;
    public static String dateCode;
    public static String checksum;
    /**
     * Lookup table for parseDate: a character's index is its value, so '9' is 9 and 'c' is 12,
     * which lets one character carry a month or a day.
     */
    private static String alphabet = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static DateFormat dateFormat = new SimpleDateFormat("yyMMdd");

    /**
     * Returns the machine fingerprint, upper-cased with spaces turned into dashes, or null. Any
     * exception on any branch is swallowed, so null covers every failure, including a missing
     * command.
     */
    private static synchronized String getInfo() {
        String info = null;
        int OS = 0;
        int LINUX = 2;
        int WIN32 = 1;
        int UNKNOWN = 3;
        try {
            String prop = System.getProperty("os.name");
            prop = prop.toLowerCase();

            if (prop.indexOf("linux") >= 0) {
                OS = LINUX;
            } else if (prop.indexOf("win") >= 0) {
                OS = WIN32;
            } else {
                OS = UNKNOWN;
            }
            Runtime runtime = Runtime.getRuntime();
            System.currentTimeMillis();
            String tempFileName = "tmp48592";
            File tempFile = new File(tempFileName);
            File absFile = tempFile.getAbsoluteFile();
            File fileName = absFile;

            // The Windows dir branch redirects its output into this file, so an existing file it
            // cannot write would never yield fresh output.
            if (absFile.exists() && !absFile.canWrite()) {
                return null;
            }

            String command = null;

            if (OS == LINUX) {
                command = "cat /proc/partitions";

            } else if (OS == WIN32) {
                // Win 9x has no cmd.exe, so those names, found by their version markers in
                // os.name, use command.com.
                String win9xPrefix = "cmd.exe";
                // check if we are running on WIN 9x

                if ((prop.indexOf("me") > 0) || (prop.indexOf("98") > 0)
                        || (prop.indexOf("95") > 0)) {
                    win9xPrefix = "command.com";
                }

                command = win9xPrefix + " /C dir c:\\ > " + tempFileName;
                // The volume serial from Win32 is preferred; when it is found, the dir command is
                // never run.
                info = getVolumeSerial();

                if (info == null) {
                    System.out.println("stage 2");
                }

            } else {
                String[] cmds = {
                        "/usr/bin/ifconfig", "/sbin/ifconfig",
                        "/bin/ifconfig", "/usr/sbin/ifconfig"
                };

                // Of the ifconfig paths that exist, the last one in the array wins. If none
                // exists, command stays null and exec throws into the catch, which yields null.
                for (int i = 0; i < cmds.length; i++) {
                    File tmp = new File(cmds[i]);

                    if (tmp.getAbsoluteFile().exists()) {
                        command = cmds[i] + " en0";
                    }
                }
            }

            Process child = null;

            if (info == null) {
                // The dir output only appears in the temp file after the child process writes it,
                // so this is followed by a fixed wait and later by polling for the file.
                child = runtime.exec(command);
                // Wait some time for dir command to finish

                Thread.sleep(500);
            }

            if (OS == LINUX) {
                info = readStream(child.getInputStream());

                int n = info.indexOf("hda");

                // readStream joins lines without separators, so this takes the 10 characters just
                // before the first "hda" in the joined partition listing.
                info = info.substring(n - 10, n);
                System.out.println(info);
            } else if (OS == UNKNOWN) {
                info = readStream(child.getInputStream());
                // Colons are removed first, so the 10 characters after "ether" are the hardware
                // address digits without separators.
                info = replace(info, ":", "");

                int n = info.indexOf("ether");

                info = info.substring(n + 5, n + 15);
            } else {
                if (info == null) {
                    // Blocks until the redirected dir output exists and is readable, then waits a
                    // little longer before reading it.
                    while (!fileName.exists() || !fileName.canRead()) {
                        Thread.sleep(200);
                    }

                    Thread.sleep(500);
                    info = readStream(new FileInputStream(fileName));
                    info = extractMachineId(info);
                }
            }

            // The temp file is deleted on every non-throwing path, including the Linux and
            // ifconfig paths that never create it.
            fileName.delete();
        } catch (Exception e) {
        }

        if (info == null) {
            return null;
        }

        return info.replace(' ', '-').toUpperCase();
    }

    /**
     * Formats the 32-bit volume serial as 8 upper-case hex digits with a dash after the fourth,
     * padded with leading zeros; null if Win32 is unavailable, the call fails, or anything is
     * thrown.
     */
    private static String getVolumeSerial() {
        String info = null;

        try {
            Win32 win32 = Win32.getInstance();

            if (win32 != null) {
                int[] serialNo = new int[1];
                boolean result = win32.getVolumeInformation(serialNo);

                if (result) {
                    info = Integer.toHexString(serialNo[0]);

                    // Example: hex "1a2b3c" is copied right to left into "0000-0000", skipping
                    // index 4, which gives "001A-2B3C". An int never has more than 8 hex digits,
                    // so the buffer cannot overflow.
                    char[] tmp = new char[9];

                    for (int i = 0; i < tmp.length; i++) {
                        tmp[i] = '0';
                    }

                    tmp[4] = '-';

                    int cdst = tmp.length - 1;
                    int csrc = info.length() - 1;

                    for (int i = csrc; i >= 0; i--) {
                        tmp[cdst] = info.charAt(i);
                        cdst--;

                        if (cdst == 4) {
                            cdst--;
                        }
                    }

                    info = new String(tmp).toUpperCase();
                }
            }
        } catch (Throwable e) {
            System.out.println(e.getMessage());
        }

        return info;
    }

    /**
     * Concatenates every line with no line separators and closes the stream. The initial empty
     * string adds nothing.
     */
    private static String readStream(InputStream in) throws IOException {
        BufferedReader buf = new BufferedReader(new InputStreamReader(in));
        String line = "";
        String content = "";

        while (line != null) {
            content += line;
            line = buf.readLine();
        }

        buf.close();

        return content;
    }

    /**
     * Returns true only when the license file exists and its decoded text starts with this
     * machine's fingerprint. In the missing-file and mismatch cases, a fresh request file is
     * written and false is returned. A null or empty fingerprint, or any exception, also yields
     * false.
     */
    public static boolean checkLicense() {
        try {
            File licenseFile = new File(AppFolders.resolvePath(35,
                    "license.exw"));
            File absFile = licenseFile.getAbsoluteFile();

            if (!absFile.exists()) {
                String mdrs = getInfo();
                writeLicenseRequest(mdrs);

                return false;
            } else {
                String mdrs = getInfo();

                if (mdrs != null && mdrs.length() != 0) {
                    String reqKey = mdrs;
                    byte[] ki = Utilities.readAll(new FileInputStream(
                            licenseFile.getAbsoluteFile()));

                    // Upper-casing comes before unescape, which expects the upper-case escape
                    // letters that writeLicenseRequest produces.
                    String ts = new String(ki).toUpperCase();
                    String line = unescape(ts);
                    ki = line.getBytes();
                    // Each decode reverses one round of the rotation that writeLicenseRequest
                    // applies, restoring the original order; three rounds are undone here.
                    ki = decode(ki);
                    ki = decode(ki);
                    ki = decode(ki);
                    line = new String(ki);

                    String license = line;

                    // Layout after the fingerprint: code characters, then 4 date characters, then
                    // 4 checksum characters. Example: fingerprint length 9 and license length 25
                    // give code 9..17, dateCode 17..21 and checksum 21..25.
                    if (line.startsWith(reqKey)) {
                        int len = license.length();
                        int checksumStart = len - 4;
                        int checksumEnd = len;
                        int dateStart = len - 8;
                        int dateEnd = len - 4;
                        int codeStart = reqKey.length();
                        int codeEnd = len - 8;

                        int j = 4;
                        int k = 4;

                        // With no room for both 4-character codes, the codes are cleared but the
                        // license is still accepted below.
                        if (codeStart + j + k >= len) {
                            creationCode = null;
                            expirationCode = null;
                        } else {
                            String sign = license.substring(codeStart, codeEnd)
                                    .toLowerCase();


                            // Only the last 8 code characters are used: creation code first,
                            // expiration code last. A code part shorter than 8 leaves creationCode
                            // null, and parseDate then rejects the license.
                            int offset = sign.length() - 8;

                            if (offset < 0) {
                                creationCode = null;
                            } else {
                                creationCode = sign.substring(offset,
                                        sign.length() - 4);
                            }

                            int expirationStart = sign.length() - 4;

                            if (expirationStart < 0) {
                                expirationCode = null;
                            } else {
                                expirationCode = sign.substring(expirationStart,
                                        sign.length());
                            }

                            // These are only checked for being well-formed dates here; they are
                            // not compared with the current time.
                            Date begin = parseDate(creationCode);
                            Date end = parseDate(expirationCode);

                            if ((begin == null) || (end == null)) {
                                return false;
                            }
                        }

                        dateCode = license.substring(dateStart, dateEnd);
                        checksum = license.substring(checksumStart,
                                checksumEnd);

                        return true;
                    } else {
                        String mdrs2 = getInfo();
                        writeLicenseRequest(mdrs2);

                        return false;
                    }
                }

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Turns a 4-character code into a Date: two literal year digits, then one alphabet character
     * each for month and day. Returns null for a wrong length, a character outside the alphabet,
     * or text the formatter cannot parse.
     */
    static Date parseDate(String date) {
        if ((date == null) || (date.length() != 4)) {
            return null;
        }

        StringBuffer sb = new StringBuffer(6);
        sb.append(date.substring(0, 2));

        char c = date.charAt(2); // month
        int index = alphabet.indexOf(c);

        if (index == -1) {
            return null;
        }

        // Values below 10 are zero-padded, so 'c' becomes "12" and '5' becomes "05", keeping the
        // yyMMdd string six digits long.
        String s = Integer.toString(index);

        if (s.length() == 1) {
            sb.append('0');
        }

        sb.append(s);
        c = date.charAt(3); // day
        index = alphabet.indexOf(c);

        if (index == -1) {
            return null;
        }

        s = Integer.toString(index);

        if (s.length() == 1) {
            sb.append('0');
        }

        sb.append(s);

        Date d = null;

        try {
            d = dateFormat.parse(sb.toString());
        } catch (ParseException e) {
        }

        return d;
    }

    /**
     * Encodes the fingerprint into the request file, replacing any existing one. The characters
     * are reversed and rotated, escaped, and prefixed with "+2".
     */
    private static void writeLicenseRequest(String mdrs)
            throws IOException {
        byte[] buf = mdrs.getBytes();
        byte[] out = new byte[buf.length];

        // Output character i is input character length-1-i, rotated forward within 0-9 then A-Z,
        // wrapping Z back to 0. The step count is the previous output byte, or 1 for the first
        // character. Bytes outside A-Z and 0-9, such as '-', pass through unrotated.
        for (int i = 0; i < buf.length; i++) {
            byte m1 = (byte) ((i > 0) ? out[i - 1] : 1);
            byte m2 = buf[(buf.length - (i + 1))];

            if (((m2 >= 65) && (m2 <= 90)) || ((m2 >= 48) && (m2 <= 57))) {
                for (int j = 0; j < m1; j++) {
                    m2++;

                    if ((m2 > 57) && (m2 < 65)) {
                        m2 = 65;
                    }

                    if (m2 > 90) {
                        m2 = 48;
                    }
                }
            }

            out[i] = m2;
        }

        mdrs = new String(out);
        // "Z" must be doubled first; otherwise the Z in the later escapes would be doubled as
        // well. unescape maps each pair back.
        mdrs = Utilities.replace(mdrs, "Z", "ZZ");
        mdrs = Utilities.replace(mdrs, "0", "ZA");
        mdrs = Utilities.replace(mdrs, "O", "ZB");
        mdrs = Utilities.replace(mdrs, "l", "ZC");
        mdrs = Utilities.replace(mdrs, "I", "ZD");
        mdrs = Utilities.replace(mdrs, "1", "ZE");
        // unescape skips two characters after seeing a leading '+'.
        mdrs = "+2" + mdrs;
        buf = mdrs.getBytes();

        File requestFile = new File(AppFolders.resolvePath(35,
                "licenseRequest.dat"));
        File absFile = requestFile.getAbsoluteFile();

        if (absFile.exists()) {
            absFile.delete();
        }

        FileOutputStream out2 = new FileOutputStream(absFile);
        out2.write(buf);
        out2.close();
    }

    /**
     * Keeps 4 characters before the first dash, the dash, and 4 after it. Without a dash, returns
     * "", which checkLicense treats as no fingerprint.
     */
    private static String extractMachineId(String info) {
        String s = "";

        for (int i = 0; i < info.length(); i++) {
            char c = info.charAt(i);

            if (c == '-') {
                info = info.substring(i - 4, i + 5);

                return info;
            }
        }

        return s;
    }

    /**
     * Inverse of one writeLicenseRequest rotation: it reverses the order and rotates backward. The
     * step count is the next-earlier input byte, or 1 for the first byte, which matches the
     * previous output byte used when encoding.
     */
    private static byte[] decode(byte[] buf) {
        byte[] out = new byte[buf.length];

        for (int i = 0; i < buf.length; ++i) {
            byte m1 = (byte) ((i < (buf.length - 1)) ? buf[buf.length
                    - (i + 2)] : 1);
            byte m2 = buf[buf.length - (i + 1)];

            if (((m2 >= 65) && (m2 <= 90)) || ((m2 >= 48) && (m2 <= 57))) {
                for (int j = 0; j < m1; j++) {
                    m2--;

                    if ((m2 > 57) && (m2 < 65)) {
                        m2 = 57;
                    }

                    if (m2 < 48) {
                        m2 = 90;
                    }
                }
            }

            out[i] = m2;
        }

        return out;
    }

    /**
     * Only text starting with '+' is unescaped, after dropping the two-character prefix. A 'Z'
     * consumes the following character; an unknown pair letter is dropped.
     */
    private static String unescape(String line) {
        if (line.charAt(0) == '+') {
            line = line.substring(2);

            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);

                if (c == 'Z') {
                    c = line.charAt(i + 1);

                    if (c == 'Z') {
                        sb.append('Z');
                    }

                    if (c == 'A') {
                        sb.append('0');
                    }

                    if (c == 'B') {
                        sb.append('O');
                    }

                    if (c == 'C') {
                        sb.append('l');
                    }

                    if (c == 'D') {
                        sb.append('I');
                    }

                    if (c == 'E') {
                        sb.append('1');
                    }

                    i++;
                } else {
                    sb.append(c);
                }
            }

            line = sb.toString();
        }

        return line;
    }

    /**
     * Replaces every non-overlapping occurrence of what from left to right. Text without a match
     * is returned as is.
     */
    private static String replace(String s, String what, String by) {
        int pos = s.indexOf(what);

        if (pos < 0) {
            return s;
        }

        StringBuffer sb = new StringBuffer();

        while (pos >= 0) {
            if (pos > 0) {
                sb.append(s.substring(0, pos));
            }

            sb.append(by);
            s = s.substring(pos + what.length());
            pos = s.indexOf(what);
        }

        sb.append(s);

        return sb.toString();
    }
}
