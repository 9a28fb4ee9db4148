/*
 * Lays fields left to right across a TBand by tracking x, the next free 1-based column. Each text
 * or memo call writes at x, moves x past the field width, then writes the separator spaces and
 * moves past them too. Only reset brings x back to column 1, so starting another row needs reset.
 */
package br.com.jalvalio.describe.design.textgenerator;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class TControlLine {
	
	private final TBand band;
	private String spaceStr;
	private int x;
	
	public TControlLine(TBand band) {
		this.band = band;
		reset();
	}
	
	public void reset() {
		x = 1;
		setSpace(2);
	}
	
	private void incX(int size) {
		x += size;
	}

	public void addText(int width, final String text) {
		addText(width, EnumTAlignText.left, text);
	}
	
	public void addText(int width, final EnumTAlignText alignText, final String text) {
		addText(width, alignText, text, true);
	}
	
	/**
	 * With the default two-space separator, addText(10, ...) from x = 1 fills columns 1 to 10,
	 * writes spaces at 11 and 12, and leaves x at 13.
	 */
	public void addText(int width, final EnumTAlignText alignText, final String text, boolean addSpaceStr) {
		band.addText(x, width, alignText, text);
		incX(width);
		if (addSpaceStr) {
			band.addText(x, spaceStr);
			incX(spaceStr.length());
		}
	}
	
	public void addTextAlignRight(int width, final String text) {
		addText(width, EnumTAlignText.right, text);
	}
	
	public void addMemo(int width, final String text) {
		addMemo(width, text, EnumTAlignText.left);
	}

	public void addMemo(int width, final String text, final EnumTAlignText alignText) {
		addMemo(width, text, false, alignText);
	}
	
	public void addMemo(int width, final String text, boolean addSpaceBetweenLines,
						final EnumTAlignText alignText) {
		addMemo(width, -1, text, addSpaceBetweenLines, alignText);
	}
	
	/**
	 * Unlike addText, this always writes the separator; x moves only across, because the band adds
	 * the extra lines the memo needs.
	 */
	public void addMemo(int width, int maxHeight, final String text, boolean addSpaceBetweenLines,
						final EnumTAlignText alignText) {
		band.addMemo(x, width, maxHeight, text, addSpaceBetweenLines, alignText);
		incX(width);
		band.addText(x, spaceStr);
		incX(spaceStr.length());
	}
	
	public int getSpace() {
		return spaceStr.length();
	}
	
	/**
	 * rangeClosed(1, space) is empty for zero or negative values, which makes the separator empty
	 * so fields touch.
	 */
	public void setSpace(int space) {
		spaceStr = IntStream.rangeClosed(1, space)
							.mapToObj(i -> " ")
							.collect(Collectors.joining());
	}
	
	public int getX() {
		return x;
	}

}
