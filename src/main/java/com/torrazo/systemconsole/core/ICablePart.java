package com.torrazo.systemconsole.core;

/**
 * A cable (download cable or on-board programmer) that connections go through.
 */
@ISystemPlugin.Service(name = "cable")
public interface ICablePart {

	/** The board identity read from a cable or board ID ROM. */
	class BoardTypeIds {
		private final int manufacturerId;
		private final int boardId;

		public BoardTypeIds(int manufacturerId, int boardId) {
			this.manufacturerId = manufacturerId;
			this.boardId = boardId;
		}

		public int getManufacturerId() {
			return manufacturerId;
		}

		public int getBoardId() {
			return boardId;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof BoardTypeIds && ((BoardTypeIds) o).manufacturerId == manufacturerId
					&& ((BoardTypeIds) o).boardId == boardId;
		}

		@Override
		public int hashCode() {
			return manufacturerId * 31 + boardId;
		}
	}

	String getSerial();

	/** Null when the cable does not tell. */
	BoardTypeIds getBoardTypeIds();

	IBoard getBoard();

	void setBoard(IBoard board);
}
