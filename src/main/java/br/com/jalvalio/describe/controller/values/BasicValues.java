package br.com.jalvalio.describe.controller.values;

/**
 * Variáveis básicas necessárias para os relatórios.
 */
public interface BasicValues {
	/**
	 * Retorna o título da impressão.
	 *
	 * @return título da impressão.
	 */
	String getTitle();

	/**
	 * Define o título da impressão.
	 *
	 * @param title título da impressão
	 */
	void setTitle(String title);

	/**
	 * First page number to print.
	 */
	int getStartPage();

	void setStartPage(int startPage);

	/**
	 * Output format requested for the report.
	 */
	DesignTypeEnum getDesignType();

	void setDesignType(DesignTypeEnum designType);

	boolean isShowCurrentDate();

	void setShowCurrentDate(boolean show);

	boolean isVirtualization();

	boolean isGenerateBom();
}
