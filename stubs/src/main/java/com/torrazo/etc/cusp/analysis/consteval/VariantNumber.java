// Stand-in for the compiler engine's constant value (not in the repo): an integer, fixed-point, double, string, array or function value with plain arithmetic.
package com.torrazo.etc.cusp.analysis.consteval;

import com.torrazo.etc.cusp.language.symboltable.BasicType;
import com.torrazo.etc.cusp.language.symboltable.SymbolTableFunctionEntry;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Arrays;

public class VariantNumber {

    private enum Kind { INTEGER, FIXED, DOUBLE, STRING, ARRAY, FUNCTION }

    private final Kind kind;
    private final BigDecimal number;
    private final double doubleValue;
    private final String string;
    private final VariantNumber[] array;
    private final SymbolTableFunctionEntry function;

    private VariantNumber(Kind kind, BigDecimal number, double doubleValue, String string,
            VariantNumber[] array, SymbolTableFunctionEntry function) {
        this.kind = kind;
        this.number = number;
        this.doubleValue = doubleValue;
        this.string = string;
        this.array = array;
        this.function = function;
    }

    public static VariantNumber fromLong(long value) {
        return new VariantNumber(Kind.INTEGER, BigDecimal.valueOf(value), 0, null, null, null);
    }

    public static VariantNumber fromDouble(double value) {
        return new VariantNumber(Kind.DOUBLE, null, value, null, null, null);
    }

    /** A fixed-point value: value / 2^fracBits. */
    public static VariantNumber fromFixed(long value, int fracBits) {
        BigDecimal n = new BigDecimal(BigInteger.valueOf(value)).divide(new BigDecimal(BigInteger.ONE.shiftLeft(fracBits)));
        return new VariantNumber(Kind.FIXED, n, 0, null, null, null);
    }

    /** Parses a decimal number; one with a fractional part is a fixed-point value. */
    public static VariantNumber fromString(String value) {
        BigDecimal n = new BigDecimal(value.trim());
        Kind kind = n.scale() > 0 ? Kind.FIXED : Kind.INTEGER;
        return new VariantNumber(kind, n, 0, null, null, null);
    }

    public static VariantNumber fromStringConstant(String value) {
        return new VariantNumber(Kind.STRING, null, 0, value, null, null);
    }

    public static VariantNumber fromArray(VariantNumber[] values) {
        return new VariantNumber(Kind.ARRAY, null, 0, null, values, null);
    }

    public boolean isString() {
        return kind == Kind.STRING;
    }

    public boolean isArray() {
        return kind == Kind.ARRAY;
    }

    public boolean isFunction() {
        return kind == Kind.FUNCTION;
    }

    private boolean isNumber() {
        return kind == Kind.INTEGER || kind == Kind.FIXED || kind == Kind.DOUBLE;
    }

    public String stringValue() {
        return isString() ? string : toString();
    }

    /** The text of a string constant (null for other values). */
    public String getString() {
        return string;
    }

    public VariantNumber[] getArray() {
        return array;
    }

    public SymbolTableFunctionEntry functionValue() {
        return function;
    }

    public double doubleValue() {
        return kind == Kind.DOUBLE ? doubleValue : checkedNumber().doubleValue();
    }

    public long longValue() {
        return getBigInteger().longValue();
    }

    public BigInteger getBigInteger() {
        return kind == Kind.DOUBLE ? BigDecimal.valueOf(doubleValue).toBigInteger() : checkedNumber().toBigInteger();
    }

    public boolean isZero() {
        return kind == Kind.DOUBLE ? doubleValue == 0 : checkedNumber().signum() == 0;
    }

    private BigDecimal checkedNumber() {
        if (number == null) {
            throw new ArithmeticException("Not a number: " + this);
        }
        return number;
    }

    public BasicType getType() {
        switch (kind) {
            case INTEGER:
            case FIXED:
                return BasicType.create(BasicType.Kind.SINT, 64);
            case DOUBLE:
                return BasicType.create(BasicType.Kind.DOUBLE, 64);
            case STRING:
                return BasicType.create(BasicType.Kind.STRING, 0);
            default:
                return BasicType.VOID;
        }
    }

    private Kind resultKind(VariantNumber other) {
        if (!isNumber() || !other.isNumber()) {
            throw new ArithmeticException("Arithmetic on " + this + " and " + other);
        }
        if (kind == Kind.DOUBLE || other.kind == Kind.DOUBLE) {
            return Kind.DOUBLE;
        }
        return kind == Kind.FIXED || other.kind == Kind.FIXED ? Kind.FIXED : Kind.INTEGER;
    }

    private static VariantNumber number(Kind kind, BigDecimal n) {
        return new VariantNumber(kind, n, 0, null, null, null);
    }

    public VariantNumber add(VariantNumber other) {
        Kind k = resultKind(other);
        return k == Kind.DOUBLE ? fromDouble(doubleValue() + other.doubleValue()) : number(k, number.add(other.number));
    }

    public VariantNumber sub(VariantNumber other) {
        Kind k = resultKind(other);
        return k == Kind.DOUBLE ? fromDouble(doubleValue() - other.doubleValue()) : number(k, number.subtract(other.number));
    }

    public VariantNumber mul(VariantNumber other) {
        Kind k = resultKind(other);
        return k == Kind.DOUBLE ? fromDouble(doubleValue() * other.doubleValue()) : number(k, number.multiply(other.number));
    }

    /** Integer division truncates towards zero, as in C. */
    public VariantNumber div(VariantNumber other) {
        Kind k = resultKind(other);
        if (k == Kind.DOUBLE) {
            return fromDouble(doubleValue() / other.doubleValue());
        }
        if (k == Kind.INTEGER) {
            return number(k, number.divide(other.number, 0, RoundingMode.DOWN));
        }
        return number(k, number.divide(other.number, MathContext.DECIMAL128));
    }

    @Override
    public String toString() {
        switch (kind) {
            case STRING:
                return "\"" + string + "\"";
            case ARRAY:
                return Arrays.toString(array);
            case FUNCTION:
                return String.valueOf(function);
            case DOUBLE:
                return Double.toString(doubleValue);
            default:
                return number.stripTrailingZeros().toPlainString();
        }
    }
}
