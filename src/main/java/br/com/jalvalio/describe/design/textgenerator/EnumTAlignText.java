/*
 * Horizontal alignments that TBand applies when it fits text into a column width.
 */
package br.com.jalvalio.describe.design.textgenerator;

public enum EnumTAlignText {
	left, center, right, justified;
}
