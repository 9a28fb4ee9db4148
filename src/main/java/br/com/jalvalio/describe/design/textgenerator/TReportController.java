/*
 * Lays out a text report as fixed-height pages of character lines. Callers start the report, feed
 * bands of text through showBand, then end it. Meanwhile the controller opens pages, pads each
 * page with blank lines or the report's completion text, and writes the header and footer bands.
 * The current page is the last entry of the pages list, and geometry comes from the size and
 * margin fields. Page breaks happen only with auto page control on, once a page reaches height
 * minus footer size minus bottom margin.
 */
package br.com.jalvalio.describe.design.textgenerator;

import java.util.ArrayList;
import java.util.List;

public class TReportController {
	private final TReport report;
	private TMargin margin;
	private TSize size;
	
	private boolean autoPageControl;
	private boolean removeAccents;
	/**
	 * Null until getPageFooterSize first runs, which caches the footer band's line count; with no
	 * footer band it returns 0 and caches nothing.
	 */
	private Integer pageFooterSize;
	private List<TPage> pages;
	/**
	 * Page count present when this controller took the list over; while the list still has this
	 * size newPage ends no previous page, so pages passed in are not padded again.
	 */
	private int initialPageSize;
	/**
	 * Number given to the next page newPage creates; it is incremented right after use.
	 */
	private int initialPageNumber;
	
	/**
	 * initializeVariables runs before setPages because it resets pages to an empty list.
	 */
	public TReportController(TReport report, List<TPage> pages) {
		this.report = report;
		
		this.initializeVariables();

		this.setPages(pages);
	}
	
	public TReportController(TReport report) {
		this.report = report;
		
		this.pages = new ArrayList<>();
		
		this.initializeVariables(); 
		
		this.setInitialPageNumber(1);
	}
	
	/**
	 * A null or empty list leaves the next page number and initial size as they were. Example:
	 * three pages, the last numbered 7, gives next number 8 and initialPageSize 3.
	 */
	public void setPages(List<TPage> pages) {
		this.pages = pages;
		
		if(pages != null && !pages.isEmpty()) {
			this.pages = pages; 
			
			TPage page = pages.get(pages.size() - 1);
			
			this.setInitialPageNumber(page.getPageNumber() + 1);
			
			this.initialPageSize = pages.size();
		}
	}
	
	private void initializeVariables() {
		this.margin = new TMargin();
		this.margin.setBottom(3);
		this.margin.setLeft(2);
		this.margin.setRight(2);
		this.margin.setTop(0);
		
		this.size = new TSize();
		// Default page is 66 lines by 136 columns, with 2 columns of margin on each side and 3
		// bottom lines.
		this.size.setHeight(66);
		this.size.setWidth(136);
		
		this.setAutoPageControl(true);
		
		this.pages = new ArrayList<>();
		
		this.setInitialPageNumber(1);
		this.initialPageSize = 0;
		
		this.removeAccents = true;
	}
	
	/**
	 * Height 1, zero margins and auto page control off turn the output into one continuous block,
	 * since isNeedNewPage then never reports a break. A missing size gets width 200. Call it
	 * before startReport.
	 */
	public void initializeToExportFile() {
		TSize tSize = this.getSize();
		
		if(tSize == null) {
			tSize = new TSize();
			tSize.setWidth(200);
		}
		
		tSize.setHeight(1);
		
		TMargin tMargin = new TMargin();
		tMargin.setBottom(0);
		tMargin.setLeft(0);
		tMargin.setRight(0);
		tMargin.setTop(0);
		
		this.setSize(tSize);
		this.setMargin(tMargin);
		this.setAutoPageControl(false);
	}
	
	private void prepareReport() throws Exception {
		this.newPage();
	}
	
	private void addLines(int lines) throws Exception {
		this.addLines(lines, false);
	}
	
