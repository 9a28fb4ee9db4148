package br.com.jalvalio.describe.handson;

import br.com.jalvalio.describe.controller.values.BasicValues;

/**
 * Contract for a report: mount builds it, hasData tells whether the query returned rows, and
 * afterExecute receives the last page printed.
 */
public interface CoreReport {
	/**
	 * Realiza todo o processo de configuração do relatório 
	 * do início até o final
	 * @param basicValues - Valores conforme visto em tela
	 * @throws Exception - Qualquer falha durante a execução a exceção é disparada conforme a necessidade
	 */
	public void mount(BasicValues basicValues) throws Exception;
	
	/**
	 * Indica se o relatório possui ou não dados na consulta
	 */
	public boolean hasData();
	
	/**
	 * Método chamado após realizar o procedimento de consultar e gerar o relatório
	 */
	public void afterExecute(int lastPage);
}
