/*
 * Checks the enum code lookups, and how BasicValuesOut turns yyyyMM references into start and end
 * dates and back.
 */
package br.com.jalvalio.describe.controller.values;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class ValuesTest {

	@Test
	void fromIntFindsAListedCodeAndAnswersNullForAnother() {
		// fromInt and fromValue answer null for a code that no constant has, such as 9 here. The
		// loop checks the round trip for every constant.
		assertEquals(DesignTypeEnum.EXCEL, DesignTypeEnum.fromInt(4));
		assertEquals(DesignTypeEnum.RTF, DesignTypeEnum.GRAPHIC.fromValue(8));
		assertNull(DesignTypeEnum.fromInt(9));
		for (DesignTypeEnum type : DesignTypeEnum.values()) {
			assertEquals(type, DesignTypeEnum.fromInt(type.value()));
		}
		assertEquals(SaldoReportEnum.NATUREZA, SaldoReportEnum.fromInt(5));
		assertNull(SaldoReportEnum.fromInt(3));
	}

	@Test
	void referencesGoThroughTheStartAndEndDates() {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		BasicValuesOut values = new BasicValuesOut();

		// A start reference gives the first day of its month, and setReference sets the start
		// reference too.
		values.setStartReference("202405");
		assertEquals("01/05/2024", format.format(values.getStartDate()));
		assertEquals("202405", values.getStartReference());
		values.setReference("202311");
		assertEquals("202311", values.getReference());
		assertEquals("202311", values.getStartReference());

		values.setEndReference("202402");
		// An end reference gives the month's last day, which is the 29th in leap-year February
		// 2024.
		assertEquals("29/02/2024", format.format(values.getEndDate()));
		assertEquals("202402", values.getEndReference());

		// Neither a null reference nor the four-character "2024" changes a date that is already
		// set.
		Date start = values.getStartDate();
		values.setStartReference(null);
		values.setReference("2024");
		assertEquals(start, values.getStartDate());
		Date end = values.getEndDate();
		values.setEndReference(null);
		values.setEndReference("2024");
		assertEquals(end, values.getEndDate());
	}
}