	/**
	 * Adiciona linhas vazias à página atual.
	 * @param lines - Quantidade de linhas
	 * @param addTextOnCompletePage - Adiciona o textOnCompletePage do relatório em vez de uma linha vazia, quando existir
	 */
	private void addLines(int lines, boolean addTextOnCompletePage) throws Exception {
		// With addTextOnCompletePage the whole completion band is shown once per counted line, so
		// a band of several lines adds more than lines lines.
		for(int x = 1; x <= lines; x++) {
			if(addTextOnCompletePage && this.report.getTextOnCompletePage() != null) {
				this.showBand(this.report.getTextOnCompletePage());
			}
			else {
				this.getCurrentPage().addText(TConst.NEW_LINE, false);
			}
		}
	}
	
	public int getSizeLineClient() {
		// Usable text width; with the defaults 136 - 2 - 2 = 132 columns.
		return this.getSize().getWidth() - this.getMargin().getLeft() - this.getMargin().getRight();
	}
	
	public char[] listChar(char caracter, int size) {
		char[] listChar = new char[size];
		
		for (int i = 0; i < size; i++) {
			listChar[i] = caracter;
		}
		
		return listChar;
	}
	
	public void startReport() throws Exception {
		this.prepareReport();
	}
	
	public void endReport() throws Exception {
		this.endPage();
	}
	
	private boolean isNeedNewPage(TPage page) {
		// Example with the defaults and a 2-line footer: a break is needed once the page holds 66
		// - 2 - 3 = 61 lines.
		if(this.isAutoPageControl() && (page.getTotalLines() >= (this.getSize().getHeight() - this.getPageFooterSize().intValue() - this.getMargin().getBottom()))) {
			return true;
		}
		else {
			return false;
		}
	}
	
	private void validNewPage() throws Exception {
		this.validNewPage(this.getCurrentPage());
	}
	
	private void validNewPage(TPage page) throws Exception {
		if(this.isNeedNewPage(page)) {
			this.newPage();
		}
	}

	public void showBand(TBand band) throws Exception {
		this.showBand(band, true);
	}

	/**
	 * Passing false (as endPage does for the footer) skips every break check, so the band lands on
	 * the current page even past the limit.
	 */
	private void showBand(TBand band, boolean execValidNewPage) throws Exception {
		band.generate();

		boolean needNewPage = false;

		// Simula a band numa cópia da página para saber se ela quebra de página
		if(execValidNewPage && (!band.isPrintBandIfPageBreak() || (band.isPrintBandIfPageBreak() && band.isPrintAllLinesInNewPageIfPageBreak()))) {
			
			// The simulation on a copy runs only for bands that are dropped on a break or must
			// move whole to a new page; a band allowed to split skips it and breaks line by line
			// in the loop below.
			TPage page = this.getCurrentPage().copy();

			for(int x = 0; x < band.getTextList().size(); x++) {
				// Verifica a necessidade de uma nova página
				if(this.isNeedNewPage(page)) {
					needNewPage = true;

					// A band não é impressa quando quebraria de página
					if(!band.isPrintBandIfPageBreak()) {
						// Returns before any real line is written, so the band is dropped
						// entirely.
						return;
					}
					break;
				}

				// Same rule as the real write below, so the copy's line count matches what would
				// be written.
				if(page.getTotalLines() > this.getMargin().getTop()) {
					page.addText(TConst.NEW_LINE+band.getTextList().get(x), this.isRemoveAccents());
				}
				else {
					page.addText(band.getTextList().get(x), this.isRemoveAccents());
				}
			}

		}

		if(needNewPage) {
			this.newPage();
		}

		// When execValidNewPage is set, each line re-checks the limit, so a band that may split
		// continues on a fresh page.
		for(int x = 0; x < band.getTextList().size(); x++) {
			if(execValidNewPage) {this.validNewPage();}

			TPage page = this.getCurrentPage();

			if(page.getTotalLines() > this.getMargin().getTop()) {
				page.addText(TConst.NEW_LINE+band.getTextList().get(x), this.isRemoveAccents());
			}
			else {
				page.addText(band.getTextList().get(x), this.isRemoveAccents());
			}
		}
	}
	
