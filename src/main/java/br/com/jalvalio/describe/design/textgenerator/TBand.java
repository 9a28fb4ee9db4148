package br.com.jalvalio.describe.design.textgenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

/**
 * One printable band. It holds a grid of fixed-width char lines that is flushed into textList by
 * generate or newLine; coordinates are 1-based.
 */
public class TBand {
	
	/**
	 * Leading spaces are swapped for this char before wrapping, so trim() keeps the indentation,
	 * and swapped back before placing the text.
	 */
	private static final char CHR_CHANGE_SPACE = (char) 167; //caracter usado x espaço, para poder fazer trim sem correr o risco de retirar espaços utilizados para alinhar texto.

	private final List<String> textList;
	
	private final TReportController report;

	private final List<char[]> textLines;

	private boolean printBandIfPageBreak = true;
	private boolean printAllLinesInNewPageIfPageBreak = true;

	public TBand(final TReportController report) {
		this.report = report;
		textList = new ArrayList<>();
		textLines = new ArrayList<>();
		initializeLines();
	}

	private void addLine() {
		if (report != null) {
			// A null report gives width 0, so no line is added and any later placement would fail.
			textLines.add(report.listChar(' ', getWidth()));
		}
	}

	private void initializeLines() {
		textLines.clear();
		addLine();
	}

	public int getWidth() {
		if (report != null) {
			return report.getSizeLineClient();
		}
		return 0;
	}

	private String formatAlignText(final int width, final EnumTAlignText alignText, final String text) {
		if (text == null) {
			return null;
		}
		StringBuilder formatText = new StringBuilder(text);
		// Text at least as wide as the field is cut to width, and no alignment is applied to it.
		if (formatText.length() >= width) {
			formatText = new StringBuilder(formatText.substring(0, width));
		} else {
			if (alignText == EnumTAlignText.right) {
				int size = width - formatText.length();
				formatText.insert(0, new String(report.listChar(' ', size)));
			} else if (alignText == EnumTAlignText.center) {
				// Odd leftover space goes to the right. For example, width 10 with text "abc"
				// gives 3 leading spaces.
				int size = (width - formatText.length()) / 2;
				formatText.insert(0, new String(report.listChar(' ', size)));
			} else if (alignText == EnumTAlignText.justified) {
				formatText = new StringBuilder(formatText.toString().trim());
				String[] words = formatText.toString().split(" ");
				if (words.length > 1) {
					// Counts the single spaces removed by the split plus the free width. For "a b"
					// in width 5 this is 5-3+1=3, giving gaps of "   ".
					int totalSpacesAdd = width - formatText.length() + (words.length - 1);
					String[] spaces = IntStream.range(0, words.length - 1).mapToObj(index -> "")
							.toArray(String[]::new);
					int indAtual = 0;
					// Hands out spaces round-robin from the first gap, so the left gaps get one
					// more than the right ones.
					while (totalSpacesAdd > 0) {
						spaces[indAtual] += " ";
						totalSpacesAdd--;
						indAtual++;
						if (indAtual > spaces.length - 1) {
							indAtual = 0;
						}
					}
					formatText = new StringBuilder();
					for (int i = 0; i < words.length - 1; i++) {
						formatText.append(words[i]).append(spaces[i]);
					}
					formatText.append(words[words.length - 1]);
				}
			}
		}
		return formatText.toString();
	}

	private void putInTextLine(final int left, final String text, final int lineIndex) {
		if (text == null) {
			return;
		}
		int y = 0;
		// The column is 1-based. Characters past the line width are dropped, and a left value
		// below 1 would index out of bounds.
		int start = (left - 1);
		int end = start + text.length();
		for (int i = start; i < end; i++) {
			if (i < getWidth()) {
				textLines.get(lineIndex)[i] = text.charAt(y);
			}
			y++;
		}
	}

	private void endLine() {
		for (char[] textLine : textLines) {
			// Margins are added only when the band is flushed, so columns inside the band ignore
			// them.
			final String line = String.valueOf(report.listChar(' ', report.getMargin().getLeft())) +
					String.valueOf(textLine) +
					String.valueOf(report.listChar(' ', report.getMargin().getRight()));
			textList.add(line);
		}
	}

	/**
	 * Imprime o texto somente na linha atual.
	 */
	public void addText(final int left, final int width, final String text) {
		addText(left, width, EnumTAlignText.left, text);
	}

	/**
	 * Imprime o texto somente na linha atual.
	 */
	public void addText(final int left, final int width, final EnumTAlignText alignText, final String text) {
		addText(left, width, -1, alignText, text);
	}

