/*
 * Reads characters from a Reader, turning a backslash-u escape with four hex digits into one
 * character and tracking line and column for each. readByte fetches input in chunks of up to 4096
 * into a lookahead buffer; readChar stores each character in a circular buffer with parallel line
 * and column arrays, which adjustBufferSize wraps or grows so the token from tokenBegin to bufpos
 * is never overwritten. backup queues characters for replay, and BeginToken marks the token start
 * that GetImage and the begin getters use.
 */
package esign;

import java.io.IOException;
import java.io.Reader;

/**
 * A character stream with java-like unicode escape processing.
 */
public final class SimpleCharStream {

    /**
     * Returns the value of a hexadecimal digit.
     */
    private static int hexval(final char c) throws IOException {
        // Maps one hex digit of either case to 0 to 15; any other character throws IOException,
        // which readChar turns into an Error naming line and column.
        switch (c) {
        case '0':
            return 0;
        case '1':
            return 1;
        case '2':
            return 2;
        case '3':
            return 3;
        case '4':
            return 4;
        case '5':
            return 5;
        case '6':
            return 6;
        case '7':
            return 7;
        case '8':
            return 8;
        case '9':
            return 9;

        case 'a':
        case 'A':
            return 10;
        case 'b':
        case 'B':
            return 11;
        case 'c':
        case 'C':
            return 12;
        case 'd':
        case 'D':
            return 13;
        case 'e':
        case 'E':
            return 14;
        case 'f':
        case 'F':
            return 15;
        }
        throw new IOException();
    }

    /**
     * Grows the three arrays by 2048 and moves the token to index 0. With wrapAround the token
     * runs past the array end: bufsize 4096, tokenBegin 4000, bufpos 50 copies 96 characters, then
     * 50 from the start, and bufpos becomes 146.
     */
    private void expandBuffer(final boolean wrapAround) {
        char[] newbuffer;
        newbuffer = new char[bufsize + 2048];
        int[] newbufline = new int[bufsize + 2048];
        int[] newbufcolumn = new int[bufsize + 2048];
        try {
            if (wrapAround) {
                System.arraycopy(buffer, tokenBegin, newbuffer, 0,
                                 bufsize - tokenBegin);
                System.arraycopy(buffer, 0, newbuffer, bufsize - tokenBegin,
                                 bufpos);
                buffer = newbuffer;

                System.arraycopy(bufferLines, tokenBegin, newbufline, 0,
                                 bufsize - tokenBegin);
                System.arraycopy(bufferLines, 0, newbufline, bufsize -
                                 tokenBegin, bufpos);
                bufferLines = newbufline;

                System.arraycopy(bufferColumns, tokenBegin, newbufcolumn, 0,
                                 bufsize - tokenBegin);
                System.arraycopy(bufferColumns, 0, newbufcolumn, bufsize -
                                 tokenBegin, bufpos);
                bufferColumns = newbufcolumn;

                bufpos += (bufsize - tokenBegin);
            } else {
                System.arraycopy(buffer, tokenBegin, newbuffer, 0,
                                 bufsize - tokenBegin);
                buffer = newbuffer;

                System.arraycopy(bufferLines, tokenBegin, newbufline, 0,
                                 bufsize - tokenBegin);
                bufferLines = newbufline;

                System.arraycopy(bufferColumns, tokenBegin, newbufcolumn, 0,
                                 bufsize - tokenBegin);
                bufferColumns = newbufcolumn;

                bufpos -= tokenBegin;
            }
        } catch (final Throwable t) {
            throw new Error(t.getMessage());
        }

        available = (bufsize += 2048);
        tokenBegin = 0;
    }

