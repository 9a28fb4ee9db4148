package br.com.jalvalio.describe.design.textgenerator;

import br.com.jalvalio.describe.controller.values.BasicValues;
import br.com.jalvalio.describe.handson.CoreReport;

import java.util.List;

/**
 * Template for text reports: subclasses fill executeReport, and the optional hooks run in the
 * order set by execute.
 */
public abstract class TReport {
	
	private final TReportController report;
	private CoreReport core;
	private BasicValues values;

	protected TReport(final List<TPage> pages) {
		super();
		this.report = new TReportController(this, pages);
	}
	
	protected TReport() {
		super();
		this.report = new TReportController(this);
	}
	
	public void setPages(final List<TPage> pages) {
		report.setPages(pages);
	}

	public final TReportController getReport() {
		return report;
	}
	
	public TBand getTextOnCompletePage() {
		return null;
	}
	
	protected TBand createBand() {
		return new TBand(getReport());
	}
	
	/**
	 * Seta o report para que todos os parâmetros estejam configurados.
	 * <br/>
	 * Esse método foi criado para que nas subclasses possam definir o comportamento do report
	 * nesse momento, pode ser chamado algum método auxiliar. 
	 */
	protected void prepareReport() {
	}
	
	/**
	 * Banda que pode ser gerado nas subclasses para coloca-las no início de cada página.
	 */
	protected TBand getPageHeader() {
		return null;
	}
	
	/**
	 * Banda que pode ser gerado nas subclasses para coloca-las no final de cada página.
	 */
	protected TBand getPageFooter() {
		return null;
	}
	
	protected void afterNewPage() {
	}
	
	protected abstract void executeReport();
	
	/**
	 * Order matters: prepareReport configures the controller before startReport, and afterExecute
	 * runs only if endReport succeeds.
	 */
	private void execute() throws Exception {
		prepareReport();
		getReport().startReport();
		executeReport();
		getReport().endReport();
		afterExecute();
	}
	
	protected void afterExecute() {
	}

	/**
	 * Runs the whole report again on every call.
	 */
	public String generateToString() throws Exception {
		execute();
		return getReport().generateToString();
	}

	public List<TPage> generate() throws Exception {
		execute();
		return getReport().generate();
	}
	
	public boolean isRemoveAccents() {
		return report.isRemoveAccents();
	}
	
	public void setRemoveAccents(boolean removeAccents) {
		report.setRemoveAccents(removeAccents);
	}
	
	public CoreReport getCore() {
		return core;
	}

	public void setCore(final CoreReport core) {
		this.core = core;
	}

	public BasicValues getValues() {
		return values;
	}

	public void setValues(final BasicValues values) {
		this.values = values;
	}
	
}
