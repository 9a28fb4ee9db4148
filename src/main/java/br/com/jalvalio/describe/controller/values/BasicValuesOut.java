package br.com.jalvalio.describe.controller.values;

import br.com.jalvalio.describe.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds the period and flags used to filter a report; the "reference" accessors read and write the
 * dates as year-month strings.
 */
public class BasicValuesOut {

	private boolean sequence;
	private Date startDate;
	private Date endDate;
	private boolean store;
	private Object specificValues;

	private Util util;

	public boolean isSequence() {
		return sequence;
	}

	public void setSequence(boolean sequence) {
		this.sequence = sequence;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public boolean isStore() {
		return store;
	}

	public void setStore(boolean store) {
		this.store = store;
	}

	public Object getSpecificValues() {
		return specificValues;
	}

	public void setSpecificValues(Object specificValues) {
		this.specificValues = specificValues;
	}

	/**
	 * Created lazily on first use, so an instance that never parses references never builds one.
	 */
	protected Util getUtil() {
		if (util == null) {
			util = new Util();
		}
		return util;
	}

	/**
	 * Data inicial.
	 */
	public Date getDate() {
		// Same field as the start date, so setDate and setStartDate overwrite each other.
		return startDate;
	}

	public void setDate(Date date) {
		startDate = date;
	}

	/**
	 * Retorna a referência (aaaamm) da data inicial.
	 */
	public String getStartReference() {
		// A null start date yields a null reference rather than an exception.
		if (startDate == null) {
			return null;
		}
		// A new formatter per call, because SimpleDateFormat is not thread-safe. For example, 15
		// March 2024 gives "202403".
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		return sdf.format(startDate);
	}

	/**
	 * Informa uma referência para a variável data de referencia.
	 */
	public void setStartReference(String startReference) {
		// Null or shorter-than-six-character references are ignored and leave the current start
		// date unchanged.
		if (startReference == null || startReference.length() < 6) {
			return;
		}
		try {
			// The start date is always set to day 01 of the referenced month; a parse failure is
			// swallowed and keeps the previous value.
			startDate = getUtil().parseDate("01/" + getUtil().getFormatRef(startReference));
		} catch (final ParseException e) {
		}
	}

	/**
	 * Retorna a referência (aaaamm) da data final.
	 */
	public String getEndReference() {
		if (endDate == null) {
			return null;
		}
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		return sdf.format(endDate);
	}

	/**
	 * Informa uma referência para a variavel endDate
	 */
	public void setEndReference(String endReference) {
		try {
			// Takes the last date of the referenced month; a null or short reference and parse
			// failures keep the previous endDate.
			final Date lastDate = getUtil().getLastDate(endReference);
			if (lastDate != null) {
				endDate = lastDate;
			}
		} catch (final ParseException e) {
		}
	}

	/**
	 * Alias for the start reference.
	 */
	public String getReference() {
		return getStartReference();
	}

	public void setReference(String reference) {
		setStartReference(reference);
	}
}
