/*
 * A JRPdfExporter built with a given Jasper context that, after the parent exports each page,
 * clears the inherited loadedImagesMap, so images loaded for one page are not kept for later
 * pages.
 */
package br.com.jalvalio.describe.controller;

import com.lowagie.text.DocumentException;

import java.io.IOException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperReportsContext;
import net.sf.jasperreports.engine.export.JRPdfExporter;

public class DescribePdfExporter extends JRPdfExporter {

	
	public DescribePdfExporter(JasperReportsContext jasperReportsContext) {
		super(jasperReportsContext);
	}

	@Override
	protected void exportPage(JRPrintPage page) throws JRException, DocumentException, IOException {
		
		super.exportPage(page);
		
		// drop the image cache after each page
		loadedImagesMap.clear();
	}
}
