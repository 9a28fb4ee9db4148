/*
 * Gives AbstractController an XHTML exporter with page margins ignored, so its fill and export
 * steps write HTML; everything else is inherited.
 */
package br.com.jalvalio.describe.controller;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRXhtmlExporter;

/**
 * HTML file.
 * 
 */
public class ControllerHtml extends AbstractController {

	@Override
	protected JRExporter getJRExporter() {
		JRExporter exporter = new JRXhtmlExporter();

		exporter.setParameter(JRExporterParameter.IGNORE_PAGE_MARGINS, true);
		
		return exporter;
	}
	
}
