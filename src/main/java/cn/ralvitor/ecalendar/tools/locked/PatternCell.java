package cn.ralvitor.ecalendar.tools.locked;

/**
 * One dot of the 3x3 gesture grid, by row and column. Cells are shared, so equal cells are the
 * same object.
 */
public class PatternCell {
	private static final PatternCell[][] CELLS = new PatternCell[3][3];

	static {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				CELLS[i][j] = new PatternCell(i, j);
			}
		}
	}

	final int row;
	final int column;

	private PatternCell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	/** The shared cell at row and column (0-2 each). */
	public static PatternCell of(int row, int column) {
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			throw new IllegalArgumentException("row and column must be in range 0-2");
		}
		return CELLS[row][column];
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	@Override
	public String toString() {
		return "(row=" + row + ",clmn=" + column + ")";
	}
}
