/*
 * Reads path data text character by character and turns each drawing command into a call on a
 * PathProducer handler. parseContent walks the input with a one-character lookahead held in
 * current. A command letter selects a branch, and that branch consumes as many coordinate groups
 * as follow it, so one letter may be followed by repeated groups. Numbers are gathered by
 * parseNumber, which stops at the first character that cannot continue a number and leaves it in
 * current for the next step. On an unexpected character an error is reported, and skipToMoveTo
 * drops input up to the next moveto letter. The handler must be set with setPathHandler before
 * parsing; it receives startPath first and endPath last.
 */
package com.belretra.eroom.geom;

import java.io.IOException;
import java.text.ParseException;

import lombok.SneakyThrows;

/**
 * The reader, current, reportError and skip helpers used below are not declared here and come from
 * AbstractParser; this class supplies the path grammar by overriding parseContent.
 */
public class PathParser extends AbstractParser {

    /**
     * The path handler to notify about parsing events.
     */
    private PathProducer pathHandler;

    /**
     * Allows an application to register a path handler.
     *
     * @param handler the path handler
     */
    public void setPathHandler(PathProducer handler) {
        // Must be called before parsing, because parseContent calls the handler without a null
        // check and would fail with a NullPointerException on its first line.
        pathHandler = handler;
    }

    /**
     * Returns the path handler.
     */
    public PathProducer getPathHandler() {
        return pathHandler;
    }

