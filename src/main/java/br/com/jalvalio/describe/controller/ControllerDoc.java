/*
 * Picks the JasperReports exporter for word-processor output: RTF when the type given to the
 * constructor is RTF, DOCX for any other value including null, with page margins ignored in both;
 * filling, export and cleanup are inherited from AbstractController.
 */
package br.com.jalvalio.describe.controller;

import br.com.jalvalio.describe.controller.values.DesignTypeEnum;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;

/**
 * DOCX or RTF 
 * 
 */
public class ControllerDoc extends AbstractController {
	
	private final DesignTypeEnum type;

	public ControllerDoc(DesignTypeEnum type) {
		super();
		this.type = type;
	}

	@Override
	protected JRExporter getJRExporter() {
		JRExporter exporter;
		
		if (type == DesignTypeEnum.RTF) {
			exporter = new JRRtfExporter();
		}
		else {
			exporter = new JRDocxExporter();
		}
		
		exporter.setParameter(JRExporterParameter.IGNORE_PAGE_MARGINS, true);
		
		return exporter;
	}
}
