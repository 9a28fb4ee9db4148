/*
 * Lays out the text form of the example report: a header with the title at column 1, the page
 * number flush right and a horizontal rule, then one band per row holding the code, the name and
 * the amount.
 */
package br.com.jalvalio.describe.example;

import br.com.jalvalio.describe.design.textgenerator.TBand;
import br.com.jalvalio.describe.design.textgenerator.TControlLine;
import br.com.jalvalio.describe.design.textgenerator.TReport;
import br.com.jalvalio.describe.example.RelCoreExample.Row;

/**
 * Text design of RelCoreExample: ControllerText finds it by the core's name, "RelCore" turned
 * into "RelRT".
 */
public class RelRTExample extends TReport {

	@Override
	protected TBand getPageHeader() {
		TBand band = createBand();
		band.addText(1, getValues().getTitle());
		band.addTextRight("Page " + getReport().getCurrentPage().getPageNumber());
		band.newLine();
		band.addHLine();
		return band;
	}

	@Override
	protected void executeReport() {
		// The core is cast to RelCoreExample, so this design runs only with that core. Any failure
		// from showBand is rethrown unchecked because executeReport declares no exception.
		for (Row row : ((RelCoreExample) getCore()).getRows()) {
			TBand band = createBand();
			TControlLine line = new TControlLine(band);
			line.addText(5, row.getCode());
			line.addText(40, row.getName());
			// toPlainString keeps amounts such as 1.25 free of exponent notation, right-aligned in
			// 12 columns.
			line.addTextAlignRight(12, row.getAmount().toPlainString());
			try {
				getReport().showBand(band);
			} catch (Exception exception) {
				throw new IllegalStateException(exception);
			}
		}
	}
}
