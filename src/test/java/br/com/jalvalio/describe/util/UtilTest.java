/*
 * Checks Util's date helpers: the last day of a yyyyMM month, strict dd/MM/yyyy parsing at three
 * hours behind UTC, and the yyyyMM reference of a date.
 */
package br.com.jalvalio.describe.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;

import org.junit.jupiter.api.Test;

class UtilTest {

	@Test
	void lastDateIsTheLastDayOfTheMonth() throws ParseException {
		Util util = new Util();
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		// Covers 31-day and 30-day months and February in a leap year and a common year. Null, or
		// a reference not six characters long, gives null. 31/04 is refused rather than rolled
		// over into May.
		assertEquals("31/05/2024", format.format(util.getLastDate("202405")));
		assertEquals("30/04/2024", format.format(util.getLastDate("202404")));
		assertEquals("29/02/2024", format.format(util.getLastDate("202402")));
		assertEquals("28/02/2023", format.format(util.getLastDate("202302")));
		assertNull(util.getLastDate(null));
		assertNull(util.getLastDate("20240"));
		assertNull(util.getLastDate("2024050"));
		assertThrows(ParseException.class, () -> util.parseDate("31/04/2024"));
	}

	@Test
	void parseDateReadsDayMonthYearAtGmtMinusThree() throws ParseException {
		Util util = new Util();
		// Midnight on 01/05/2024 at UTC-3 is 03:00 UTC. The next assertion needs the test run's
		// default zone to be at -3.
		assertEquals(Instant.parse("2024-05-01T03:00:00Z"), util.parseDate("01/05/2024").toInstant());
		assertEquals(ZoneOffset.ofHours(-3), ZoneId.systemDefault().getRules().getOffset(Instant.EPOCH));
		assertEquals("202405", util.getRef(util.parseDate("31/05/2024")));
	}
}
