/*
 * Implements BasicValues for the example and the tests: each getter returns what the constructor
 * or the matching setter stored, with no checks. A null or blank title or a null design type
 * therefore reaches the controller as given, which is how the tests provoke NoParamException.
 */
package br.com.jalvalio.describe.example;

import br.com.jalvalio.describe.controller.values.BasicValues;
import br.com.jalvalio.describe.controller.values.DesignTypeEnum;

/**
 * The caller's BasicValues: title, output format and flags of one print.
 */
public class ExampleValues implements BasicValues {

	private String title;
	/**
	 * Page numbering starts at 1 unless set otherwise.
	 */
	private int startPage = 1;
	private DesignTypeEnum designType;
	/**
	 * The flags default to false: no current date, no virtualization and no byte order mark.
	 */
	private boolean showCurrentDate;
	private boolean virtualization;
	private boolean generateBom;

	public ExampleValues(String title, DesignTypeEnum designType) {
		this.title = title;
		this.designType = designType;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int getStartPage() {
		return startPage;
	}

	@Override
	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}

	@Override
	public DesignTypeEnum getDesignType() {
		return designType;
	}

	@Override
	public void setDesignType(DesignTypeEnum designType) {
		this.designType = designType;
	}

	@Override
	public boolean isShowCurrentDate() {
		return showCurrentDate;
	}

	@Override
	public void setShowCurrentDate(boolean show) {
		this.showCurrentDate = show;
	}

	@Override
	public boolean isVirtualization() {
		return virtualization;
	}

	public void setVirtualization(boolean virtualization) {
		this.virtualization = virtualization;
	}

	@Override
	public boolean isGenerateBom() {
		return generateBom;
	}

	public void setGenerateBom(boolean generateBom) {
		this.generateBom = generateBom;
	}
}
