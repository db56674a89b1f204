package com.belretra.jdbc;

import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * The text inside "=[...]". Column references are collected and rewritten as plain identifiers.
 */
public class ValueAssignment$Expression extends ValueAssignment$Text {
        private ArrayList columnNames = new ArrayList();

        public ValueAssignment$Expression(String text, int offset) {
            super(text);

            Matcher m = ValueAssignment.COLUMN_PATTERN.matcher(text);
            StringBuffer buf = new StringBuffer();
            while (m.find()) {
                String current = m.group();
                // Strips the braces: "{unit price}" gives "unit price".
                String columnName = current.substring(1, current.length() - 1);
                columnNames.add(columnName);

                // turn the column name into an identifier
                StringBuffer tmp = new StringBuffer(columnName.length());
                for (int i = 0; i < columnName.length(); i++) {
                    char c = columnName.charAt(i);

                    // Letters, digits, '$', '_' and the listed ranges are kept. A space becomes
                    // '_', and anything else becomes "u" plus its decimal code, e.g. "{a-b}" gives
                    // "au45b".
                    if ((c >= '0' && c <= '9')
                            || c == '$'
                            || (c >= 'A' && c <= 'Z')
                            || c == '_'
                            || (c >= 'a' && c <= 'z')
                            || (c >= '\u00C0' && c <= '\u00D6')
                            || (c >= '\u00D8' && c <= '\u00F6')
                            || (c >= '\u00F8' && c <= '\u00FF')
                            || (c >= '\u0100' && c <= '\u1FFF')
                            || (c >= '\u3040' && c <= '\u318F')
                            || (c >= '\u3300' && c <= '\u337F')
                            || (c >= '\u3400' && c <= '\u3D2D')
                            || (c >= '\u4E00' && c <= '\u9FFF')
                            || (c >= '\uF900' && c <= '\uFAFF'))
                            tmp.append(c);
                    else if (c == ' ')
                        tmp.append('_');
                    else
                        tmp.append("u").append((long) c);
                }

                // quoteReplacement stops '$' in a name from being read as a group reference.
                m.appendReplacement(buf, Matcher.quoteReplacement(tmp.toString()));
            }
            m.appendTail(buf);
            buf.toString();
        }

    }
