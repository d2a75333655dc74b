// Stand-in for the mini expression evaluator's parse error (not in the repo): a syntax error with its message.
package com.torrazo.etc.minieval2.parser;

import com.torrazo.etc.minieval.MiniEvalException;

public class MiniEvalParseException extends MiniEvalException {
}