	public void addText(final int left, final int width, final int top, final EnumTAlignText alignText,
						final String text) {
		if (text == null) {
			return;
		}
		// A start column beyond the line width drops the text without any error.
		if (left > getWidth()) {
			return; // nem exibe o texto porque a coluna inicial está invalida, maior que o tamanho da linha;
		}
		String formatText = formatAlignText(width, alignText, text);
		// A top of 0 or less writes on the first line; otherwise lines are added until line top
		// exists.
		if (top <= 0) {
			putInTextLine(left, formatText, 0);
		} else {
			adjustLinesTo(top);
			putInTextLine(left, formatText, top - 1);
		}
	}

	public void addText(final int left, final String text) {
		// A null text throws here, before the null guard in the delegate is reached.
		int width = text.length();
		addText(left, width, EnumTAlignText.left, text);
	}

	public int addTextRight(String text) {
		int width = text.length();
		// The text is cut to width-4 characters when it is longer than that. For width 80 and 100
		// characters, 76 are kept.
		if (width > getWidth() - 4) {
			text = text.substring(0, width - 4 - (width - getWidth()));
		}
		width = text.length();
		// The last character lands in the final column.
		int left = getWidth() - width + 1;
		addText(left, width, EnumTAlignText.left, text);
		return left;
	}

	public int addTextCenter(String text) {
		int width = text.length();
		if (width > getWidth() - 4) {
			text = text.substring(0, width - 4 - (width - getWidth()));
		}
		width = text.length();
		// Integer division. Unlike other columns, the left value can be 0 here, which would then
		// index column -1.
		int left = (getWidth() - width) / 2;
		addText(left, width, EnumTAlignText.left, text);
		return left;
	}

	public void addRepeater(final char caracter, final int left, final int size) {
		String text = new String(report.listChar(caracter, size));
		addText(left, text);
	}

	/**
	 * Substitui os caracteres iniciais (char) por outro (char).
	 */
	private String changeInitialChars(final String text, final char fromChr, final char toChr) {
		if (text == null) {
			return null;
		}
		if (text.length() <= 0) {
			return "";
		}
		char[] charText = text.toCharArray();
		for (int i = 0; i < charText.length; i++) {
			if (charText[i] == fromChr) {
				charText[i] = toChr;
			} else {
				break;
			}
		}
		return String.valueOf(charText);
	}

	/**
	 * Quebra uma linha em várias outras, de acordo com o tamanho desejado da linha, visando não truncar palavras.
	 *
	 * @param text    : Texto a ser quebrado em várias linhas
	 * @param size    : Tamanho da linha
	 * @param addSpaceBetweenLines : Se usar paragrafo, deve-se passar "true" para adicionar também um espaço
	 *                 onde a linha foi quebrada.
	 */
	private List<String> split(final String text, int size, boolean addSpaceBetweenLines) {
		List<String> result = new ArrayList<>();
		if (text == null) {
			result.add(null);
			return result;
		}
		// trim() never returns null, so only the isEmpty test matters.
		if (text.trim() == null || !text.trim().isEmpty()) {
			String textS = changeInitialChars(text, ' ', CHR_CHANGE_SPACE);
			// Breaks on CRLF first, then LF, then lone CR, so every kind of line ending becomes a
			// separate line.
			String[] splitLines = textS.split("\r\n");
			List<String> listaStrN = new ArrayList<>();
			for (String crlfPart : splitLines) {
				String[] nParts = crlfPart.split("\n");
				Collections.addAll(listaStrN, nParts);
			}
			List<String> listaStr = new ArrayList<>();
			for (String nPart : listaStrN) {
				String[] rParts = nPart.split("\r");
				Collections.addAll(listaStr, rParts);
			}
			for (String aListaStr : listaStr) {
				// A blank source line becomes "", so intentional line breaks are kept.
				if (aListaStr.trim() == null || !aListaStr.trim().isEmpty()) {
					String[] splitSpaces = aListaStr.split(" ");
					StringBuilder lineBuilder = new StringBuilder();
					for (String splitSpace : splitSpaces) {
						// Wraps before a word would overflow, but only if the line already has
						// content, so long words start on a fresh line.
						if (lineBuilder.toString().trim() != null && !lineBuilder.toString().trim().isEmpty() &&
								lineBuilder.length() + splitSpace.length() > size) {
							result.add(lineBuilder.toString().trim());
							lineBuilder = new StringBuilder();
						}
						lineBuilder.append(" ").append(splitSpace);
						// A word longer than size is hard-cut into size-wide chunks.
						while (lineBuilder.toString().trim().length() > size) {
							result.add(lineBuilder.toString().trim().substring(0, size));
							lineBuilder = new StringBuilder(" " + lineBuilder.toString().trim().substring(size));
						}
					}
					String line = lineBuilder.toString();
					if (line.trim() != null && !line.trim().isEmpty()) {
						result.add(line.trim());
					}
				} else { // Preserva a quebra de Linha.
					result.add("");
				}
			}
		} else { // Se o texto for tudo espaço... preserva.
			result.add(text);
		}
		if (addSpaceBetweenLines) {
			return adjustSpaceBetweenLines(result);
		}
		return result;
	}

