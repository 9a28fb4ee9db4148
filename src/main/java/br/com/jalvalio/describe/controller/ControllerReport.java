/*
 * Validates report inputs, runs each core to fill its values, picks an output controller from the
 * design type and renders either a queued batch of reports or a single report to bytes or to a
 * file. addReport calls prepare, so a report is queued only after validation and a successful
 * mount with data. print() then uses the first queued report's design type for the whole list. The
 * pageNumber field carries a page counter across calls: it is handed to each new controller before
 * rendering and read back afterwards, so later prints on the same instance start from the last
 * count.
 */
package br.com.jalvalio.describe.controller;

import br.com.jalvalio.describe.controller.exception.DescribeException;
import br.com.jalvalio.describe.controller.exception.NoDataException;
import br.com.jalvalio.describe.controller.exception.NoParamException;
import br.com.jalvalio.describe.controller.values.BasicValues;
import br.com.jalvalio.describe.controller.values.DescribeReport;
import br.com.jalvalio.describe.controller.values.DesignTypeEnum;
import br.com.jalvalio.describe.handson.CoreReport;
import br.com.jalvalio.describe.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ControllerReport {

	/**
	 * Null means no counter has been read back yet, so the controller keeps its own starting page.
	 */
	private Integer pageNumber;

	/**
	 * Created on the first addReport; both null and empty make print() throw NoDataException.
	 */
	private List<DescribeReport> reports;

	public ControllerReport addReport(DescribeReport report) throws Exception {

		// Runs before the add, so a report that fails validation or mounts no data throws and is
		// never queued.
		prepare(report);

		if (reports == null) {
			reports = new ArrayList<DescribeReport>();
		}

		reports.add(report);

		return this;
	}

	public byte[] print() throws DescribeException {

		if (reports == null || reports.isEmpty()) {
			throw new NoDataException();
		}

		return makeDesign();
	}

	private byte[] makeDesign() throws DescribeException {

		// Only the first report picks the controller for the whole list, and only its core gets
		// afterExecute.
		DescribeReport basic = reports.get(0);

		DesignTypeEnum designType = basic.getValues().getDesignType();

		AbstractController controller = getController(designType);

		byte[] design = null;

		// A design type with no matching case gives a null controller, so null bytes come back and
		// pageNumber is left as it was.
		if (controller != null) {
			if (getPageNumber() != null) {
				controller.setPageNumber(getPageNumber());
			}

			design = controller.make(reports);

			// The count read back here is what the next render on this instance passes to its
			// controller.
			setPageNumber(controller.getPageNumber());

			// executa o afterExecute
			if (basic.getCore() != null && getPageNumber() != null) {
				basic.getCore().afterExecute(controller.getPageNumber());
			}

		}

		return design;
	}

	private AbstractController getController(DesignTypeEnum designType) {
		AbstractController controller;

		// A null design type would throw NullPointerException here; basicValidate rejects it first
		// on every path that reaches this switch.
		switch (designType) {
		case GRAPHIC:
			controller = new ControllerGraphic();
			break;
		case TEXT:
			controller = new ControllerText();
			break;
		case CSV:
		// CSV and EXCEL share ControllerSheet, which keeps the type to choose its exporter; RTF
		// and WORD share ControllerDoc in the same way.
		case EXCEL:
			controller = new ControllerSheet(designType);
			break;
		case HTML:
			controller = new ControllerHtml();
			break;
		case RTF:
		case WORD:
			controller = new ControllerDoc(designType);
			break;
		default:
			controller = null;
			break;
		}

		return controller;
	}

	public void prepare(DescribeReport basic) throws Exception {
		basicValidate(basic.getValues(), basic.getCore());

		makeCore(basic.getValues(), basic.getCore());
	}

	public byte[] print(BasicValues basicValues, CoreReport core) throws Exception {

		// Validation comes first so mount never sees null arguments, and mount comes before
		// rendering so the design reads filled values.
		basicValidate(basicValues, core);

		makeCore(basicValues, core);

		return makeDesign(basicValues, core);
	}

	/**
	 * Gera o relatório e cria o mesmo no caminho definido em filePath.
	 * 
	 * @param basicValues
	 * @param core
	 * @param filePath
	 * @throws Exception
	 */
	public void printFile(BasicValues basicValues, CoreReport core, String filePath) throws Exception {
		basicValidate(basicValues, core);

		makeCore(basicValues, core);

		makeFileDesign(basicValues, core, filePath);
	}

	private void makeFileDesign(BasicValues basicValues, CoreReport core, String filePath) throws DescribeException {

		DesignTypeEnum designType = basicValues.getDesignType();

		AbstractController controller = getController(designType);

		if (controller != null) {

			if (getPageNumber() != null) {
				controller.setPageNumber(getPageNumber());
			}

			controller.makeFile(basicValues, core, filePath);

			setPageNumber(controller.getPageNumber());

			// executa o afterExecute
			core.afterExecute(controller.getPageNumber());

		}
	}

	private byte[] makeDesign(BasicValues basicValues, CoreReport core) throws DescribeException, IOException {

		DesignTypeEnum designType = basicValues.getDesignType();

		byte[] design = null;

		AbstractController controller = getController(designType);

		if (controller != null) {

			if (getPageNumber() != null) {
				controller.setPageNumber(getPageNumber());
			}

			design = controller.make(basicValues, core);

			setPageNumber(controller.getPageNumber());

			// executa o afterExecute
			core.afterExecute(controller.getPageNumber());

		}

		return design;
	}

	private void makeCore(BasicValues basicValues, CoreReport core) throws Exception {

		/**
		 * Executa o corereport para preenchimento dos dados do relatório nas
		 * classes de valor
		 */
		core.mount(basicValues);

		// hasData is checked only after mount has filled the values, so an empty result fails
		// before any controller is built.
		if (!core.hasData()) {
			throw new NoDataException();
		}
	}

	private void basicValidate(BasicValues basicValues, CoreReport core) throws NoParamException {
		if (basicValues == null) {
			throw new NoParamException("The param 'values' is null.");
		}

		// Util.isClear decides what counts as a missing title; the message says null for every
		// rejected case.
		if (Util.isClear(basicValues.getTitle())) {
			throw new NoParamException("The param 'title' in 'BasicValues' is null.");
		}

		if (basicValues.getDesignType() == null) {
			throw new NoParamException("The param 'designType' in 'BasicValues' is null.");
		}

		if (core == null) {
			throw new NoParamException("The param 'core' is null.");
		}
	}

	public Integer getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}

}
