package br.com.jalvalio.describe.design.textgenerator;

/**
 * Page size, in columns (width) and lines (height).
 */
public class TSize {
	
	/**
	 * Both stay zero until set, and the setters accept any value.
	 */
	private int width;
	private int height;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
