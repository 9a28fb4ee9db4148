/*
 * Reports a missing parameter through DescribeException with a message from the caller.
 */
package br.com.jalvalio.describe.controller.exception;

public class NoParamException extends DescribeException {
	private static final long serialVersionUID = 1L;

	public NoParamException(String message) {
		super(message);
	}
}
