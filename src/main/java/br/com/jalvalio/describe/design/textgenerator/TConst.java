/*
 * Holds shared text constants; TPage counts lines by the CRLF in NEW_LINE.
 */
package br.com.jalvalio.describe.design.textgenerator;

public final class TConst {
	
	public static final String NEW_LINE = "\r\n";

	private TConst() {
		super();
	}
	
}
