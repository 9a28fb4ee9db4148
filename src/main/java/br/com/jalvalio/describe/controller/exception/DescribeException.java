package br.com.jalvalio.describe.controller.exception;

/**
 * Base of the errors raised while a report is validated, filled or exported.
 */
public class DescribeException extends Exception {
	private static final long serialVersionUID = 1L;

	public DescribeException(String message) {
		super(message);
	}

	/**
	 * Keeps the cause so the underlying error stays in the stack trace.
	 */
	public DescribeException(String message, Throwable t) {
		super(message, t);
	}
}
