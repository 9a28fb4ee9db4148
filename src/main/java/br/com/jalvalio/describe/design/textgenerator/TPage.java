/*
 * Collects one page's text in a StringBuilder and keeps a running line count from the CRLF
 * separators in each chunk added, removing accents first when asked. copy gives a separate page
 * with the same number, text and count.
 */
package br.com.jalvalio.describe.design.textgenerator;

public class TPage {
	
	/**
	 * ACCENT and WITHOUT_ACCENT are parallel: the letter at each index of one becomes the letter
	 * at the same index of the other, so both must keep the same length and order.
	 */
	private static final char[] ACCENT = {'À', 'à', 'Á', 'á', 'Â', 'â', 'Ã', 'ã', 'È', 'è', 'É', 'é',
											'Ê', 'ê', 'Ì', 'ì', 'Í', 'í', 'Î', 'î', 'Ò', 'ò', 'Ó', 'ó', 
											'Ô', 'ô', 'Õ', 'õ', 'Ù', 'ù', 'Ú', 'ú', 'Û', 'û', 'Ü', 'ü', 
											'Ç', 'ç', 'Ñ', 'ñ'};
	private static final char[] WITHOUT_ACCENT = {'A', 'a', 'A', 'a', 'A', 'a', 'A', 'a', 'E', 'e', 'E', 'e', 
										'E', 'e', 'I', 'i', 'I', 'i', 'I', 'i', 'O', 'o', 'O', 'o', 
										'O', 'o', 'O', 'o', 'U', 'u', 'U', 'u', 'U', 'u', 'U', 'u', 
										'C', 'c', 'N', 'n'};

	private int pageNumber;
	private int totalLines;
	
	private StringBuilder text;
	
	public static String removeAccents(String str) {
		// Null and blank strings come back unchanged; otherwise each mapped letter is replaced
		// throughout, so "Ação" becomes "Acao".
		if ((str != null) && (str.trim() == null || !str.trim().isEmpty())) {
			for (int i = 0; i < ACCENT.length; i++) {
				str = str.replace(ACCENT[i], WITHOUT_ACCENT[i]);
			}
		}
		return str;
	}
	
	public TPage(int pageNumber) {
		text = new StringBuilder();
		totalLines = 0;
		setPageNumber(pageNumber);
	}
	
	/**
	 * Cria uma cópia da página atual.
	 */
	public TPage copy() {
		TPage r = new TPage(pageNumber);
		r.setText(new StringBuilder(text.toString()));
		r.setTotalLines(totalLines);
		return r;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	
	public void addText(String text, final boolean removeAccents) {
		if (text != null) {
			if (removeAccents) {
				text = TPage.removeAccents(text);
			}
			// Each CRLF starts a line, and text that does not start with one goes on a line of its
			// own, so "X", "\r\nX" and "\r\n" each count as one line.
			int linesCount = text.startsWith(TConst.NEW_LINE) ? 0 : 1;
			int indAtual = text.indexOf(TConst.NEW_LINE);
			while (indAtual >= 0) {
				linesCount++;
				// Starting the next search one past the match skips it, so "A\r\nB\r\n" counts
				// three lines.
				indAtual++;
				indAtual = text.indexOf(TConst.NEW_LINE, indAtual);
			}
			this.text.append(text);
			this.totalLines += linesCount;
		}
	}
	
	/**
	 * The builder is returned live, so appending through it changes the text without updating
	 * totalLines.
	 */
	public StringBuilder getText() {
		return text;
	}
	
	protected void setText(StringBuilder text) {
		this.text = text;
	}
	
	public int getTotalLines() {
		return totalLines;
	}
	
	protected void setTotalLines(int totalLines) {
		this.totalLines = totalLines;
	}

}
