/*
 * Maps each output format to an integer code and a display label, and toString returns the label.
 * fromInt, which fromValue calls, scans the constants in declaration order and returns the first
 * one whose code matches, or null when none does.
 */
package br.com.jalvalio.describe.controller.values;

import br.com.jalvalio.calima.ger.model.converter.EnumConvertible;

import java.util.Arrays;

/**
 * Output formats, each with a code of its own that fromInt turns back into the format.
 */
public enum DesignTypeEnum implements EnumConvertible<Integer> {
	GRAPHIC(1, "Gráfico (*.pdf)"),
	TEXT(2, "Texto (*.txt)"),
	CSV(3, "CSV (*.csv)"),
	EXCEL(4, "Excel (*.xlsx)"),
	EMAIL(5, "Email"),
	HTML(6, "HTML"),
	WORD(7, "Word (*.docx)"),
	RTF(8, "Rich Text Format (*.rft)");

	private final Integer value;
	private final String description;

	DesignTypeEnum(final int code, final String description) {
		this.value = code;
		this.description = description;
	}

	/**
	 * fromInt(4) yields EXCEL and fromInt(9) yields null; the comparison unboxes the argument to
	 * an int.
	 */
	public static DesignTypeEnum fromInt(final Integer value) {
		return Arrays.stream(values()).filter(valorEnum -> valorEnum.toValue() ==
				value).findFirst().orElse(null);
	}

	@Override
	public Integer value() {
		return value;
	}

	public String description() {
		return description;
	}

	@Override
	public DesignTypeEnum fromValue(Integer value) {
		return fromInt(value);
	}

	@Override
	public String toString() {
		return description;
	}

	public int toValue() {
		return value;
	}
}