	/**
	 * Insere uma linha em branco entre cada linha para simular um espaçamento duplo.
	 */
	private List<String> adjustSpaceBetweenLines(final List<String> lines) {
		if (lines == null) {
			return lines;
		}
		List<String> r = new ArrayList<>();
		for (int i = 0; i < lines.size(); i++) {
			if (i > 0) {
				r.add("");
			}
			r.add(lines.get(i));
		}
		return r;
	}

	private void adjustLinesTo(final int totalLines) {
		// Only grows the line list; it never shrinks it.
		for (int i = getTotalCurrentLines() + 1; i <= totalLines; i++) {
			addLine();
		}
	}

	public int getTotalCurrentLines() {
		return textLines.size();
	}

	public void addMemo(final int left, final int width, final String text) {
		addMemo(left, width, -1, text, EnumTAlignText.left);
	}

	public void addMemo(final int left, final int width, final String text, final EnumTAlignText alignText) {
		addMemo(left, width, -1, text, alignText);
	}

	public void addMemo(final int left, final int width, final int maxHeight, final String text,
						final EnumTAlignText alignText) {
		addMemo(left, width, maxHeight, text, false, alignText);
	}

	public void addMemo(final int left, final int width, final int maxHeight, final String text,
						final boolean addSpaceBetweenLines, final EnumTAlignText alignText) {
		if (text == null) {
			return;
		}
		if (left > getWidth()) {
			return; // nem exibe o texto porque a coluna inicial está invalida, maior que o tamanho da linha;
		}
		// The text is wrapped to the field width; maxHeight of 0 or less means no line limit.
		List<String> textSplit = split(text, width, addSpaceBetweenLines);
		int totalLines = textSplit.size();
		if ((maxHeight > 0) && (totalLines > maxHeight)) {
			totalLines = maxHeight;
		}
		adjustLinesTo(totalLines);
		for (int i = 0; i < totalLines; i++) {
			String formatText;
			// The last line of a justified memo is left-aligned so it is not stretched.
			if (alignText == EnumTAlignText.justified && i == totalLines - 1) {
				formatText = formatAlignText(width, EnumTAlignText.left, textSplit.get(i)); // ultima linha não justifica.
			} else {
				formatText = formatAlignText(width, alignText, textSplit.get(i));
			}
			// Restores the indentation spaces that were protected before wrapping.
			formatText = changeInitialChars(formatText, CHR_CHANGE_SPACE, ' ');
			putInTextLine(left, formatText, i);
		}
	}

	public void addHLine() {
		addHLine('-');
	}

	public void addHLine(char c) {
		addRepeater(c, 1, getWidth());
	}

	public List<String> getTextList() {
		return textList;
	}

	/**
	 * Flushes the grid with margins into textList and restarts with a single blank line; newLine
	 * does the same.
	 */
	public void generate() {
		endLine();
		initializeLines();
	}

	public void newLine() {
		endLine();
		initializeLines();
	}

	public boolean isPrintBandIfPageBreak() {
		return printBandIfPageBreak;
	}

	/**
	 * Caso a banda quebre a página, informa se ela deve ser impressa completamente ou não.
	 */
	public void setPrintBandIfPageBreak(boolean printBandIfPageBreak) {
		this.printBandIfPageBreak = printBandIfPageBreak;
	}

	/**
	 * Caso a banda quebre a página, porém está setado para não ser impresso se houver quebra,
	 * esta banda será impressa completamente na página seguinte ou não? 
	 */
	public boolean isPrintAllLinesInNewPageIfPageBreak() {
		return printAllLinesInNewPageIfPageBreak;
	}

	/**
	 * Caso a banda quebre a página, porém está setado para não ser impresso se houver quebra,
	 * esta banda será impressa completamente na página seguinte ou não? 
	 */
	public void setPrintAllLinesInNewPageIfPageBreak(boolean printAllLinesInNewPageIfPageBreak) {
		this.printAllLinesInNewPageIfPageBreak = printAllLinesInNewPageIfPageBreak;
	}
	
}
