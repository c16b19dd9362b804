package com.zalrorio.multitaskingpro.puzzle;

import java.util.Random;

/**
 * The sliding puzzle's tiles, indexed [row][column]: solved, they read "1" to size × size − 1 in
 * row order with the blank " " last. A tile beside the blank moves into it.
 */
public class PuzzleGrid {
	private static final String BLANK = " ";
	private final Random random = new Random();
	private int size;
	private String[][] grid;
	private int blankRow, blankColumn;
	private int moves;

	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	public String[][] getGrid() {
		return grid;
	}

	public int getMoves() {
		return moves;
	}

	public void createBoard() {
		grid = new String[size][size];
		for (int i = 0; i < size * size - 1; i++)
			grid[i / size][i % size] = Integer.toString(i + 1);
		blankRow = size - 1;
		blankColumn = size - 1;
		grid[blankRow][blankColumn] = BLANK;
		moves = 0;
	}

	/**
	 * Random moves of the blank from the current order, so the puzzle stays solvable; the move
	 * count starts again.
	 */
	public void shuffle() {
		int[][] steps = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
		do {
			for (int i = 0; i < size * size * 20; i++) {
				int[] step = steps[random.nextInt(4)];
				int row = blankRow + step[0], column = blankColumn + step[1];
				if (row >= 0 && row < size && column >= 0 && column < size)
					move(column + row * size);
			}
		} while (isSolved());
		moves = 0;
	}

	/**
	 * Moves the tile at index (column + row × size) into the blank when they are side by side.
	 */
	public void move(int index) {
		if (index < 0 || index >= size * size)
			return;
		int row = index / size, column = index % size;
		if (Math.abs(row - blankRow) + Math.abs(column - blankColumn) != 1)
			return;
		grid[blankRow][blankColumn] = grid[row][column];
		grid[row][column] = BLANK;
		blankRow = row;
		blankColumn = column;
		moves++;
	}

	public boolean isSolved() {
		for (int i = 0; i < size * size - 1; i++)
			if (!grid[i / size][i % size].equals(Integer.toString(i + 1)))
				return false;
		return true;
	}
}