    /**
     * Declared final so subclasses cannot change the grammar. Checked IOException and
     * ParseException from reading and number parsing reach the caller through SneakyThrows without
     * a throws clause.
     */
    @Override
    @SneakyThrows
    protected final void parseContent() {
        pathHandler.startPath();

        // Primes the lookahead. From here on, current holds the next unconsumed character, and
        // each branch reads past what it consumes before control returns to the outer switch.
        current = reader.read();
        // The label lets the inner coordinate loops restart the outer switch with continue loop,
        // which re-dispatches on the character that ended a group without consuming it; in "L1
        // 2h3" the h that stops the L loop is handled by the h case next.
        loop:
        while (true) {
            switch (current) {
                // -1 is taken as the end of input, and this is the only way out of the loop short
                // of an exception.
                case -1:
                    break loop;
                // Tab, line feed, carriage return and space between commands are skipped one
                // character at a time.
                case 0x9:
                case 0xA:
                case 0xD:
                case 0x20:
                    current = reader.read();
                    continue;
                // Close-path takes no coordinates, so the letter is consumed before closePath is
                // called and the loop goes straight on with the following character.
                case 'Z':
                case 'z':
                    current = reader.read();
                    pathHandler.closePath();
                    continue;
                // The braces keep x and y local to this block, because Java would reject the L
                // case, which this one falls into, declaring locals of the same names in a nested
                // block.
                case 'M':
                {
                    // Only the first coordinate pair after M is a moveto; once the handler is
                    // told, control falls through into the L case below, since there is no break.
                    current = reader.read();
                    skipWhitespace();

                    double x = parseNumber();
                    skipWhitespaceAndComma();
                    double y = parseNumber();

                    pathHandler.movetoAbs(x, y);
                    skipWhitespaceAndComma();
                }
                // Further coordinate pairs after a moveto are absolute linetos.
                case 'L':
                    // Coming straight from the M case, current is already past the letter, so this
                    // consumes an L only when one is actually there. On "M0 0L5 5" current is L
                    // after the moveto and is consumed here; on "M0 0 5 5" current is 5, nothing
                    // is skipped, and 5 5 becomes a lineto.
                    if (current == 'L') {
                        current = reader.read();
                    }
                    skipWhitespace();
                    // Each pass reads one x,y pair, and the switch below lets the loop go on only
                    // while current can start a number, so "L1 2 3 4Z" yields two linetos and then
                    // returns to the outer switch at Z.
                    while (true) {
                        switch (current) {
                            case '+':
                            case '-':
                            case '.':
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            default:
                                continue loop;
                        }
                        double x = parseNumber();
                        skipWhitespaceAndComma();
                        double y = parseNumber();

                        // Separators are skipped after the handler call so that the next loop test
                        // sees either the start of a number or the next command letter.
                        pathHandler.linetoAbs(x, y);
                        skipWhitespaceAndComma();
                    }
                case 'm':
                {
                    current = reader.read();
                    skipWhitespace();

                    double x = parseNumber();
                    skipWhitespaceAndComma();
                    double y = parseNumber();

                    pathHandler.movetoRel(x, y);
                    skipWhitespaceAndComma();
                }
                // Further coordinate pairs after a moveto are relative linetos.
                case 'l':
                    // Same scheme as M and L, but with the relative calls: the m block falls
                    // through here with current already past its first pair, so an l is consumed
                    // only when one is present.
                    if (current == 'l')
                        current = reader.read();
                    skipWhitespace();
                    while (true) {
                        switch (current) {
                            case '+':
                            case '-':
                            case '.':
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            default:
                                continue loop;
                        }
                        double x = parseNumber();
                        skipWhitespaceAndComma();
                        double y = parseNumber();

                        pathHandler.linetoRel(x, y);
                        skipWhitespaceAndComma();
                    }
                // H carries one number per group, so "H10 20" gives two horizontal linetos, with x
                // of 10 and then 20.
                case 'H':
                    current = reader.read();
                    skipWhitespace();
                    while (true) {
                        switch (current) {
                            case '+':
                            case '-':
                            case '.':
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            default:
                                continue loop;
                        }
                        double x = parseNumber();
                        pathHandler.linetoHorizontalAbs(x);
                        skipWhitespaceAndComma();
                    }
                case 'h':
                    current = reader.read();
                    skipWhitespace();
                    while (true) {
                        switch (current) {
                            case '+':
                            case '-':
                            case '.':
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            default:
                                continue loop;
                        }
                        double x = parseNumber();
                        pathHandler.linetoHorizontalRel(x);
                        skipWhitespaceAndComma();
                    }
                case 'V':
                    current = reader.read();
                    skipWhitespace();
                    while (true) {
                        switch (current) {
                            case '+':
                            case '-':
                            case '.':
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            default:
                                continue loop;
                        }
                        // V groups read only a y value; no x is read.
                        double y = parseNumber();
                        pathHandler.linetoVerticalAbs(y);
                        skipWhitespaceAndComma();
                    }
                case 'v':
                    current = reader.read();
                    skipWhitespace();
                    while (true) {
                        switch (current) {
                            case '+':
                            case '-':
                            case '.':
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            default:
                                continue loop;
                        }
                        double y = parseNumber();
                        pathHandler.linetoVerticalRel(y);
                        skipWhitespaceAndComma();
                    }
                // C groups hold six numbers: the first control point, the second control point,
                // then the end point, in the order curvetoCubicAbs takes them.
                case 'C':
                    current = reader.read();
                    skipWhitespace();
                    while (true) {
                        switch (current) {
                            case '+':
                            case '-':
                            case '.':
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            default:
                                continue loop;
                        }
                        double x1 = parseNumber();
                        skipWhitespaceAndComma();
                        double y1 = parseNumber();
                        skipWhitespaceAndComma();
                        double x2 = parseNumber();
                        skipWhitespaceAndComma();
                        double y2 = parseNumber();
                        skipWhitespaceAndComma();
                        double x = parseNumber();
                        skipWhitespaceAndComma();
                        double y = parseNumber();

                        pathHandler.curvetoCubicAbs(x1, y1, x2, y2, x, y);
                        skipWhitespaceAndComma();
                    }
                case 'c':
                    current = reader.read();
                    skipWhitespace();
                    while (true) {
                        switch (current) {
                            case '+':
                            case '-':
                            case '.':
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            default:
                                continue loop;
                        }
                        double x1 = parseNumber();
                        skipWhitespaceAndComma();
                        double y1 = parseNumber();
                        skipWhitespaceAndComma();
                        double x2 = parseNumber();
                        skipWhitespaceAndComma();
                        double y2 = parseNumber();
                        skipWhitespaceAndComma();
                        double x = parseNumber();
                        skipWhitespaceAndComma();
                        double y = parseNumber();

                        pathHandler.curvetoCubicRel(x1, y1, x2, y2, x, y);
                        skipWhitespaceAndComma();
                    }
                // S omits the first control point, so each group has four numbers: the second
                // control point, then the end point.
                case 'S':
                    current = reader.read();
                    skipWhitespace();
                    while (true) {
                        switch (current) {
                            case '+':
                            case '-':
                            case '.':
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            default:
                                continue loop;
                        }
                        double x2 = parseNumber();
                        skipWhitespaceAndComma();
                        double y2 = parseNumber();
                        skipWhitespaceAndComma();
                        double x = parseNumber();
                        skipWhitespaceAndComma();
                        double y = parseNumber();

                        pathHandler.curvetoCubicSmoothAbs(x2, y2, x, y);
                        skipWhitespaceAndComma();
                    }
                case 's':
                    current = reader.read();
                    skipWhitespace();
                    while (true) {
                        switch (current) {
                            case '+':
                            case '-':
                            case '.':
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            default:
                                continue loop;
                        }
                        double x2 = parseNumber();
                        skipWhitespaceAndComma();
                        double y2 = parseNumber();
                        skipWhitespaceAndComma();
                        double x = parseNumber();
                        skipWhitespaceAndComma();
                        double y = parseNumber();

                        pathHandler.curvetoCubicSmoothRel(x2, y2, x, y);
                        skipWhitespaceAndComma();
                    }
                // Q groups hold four numbers: one control point, then the end point.
                case 'Q':
                    current = reader.read();
                    skipWhitespace();
                    while (true) {
                        switch (current) {
                            case '+':
                            case '-':
                            case '.':
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            default:
                                continue loop;
                        }
                        double x1 = parseNumber();
                        skipWhitespaceAndComma();
                        double y1 = parseNumber();
                        skipWhitespaceAndComma();
                        double x = parseNumber();
                        skipWhitespaceAndComma();
                        double y = parseNumber();

                        pathHandler.curvetoQuadraticAbs(x1, y1, x, y);
                        skipWhitespaceAndComma();
                    }
                case 'q':
                    current = reader.read();
                    skipWhitespace();
                    while (true) {
                        switch (current) {
                            case '+':
                            case '-':
                            case '.':
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            default:
                                continue loop;
                        }
                        double x1 = parseNumber();
                        skipWhitespaceAndComma();
                        double y1 = parseNumber();
                        skipWhitespaceAndComma();
                        double x = parseNumber();
                        skipWhitespaceAndComma();
                        double y = parseNumber();

                        pathHandler.curvetoQuadraticRel(x1, y1, x, y);
                        skipWhitespaceAndComma();
                    }
                // T groups hold only the end point; no control point is read.
                case 'T':
                    current = reader.read();
                    skipWhitespace();
                    while (true) {
                        switch (current) {
                            case '+':
                            case '-':
                            case '.':
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            default:
                                continue loop;
                        }
                        double x = parseNumber();
                        skipWhitespaceAndComma();
                        double y = parseNumber();

                        pathHandler.curvetoQuadraticSmoothAbs(x, y);
                        skipWhitespaceAndComma();
                    }
                case 't':
                    current = reader.read();
                    skipWhitespace();
                    while (true) {
                        switch (current) {
                            case '+':
                            case '-':
                            case '.':
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            default:
                                continue loop;
                        }
                        double x = parseNumber();
                        skipWhitespaceAndComma();
                        double y = parseNumber();

                        pathHandler.curvetoQuadraticSmoothRel(x, y);
                        skipWhitespaceAndComma();
                    }
                // The absolute arc is parsed in parseArcAbs, which returns when its run ends;
                // continue then re-dispatches on the character it left in current.
                case 'A':
                    parseArcAbs();
                    continue;
                // Relative arcs are parsed inline with the same steps as parseArcAbs and differ
                // only in calling arcRel. On a bad flag they return to the outer switch through
                // continue loop after skipping to the next moveto.
                case 'a':
                    current = reader.read();
                    skipWhitespace();
                    while (true) {
                        switch (current) {
                            case '+':
                            case '-':
                            case '.':
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                break;
                            default:
                                continue loop;
                        }
                        double rx = parseNumber();
                        skipWhitespaceAndComma();
                        double ry = parseNumber();
                        skipWhitespaceAndComma();
                        double xAxisRotation = parseNumber();
                        skipWhitespaceAndComma();
                        boolean largeArc;
                        switch (current) {
                            case '0':
                                largeArc = false;
                                break;
                            case '1':
                                largeArc = true;
                                break;
                            default:
                                // Any other flag character abandons the whole arc run. The error
                                // is reported, input up to the next M or m is dropped, and the
                                // outer switch restarts there, so no partial arc reaches the
                                // handler.
                                reportError("character.unexpected");
                                skipToMoveTo();
                                continue loop;
                        }
                        // The flag character is consumed here, because the switch above only
                        // inspects current and does not read past it.
                        current = reader.read();
                        skipWhitespaceAndComma();
                        boolean sweep;
                        switch (current) {
                            case '0':
                                sweep = false;
                                break;
                            case '1':
                                sweep = true;
                                break;
                            default:
                                reportError("character.unexpected");
                                skipToMoveTo();
                                continue loop;
                        }
                        current = reader.read();
                        skipWhitespaceAndComma();
                        double x = parseNumber();
                        skipWhitespaceAndComma();
                        double y = parseNumber();

                        pathHandler.arcRel(rx, ry, xAxisRotation, largeArc, sweep, x, y);
                        skipWhitespaceAndComma();
                    }
                // An unexpected character, including a number with no command before it, is
                // reported and input is skipped to the next moveto letter. The commands in between
                // are discarded.
                default:
                    reportError("character.unexpected");
                    skipToMoveTo();
                    continue;
            }
        }
        skipWhitespace();
        if (current != -1) {
            reportError("end.of.stream.expected");
        }
        // endPath closes the sequence opened by startPath and is called after the end-of-input
        // check.
        pathHandler.endPath();
    }

