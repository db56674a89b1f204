/*
 * Stand-in for the VRML97 loader of Java3D (com.sun.j3d.loaders.vrml97), which no registry serves:
 * this project's own small replacement, written from the calls in com.belretra.x3d.java3d.
 */
package com.sun.j3d.loaders.vrml97.impl;

import com.sun.j3d.loaders.ParsingErrorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads VRML97 text (utf8 encoding): nodes with DEF and USE, field values, comments. ROUTE, PROTO
 * and EXTERNPROTO statements are skipped.
 */
final class Parser {

    private final Loader loader;
    private final List<String> tokens = new ArrayList<String>();
    private final List<Integer> lines = new ArrayList<Integer>();
    private int pos;
    private final Map<String, BaseNode> defs = new HashMap<String, BaseNode>();
    private final Scene scene = new Scene();

    Parser(Loader loader, String text) {
        this.loader = loader;
        tokenize(text);
    }

    /** Strings are kept with a leading quote, so that they differ from names. */
    private void tokenize(String s) {
        int line = 1;
        for (int i = 0; i < s.length();) {
            char c = s.charAt(i);
            if (c == '\n') {
                line++;
                i++;
            } else if (Character.isWhitespace(c) || c == ',') {
                i++;
            } else if (c == '#') {
                while (i < s.length() && s.charAt(i) != '\n') {
                    i++;
                }
            } else if (c == '"') {
                StringBuilder b = new StringBuilder("\"");
                for (i++; i < s.length() && s.charAt(i) != '"'; i++) {
                    if (s.charAt(i) == '\\' && i + 1 < s.length()) {
                        i++;
                    }
                    if (s.charAt(i) == '\n') {
                        line++;
                    }
                    b.append(s.charAt(i));
                }
                i++;
                add(b.toString(), line);
            } else if ("[]{}".indexOf(c) >= 0) {
                add(String.valueOf(c), line);
                i++;
            } else {
                int start = i;
                while (i < s.length() && !Character.isWhitespace(s.charAt(i)) && "[]{},#\"".indexOf(s.charAt(i)) < 0) {
                    i++;
                }
                add(s.substring(start, i), line);
            }
        }
    }

    private void add(String token, int line) {
        tokens.add(token);
        lines.add(line);
    }

    private ParsingErrorException error(String message) {
        int line = lines.isEmpty() ? 0 : lines.get(Math.min(pos, lines.size() - 1));
        return new ParsingErrorException("VRML97 line " + line + ": " + message);
    }

    private String peek() {
        return pos < tokens.size() ? tokens.get(pos) : null;
    }

    private String next() {
        if (pos >= tokens.size()) {
            throw error("unexpected end of file");
        }
        return tokens.get(pos++);
    }

    private void expect(String token) {
        if (!token.equals(next())) {
            pos--;
            throw error("'" + token + "' expected instead of '" + peek() + "'");
        }
    }

    Scene parse() {
        while (peek() != null) {
            if (!statement()) {
                BaseNode root = node();
                if (root != null) {
                    scene.az.addElement(root);
                }
            }
        }
        return scene;
    }

    /** Skips a ROUTE, PROTO or EXTERNPROTO statement; false if there is none. */
    private boolean statement() {
        // ROUTE is dropped as four tokens (the keyword, two node.field names and TO) and nothing
        // is wired, whereas the Java3D VRML97 loader passes events along routes. PROTO skips its
        // interface and body blocks by bracket depth, so any later node of the prototype's name
        // comes from Loader.create as an OtherNode with no fields, and all of its values are
        // skipped.
        String t = peek();
        if ("ROUTE".equals(t)) {
            pos += 4;
        } else if ("PROTO".equals(t)) {
            pos += 2;
            skipBlock("[", "]");
            skipBlock("{", "}");
        } else if ("EXTERNPROTO".equals(t)) {
            pos += 2;
            skipBlock("[", "]");
            strings();
        } else {
            return false;
        }
        return true;
    }

    private void skipBlock(String open, String close) {
        expect(open);
        for (int depth = 1; depth > 0;) {
            String t = next();
            if (t.equals(open)) {
                depth++;
            } else if (t.equals(close)) {
                depth--;
            }
        }
    }

