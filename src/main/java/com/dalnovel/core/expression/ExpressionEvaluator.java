/*
 * Recursive-descent evaluator over BigDecimal. evaluate builds a one-use instance whose pos field
 * is a cursor shared by all methods. sum handles + and -, product handles * and /, and unary
 * handles minus, parentheses, numbers and names, so each level binds tighter than the one above.
 * peek skips whitespace, eat consumes one matching character, and evaluate then requires that the
 * whole text was consumed.
 */
package com.dalnovel.core.expression;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Map;

/**
 * Evaluates float attribute expressions: decimal numbers, names of meta variables, + - * /,
 * unary minus and parentheses. Variables are the BigDecimal values of the meta scope.
 * Malformed input or an unknown name throws IllegalArgumentException.
 */
public final class ExpressionEvaluator {

    private final String text;
    private final Map vars;
    private int pos;

    private ExpressionEvaluator(String text, Map vars) {
        this.text = text;
        this.vars = vars;
    }

    public static BigDecimal evaluate(String text, Map vars) {
        ExpressionEvaluator evaluator = new ExpressionEvaluator(text, vars);
        BigDecimal result = evaluator.sum();
        // Leftover text is an error: "2 3" stops after 2 and reports unexpected '3' at 2.
        if (evaluator.peek() != 0) {
            throw evaluator.error();
        }
        return result;
    }

    private BigDecimal sum() {
        BigDecimal result = product();
        // Folding from left to right makes + and - left-associative: "8-2-1" is (8-2)-1 = 5.
        while (true) {
            if (eat('+')) {
                result = result.add(product());
            } else if (eat('-')) {
                result = result.subtract(product());
            } else {
                return result;
            }
        }
    }

    /**
     * Division rounds to DECIMAL64's 16 significant digits, so 1/3 gives 0.3333333333333333 rather
     * than the ArithmeticException an exact divide throws for a non-terminating result.
     */
    private BigDecimal product() {
        BigDecimal result = unary();
        while (true) {
            if (eat('*')) {
                result = result.multiply(unary());
            } else if (eat('/')) {
                // Division by zero throws ArithmeticException.
                result = result.divide(unary(), MathContext.DECIMAL64);
            } else {
                return result;
            }
        }
    }

    private BigDecimal unary() {
        // Unary minus applies to the operand before any operator, so "-2*3" is (-2)*3, and "2*-3"
        // also parses.
        if (eat('-')) {
            return unary().negate();
        }
        if (eat('(')) {
            BigDecimal result = sum();
            if (!eat(')')) {
                throw error();
            }
            return result;
        }
        // peek runs before start is taken, so leading spaces are skipped and are not part of the
        // token.
        char c = peek();
        int start = this.pos;
        if (Character.isDigit(c) || c == '.') {
            // Dots are collected greedily, so "1.2.3" or a lone "." reaches BigDecimal and comes
            // back as a bad number.
            while (this.pos < this.text.length() && (Character.isDigit(this.text.charAt(this.pos)) || this.text.charAt(this.pos) == '.')) {
                this.pos++;
            }
            String number = this.text.substring(start, this.pos);
            try {
                return new BigDecimal(number);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(String.format("bad number '%s' in '%s'", number, this.text));
            }
        }
        if (Character.isLetter(c) || c == '_') {
            while (this.pos < this.text.length() && (Character.isLetterOrDigit(this.text.charAt(this.pos)) || this.text.charAt(this.pos) == '_')) {
                this.pos++;
            }
            String name = this.text.substring(start, this.pos);
            BigDecimal value = (BigDecimal) this.vars.get(name);
            if (value == null) {
                throw new IllegalArgumentException(String.format("unknown variable '%s' in '%s'", name, this.text));
            }
            return value;
        }
        // Any other character, including the end of the text as in "" or "2+", is unexpected here.
        throw error();
    }

    // Skips spaces and returns the next character, or 0 at the end.
    private char peek() {
        while (this.pos < this.text.length() && Character.isWhitespace(this.text.charAt(this.pos))) {
            this.pos++;
        }
        return this.pos < this.text.length() ? this.text.charAt(this.pos) : 0;
    }

    private boolean eat(char c) {
        if (peek() == c) {
            this.pos++;
            return true;
        }
        return false;
    }

    private IllegalArgumentException error() {
        String found = this.pos < this.text.length() ? "'" + this.text.charAt(this.pos) + "'" : "end";
        return new IllegalArgumentException(String.format("unexpected %s at %d in '%s'", found, this.pos, this.text));
    }
}
