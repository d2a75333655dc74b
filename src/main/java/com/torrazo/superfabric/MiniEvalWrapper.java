/*
 * Evaluates an expression with a fresh recursive-descent Parser per call, one method per
 * precedence level, each calling the next tighter one from ternary down to primary. Values travel
 * as Long or String and become numbers only where an operator needs one, through num and toLong. A
 * skipping flag, shared by the parser's methods, marks parts whose value is discarded, so unknown
 * settings and division by zero there raise no error. evaluateInt narrows the final long to int.
 */
package com.torrazo.superfabric;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Evaluates the small expressions of fabrics.xml (widths, conditions, values) against a set of
 * settings. Setting names are read without regard to case. The language: decimal and 0x numbers,
 * "quoted strings", setting names, parentheses, unary - and !, * / %, + - (+ joins when either
 * side is a string), &lt; &lt;= &gt; &gt;=, == !=, &amp;&amp;, ||, c ? a : b, and the functions
 * max(a,b), min(a,b) and log2(n) (bits needed to count n values, at least 1). Comparisons and logic
 * give 1 or 0; a setting value "true"/"false" counts as 1/0.
 */
public class MiniEvalWrapper {

    /**
     * Lower-cased keys let primary match a name in any case; keys that differ only in case
     * collapse to one. A null map gives no settings.
     */
    private final Map<String, String> settings = new HashMap<String, String>();

    public MiniEvalWrapper(Map<String, String> settingValues) {
        if (settingValues != null) {
            for (Map.Entry<String, String> e : settingValues.entrySet()) {
                settings.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
            }
        }
    }

    /** The value of expr as text: a number in decimal, or a string. */
    public String evaluate(String expr) throws Exception {
        // A Long prints in decimal, so "0x10+1" gives "17".
        return String.valueOf(new Parser(expr).parseAll());
    }

    /** The value of expr as a number; a non-numeric result is an error. */
    public int evaluateInt(String expr) throws Exception {
        // The cast keeps the low 32 bits, so an out-of-range result wraps instead of failing.
        return (int) toLong(new Parser(expr).parseAll(), expr);
    }

    /**
     * Strings are trimmed; "true"/"false" in any case give 1/0, an empty string gives 0, and the
     * rest go through Long.decode, so "0x1F" gives 31, "010" gives 8 as octal, and "abc" is an
     * error naming the whole expression.
     */
    private long toLong(Object v, String expr) throws Exception {
        if (v instanceof Long) {
            return (Long) v;
        }
        String s = ((String) v).trim();
        if (s.equalsIgnoreCase("true")) {
            return 1;
        }
        if (s.equalsIgnoreCase("false") || s.length() == 0) {
            return 0;
        }
        try {
            return Long.decode(s);
        } catch (NumberFormatException e) {
            throw new Exception("not a number: \"" + s + "\" in " + expr);
        }
    }

    private class Parser {
        private final String text;
        private int pos = 0;
        // set while parsing a part whose value is not used
        private boolean skipping = false;

        Parser(String text) {
            this.text = (text == null) ? "" : text;
        }

        Object parseAll() throws Exception {
            // Only whitespace may follow the top level: "1 2" reads 1, then fails with unexpected
            // '2' at 2.
            Object v = ternary();
            skip();
            if (pos < text.length()) {
                throw error("unexpected '" + text.charAt(pos) + "'");
            }
            return v;
        }

        private Exception error(String what) {
            return new Exception(what + " at " + pos + " in \"" + text + "\"");
        }

        private void skip() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private boolean eat(String op) {
            skip();
            if (text.startsWith(op, pos)) {
                // "<" must not eat the start of "<=", nor "=" of "==" etc.
                if (op.length() == 1 && "<>!".indexOf(op.charAt(0)) >= 0 && text.startsWith("=", pos + 1)) {
                    return false;
                }
                pos += op.length();
                return true;
            }
            return false;
        }

        /**
         * In a skipped part any operand counts as 0 without conversion, so a non-numeric string
         * there raises no error.
         */
        private long num(Object v) throws Exception {
            return skipping ? 0 : toLong(v, text);
        }

        private Object ternary() throws Exception {
            Object c = or();
            if (eat("?")) {
                // Both branches are always parsed to move pos past them, the untaken one with
                // skipping on; outer restores the enclosing state for nesting. With x=1, "x ? 4 :
                // y/0" gives 4 although y is unknown and the divisor is 0.
                boolean outer = skipping;
                boolean take = num(c) != 0;
                skipping = outer || !take;
                Object a = ternary();
                if (!eat(":")) {
                    throw error("':' expected");
                }
                skipping = outer || take;
                Object b = ternary();
                skipping = outer;
                return take ? a : b;
            }
            return c;
        }

        /**
         * Both sides are parsed under the current skipping state and fully evaluated; the result
         * is 1L if either is non-zero.
         */
        private Object or() throws Exception {
            Object v = and();
            while (eat("||")) {
                Object r = and();
                v = (num(v) != 0 || num(r) != 0) ? 1L : 0L;
            }
            return v;
        }

        /**
         * With a zero left side the right side is parsed skipping, so "0 && 1/0" gives 0 rather
         * than a division error.
         */
        private Object and() throws Exception {
            Object v = equality();
            while (eat("&&")) {
                boolean outer = skipping;
                boolean left = num(v) != 0;
                skipping = outer || !left;
                Object r = equality();
                skipping = outer;
                v = (left && num(r) != 0) ? 1L : 0L;
            }
            return v;
        }

