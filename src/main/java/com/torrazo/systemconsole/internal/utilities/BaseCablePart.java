package com.torrazo.systemconsole.internal.utilities;

import com.torrazo.systemconsole.core.IBoard;
import com.torrazo.systemconsole.core.ICablePart;

/**
 * The board a cable is found on, as the board manager sets it.
 */
public abstract class BaseCablePart implements ICablePart {
	private IBoard board;

	@Override
	public IBoard getBoard() {
		return board;
	}

	@Override
	public void setBoard(IBoard board) {
		this.board = board;
	}
}
