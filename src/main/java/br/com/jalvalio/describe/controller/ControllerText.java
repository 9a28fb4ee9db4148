/*
 * Produces text output. It prefers a TReport design class found by rewriting the core's class
 * name, and falls back to the inherited Jasper text export when no such class can be loaded. With
 * a design, the page counter is set as the initial page and the report is rendered to a string.
 * The counter is then updated to the design's current page. The text and a "report_size=" line
 * with the report height are packed into a two-entry ZIP. The counter starts at 1 and replaces the
 * base accessors, so ControllerReport reads this field.
 */
package br.com.jalvalio.describe.controller;

import br.com.jalvalio.describe.controller.exception.DescribeException;
import br.com.jalvalio.describe.controller.values.BasicValues;
import br.com.jalvalio.describe.design.textgenerator.TReport;
import br.com.jalvalio.describe.handson.CoreReport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;

public class ControllerText extends AbstractController {

	private static final float CHAR_WIDTH = 4f;
	private static final float CHAR_HEIGHT = 10f;
	private int pageNumber = 1;

	private TReport getDesign(BasicValues basicValues, CoreReport core) {
		String classe = core.getClass().getName();
		// The replacement is quoted so its text is inserted literally rather than read as group
		// references.
		classe = REL_CORE_PATTERN.matcher(classe.trim()).replaceAll(Matcher.quoteReplacement("RelRT"));

		TReport design = null;
		try {

			// A missing class, a class that is not a TReport, or a failing no-arg constructor all
			// end in the catch below and leave design null.
			Class<? extends TReport> classDesign = (Class<? extends TReport>) Class.forName(classe);
			design = classDesign.getConstructor().newInstance();
			design.setCore(core);
			design.setValues(basicValues);

		} catch (Exception e) {
			// no text design for this core; the Jasper export is used instead
		}

		return design;
	}

	private byte[] makeByTReport(TReport design) throws DescribeException {
		// Starting from the stored counter lets successive renders keep numbering pages in
		// sequence.
		design.getReport().setInitialPageNumber(pageNumber);
		String textReport;
		String typeReport;

		try {
			textReport = design.generateToString();
			typeReport = "report_size=" + design.getReport().getSize().getHeight();
			// The counter changes only after generation succeeds; on failure it keeps its previous
			// value.
			pageNumber = design.getReport().getCurrentPage().getPageNumber();
		} catch (Exception e) {
			throw new DescribeException(
					"Error on make report. The design '" + design.getClass().getSimpleName() + "' failed.", e);
		}

		return makeZip(textReport, typeReport);
	}

	@Override
	public byte[] make(BasicValues basicValues, CoreReport core) throws DescribeException, IOException {

		TReport design = getDesign(basicValues, core);

		if (design != null) {
			return makeByTReport(design);
		} else {
			return super.make(basicValues, core);
		}
	}

	private byte[] makeZip(String textReport, String typeReport) throws DescribeException {

		try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {

			try (ZipOutputStream zip = new ZipOutputStream(baos)) {
				// Each putNextEntry closes the previous entry, so only the last one needs an
				// explicit closeEntry.
				zip.putNextEntry(new ZipEntry("typeReport.tp"));
				zip.write(typeReport.getBytes(StandardCharsets.UTF_8));

				zip.putNextEntry(new ZipEntry("textReport160.rl"));
				zip.write(textReport.getBytes(StandardCharsets.UTF_8));

				zip.closeEntry();
			}

			// Read after the inner try so the ZipOutputStream has been closed and the ZIP is
			// complete in the buffer.
			return baos.toByteArray();
		} catch (IOException e) {
			throw new DescribeException("Error on create ZIP file.", e);
		}
	}

	@Override
	public int getPageNumber() {
		return pageNumber;
	}

	@Override
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	@Override
	protected JRTextExporter getJRExporter() {
		JRTextExporter exporter = new JRTextExporter();

		exporter.setParameter(JRExporterParameter.IGNORE_PAGE_MARGINS, true);

		exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, CHAR_WIDTH);
		exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, CHAR_HEIGHT);
		// Pages are separated by the platform line separator.
		exporter.setParameter(JRTextExporterParameter.BETWEEN_PAGES_TEXT, System.getProperty("line.separator"));

		return exporter;
	}

}
