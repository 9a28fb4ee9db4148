/*
 * Holds four page margins as plain ints: top and bottom are counted in lines, left and right in
 * columns. The getters and setters read and write them with no checks, so zero or negative values
 * pass through unchanged.
 */
package br.com.jalvalio.describe.design.textgenerator;

/**
 * Page margins, in lines (top, bottom) and columns (left, right).
 */
public class TMargin {
	
	private int top;
	private int bottom;
	private int left;
	private int right;

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

}
