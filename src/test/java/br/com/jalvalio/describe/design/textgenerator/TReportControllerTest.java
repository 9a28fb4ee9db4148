/*
 * Tests the text report engine: how a band places and aligns text and wraps memos; how 66-line
 * pages get a header, a footer and whole bands; how a report built on an earlier page list
 * continues its numbering; export without paging; and accent removal. RowsReport is a small
 * TReport whose header shows the current page number and whose body prints a given count of memo
 * rows.
 */
package br.com.jalvalio.describe.design.textgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class TReportControllerTest {

	/** Header "Header <page>", footer "Footer", and the given rows of the given number of lines. */
	private static class RowsReport extends TReport {
		private final int rows;
		private final int linesPerRow;

		RowsReport(int rows, int linesPerRow) {
			this.rows = rows;
			this.linesPerRow = linesPerRow;
		}

		RowsReport(List<TPage> pages) {
			super(pages);
			this.rows = 1;
			this.linesPerRow = 1;
		}

		@Override
		protected TBand getPageHeader() {
			TBand band = createBand();
			band.addText(1, "Header " + getReport().getCurrentPage().getPageNumber());
			return band;
		}

		@Override
		protected TBand getPageFooter() {
			TBand band = createBand();
			band.addText(1, "Footer");
			return band;
		}

		@Override
		protected void executeReport() {
			for (int row = 1; row <= rows; row++) {
				TBand band = createBand();
				band.addMemo(1, 15, linesPerRow, "Row " + row + " line two three", EnumTAlignText.left);
				try {
					getReport().showBand(band);
				} catch (Exception exception) {
					throw new IllegalStateException(exception);
				}
			}
		}
	}

	/**
	 * generate must run before getTextList returns the band's lines.
	 */
	private static List<String> lines(TBand band) {
		band.generate();
		return band.getTextList();
	}

	@Test
	void bandAlignsTextLeftRightCenterAndJustified() {
		// A line is 2 margin columns, then 132, then 2 more, so column 1 falls at string index 2.
		// Traced: right-aligning "abc" in 10 gives 7 spaces then abc. Centering gives 3 spaces,
		// abc, then 4 spaces. Justifying "a b c" in 11 spreads 4 spaces per gap. "cut" in width 2
		// is cut to "cu".
		TBand band = new TBand(new TReportController(null));
		band.addText(1, 10, EnumTAlignText.left, "abc");
		band.addText(11, 10, EnumTAlignText.right, "abc");
		band.addText(21, 10, EnumTAlignText.center, "abc");
		band.addText(31, 11, EnumTAlignText.justified, "a b c");
		band.addText(42, 2, EnumTAlignText.right, "cut");
		String line = lines(band).get(0);
		assertEquals(2 + 132 + 2, line.length());
		assertEquals("  abc" + "       " + "       abc" + "   abc    " + "a    b    c" + "cu ", line.substring(0, 46));
	}

	@Test
	void memoWrapsOnWordsUpToItsMaxHeight() {
		TBand band = new TBand(new TReportController(null));
		// Memos sit at columns 1, 12, 23 and 34, which are string offsets 2, 13, 24 and 35. Height
		// 2 stops the right-aligned memo after two lines, while -1 sets no limit. The justified
		// memo's last line stays left-aligned. A word longer than the width is split at the width:
		// abcd, efgh, ij.
		band.addMemo(1, 10, "one two three four five");
		band.addMemo(12, 10, 2, "one two three four five", EnumTAlignText.right);
		band.addMemo(23, 10, -1, "one two three four five", EnumTAlignText.justified);
		band.addMemo(34, 4, "abcdefghij");
		List<String> lines = lines(band);
		assertEquals(3, lines.size());
		assertEquals("one two   " + " " + "   one two" + " " + "one    two" + " " + "abcd", lines.get(0).substring(2, 39));
		assertEquals("three four" + " " + "three four" + " " + "three four" + " " + "efgh", lines.get(1).substring(2, 39));
		assertEquals("five      " + " " + "          " + " " + "five      " + " " + "ij  ", lines.get(2).substring(2, 39));
	}

	@Test
	void pagesAre66LinesWithHeaderAndFooterOnEachAndBandsKeptWhole() throws Exception {
		String[] lines = new RowsReport(40, 2).generateToString().split("\r\n", -1);
		assertEquals(2 * 66, lines.length);
		for (int page = 0; page < 2; page++) {
			assertEquals("Header " + (page + 1), lines[page * 66].trim());
			assertEquals("Footer", lines[page * 66 + 62].trim());
			assertEquals("", lines[page * 66 + 63] + lines[page * 66 + 64] + lines[page * 66 + 65]);
		}
		// 30 two-line rows fill 61 of the 62 lines above the footer; the 31st goes whole to page 2
		assertEquals("Row 30 line two", lines[59].trim());
		assertEquals("", lines[61].trim());
		assertEquals("Row 31 line two", lines[67].trim());
		assertEquals("three", lines[68].trim());
	}

	@Test
	void continuedPagesAreNumberedAfterTheLastAndExportFileHasNoPages() throws Exception {
		RowsReport first = new RowsReport(70, 1);
		List<TPage> pages = first.generate();
		assertEquals(2, pages.size());
		RowsReport next = new RowsReport(pages);
		next.generate();
		assertEquals(3, pages.size());
		assertTrue(pages.get(2).getText().toString().startsWith("  Header 3"));

		RowsReport export = new RowsReport(70, 1);
		export.getReport().initializeToExportFile();
		String[] lines = export.generateToString().split("\r\n", -1);
		assertEquals("Header 1", lines[0].trim());
		assertEquals("Row 70 line two", lines[70].trim());
		assertEquals("Footer", lines[71].trim());
		assertEquals(72, lines.length);
	}

	@Test
	void accentsAreRemovedUnlessTurnedOff() {
		TPage page = new TPage(1);
		// With true, ç becomes c and Ã becomes A; with false, the accents stay.
		page.addText("Ação çÃO ", true);
		page.addText("Ação", false);
		assertEquals("Acao cAO Ação", page.getText().toString());
	}
}