    /**
     * Parses a run of absolute arc groups of seven values each: rx, ry, rotation, the large-arc
     * and sweep flags, then the end point. It returns instead of using continue loop because the
     * label belongs to parseContent. On both exits current is left on an unconsumed character for
     * the outer switch.
     */
    private void parseArcAbs() throws IOException {
        current = reader.read();
        skipWhitespace();
        while (true) {
            switch (current) {
                case '+':
                case '-':
                case '.':
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    break;
                default:
                    return;
            }
            // Radii and rotation are ordinary numbers, with separators skipped between them.
            double rx = parseNumber();
            skipWhitespaceAndComma();
            double ry = parseNumber();
            skipWhitespaceAndComma();
            double xAxisRotation = parseNumber();
            skipWhitespaceAndComma();
            boolean largeArc;
            // Each flag is a single character, 0 or 1, read directly rather than through
            // parseNumber, so flags need no separator. In "A5 5 0 110,10" both flags are 1, and x
            // is parsed from the 0 that follows, giving x 0 and y 10.
            switch (current) {
                case '0':
                    largeArc = false;
                    break;
                case '1':
                    largeArc = true;
                    break;
                default:
                    reportError("character.unexpected");
                    skipToMoveTo();
                    return;
            }
            current = reader.read();
            skipWhitespaceAndComma();
            boolean sweep;
            switch (current) {
                case '0':
                    sweep = false;
                    break;
                case '1':
                    sweep = true;
                    break;
                default:
                    reportError("character.unexpected");
                    skipToMoveTo();
                    return;
            }
            current = reader.read();
            skipWhitespaceAndComma();
            double x = parseNumber();
            skipWhitespaceAndComma();
            double y = parseNumber();

            pathHandler.arcAbs(rx, ry, xAxisRotation, largeArc, sweep, x, y);
            skipWhitespaceAndComma();
        }
    }

