package br.com.jalvalio.calima.ger.model.converter;

/**
 * Stand-in for another product's type that no registry serves: only the two members that
 * DesignTypeEnum and SaldoReportEnum implement.
 *
 * @param <T> type of the value an enum constant is stored as.
 */
public interface EnumConvertible<T> {

	/**
	 * The value that stands for the constant.
	 */
	T value();

	/**
	 * The constant that the value stands for.
	 */
	Enum<?> fromValue(T value);
}
