// Stand-in for the compiler engine's mini evaluator (not in the repo): evaluates integer and string expressions with
// + - * /, comparisons, ?:, parentheses, variables from a map, PROP("property") and CALL("IParamExpander class", args...).
package com.torrazo.etc.cusp.language.symboltable;

import com.torrazo.etc.cusp.app.CuspProperties;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;
import com.torrazo.etc.cusp.functionunit.IParamExpander;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CuspMiniEval {

    private final String text;
    private final Map<String, String> vars;
    private final FunctionUnit fu;
    private int pos;

    private CuspMiniEval(String text, Map<String, String> vars, FunctionUnit fu) {
        this.text = text;
        this.vars = vars;
        this.fu = fu;
    }

    public static String eval(String expression) {
        return eval(expression, null);
    }

    public static String eval(String expression, Map<String, String> vars) {
        return evaluate(expression, vars, null);
    }

    /** Replaces each $[expression] in the text by its value. */
    public static String replace(String text, Map<String, String> vars, FunctionUnit fu) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int start;
        while ((start = text.indexOf("$[", from)) >= 0) {
            int end = start + 2;
            for (int depth = 1; end < text.length(); end++) {
                char c = text.charAt(end);
                depth += c == '[' ? 1 : c == ']' ? -1 : 0;
                if (depth == 0) {
                    break;
                }
            }
            if (end >= text.length()) {
                throw new IllegalArgumentException("Unterminated $[ in: " + text);
            }
            sb.append(text, from, start).append(evaluate(text.substring(start + 2, end), vars, fu));
            from = end + 1;
        }
        return sb.append(text.substring(from)).toString();
    }

    /** Replaces each $[expression] in the text, with the function unit's parameters (and the extra ones) as variables. */
    public static String replace(String text, FunctionUnit fu, Map<String, String> extraVars, String[] args) {
        Map<String, String> vars = new HashMap<String, String>();
        if (fu != null) {
            vars.putAll(fu.getNameMap());
        }
        if (extraVars != null) {
            vars.putAll(extraVars);
        }
        return replace(text, vars, fu);
    }

    private static String evaluate(String expression, Map<String, String> vars, FunctionUnit fu) {
        CuspMiniEval e = new CuspMiniEval(expression, vars, fu);
        Object value = e.ternary();
        e.skipSpace();
        if (e.pos != e.text.length()) {
            throw e.error("Unexpected text");
        }
        return value.toString();
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException(what + " at " + pos + " in: " + text);
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private boolean accept(String token) {
        skipSpace();
        if (text.startsWith(token, pos)) {
            pos += token.length();
            return true;
        }
        return false;
    }

    private void expect(String token) {
        if (!accept(token)) {
            throw error("Expected '" + token + "'");
        }
    }

    private static boolean isTrue(Object value) {
        return value instanceof Long ? (Long) value != 0 : !value.toString().isEmpty() && !value.toString().equals("0");
    }

    private static long number(Object value) {
        return value instanceof Long ? (Long) value : Long.parseLong(value.toString().trim());
    }

    private Object ternary() {
        Object cond = comparison();
        if (accept("?")) {
            Object a = ternary();
            expect(":");
            Object b = ternary();
            return isTrue(cond) ? a : b;
        }
        return cond;
    }

    private Object comparison() {
        Object a = additive();
        for (String op : new String[] {"==", "!=", "<=", ">=", "<", ">"}) {
            if (accept(op)) {
                Object b = additive();
                int c;
                if (a instanceof Long && b instanceof Long) {
                    c = Long.compare((Long) a, (Long) b);
                } else {
                    c = a.toString().compareTo(b.toString());
                }
                boolean r = op.equals("==") ? c == 0 : op.equals("!=") ? c != 0 : op.equals("<=") ? c <= 0
                    : op.equals(">=") ? c >= 0 : op.equals("<") ? c < 0 : c > 0;
                return r ? 1L : 0L;
            }
        }
        return a;
    }

    private Object additive() {
        Object a = term();
        while (true) {
            if (accept("+")) {
                a = number(a) + number(term());
            } else if (accept("-")) {
                a = number(a) - number(term());
            } else {
                return a;
            }
        }
    }

    private Object term() {
        Object a = unary();
        while (true) {
            if (accept("*")) {
                a = number(a) * number(unary());
            } else if (accept("/")) {
                a = number(a) / number(unary());
            } else {
                return a;
            }
        }
    }

    private Object unary() {
        if (accept("-")) {
            return -number(unary());
        }
        return primary();
    }

    private Object primary() {
        skipSpace();
        if (accept("(")) {
            Object v = ternary();
            expect(")");
            return v;
        }
        if (pos >= text.length()) {
            throw error("Unexpected end");
        }
        char c = text.charAt(pos);
        if (c == '"') {
            int end = text.indexOf('"', pos + 1);
            if (end < 0) {
                throw error("Unterminated string");
            }
            String s = text.substring(pos + 1, end);
            pos = end + 1;
            return s;
        }
        if (Character.isDigit(c)) {
            int start = pos;
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                pos++;
            }
            return Long.parseLong(text.substring(start, pos));
        }
        if (Character.isJavaIdentifierStart(c)) {
            int start = pos;
            while (pos < text.length() && Character.isJavaIdentifierPart(text.charAt(pos))) {
                pos++;
            }
            String name = text.substring(start, pos);
            if (accept("(")) {
                return function(name);
            }
            String value = vars != null ? vars.get(name) : null;
            if (value == null) {
                throw error("Unknown variable '" + name + "'");
            }
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                return value;
            }
        }
        throw error("Unexpected '" + c + "'");
    }

    private Object function(String name) {
        List<String> args = new ArrayList<String>();
        if (!accept(")")) {
            do {
                args.add(ternary().toString());
            } while (accept(","));
            expect(")");
        }
        if (name.equals("PROP") && args.size() == 1) {
            return CuspProperties.getProperty(args.get(0), "");
        }
        if (name.equals("CALL") && args.size() >= 1) {
            try {
                IParamExpander expander = (IParamExpander) Class.forName(args.get(0)).getDeclaredConstructor().newInstance();
                List<String> rest = args.subList(1, args.size());
                return expander.expand(fu, rest.toArray(new String[rest.size()]));
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalArgumentException("CALL of " + args.get(0) + " failed: " + e);
            }
        }
        throw error("Unknown function '" + name + "'");
    }
}
