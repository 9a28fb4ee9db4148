/*
 * Pairs a report's basic values with its CoreReport; the constructor fixes both references, and
 * afterwards they are only read.
 */
package br.com.jalvalio.describe.controller.values;

import br.com.jalvalio.describe.handson.CoreReport;

public class DescribeReport {

	private final BasicValues values;
	private final CoreReport core;

	public DescribeReport(BasicValues values, CoreReport core) {
		this.values = values;
		this.core = core;
	}

	public BasicValues getValues() {
		return values;
	}

	public CoreReport getCore() {
		return core;
	}

}
