/*
 * Reports a design problem through DescribeException, with a message and optionally its underlying
 * cause.
 */
package br.com.jalvalio.describe.controller.exception;

public class NoDesignException extends DescribeException {
	private static final long serialVersionUID = 1L;
	
	public NoDesignException(String message) {
		super(message);
	}

	public NoDesignException(String message, Throwable t) {
		super(message, t);
	}
	
}