    /**
     * Advances through the input until current is M, m or -1, leaving that character unconsumed so
     * the outer switch starts a new subpath from it. Every other letter, Z included, is passed
     * over. For "M0 0 K1 2 M3 4", K reaches the default case, 1 2 is dropped, and parsing resumes
     * at the second M.
     */
    private void skipToMoveTo() throws IOException {
        while (true) {
            switch (current) {
                case 'M':
                case 'm':
                    return;
            }
            // Checked after the letter test so that the end of input also stops the scan instead
            // of reading on.
            if (current == -1) {
                return;
            }
            current = reader.read();
        }
    }

    /**
     * Parses the number at the current position, reading up to the
     * first character that cannot continue it.
     *
     * @exception ParseException if the characters read are not a number
     * @exception IOException if an I/O exception occurs
     */
    @SneakyThrows
    private double parseNumber() {
        // Only digits, a point, an exponent letter and a sign at the start or after the exponent
        // letter are appended, so text such as "1-2" or "3L" ends the number before the sign or
        // letter. The capacity of 10 is only a starting size, and the buffer grows as needed.
        StringBuffer number = new StringBuffer(10);

        // stop is reset to true on each pass and cleared only when a character is appended, so the
        // loop ends on the first character that no case accepts.
        boolean stop = true;
        do {
            stop = true;
            switch (current) {
                case '+':
                case '-':
                    // When this test fails, break leaves stop true and ends the number; when it
                    // passes, control falls through to the append case below. With "1.5e-3,2" the
                    // characters 1 . 5 e - 3 are appended, the comma stops the loop, and the value
                    // is 0.0015.
                    if (number.length() > 0 && number.charAt(number.length() - 1) != 'e'
                            && number.charAt(number.length() - 1) != 'E') {
                        break;
                    }
                case '.':
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                // Points and exponent letters are accepted anywhere and in any count, so text such
                // as "1.2.3" or "e5" is gathered whole and rejected only by Double.parseDouble
                // below.
                case 'e':
                case 'E':
                    stop = false;
                    // current is advanced past each appended character, and the terminating
                    // character stays in current for the caller to handle.
                    number.append((char) current);
                    current = reader.read();
                    break;
                default:
                    break;
            }
        } while (!stop);

        double value = 0;

        try {
            // An empty buffer, which happens when current was a letter or the end of input, also
            // fails here, because Double.parseDouble rejects an empty string.
            value = Double.parseDouble(number.toString());
        } catch (NumberFormatException e) {
            // The NumberFormatException is wrapped in the checked ParseException with error offset
            // -1, and the original is kept as its cause. SneakyThrows lets it leave this method
            // undeclared and propagate out of parseContent.
            ParseException pe = new ParseException("", -1);
            pe.initCause(e);
            throw pe;
        }

        return value;
    }
}
