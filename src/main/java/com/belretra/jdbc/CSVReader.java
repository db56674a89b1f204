package com.belretra.jdbc;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a delimited text file row by row: readHeader() returns the first row, next() moves to
 * the following one and getString(i) gives its fields. A field may be quoted; a doubled quote
 * inside stands for one quote. With multiLine a quoted field may go on over line ends; with trim
 * fields lose surrounding blanks. A null encoding reads the platform's default.
 */
public class CSVReader {

    private final BufferedReader reader;
    private final char separator;
    private final char quote;
    private final boolean multiLine;
    private final boolean trim;
    private String[] row;

    public CSVReader(String path, char separator, char quote, boolean multiLine, boolean trim,
            String encoding) throws IOException {
        FileInputStream in = new FileInputStream(path);
        this.reader = new BufferedReader(encoding == null ? new InputStreamReader(in)
                : new InputStreamReader(in, encoding));
        this.separator = separator;
        this.quote = quote;
        this.multiLine = multiLine;
        this.trim = trim;
    }

    /**
     * Reads the first row; an empty file gives an empty array.
     */
    public String[] readHeader() throws IOException {
        return next() ? row : new String[0];
    }

    /**
     * Moves to the next row; false at the end of the file.
     */
    public boolean next() throws IOException {
        String line = reader.readLine();
        if (line == null) {
            row = null;
            return false;
        }
        List<String> fields = new ArrayList<String>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; ; i++) {
            if (i == line.length()) {
                String more;
                if (quoted && multiLine && (more = reader.readLine()) != null) {
                    field.append('\n');
                    line = more;
                    i = -1;
                    continue;
                }
                break;
            }
            char c = line.charAt(i);
            if (quoted) {
                if (c == quote && i + 1 < line.length() && line.charAt(i + 1) == quote) {
                    field.append(c);
                    i++;
                } else if (c == quote) {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == quote) {
                quoted = true;
            } else if (c == separator) {
                fields.add(trim ? field.toString().trim() : field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(trim ? field.toString().trim() : field.toString());
        row = fields.toArray(new String[fields.size()]);
        return true;
    }

    /**
     * Field i of the current row; "" past its last field.
     */
    public String getString(int i) {
        return i < row.length ? row[i] : "";
    }

    public void close() {
        try {
            reader.close();
        } catch (IOException e) {
            // nothing more to read
        }
    }
}
