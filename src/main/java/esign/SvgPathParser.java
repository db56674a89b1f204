/*
 * Turns a string of SVG path commands into a Path2D, reading one character of lookahead at a time
 * from a StringReader. parse builds a fresh parser, and parsePath dispatches on each command
 * letter. Each command method keeps consuming coordinate groups while the next character can start
 * a number, so one letter can carry several groups. All command methods share the pen position in
 * currentX/currentY and the last control point in lastControlX/lastControlY, which the smooth
 * commands reflect. Failures surface as ParseException with offset -1 and are rethrown unchecked
 * from parse.
 */
package esign;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.text.ParseException;

/**
 * Parses SVG path data into a Path2D. A number ends at the first character that cannot continue
 * it, so a command letter or a sign may follow a number directly.
 */
public final class SvgPathParser {

    /**
     * Each call gets its own parser, so no state carries over between strings. windingRule is set
     * first because parsePath builds the Path2D with it. ParseException leaves through sneakyThrow
     * undeclared, so a caller that wants to catch it must catch Exception or Throwable, since the
     * compiler rejects a catch of a checked exception the try body does not declare.
     */
    public static Path2D parse(String svgSyntax) {
        try {
            SvgPathParser parser = new SvgPathParser();
            parser.windingRule = Path2D.WIND_NON_ZERO;
            try {
                parser.reader = new StringReader(svgSyntax);
                parser.parsePath();
            } catch (IOException ioe) {
                // The IOException becomes a ParseException with the original kept as its cause, so
                // both kinds of failure reach sneakyThrow as one checked type.
                ParseException pe = new ParseException(ioe.getMessage(), -1);
                pe.initCause(ioe);
                throw pe;
            }
            return parser.path;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Consumes spaces, tabs, newlines and carriage returns by reading the next character and
     * calling itself again. On any other value, including -1 at end of input, it returns without
     * reading.
     */
    private void skipWhitespace() throws IOException {
        switch (current) {
            case ' ':
            case '\t':
            case '\n':
            case '\r':
                current = reader.read();
                skipWhitespace();
        }
    }

    /**
     * The separator between numbers is optional whitespace, at most one comma, then optional
     * whitespace. With no separator it reads nothing, which is how "1-2" splits into 1 and -2 once
     * parseNumber stops at the sign. A second comma stays in current and is rejected by whichever
     * step reads next.
     */
    private void skipCommaWhitespace() throws IOException {
        switch (current) {
            case ' ':
            case '\t':
            case '\n':
            case '\r':
                current = reader.read();
                skipWhitespace();
        }
        if (current == ',') {
            current = reader.read();
            skipWhitespace();
        }

    }

    /**
     * Resets the pen and the control point to the origin, so a leading relative m is measured from
     * (0,0). The loop ends only at end of input or by an exception. Command methods return with
     * current on the first character they did not consume, and the switch then treats it as a new
     * command, as whitespace, or as an error.
     */
    private void parsePath() throws IOException, ParseException {
        currentX = currentY = lastControlX = lastControlY = 0;
        path = new Path2D.Double(windingRule);
        // Primes the one-character lookahead, since every later step expects current to hold the
        // next unread character.
        current = reader.read();
        try {
            while (current != -1) {
                switch (current) {
                    case 'M': {
                        current = reader.read();
                        skipWhitespace();
                        double x = parseNumber();
                        skipCommaWhitespace();
                        double y = parseNumber();
                        // The pen and the control point both move to the new point, so a smooth
                        // curve right after a moveto reflects nothing and uses the pen as its
                        // first control point.
                        currentX = x;
                        lastControlX = currentX;
                        currentY = y;
                        lastControlY = currentY;
                        path.moveTo(currentX, currentY);
                        // current is not 'L' here, so absoluteLineTo skips no letter and draws
                        // only the pairs that follow, if there are any.
                        skipCommaWhitespace();
                        // Coordinate pairs following a moveto are implicit lineto commands.
                        absoluteLineTo();
                    } break;
                    case 'm': {
                        current = reader.read();
                        skipWhitespace();
                        double x = parseNumber();
                        skipCommaWhitespace();
                        double y = parseNumber();
                        // A relative moveto adds to the pen, which after a z is the start of the
                        // closed subpath. Example: with the pen at (5,5), m 1 2 moves to (6,7).
                        currentX += x;
                        lastControlX = currentX;
                        currentY += y;
                        lastControlY = currentY;
                        path.moveTo(currentX, currentY);
                        // current is not 'l' here, so relativeLineTo reads the following pairs as
                        // relative lines from the new point.
                        skipCommaWhitespace();
                        // Coordinate pairs following a moveto are implicit lineto commands.
                        relativeLineTo();
                    } break;
                    case 'L': absoluteLineTo(); break;
                    case 'l': relativeLineTo(); break;
                    case 'H': absoluteHorizontalLineTo(); break;
                    case 'h': relativeHorizontalLineTo(); break;
                    case 'V': absoluteVerticalLineTo(); break;
                    case 'v': relativeVerticalLineTo(); break;
                    case 'C': absoluteCubicTo(); break;
                    case 'c': relativeCubicTo(); break;
                    case 'Q': absoluteQuadTo(); break;
                    case 'q': relativeQuadTo(); break;
                    case 'S': absoluteSmoothCubicTo(); break;
                    case 's': relativeSmoothCubicTo(); break;
                    case 'T': absoluteSmoothQuadTo(); break;
                    case 't': relativeSmoothQuadTo(); break;
                    case 'A': absoluteArcTo(); break;
                    case 'a': relativeArcTo(); break;
                    case 'Z':
                    case 'z':
                        // The letter is consumed first because Z takes no numbers. After
                        // closePath, Path2D reports the start of the closed subpath as its current
                        // point, so the pen returns there and the next relative command is
                        // measured from it. Example: M 10 10 L 20 10 Z leaves the pen at (10,10).
                        current = reader.read();
                        path.closePath();
                        Point2D pt = path.getCurrentPoint();
                        currentX = pt.getX();
                        currentY = pt.getY();
                        lastControlX = currentX;
                        lastControlY = currentY;
                        break;
                    // Whitespace between commands is skipped here, while whitespace inside a
                    // command is handled by the command methods.
                    case ' ':
                    case '\t':
                    case '\n':
                    case '\r':
                        current = reader.read();
                        break;
                    default:
                        // The message shows current as its int character code, because current is
                        // an int. Example: a stray 'x' is reported as 120.
                        throw new ParseException("Unexpected character: " + current, -1);
                }
            }
        } catch (ParseException ioe) {
            ParseException pe = new ParseException(ioe.getMessage(), -1);
            pe.initCause(ioe);
            throw pe;
        }
        skipWhitespace();
        if (current != -1) {
            throw new ParseException("End of stream expected: " + current, -1);
        }
    }

    /**
     * Reads the letter only for an explicit l, because the m branch calls this with current
     * already on the first coordinate. Each pair is added to the pen, and the loop repeats while
     * the next character can start a number. Example: from (0,0), l 1 1 2 2 draws to (1,1) and
     * then to (3,3).
     */
    private void relativeLineTo() throws IOException, ParseException {
        if (current == 'l') {
            current = reader.read();
        }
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
                    double x = parseNumber();
                    skipCommaWhitespace();
                    double y = parseNumber();
                    // Straight segments set the control point to the new pen position, so a
                    // following s or t has no earlier control to reflect and uses the pen itself.
                    currentX += x;
                    lastControlX = currentX;
                    currentY += y;
                    lastControlY = currentY;
                    path.lineTo(currentX, currentY);
                    skipCommaWhitespace();
                    continue;
                default:
                    return;
            }
        }
    }