    private char readByte() throws IOException {

        nextCharInd++;
        if (nextCharInd >= maxNextCharInd) {
            // Once the lookahead was filled to its 4096 end, reading restarts at its start; a
            // partly filled lookahead is topped up after its last valid character.
            if (maxNextCharInd == 4096) {
                nextCharInd = 0;
                maxNextCharInd = 0;
            }
            try {
                int i;
                i = inputReader.read(nextCharBuf, maxNextCharInd,
                                     4096 - maxNextCharInd);
                if (i == -1) {
                    inputReader.close();
                    throw new IOException();
                } else {
                    maxNextCharInd += i;
                }
            } catch (final IOException e) {
                // Takes back the slot readChar claimed for the missing character; at position 0 it
                // records the current line and column there instead, so the position getters
                // report them.
                if (bufpos != 0) {
                    --bufpos;
                    backup(0);
                } else {
                    bufferLines[bufpos] = line;
                    bufferColumns[bufpos] = column;
                }
                throw e;
            }
        }
        return nextCharBuf[nextCharInd];
    }

    /**
     * Starts a new token and returns its first character.
     */
    public final char BeginToken() throws IOException {
        // Backed-up characters are replayed first and the token starts at the replayed one;
        // otherwise the buffer is emptied and the token starts afresh at index 0.
        if (inBuf > 0) {
            --inBuf;

            if (++bufpos == bufsize) {
                bufpos = 0;
            }

            tokenBegin = bufpos;
            return buffer[bufpos];
        }

        tokenBegin = 0;
        bufpos = -1;

        return readChar();
    }

    /**
     * Runs when bufpos reaches available, the first slot it may not use. At the array end it wraps
     * to 0 if tokenBegin exceeds 2048, e.g. tokenBegin 3000 gives available 3000, else grows. If
     * the token begins below the limit, the limit moves to the array end. Otherwise a gap under
     * 2048 up to tokenBegin grows the array with wraparound, a larger gap just raises the limit to
     * tokenBegin.
     */
    private void adjustBufferSize() {
        if (available == bufsize) {
            if (tokenBegin > 2048) {
                bufpos = 0;
                available = tokenBegin;
            } else {
                expandBuffer(false);
            }
        } else if (available > tokenBegin) {
            available = bufsize;
        } else if ((tokenBegin - available) < 2048) {
            expandBuffer(true);
        } else {
            available = tokenBegin;
        }
    }

    /**
     * A line break takes effect on the character after it, and CR followed by LF counts once,
     * because the CR branch sets prevCharIsLF instead of advancing the line.
     */
    private void updateLineColumn(final char c) {
        column++;

        if (prevCharIsLF) {
            prevCharIsLF = false;
            line += (column = 1);
        } else if (prevCharIsCR) {
            prevCharIsCR = false;
            if (c == '\n') {
                prevCharIsLF = true;
            } else {
                line += (column = 1);
            }
        }

        switch (c) {
        case '\r':
            prevCharIsCR = true;
            break;
        case '\n':
            prevCharIsLF = true;
            break;
        case '\t':
            // Tabs stop at multiples of 8: a tab following column 3 is counted up to column 8, so
            // the next character lands at 9.
            column--;
            column += (8 - (column & 07));
            break;
        default:
            break;
        }

        bufferLines[bufpos] = line;
        bufferColumns[bufpos] = column;
    }

    /**
     * Reads a character from the stream, and returns it.
     */
    public final char readChar() throws IOException {
        char c;

        if (inBuf > 0) {
            --inBuf;

            if (++bufpos == bufsize) {
                bufpos = 0;
            }

            return buffer[bufpos];
        }

        if (++bufpos == available) {
            adjustBufferSize();
        }

        if ((buffer[bufpos] = c = readByte()) == '\\') {
            updateLineColumn(c);

            // Counts the run of backslashes; a following u starts an escape only after an odd
            // count, since backslash pairs stay literal.
            int backSlashCnt = 1;

            for (;;) // Read all the backslashes
            {
                if (++bufpos == available) {
                    adjustBufferSize();
                }

                try {
                    if ((buffer[bufpos] = c = readByte()) != '\\') {
                        updateLineColumn(c);

                        // found a non-backslash char.
                        if ((c != 'u') || ((backSlashCnt & 1) != 1)) {
                            // Returns the first backslash and queues the other backslashes plus
                            // the following character for replay.
                            backup(backSlashCnt);
                            return '\\';
                        }

                        if (--bufpos < 0) {
                            bufpos = bufsize - 1;
                        }

                        break;
                    }

                    updateLineColumn(c);
                    backSlashCnt++;
                } catch (final IOException e) {
                    if (backSlashCnt > 1) {
                        backup(backSlashCnt - 1);
                    }

                    return '\\';
                }
            }

            // Here, we have seen an odd number of backslash's followed by a
            // 'u'
            try {
                // Extra u letters are skipped; these and the hex digits bypass updateLineColumn,
                // so the column is advanced here by hand.
                while ((c = readByte()) == 'u') {
                    ++column;
                }

                // Digits combine high to low, e.g. 0, 0, 4, 1 give 0x0041; the result overwrites
                // the last backslash slot.
                buffer[bufpos] = c = (char) (hexval(c) << 12 | hexval(readByte()) << 8 | hexval(readByte()) << 4
						| hexval(readByte()));

                column += 4;
            } catch (final IOException e) {
                throw new Error("Invalid escape character at line " + line +
                                " column " + column + ".");
            }

            if (backSlashCnt == 1) {
                return c;
            } else {
                // With three or more backslashes one is returned now, and the remaining
                // backslashes and then the decoded character are replayed.
                backup(backSlashCnt - 1);
                return '\\';
            }
        } else {
            updateLineColumn(c);
            return c;
        }
    }

