/*
 * Signals, with a fixed message, that a report has no records to print.
 */
package br.com.jalvalio.describe.controller.exception;

public class NoDataException extends DescribeException {
	private static final long serialVersionUID = 1L;

	public NoDataException() {
		super("There are no records to be printed.");
	}
}
