/*
 * Checks that the Jasper data source over a list hands out each row's properties by field name, in
 * list order, and that next answers false after the last row. The rewindable variant must give the
 * same reading again after moveFirst.
 */
package br.com.jalvalio.describe.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.jalvalio.describe.example.RelCoreExample.Row;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.junit.jupiter.api.Test;

class ControllerGraphicDataSourceTest {

	/**
	 * The amounts differ in scale, and 1.50 is compared with a BigDecimal of the same scale
	 * because BigDecimal.equals counts scale.
	 */
	private static final List<Row> ROWS = Arrays.asList(
		new Row("1", "first", new BigDecimal("1.50")), new Row("2", "second", BigDecimal.ONE));
	private static final JRField NAME = field("name");
	private static final JRField AMOUNT = field("amount");

	private static JRField field(String name) {
		JRDesignField field = new JRDesignField();
		field.setName(name);
		return field;
	}

	/**
	 * Both tests share this helper so the rewindable source is held to exactly the same sequence:
	 * two rows are read, then next answers false. The second row's amount is never read.
	 */
	private static void assertReads(ControllerGraphicDataSource source) throws JRException {
		assertTrue(source.next());
		assertEquals("first", source.getFieldValue(NAME));
		assertEquals(new BigDecimal("1.50"), source.getFieldValue(AMOUNT));
		assertTrue(source.next());
		assertEquals("second", source.getFieldValue(NAME));
		assertFalse(source.next());
	}

	@Test
	void givesEachRowsPropertyInOrderAndEndsAfterTheLast() throws JRException {
		assertReads(new ControllerGraphicDataSource(ROWS));
	}

	@Test
	void rewindableReadsTheRowsAgainAfterMoveFirst() throws JRException {
		ControllerGraphicRewindableDataSource source = new ControllerGraphicRewindableDataSource(ROWS);
		assertReads(source);
		source.moveFirst();
		assertReads(source);
	}
}
