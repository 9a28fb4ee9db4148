/*
 * Lists the ways an account balance can be printed, each with an integer code and a display label
 * that toString returns.
 */
package br.com.jalvalio.describe.controller.values;

import br.com.jalvalio.calima.ger.model.converter.EnumConvertible;

import java.util.Arrays;

/**
 * Formato a ser utilizado na emissão de saldo de conta contábil.
 */
public enum SaldoReportEnum implements EnumConvertible<Integer> {
	PADRAO(1, "Utilizar sinal '-' para valores negativos"),
	PARENTESE(2, "Usar parênteses '()' para saldos invertidos"),
	NATUREZA(5, "Utilizar Natureza da Conta");

	private final Integer value;
	private final String description;

	SaldoReportEnum(final int code, final String description) {
		this.value = code;
		this.description = description;
	}

	/**
	 * The codes have gaps, so fromInt(2) yields PARENTESE and fromInt(5) yields NATUREZA, but
	 * fromInt(3) yields null; fromValue delegates here.
	 */
	public static SaldoReportEnum fromInt(final Integer value) {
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
	public SaldoReportEnum fromValue(Integer value) {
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