    BaseNode node() {
        String t = next();
        if ("NULL".equals(t)) {
            return null;
        }
        if ("USE".equals(t)) {
            BaseNode used = defs.get(next());
            if (used == null) {
                pos--;
                throw error("USE of an undefined name " + peek());
            }
            return used;
        }
        String def = null;
        if ("DEF".equals(t)) {
            def = next();
            t = next();
        }
        if (t.startsWith("\"") || "{}[]".contains(t)) {
            pos--;
            throw error("node type expected instead of '" + t + "'");
        }
        Node node = loader.create(t);
        if (def != null) {
            node.name = def;
            defs.put(def, node);
            addName(def, node);
        }
        expect("{");
        while (!"}".equals(peek())) {
            if (statement()) {
                continue;
            }
            String fieldName = next();
            Field f = node.b(fieldName);
            if (f != null) {
                f.parse(this);
            } else {
                skipValue();
            }
        }
        pos++;
        if (loader.java3d) {
            node.a_6();
        }
        if (node instanceof Viewpoint) {
            scene.L.addElement(node);
        } else if (node instanceof NavigationInfo) {
            scene.aA.addElement(node);
        }
        return node;
    }

    private void addName(String def, BaseNode node) {
        Object old = scene.j.put(def, node);
        if (old != null) {
            ArrayList list = old instanceof ArrayList ? (ArrayList) old : new ArrayList();
            if (old instanceof BaseNode) {
                list.add(old);
            }
            list.add(node);
            scene.j.put(def, list);
        }
    }

    /** Skips the value of a field this loader does not keep. */
    private void skipValue() {
        String t = peek();
        if ("[".equals(t)) {
            skipBlock("[", "]");
        } else if ("DEF".equals(t) || "USE".equals(t) || "NULL".equals(t)
                || (pos + 1 < tokens.size() && "{".equals(tokens.get(pos + 1)))) {
            node();
        } else {
            while (t != null && (t.startsWith("\"") || isNumber(t) || "TRUE".equals(t) || "FALSE".equals(t))) {
                pos++;
                t = peek();
            }
        }
    }

    private static boolean isNumber(String t) {
        char c = t.charAt(0);
        return Character.isDigit(c) || c == '-' || c == '+' || c == '.';
    }

    boolean bool() {
        String t = next();
        if (!"TRUE".equals(t) && !"FALSE".equals(t)) {
            pos--;
            throw error("TRUE or FALSE expected instead of '" + t + "'");
        }
        return "TRUE".equals(t);
    }

    float number() {
        String t = next();
        try {
            if (t.startsWith("0x") || t.startsWith("0X")) {
                return Long.parseLong(t.substring(2), 16);
            }
            return Float.parseFloat(t);
        } catch (NumberFormatException e) {
            pos--;
            throw error("number expected instead of '" + t + "'");
        }
    }

    String string() {
        String t = next();
        if (!t.startsWith("\"")) {
            pos--;
            throw error("string expected instead of '" + t + "'");
        }
        return t.substring(1);
    }

    /** One or more numbers, in brackets or not. */
    float[] numbers() {
        List<Float> values = new ArrayList<Float>();
        boolean list = "[".equals(peek());
        if (list) {
            pos++;
        }
        while (peek() != null && (list ? !"]".equals(peek()) : isNumber(peek()))) {
            values.add(number());
        }
        if (list) {
            expect("]");
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    String[] strings() {
        List<String> values = new ArrayList<String>();
        if ("[".equals(peek())) {
            pos++;
            while (!"]".equals(peek())) {
                values.add(string());
            }
            pos++;
        } else {
            values.add(string());
        }
        return values.toArray(new String[values.size()]);
    }

    List<BaseNode> nodes() {
        List<BaseNode> values = new ArrayList<BaseNode>();
        if ("[".equals(peek())) {
            pos++;
            while (!"]".equals(peek())) {
                if (!statement()) {
                    BaseNode n = node();
                    if (n != null) {
                        values.add(n);
                    }
                }
            }
            pos++;
        } else {
            BaseNode n = node();
            if (n != null) {
                values.add(n);
            }
        }
        return values;
    }
}
