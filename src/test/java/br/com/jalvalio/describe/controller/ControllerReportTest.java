/*
 * Exercises the report controller end to end against the example core: one print per output
 * format, writing to a file, joining several reports, carrying the page number from one print to
 * the next, virtualization, and refusal of missing parameters, empty data or a missing design.
 * Outputs are checked by content. Text formats are decoded as UTF-8. Zip-based outputs (Excel,
 * Word and the text design) are unpacked into an entry-name-to-text map. PDF bytes are read as
 * ISO-8859-1, so each byte is one char that a regex can search.
 */
package br.com.jalvalio.describe.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jalvalio.describe.controller.exception.NoDataException;
import br.com.jalvalio.describe.controller.exception.NoDesignException;
import br.com.jalvalio.describe.controller.exception.NoParamException;
import br.com.jalvalio.describe.controller.values.DescribeReport;
import br.com.jalvalio.describe.controller.values.DesignTypeEnum;
import br.com.jalvalio.describe.example.ExampleValues;
import br.com.jalvalio.describe.example.RelCoreExample;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ControllerReportTest {

	/**
	 * The title passed through ExampleValues, and below it the first row's name as RelCoreExample
	 * builds it. Its accented character shows how each format encodes text.
	 */
	private static final String TITLE = "Produtos em estoque";
	private static final String ROW = "Produto número 1";

	/** Same rows as the example, but with no text design beside it and the design "RelPlain.jasper". */
	public static class RelCorePlain extends RelCoreExample {
		/**
		 * Only the class name differs from a three-row RelCoreExample; mount, hasData and getRows
		 * are inherited.
		 */
		public RelCorePlain() {
			super(3);
		}
	}

	/** No "RelMissing.jasper" exists. */
	public static class RelCoreMissing extends RelCoreExample {
		/**
		 * Same rows as RelCorePlain; only the name differs, and the design lookup runs on that
		 * name.
		 */
		public RelCoreMissing() {
			super(3);
		}
	}

	private static ExampleValues values(DesignTypeEnum type) {
		return new ExampleValues(TITLE, type);
	}

	/**
	 * Builds a new controller and a new core on every call, so no page number carries over between
	 * calls.
	 */
	private static byte[] print(ExampleValues values, int rows) throws Exception {
		return new ControllerReport().print(values, new RelCoreExample(rows));
	}

	private static String text(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Reads each entry of an in-memory zip, in archive order, as UTF-8 text. LinkedHashMap keeps
	 * that order, so keySet can be compared as a string.
	 */
	private static Map<String, String> unzip(byte[] bytes) throws IOException {
		Map<String, String> entries = new LinkedHashMap<>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				entries.put(entry.getName(), text(zip.readAllBytes()));
			}
		}
		return entries;
	}

	/**
	 * Counts non-overlapping matches; it is used to count PDF page objects, titles and row names.
	 */
	private static int count(String regex, String text) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		int count = 0;
		while (matcher.find()) {
			count++;
		}
		return count;
	}

	@Test
	void pdfIsWrittenAndEmailHasNoOutput() throws Exception {
		assertTrue(text(print(values(DesignTypeEnum.GRAPHIC), 5)).startsWith("%PDF-"));
		// The EMAIL design type gives null instead of bytes.
		assertNull(print(values(DesignTypeEnum.EMAIL), 5));
	}

	@Test
	void csvHoldsTheRowsWithTheByteOrderMarkOnlyWhenAsked() throws Exception {
		String csv = text(print(values(DesignTypeEnum.CSV), 5));
		assertTrue(csv.startsWith(TITLE), csv);
		// The core sets amount i*125 with the point moved two places and zero-pads the code, so
		// row 1 reads 001 and 1.25 and row 5 reads 005 and 6.25.
		assertTrue(csv.contains("\n001;" + ROW + ";1.25\n"), csv);
		assertTrue(csv.contains("005;Produto número 5;6.25"), csv);

		ExampleValues values = values(DesignTypeEnum.CSV);
		values.setGenerateBom(true);
		// With generateBom on, the output equals the plain one with U+FEFF in front, so the byte
		// order mark is the only difference.
		assertEquals("\uFEFF" + csv, text(print(values, 5)));
	}

	@Test
	void excelAndWordHoldTheRows() throws Exception {
		// xlsx and docx are zip packages, so the first sheet's XML and the main document's XML are
		// read out of them.
		String sheet = unzip(print(values(DesignTypeEnum.EXCEL), 5)).get("xl/worksheets/sheet1.xml");
		assertTrue(sheet.contains(TITLE) && sheet.contains(ROW), sheet);

		String document = unzip(print(values(DesignTypeEnum.WORD), 5)).get("word/document.xml");
		assertTrue(document.contains(TITLE) && document.contains(ROW), document);
	}

	@Test
	void htmlAndRtfHoldTheRows() throws Exception {
		String html = text(print(values(DesignTypeEnum.HTML), 5));
		assertTrue(html.contains("<html") && html.contains(TITLE) && html.contains(ROW), html);

		String rtf = text(print(values(DesignTypeEnum.RTF), 5));
		assertTrue(rtf.startsWith("{\\rtf") && rtf.contains(TITLE) && rtf.contains("Produto n\\u250?mero 1"), rtf);
	}

	@Test
	void textDesignGivesTheZipOf66LinePagesNumberedFromOne() throws Exception {
		// 100 rows at 61 per page give two pages. The zip holds a type file naming the page size
		// and the text itself.
		Map<String, String> zip = unzip(print(values(DesignTypeEnum.TEXT), 100));
		assertEquals("[typeReport.tp, textReport160.rl]", zip.keySet().toString());
		assertEquals("report_size=66", zip.get("typeReport.tp"));

		// The -1 limit keeps trailing empty strings, so the count of 132 lines is exact.
		String[] lines = zip.get("textReport160.rl").split("\r\n", -1);
		assertEquals(2 * 66, lines.length);
		assertTrue(lines[0].startsWith("  " + TITLE) && lines[0].trim().endsWith("Page 1"), lines[0]);
		assertTrue(lines[66].trim().endsWith("Page 2"), lines[66]);
		assertTrue(lines[2].startsWith("  001    Produto numero 1 "), lines[2]);
		assertTrue(lines[62].startsWith("  061 "), lines[62]);
		assertEquals("", lines[63].trim());
		assertTrue(lines[68].startsWith("  062 "), lines[68]);
	}

	@Test
	void textWithoutTextDesignFallsBackToTheJasperExport() throws Exception {
		String text = text(new ControllerReport().print(values(DesignTypeEnum.TEXT), new RelCorePlain()));
		assertTrue(text.contains(ROW) && text.contains("Produto número 3"), text);
	}

	@Test
	void printFileWritesTheSameReport(@TempDir Path folder) throws Exception {
		Path csv = folder.resolve("report.csv");
		// The file written by printFile must match print's bytes exactly.
		new ControllerReport().printFile(values(DesignTypeEnum.CSV), new RelCoreExample(5), csv.toString());
		assertArrayEquals(print(values(DesignTypeEnum.CSV), 5), Files.readAllBytes(csv));

		Path pdf = folder.resolve("report.pdf");
		new ControllerReport().printFile(values(DesignTypeEnum.GRAPHIC), new RelCoreExample(5), pdf.toString());
		assertTrue(text(Files.readAllBytes(pdf)).startsWith("%PDF-"));
	}

	@Test
	void addedReportsAreJoinedInOneOutput() throws Exception {
		ControllerReport pdf = new ControllerReport();
		pdf.addReport(new DescribeReport(values(DesignTypeEnum.GRAPHIC), new RelCoreExample(5)));
		pdf.addReport(new DescribeReport(values(DesignTypeEnum.GRAPHIC), new RelCoreExample(3)));
		String bytes = new String(pdf.print(), StandardCharsets.ISO_8859_1);
		// "/Type/Page[^s]" matches page objects but not the "/Type/Pages" node, so two joined
		// reports of 5 and 3 rows give two pages, and the design title appears once per report.
		assertEquals(2, count("/Type/Page[^s]", bytes));
		assertEquals(2, count("/Title\\(RelExample\\)", bytes));

		ControllerReport csv = new ControllerReport();
		csv.addReport(new DescribeReport(values(DesignTypeEnum.CSV), new RelCoreExample(5)));
		csv.addReport(new DescribeReport(new ExampleValues("Produtos vendidos", DesignTypeEnum.CSV), new RelCoreExample(3)));
		String text = text(csv.print());
		// "Page 2" shows the second report is numbered after the first, and 5 + 3 = 8 rows.
		assertTrue(text.contains(TITLE) && text.contains("Produtos vendidos") && text.contains("Page 2"), text);
		assertEquals(8, count("Produto número", text));
	}

	@Test
	void pageReachedIsHandedToTheNextPrintAndToAfterExecute() throws Exception {
		ControllerReport report = new ControllerReport();
		// One controller and one core across two prints: 100 CSV rows reach page 3, which
		// afterExecute and getPageNumber both report. The second print starts numbering at 3,
		// reaches 5 and has no page 2.
		RelCoreExample core = new RelCoreExample(100);

		String first = text(report.print(values(DesignTypeEnum.CSV), core));
		assertTrue(first.contains("Page 1") && first.contains("Page 3") && !first.contains("Page 4"), first);
		assertEquals(3, core.getPageReached());
		assertEquals(Integer.valueOf(3), report.getPageNumber());

		String second = text(report.print(values(DesignTypeEnum.CSV), core));
		assertTrue(second.contains("Page 3") && second.contains("Page 5") && !second.contains("Page 2"), second);
		assertEquals(5, core.getPageReached());
	}

	@Test
	void virtualizationGivesTheSameReport() throws Exception {
		ExampleValues values = values(DesignTypeEnum.CSV);
		values.setVirtualization(true);
		// Virtualization must not change the CSV output at all.
		assertEquals(text(print(values(DesignTypeEnum.CSV), 100)), text(print(values, 100)));

		values.setDesignType(DesignTypeEnum.GRAPHIC);
		assertTrue(text(print(values, 100)).startsWith("%PDF-"));
	}

	@Test
	void joinedVirtualizedReportsLeaveNoSwapFile(@TempDir Path folder) throws Exception {
		// Points java.io.tmpdir at an empty folder so any swap file lands there, and restores the
		// old value in finally. The folder must be empty after both joined prints. The regex
		// counts PDF page objects or CSV ";Page n" markers, two in each format.
		String temporary = System.getProperty("java.io.tmpdir");
		System.setProperty("java.io.tmpdir", folder.toString());
		try {
			for (DesignTypeEnum type : new DesignTypeEnum[] {DesignTypeEnum.GRAPHIC, DesignTypeEnum.CSV}) {
				ExampleValues values = values(type);
				values.setVirtualization(true);
				ControllerReport report = new ControllerReport();
				report.addReport(new DescribeReport(values, new RelCoreExample(5)));
				report.addReport(new DescribeReport(values, new RelCoreExample(3)));
				String bytes = new String(report.print(), StandardCharsets.ISO_8859_1);
				assertEquals(2, count("/Type/Page[^s]|;Page \\d", bytes), bytes);
			}
		} finally {
			System.setProperty("java.io.tmpdir", temporary);
		}
		assertArrayEquals(new String[0], folder.toFile().list());
	}

	@Test
	void missingParametersAreRefused() {
		ControllerReport report = new ControllerReport();
		RelCoreExample core = new RelCoreExample(5);
		// Each case raises NoParamException: null values, a blank title, a null design type or a
		// null core.
		assertThrows(NoParamException.class, () -> report.print(null, core));
		assertThrows(NoParamException.class, () -> report.print(new ExampleValues(" ", DesignTypeEnum.CSV), core));
		assertThrows(NoParamException.class, () -> report.print(values(null), core));
		assertThrows(NoParamException.class, () -> report.print(values(DesignTypeEnum.CSV), null));
	}

	@Test
	void reportWithoutDataIsRefused() {
		// A core with zero rows reports no data, and so does a print with no report added.
		assertThrows(NoDataException.class, () -> print(values(DesignTypeEnum.CSV), 0));
		assertThrows(NoDataException.class, () -> new ControllerReport().print());
	}

	@Test
	void coreWithoutDesignIsRefused() {
		// RelCoreMissing has no design, so the print raises NoDesignException.
		assertThrows(NoDesignException.class, () -> new ControllerReport().print(values(DesignTypeEnum.GRAPHIC), new RelCoreMissing()));
	}
}
