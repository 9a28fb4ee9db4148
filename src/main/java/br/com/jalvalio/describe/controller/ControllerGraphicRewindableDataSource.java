package br.com.jalvalio.describe.controller;

import java.util.List;

import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * Data source that can be rewound to its first record.
 * 
 */
public class ControllerGraphicRewindableDataSource extends ControllerGraphicDataSource implements JRRewindableDataSource {

	public ControllerGraphicRewindableDataSource(List<?> dataList) {
		super(dataList);
	}
	
	@Override
	public void moveFirst() {
		// Restarts iteration so the engine can read the same list again, for example for a
		// subreport or a second pass.
		index = 0;
	}

}