	public List<TPage> generate() {
		return this.pages;
	}
	
	public String generateToString() {
		StringBuilder result = new StringBuilder();
		
		for (int pageIndex = 0; pageIndex < this.pages.size(); pageIndex++) {
			TPage page = this.pages.get(pageIndex);
			
			result.append(page.getText());
			
			// Pages are joined by a line break, with none after the last one.
			if(pageIndex < (this.pages.size() -1)) {
				result.append(TConst.NEW_LINE);
			}
		}
		
		return result.toString();
	}
	
	private void endPage() throws Exception {
		//Finaliza a página atual com linhas vazias até chegar na última linha - quantidade de linhas do rodapé.
		int linesToAdd = (this.getSize().getHeight() - this.getMargin().getBottom() - this.getCurrentPage().getTotalLines()) - this.getPageFooterSize();
		
		//Adiciona alguma linha faltante
		if(linesToAdd > 0) {
			this.addLines(linesToAdd, true);
		}
		
		TBand footer = this.report.getPageFooter();
		
		// Example: defaults, 2-line footer, page at 40 lines gives 66 - 3 - 40 - 2 = 21 filler
		// lines, then the footer, then 3 bottom-margin lines.
		if(this.getPageFooterSize() > 0 && footer != null) {
			this.showBand(footer, false);
		}
		
		this.addLines(this.getMargin().getBottom());
	}
	
	public void newPage() throws Exception {
		// Equal sizes mean this controller has not opened a page yet, so there is nothing to end.
		if(this.initialPageSize != this.pages.size()) {
        	//Finaliza a página anterior
        	this.endPage();
		}
		
		//Adiciona uma nova página
		this.pages.add(new TPage(this.initialPageNumber++));
		
		//Prepara a nova página
		this.addLines(this.getMargin().getTop());
		
		// The hook runs after the top-margin lines and before the header band.
		this.report.afterNewPage();
		
		TBand header = this.report.getPageHeader();
		
		if(header != null) {
			this.showBand(header, true);
		}
	}
	
	private int getCurrentPageIndex() {
		return this.pages.size() - 1;
	}
	
	public TPage getCurrentPage() {
		// With an empty list this index is -1 and get throws, so a page must be opened
		// (startReport or newPage) before showing bands.
		return this.pages.get(this.getCurrentPageIndex());
	}
	
	public TMargin getMargin() {
		return margin;
	}

	public void setMargin(TMargin margin) {
		this.margin = margin;
	}

	public TSize getSize() {
		return size;
	}
	
	public void setSize(TSize size) {
		this.size = size;
	}

	public Integer getPageFooterSize() {
		if(this.pageFooterSize == null) {
			TBand footer = this.report.getPageFooter();
			if(footer == null) {
				return 0;
			}
			else {
				// The footer is generated here only to count its lines for the break limit.
				footer.generate();
				this.pageFooterSize = footer.getTextList().size();
			}
		}
		
		return this.pageFooterSize;
	}

	public void setPageFooterSize(Integer pageFooterSize) {
		this.pageFooterSize = pageFooterSize;
	}

	public int getInitialPageNumber() {
		return initialPageNumber;
	}

	public void setInitialPageNumber(int initialPageNumber) {
		this.initialPageNumber = initialPageNumber;
	}

	public boolean isAutoPageControl() {
		return autoPageControl;
	}

	public void setAutoPageControl(boolean autoPageControl) {
		this.autoPageControl = autoPageControl;
	}

	public boolean isRemoveAccents() {
		return removeAccents;
	}

	public void setRemoveAccents(boolean removeAccents) {
		this.removeAccents = removeAccents;
	}
}
