/*
 * Helpers for Brazilian dd/MM/yyyy dates and six-character yyyyMM reference periods. A reference
 * becomes MM/yyyy, and its last day is found by strict parses from day 31 down. Parsing uses a
 * fixed UTC-3 zone created on first use for each instance.
 */
package br.com.jalvalio.describe.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class Util {
	
	private SimpleTimeZone stz3;
	
	private Locale localeBr;
	
	public static boolean isClear(String value) {
		if(value == null) {
			return true;
		}
		else if(value.trim() != null && value.trim().isEmpty()) {
			return true;
		}
		
		return false;
	}
	
	public Date parseDate(String date) throws ParseException {
		if(this.stz3 == null) {
			// The zone and locale are created once, on the first parse. The id "GMT-03:00" is one
			// java.time reads too, as zip writers do with the default zone.
			this.stz3 = new SimpleTimeZone(-3 * 60 * 60 * 1000, "GMT-03:00");
			this.localeBr = new Locale("pt", "BR");
		}
		
		// setDefault changes the default time zone for the whole JVM, not only for this parser.
		TimeZone.setDefault(this.stz3);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", localeBr);
		// Strict parsing makes a date such as 31/04/2024 throw instead of rolling into May, which
		// getLastDate relies on.
		sdf.setLenient(false);
		sdf.setTimeZone(this.stz3);
		
		return sdf.parse(date);
	}
	
	public Date getLastDate(String referencia) throws ParseException {
		if(referencia == null || referencia.length() != 6) {
			return null;
		}
		
		String refFormatada = getFormatRef(referencia);
		
		try {
			// Example "202402" becomes "02/2024": days 31 and 30 fail and 29/02/2024 parses. A
			// non-leap February reaches 28, and an invalid month fails there too and its exception
			// propagates.
			return this.parseDate("31/"+refFormatada);
		}
		catch(ParseException e) {
			try {
				return this.parseDate("30/"+refFormatada);
			}
			catch(ParseException e1) {
				try {
					return this.parseDate("29/"+refFormatada);
				}
				catch(ParseException e2) {
					return this.parseDate("28/"+refFormatada);
				}
			}
		}
		
	}
	
	public String getFormatRef(String referencia) {
		if(referencia == null || referencia.length() != 6) {
			return null;
		}
		
		// Example: "202405" becomes "05/2024".
		return referencia.substring(4, 6)+"/"+referencia.substring(0, 4);
	}
	
	public String getRef(Date data) {
		if(data == null) {return null;}
		 
		// Formats in the default time zone, which parseDate sets to UTC-3 once it has run.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		
		return sdf.format(data);
	}
	
}