    /**
     * Works like relativeLineTo but takes absolute pairs, and it is also called from the M branch
     * with no letter to skip. Example: L 1 2 3 4 draws to (1,2) and then to (3,4).
     */
    private void absoluteLineTo() throws IOException, ParseException {
        if (current == 'L') {
            current = reader.read();
        }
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
                    double x = parseNumber();
                    skipCommaWhitespace();
                    double y = parseNumber();
                    currentX = x;
                    lastControlX = currentX;
                    currentY = y;
                    lastControlY = currentY;
                    path.lineTo(currentX, currentY);
                    skipCommaWhitespace();
                    continue;
                default:
                    return;
            }
        }
    }

    /**
     * Reads one number per segment and keeps y unchanged. The h is consumed here without a check
     * because parsePath calls this only on that letter. Example: with the pen at (3,4), h 2 -1
     * draws to (5,4) and then to (4,4).
     */
    private void relativeHorizontalLineTo() throws IOException, ParseException {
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
                    double x = parseNumber();
                    currentX += x;
                    lastControlX = currentX;
                    // lastControlY is assigned inside the call, so both control coordinates equal
                    // the pen once the segment is added.
                    path.lineTo(currentX, lastControlY = currentY);
                    skipCommaWhitespace();
                    continue;
                default:
                    return;
            }
        }
    }

    /**
     * The number replaces the pen's x while y stays. Example: with the pen at (3,4), H 10 draws to
     * (10,4).
     */
    private void absoluteHorizontalLineTo() throws IOException, ParseException {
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
                    double x = parseNumber();
                    currentX = x;
                    lastControlX = currentX;
                    path.lineTo(currentX, lastControlY = currentY);
                    skipCommaWhitespace();
                    continue;
                default:
                    return;
            }
        }
    }

    /**
     * Works like the horizontal case but on y. The lineTo arguments run left to right, so the new
     * y is computed before the segment is added. Example: with the pen at (3,4), v 2 draws to
     * (3,6).
     */
    private void relativeVerticalLineTo() throws IOException, ParseException {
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
                    double y = parseNumber();
                    path.lineTo(lastControlX = currentX, currentY += y);
                    lastControlY = currentY;
                    skipCommaWhitespace();
                    continue;
                default:
                    return;
            }
        }
    }

    /**
     * Example: with the pen at (3,4), V 0 draws to (3,0).
     */
    private void absoluteVerticalLineTo() throws IOException, ParseException {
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
                    double y = parseNumber();
                    path.lineTo(lastControlX = currentX, currentY = y);
                    lastControlY = currentY;
                    skipCommaWhitespace();
                    continue;
                default:
                    return;
            }
        }
    }

    /**
     * Each group is six numbers, giving two control points and an end point as offsets from the
     * pen at the start of the group. Java evaluates the curveTo arguments left to right, so both
     * control points use the old pen before currentX += x moves it. Example: from (10,10), c 1 2 3
     * 4 5 6 uses controls (11,12) and (13,14) and ends at (15,16). The second control point is
     * kept for a following s or S.
     */
    private void relativeCubicTo() throws IOException, ParseException {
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
                    double x1 = parseNumber();
                    skipCommaWhitespace();
                    double y1 = parseNumber();
                    skipCommaWhitespace();
                    double x2 = parseNumber();
                    skipCommaWhitespace();
                    double y2 = parseNumber();
                    skipCommaWhitespace();
                    double x = parseNumber();
                    skipCommaWhitespace();
                    double y = parseNumber();
                    path.curveTo(currentX + x1,   currentY + y1,
                            lastControlX = currentX + x2,
                            lastControlY = currentY + y2,
                            currentX += x,
                            currentY += y);
                    skipCommaWhitespace();
                    continue;
                default:
                    return;
            }
        }
    }

    /**
     * The second control point is stored so that a following S or s can reflect it. Example: C 0 0
     * 5 10 10 10 ends at (10,10) and leaves the control point at (5,10).
     */
    private void absoluteCubicTo() throws IOException, ParseException {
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
                    double x1 = parseNumber();
                    skipCommaWhitespace();
                    double y1 = parseNumber();
                    skipCommaWhitespace();
                    double x2 = parseNumber();
                    skipCommaWhitespace();
                    double y2 = parseNumber();
                    skipCommaWhitespace();
                    double x = parseNumber();
                    skipCommaWhitespace();
                    double y = parseNumber();
                    path.curveTo(x1,
                            y1,
                            lastControlX = x2,
                            lastControlY = y2,
                            currentX = x,
                            currentY = y);
                    skipCommaWhitespace();
                    continue;
                default:
                    return;
            }
        }
    }

    /**
     * The control and end points are offsets from the pen at the start of the group, and the
     * control is stored so that a following t or T can reflect it. Example: from (2,2), q 1 1 4 0
     * uses control (3,3) and ends at (6,2).
     */
    private void relativeQuadTo() throws IOException, ParseException {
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
                    double x1 = parseNumber();
                    skipCommaWhitespace();
                    double y1 = parseNumber();
                    skipCommaWhitespace();
                    double x = parseNumber();
                    skipCommaWhitespace();
                    double y = parseNumber();
                    path.quadTo(lastControlX = currentX + x1,
                            lastControlY = currentY + y1,
                            currentX += x,
                            currentY += y);
                    skipCommaWhitespace();
                    continue;
                default:
                    return;
            }
        }
    }

    /**
     * The absolute control point is stored as lastControl, which a following T or t reflects
     * through the new pen.
     */
    private void absoluteQuadTo() throws IOException, ParseException {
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
                    double x1 = parseNumber();
                    skipCommaWhitespace();
                    double y1 = parseNumber();
                    skipCommaWhitespace();
                    double x = parseNumber();
                    skipCommaWhitespace();
                    double y = parseNumber();
                    path.quadTo(lastControlX = x1,
                            lastControlY = y1,
                            currentX = x,
                            currentY = y);
                    skipCommaWhitespace();
                    continue;
                default:
                    return;
            }
        }
    }

    /**
     * The first control point is the previous control reflected through the pen, and it is
     * computed before the next argument overwrites lastControlX. Example: pen (10,10) with
     * previous control (8,6) gives first control (12,14), and s 1 1 2 2 then uses (11,11) as the
     * second control and ends at (12,12).
     */
    private void relativeSmoothCubicTo() throws IOException, ParseException {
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
                    double x2 = parseNumber();
                    skipCommaWhitespace();
                    double y2 = parseNumber();
                    skipCommaWhitespace();
                    double x = parseNumber();
                    skipCommaWhitespace();
                    double y = parseNumber();
                    path.curveTo(2*currentX - lastControlX,
                            2*currentY - lastControlY,
                            lastControlX = currentX + x2,
                            lastControlY = currentY + y2,
                            currentX += x,
                            currentY += y);
                    skipCommaWhitespace();
                    continue;
                default:
                    return;
            }
        }
    }

    /**
     * Only the second control point and the end point are read here. Example: with pen (10,10) and
     * previous control (8,6), S 20 20 30 10 uses controls (12,14) and (20,20) and ends at (30,10).
     */
    private void absoluteSmoothCubicTo() throws IOException, ParseException {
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
                    double x2 = parseNumber();
                    skipCommaWhitespace();
                    double y2 = parseNumber();
                    skipCommaWhitespace();
                    double x = parseNumber();
                    skipCommaWhitespace();
                    double y = parseNumber();
                    path.curveTo(2*currentX - lastControlX,
                            2*currentY - lastControlY,
                            lastControlX = x2,
                            lastControlY = y2,
                            currentX = x,
                            currentY = y);
                    skipCommaWhitespace();
                    continue;
                default:
                    return;
            }
        }
    }

    /**
     * The control point is the previous one reflected through the pen, and it is stored back, so a
     * chain of t segments keeps reflecting. Example: pen (6,2) after a quad with control (3,3)
     * gives control (9,1), and t 4 0 ends at (10,2).
     */
    private void relativeSmoothQuadTo() throws IOException, ParseException {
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
                    double x = parseNumber();
                    skipCommaWhitespace();
                    double y = parseNumber();
                    path.quadTo(lastControlX = 2*currentX - lastControlX,
                            lastControlY = 2*currentY - lastControlY,
                            currentX += x,
                            currentY += y);
                    skipCommaWhitespace();
                    continue;
                default:
                    return;
            }
        }
    }

    /**
     * Example: with pen (6,2) and previous control (3,3), T 10 2 uses control (9,1) and ends at
     * (10,2).
     */
    private void absoluteSmoothQuadTo() throws IOException, ParseException {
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
                    double x = parseNumber();
                    skipCommaWhitespace();
                    double y = parseNumber();
                    path.quadTo(lastControlX = 2*currentX - lastControlX,
                            lastControlY = 2*currentY - lastControlY,
                            currentX = x,
                            currentY = y);
                    skipCommaWhitespace();
                    continue;
                default:
                    return;
            }
        }
    }

    /**
     * If no number follows the letter, it returns without touching the path. Otherwise it reads
     * the two radii and the rotation as numbers, then the two flags, then the end point.
     */
    private void relativeArcTo() throws IOException, ParseException {
        current = reader.read();
        skipWhitespace();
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
                parseNumber();
                skipCommaWhitespace();
                parseNumber();
                skipCommaWhitespace();
                parseNumber();
                skipCommaWhitespace();
                // Each flag is a single character 0 or 1, read directly rather than through
                // parseNumber, so two flags may touch, as in "01". Any other character raises
                // ParseException.
                switch (current) {
                    case '0':
                    case '1':
                        current = reader.read();
                        skipCommaWhitespace();
                        switch (current) {
                            case '0':
                            case '1':
                                current = reader.read();
                                skipCommaWhitespace();
                                parseNumber();
                                skipCommaWhitespace();
                                parseNumber();
                                throw new RuntimeException("arcRel not implemented");
                            default:
                                throw new ParseException("Unexpected character: " + current, -1);
                        }
                    default:
                        throw new ParseException("Unexpected character: " + current, -1);
                }
            default:
                return;
        }
    }

    /**
     * Reads the same fields in the same order as relativeArcTo, with the same single-character
     * flags.
     */
    private void absoluteArcTo() throws IOException, ParseException {
        current = reader.read();
        skipWhitespace();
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
                parseNumber();
                skipCommaWhitespace();
                parseNumber();
                skipCommaWhitespace();
                parseNumber();
                skipCommaWhitespace();
                switch (current) {
                    case '0':
                    case '1':
                        current = reader.read();
                        skipCommaWhitespace();
                        switch (current) {
                            case '0':
                            case '1':
                                current = reader.read();
                                skipCommaWhitespace();
                                parseNumber();
                                skipCommaWhitespace();
                                parseNumber();
                                throw new RuntimeException("arcAbs not implemented");
                            default:
                                throw new ParseException("Unexpected character: " + current, -1);
                        }
                    default:
                        throw new ParseException("Unexpected character: " + current, -1);
                }
            default:
                return;
        }
    }

    /**
     * Collects digits, a point, an exponent letter and a sign at the start or after the exponent
     * letter, and hands them to Double.parseDouble, so exponents like 1e3 are accepted and text
     * such as "2L" or "1-2" ends the number before the letter or sign. Leaves current on the
     * terminator. Anything Double.parseDouble rejects becomes a ParseException.
     */
    private double parseNumber() throws IOException, ParseException {
        StringBuffer sb = new StringBuffer(10);
        boolean cont = true;
        while (cont) {
            switch (current) {
                case '+':
                case '-':
                    // A sign is kept only as the first character or right after e or E, and in
                    // those cases the switch falls through to append it; anywhere else the sign
                    // ends the number. Example: "-1e-2-3" yields -0.01 and leaves current on the
                    // last minus.
                    if (sb.length() > 0 && sb.charAt(sb.length() - 1) != 'e'
                            && sb.charAt(sb.length() - 1) != 'E') {
                        cont = false;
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
                case 'e':
                case 'E':
                    sb.append((char) current);
                    current = reader.read();
                    break;
                default:
                    cont = false;
                    break;
            }
        }
        // An empty buffer, such as a comma where a number was expected, or a buffer like "1.2.3",
        // fails here because parseDouble rejects it.
        try {
            double value = 0;
            value = Double.parseDouble(sb.toString());
            return value;
        } catch (NumberFormatException e) {
            throw new ParseException(e.getMessage(), -1);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure leaves the cast to T unchecked at runtime, so the throwable leaves unchanged.
        // The RuntimeException return value is never produced; it only lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }

    /**
     * Set by parse before parsePath runs, and read only through the lookahead in current.
     */
    private Reader reader;

    /**
     * Holds the last value from reader.read(), or -1 at end of input. Methods return with it on
     * the first character they did not consume.
     */
    private int current;

    /**
     * Built by parsePath and returned by parse once the whole string is read.
     */
    private Path2D path;

    /**
     * Pen position, which starts at (0,0) and is updated by every drawing command.
     */
    private double currentX, currentY;

    /**
     * Last control point of the previous curve, or the pen after any other command. The smooth
     * commands reflect it through the pen.
     */
    private double lastControlX, lastControlY;

    /**
     * Passed to the Path2D constructor in parsePath, and parse always sets it to WIND_NON_ZERO.
     */
    private int windingRule;
}