        private Object equality() throws Exception {
            Object v = relation();
            while (true) {
                if (eat("==")) {
                    v = same(v, relation()) ? 1L : 0L;
                } else if (eat("!=")) {
                    v = same(v, relation()) ? 0L : 1L;
                } else {
                    return v;
                }
            }
        }

        /**
         * If either side is a Long both compare as numbers, so a string "0x8" equals 8, and a
         * string that will not convert makes them unequal instead of failing; two strings compare
         * by exact text.
         */
        private boolean same(Object a, Object b) throws Exception {
            if (a instanceof Long || b instanceof Long) {
                try {
                    return num(a) == num(b);
                } catch (Exception e) {
                    return false;
                }
            }
            return a.equals(b);
        }

        private Object relation() throws Exception {
            Object v = additive();
            while (true) {
                if (eat("<=")) {
                    v = num(v) <= num(additive()) ? 1L : 0L;
                } else if (eat(">=")) {
                    v = num(v) >= num(additive()) ? 1L : 0L;
                } else if (eat("<")) {
                    v = num(v) < num(additive()) ? 1L : 0L;
                } else if (eat(">")) {
                    v = num(v) > num(additive()) ? 1L : 0L;
                } else {
                    return v;
                }
            }
        }

        private Object additive() throws Exception {
            Object v = multiplicative();
            while (true) {
                if (eat("+")) {
                    Object r = multiplicative();
                    // Joins run left to right, so 1+2+"x" gives "3x"; minus always converts both
                    // sides.
                    v = (v instanceof String || r instanceof String) ? (Object) (String.valueOf(v) + r) : (Object) (num(v) + num(r));
                } else if (eat("-")) {
                    v = num(v) - num(multiplicative());
                } else {
                    return v;
                }
            }
        }

        /**
         * Division truncates toward zero: -7/2 gives -3 and -7%2 gives -1. In a skipped part the
         * result is 0, so a zero divisor passes.
         */
        private Object multiplicative() throws Exception {
            Object v = unary();
            while (true) {
                if (eat("*")) {
                    v = num(v) * num(unary());
                } else if (eat("/")) {
                    long d = num(unary());
                    if (d == 0 && !skipping) {
                        throw error("division by zero");
                    }
                    v = skipping ? 0L : num(v) / d;
                } else if (eat("%")) {
                    long d = num(unary());
                    if (d == 0 && !skipping) {
                        throw error("division by zero");
                    }
                    v = skipping ? 0L : num(v) % d;
                } else {
                    return v;
                }
            }
        }

        /**
         * Prefix operators nest by recursion: "!!5" gives 1 and "--3" gives 3.
         */
        private Object unary() throws Exception {
            if (eat("!")) {
                return num(unary()) == 0 ? 1L : 0L;
            }
            if (eat("-")) {
                return -num(unary());
            }
            return primary();
        }

        private Object primary() throws Exception {
            skip();
            if (pos >= text.length()) {
                throw error("value expected");
            }
            char c = text.charAt(pos);
            if (c == '(') {
                pos++;
                Object v = ternary();
                if (!eat(")")) {
                    throw error("')' expected");
                }
                return v;
            }
            if (c == '"') {
                // There are no escapes: the string ends at the next quote.
                int end = text.indexOf('"', pos + 1);
                if (end < 0) {
                    throw error("unterminated string");
                }
                String s = text.substring(pos + 1, end);
                pos = end + 1;
                return s;
            }
            // Letters are read too, so hex such as 0xFF is taken whole; a malformed literal throws
            // Long.decode's NumberFormatException.
            if (Character.isDigit(c)) {
                int start = pos;
                while (pos < text.length() && Character.isLetterOrDigit(text.charAt(pos))) {
                    pos++;
                }
                return Long.decode(text.substring(start, pos));
            }
            if (Character.isLetter(c) || c == '_') {
                int start = pos;
                while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
                    pos++;
                }
                String name = text.substring(start, pos);
                if (eat("(")) {
                    return function(name);
                }
                String key = name.toLowerCase(Locale.ROOT);
                if (!settings.containsKey(key) && !skipping) {
                    throw error("unknown setting " + name);
                }
                String value = settings.get(key);
                // A value that decodes becomes a Long, " 32 " giving 32; other text such as "true"
                // stays a String. An unknown name read while skipping has no value, so trim throws
                // and "" is returned.
                try {
                    return Long.decode(value.trim());
                } catch (RuntimeException e) {
                    return (value == null) ? "" : value;
                }
            }
            throw error("unexpected '" + c + "'");
        }

        /**
         * Only two arguments are read, so max(1,2,3) fails with ')' expected; names are
         * case-sensitive, and max and min need two arguments while log2 needs one.
         */
        private Object function(String name) throws Exception {
            Object a = ternary();
            Object b = null;
            if (eat(",")) {
                b = ternary();
            }
            if (!eat(")")) {
                throw error("')' expected");
            }
            if (name.equals("max") && b != null) {
                return Math.max(num(a), num(b));
            }
            if (name.equals("min") && b != null) {
                return Math.min(num(a), num(b));
            }
            // Finds the smallest bits, at least 1, with 2^bits >= n: log2(8) gives 3, log2(9)
            // gives 4, and log2(1) gives 1.
            if (name.equals("log2") && b == null) {
                long n = num(a);
                long bits = 1;
                while ((1L << bits) < n) {
                    bits++;
                }
                return bits;
            }
            throw error("unknown function " + name);
        }
    }
}
