/*
 * Writes PDF output for the reports AbstractController locates and fills, overriding each public
 * entry point. A single report becomes bytes through JasperRunManager, or a file through a fill
 * read from the design file's stream. A list of reports is filled one after another and exported
 * together as one PDF with bookmarks. Every path calls getParameters before reading the
 * virtualizer field, since that call replaces it, and cleans it up in a finally block.
 */
package br.com.jalvalio.describe.controller;

import br.com.jalvalio.describe.controller.exception.DescribeException;
import br.com.jalvalio.describe.controller.values.BasicValues;
import br.com.jalvalio.describe.controller.values.DescribeReport;
import br.com.jalvalio.describe.handson.CoreReport;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRVirtualizer;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperRunManager;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPdfExporterParameter;

/**
 * PDF file.
 * 
 */
public class ControllerGraphic extends AbstractController {

	public static final String ERROR_ON_CREATE_PDF_FILE = "Error on create PDF file.";


	@Override
	public byte[] make(List<DescribeReport> reports) throws DescribeException {
		// The library's PDF exporter is made here, and adjustExporter is never applied to combined
		// PDFs.
		JRPdfExporter exporter = new DescribePdfExporter(DefaultJasperReportsContext.getInstance());
		// Holds each fill's virtualizer in order; a report without virtualization adds null, which
		// cleanup skips.
		List<JRVirtualizer> virtualizers = new LinkedList<>();
		
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			List<JasperPrint> printList = new LinkedList<>();
			for (DescribeReport report : reports) {
				// Every report is filled before export; each fill replaces the virtualizer field,
				// so each one is kept to be cleaned up after the export.
				printList.add(getJasperPrint(report));
				virtualizers.add(virtualizer);
			}
			
			exporter.setParameter(JRExporterParameter.JASPER_PRINT_LIST, printList);
			exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, baos);
			// Asks the exporter for a bookmark for each filled report of the list.
			exporter.setParameter(JRPdfExporterParameter.IS_CREATING_BATCH_MODE_BOOKMARKS, Boolean.TRUE);

			exporter.exportReport();
			
			return baos.toByteArray();
		} catch (Exception exception) {
			throw new DescribeException(ERROR_ON_CREATE_PDF_FILE, exception);
		}
		finally {
			// Also cleans the field's virtualizer: if the second of two reports fails to fill, the
			// list holds only the first one's and the field holds the second's.
			cleanup(virtualizers);
		}
	}

	/**
	 * Narrows the return type to JRPdfExporter, so makeFile can use it without a cast.
	 */
	@Override
	protected JRPdfExporter getJRExporter() {
		return new DescribePdfExporter(DefaultJasperReportsContext.getInstance());
	}

	
	@Override
	public byte[] make(
		BasicValues values, CoreReport core) throws DescribeException {
		
		final JasperReport report = load(core);
		JRDataSource dataSource = getJRDataSource(core);
		
		// Sets the virtualizer field that the finally block cleans; if load or the data lookup
		// fails first, this call makes no virtualizer.
		Map<String, Object> parameters = getParameters(values);

		byte[] pdf;
		try {
			// Fills and exports in one call, so getJRExporter and adjustExporter play no part in
			// single-report bytes.
			pdf = JasperRunManager.runReportToPdf(
				report, parameters, dataSource);
		} catch (JRException exception) {
			throw new DescribeException(ERROR_ON_CREATE_PDF_FILE, exception);
		} finally {
			if (virtualizer != null) {
				virtualizer.cleanup();
			}
		}

		
		return pdf;
	}
	
	@Override
	public void makeFile(BasicValues values, CoreReport core, String destinationFileName) throws DescribeException {
		
		JRDataSource dataSource = getJRDataSource(core);
		
		Map<String, Object> parameters = getParameters(values);

		// The design is read from the file getFileName names, not through load, so a missing file
		// ends as a DescribeException from FileInputStream rather than a NoDesignException.
		try (
			FileInputStream input = new FileInputStream(getFileName(core));
			BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(destinationFileName))) {
			
			JasperFillManager jasperFillManager = JasperFillManager.getInstance(DefaultJasperReportsContext.getInstance());
			JasperPrint jasperPrint = jasperFillManager.fill(input, parameters, dataSource);
			
			JRPdfExporter exporter = getJRExporter(); 
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
			exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, output);
			
			exporter.exportReport();
		}
		catch (Exception exception) {
			throw new DescribeException(ERROR_ON_CREATE_PDF_FILE, exception);
		}
		finally {
			if (virtualizer != null) {
				virtualizer.cleanup();
			}
		}
	}
}