    public final int getEndColumn() {
        return bufferColumns[bufpos];
    }

    public final int getEndLine() {
        return bufferLines[bufpos];
    }

    public final int getBeginColumn() {
        return bufferColumns[tokenBegin];
    }

    public final int getBeginLine() {
        return bufferLines[tokenBegin];
    }

    public final void backup(final int amount) {
        inBuf += amount;
        if ((bufpos -= amount) < 0) {
	        bufpos += bufsize;
        }
    }

    private SimpleCharStream(final Reader reader, final int startLine,
                             final int startColumn, final int bufferSize) {
        inputReader = reader;
        line = startLine;
        // One less than the start because updateLineColumn increments before recording, so the
        // first character is reported at startColumn.
        column = startColumn - 1;

        available = bufsize = bufferSize;
        buffer = new char[bufferSize];
        bufferLines = new int[bufferSize];
        bufferColumns = new int[bufferSize];
        nextCharBuf = new char[4096];
    }

    public SimpleCharStream(final Reader reader, final int startLine,
                            final int startColumn) {
        this(reader, startLine, startColumn, 4096);
    }

    public final void ReInit(final Reader reader, final int startLine,
                             final int startColumn) {
        this.inputReader = reader;
        line = startLine;
        column = startColumn - 1;

        if ((buffer == null) || (4096 != buffer.length)) {
            available = bufsize = 4096;
            buffer = new char[4096];
            bufferLines = new int[4096];
            bufferColumns = new int[4096];
            nextCharBuf = new char[4096];
        }

        prevCharIsLF = prevCharIsCR = false;
        maxNextCharInd = inBuf = tokenBegin = 0;
        bufpos = -1;
        nextCharInd = -1;
    }

    public final String GetImage() {
        // A token wrapping past the array end is joined from tail and head: bufsize 4096,
        // tokenBegin 4090, bufpos 3 gives 6 plus 4 characters.
        if (bufpos >= tokenBegin) {
            return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
        } else {
            return new String(buffer, tokenBegin, bufsize - tokenBegin) +
                   new String(buffer, 0, bufpos + 1);
        }
    }

    // The input stream.
    private Reader inputReader;

    // The characters read ahead from the input stream.
    private char[] nextCharBuf;

    // The buffer.
    private char[] buffer;

    // Positions of the buffer.
    private int[] bufferLines;
    private int[] bufferColumns;

    // Number of backed-up characters in the buffer.
    private int inBuf = 0;
    private int maxNextCharInd = 0;
    private int nextCharInd = -1;
    private int bufsize;
    /**
     * Limit bufpos may reach before adjustBufferSize runs; keeps new characters off the current
     * token.
     */
    private int available;
    private int tokenBegin;

    // Current buffer position, column and line numbers.
    private int bufpos = -1;
    private int column = 0;
    private int line = 1;

    private boolean prevCharIsCR = false;
    private boolean prevCharIsLF = false;
}
