package br.com.jalvalio.describe.controller;

/** 
 * A controller to print page numbers in a customized manner.
 * Supports:
 * - defined by user the number of first page.
 * 
 */
public class ControllerGraphicPageNumber {
	/**
	 * Null means no page has been requested yet; it lets getCurrentPage report firstPage before
	 * any numbering starts.
	 */
	private Integer currentPage;
	private int firstPage = 1;
	
	public Integer getNextPage() {
		if (currentPage == null) {
			// The first call returns firstPage itself, then each call adds one: with firstPage 5,
			// calls give 5, 6, 7.
			currentPage = firstPage;
		}
		else {
			// Never reset here; a controller reused for another report keeps counting from where
			// it stopped.
			currentPage++;
		}
		return currentPage;
	}
	/**
	 * @return the currentPage
	 */
	public Integer getCurrentPage() {
		if (currentPage == null) {
			return firstPage;
		}
		else {
			return currentPage;
		}
	}
	/**
	 * @param currentPage the currentPage to set
	 */
	public void setCurrentPage(Integer currentPage) {
		this.currentPage = currentPage;
	}
	/**
	 * @return the firstPage
	 */
	public Integer getFirstPage() {
		return firstPage;
	}
	/**
	 * @param firstPage the firstPage to set
	 */
	public void setFirstPage(int firstPage) {
		this.firstPage = firstPage;
	}
}
