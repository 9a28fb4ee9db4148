/*
 * Builds the Jasper exporter for spreadsheet output: CSV when constructed with the CSV type, XLSX
 * for any other type. Both ignore page margins. XLSX also drops empty space between rows and
 * columns, and CSV uses a semicolon as field delimiter. When the values ask for a BOM on CSV
 * output, three BOM bytes are written to the stream after the base adjustment.
 */
package br.com.jalvalio.describe.controller;

import br.com.jalvalio.describe.controller.values.BasicValues;
import br.com.jalvalio.describe.controller.values.DesignTypeEnum;

import java.io.IOException;
import java.io.OutputStream;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRCsvExporterParameter;
import net.sf.jasperreports.engine.export.JRXlsAbstractExporter;
import net.sf.jasperreports.engine.export.JRXlsAbstractExporterParameter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;

public class ControllerSheet extends AbstractController {

	private final DesignTypeEnum type;

	public ControllerSheet(DesignTypeEnum type) {
		super();
		this.type = type;
	}

	@Override
	protected JRExporter getJRExporter() {
		JRExporter exporter;

		if (type == DesignTypeEnum.CSV) {
			exporter = new JRCsvExporter();
		} else {
			// Any type other than CSV, EXCEL included, gets the XLSX exporter.
			exporter = new JRXlsxExporter();
		}

		exporter.setParameter(JRExporterParameter.IGNORE_PAGE_MARGINS, true);

		// Type checks let one exporter variable take only the settings its format supports.
		if (exporter instanceof JRXlsAbstractExporter) {
			exporter.setParameter(JRXlsAbstractExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_COLUMNS, true);
			exporter.setParameter(JRXlsAbstractExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, true);
		}

		if (exporter instanceof JRCsvExporter) {
			exporter.setParameter(JRCsvExporterParameter.FIELD_DELIMITER, ";");
		}

		return exporter;
	}

	@Override
	protected void adjustExporter(JRExporter exporter, OutputStream byteOutputStream, BasicValues values)
			throws IOException {
		// The base adjustment runs first; the BOM bytes follow it on the same stream.
		super.adjustExporter(exporter, byteOutputStream, values);

		// UTF-8 byte order mark
		if (exporter instanceof JRCsvExporter && values.isGenerateBom()) {
			byteOutputStream.write(0xEF);
			byteOutputStream.write(0xBB);
			byteOutputStream.write(0xBF);
		}
	}

}
