// Stand-in for the mini expression evaluator's error (not in the repo): an evaluation failure with its message.
package com.torrazo.etc.minieval;

public class MiniEvalException extends Exception {
}
