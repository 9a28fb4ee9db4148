package br.com.jalvalio.describe.example;

import br.com.jalvalio.describe.annotation.DescribeCollection;
import br.com.jalvalio.describe.controller.values.BasicValues;
import br.com.jalvalio.describe.handson.CoreReport;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The caller's core: mount fills the rows that the design "RelExample.jasper" beside this class
 * and the text design RelRTExample print.
 */
public class RelCoreExample implements CoreReport {

	private final int rowCount;
	private final List<Row> rows = new ArrayList<>();
	private int pageReached;

	public RelCoreExample(int rowCount) {
		this.rowCount = rowCount;
	}

	@Override
	public void mount(BasicValues basicValues) {
		// Cleared first so a core reused across prints never doubles its rows.
		rows.clear();
		for (int i = 1; i <= rowCount; i++) {
			// "%03d" pads the code, so 7 becomes "007". The amount is i * 125 with the point moved
			// two places, so row 5 gives 6.25.
			rows.add(new Row(String.format("%03d", i), "Produto número " + i, new BigDecimal(i * 125).movePointLeft(2)));
		}
	}

	@Override
	public boolean hasData() {
		// A core built with zero rows answers false here, and the print is refused with
		// NoDataException.
		return !rows.isEmpty();
	}

	@Override
	public void afterExecute(int lastPage) {
		pageReached = lastPage;
	}

	@DescribeCollection
	public List<Row> getRows() {
		return rows;
	}

	/**
	 * The number ControllerReport handed to afterExecute: the last page printed.
	 */
	public int getPageReached() {
		return pageReached;
	}

	/**
	 * One row; the design's fields read its properties by name.
	 */
	public static class Row {
		private final String code;
		private final String name;
		private final BigDecimal amount;

		public Row(String code, String name, BigDecimal amount) {
			this.code = code;
			this.name = name;
			this.amount = amount;
		}

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}

		public BigDecimal getAmount() {
			return amount;
		}
	}
}
