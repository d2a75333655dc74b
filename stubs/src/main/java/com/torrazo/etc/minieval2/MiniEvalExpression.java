// Stand-in for the mini expression evaluator's expression (not in the repo): the text of an expression, parsed when it is used.
package com.torrazo.etc.minieval2;

public class MiniEvalExpression {

    private final String text;

    private MiniEvalExpression(String text) {
        this.text = text;
    }

    public static MiniEvalExpression create(String text) {
        return new MiniEvalExpression(text);
    }

    @Override
    public String toString() {
        return text;
    }
}
