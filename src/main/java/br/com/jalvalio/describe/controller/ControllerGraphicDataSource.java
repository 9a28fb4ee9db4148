package br.com.jalvalio.describe.controller;

import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Data source over the list returned by the core's DescribeCollection method; each field reads
 * the property of the same name in the current row.
 * 
 */
public class ControllerGraphicDataSource implements JRDataSource {

	private final List<?> dataList;
	
	/**
	 * Number of rows already read; the current row is the one before this index.
	 */
	protected int index;

	public ControllerGraphicDataSource(List<?> dataList) {
		this.dataList = dataList;
	}

	@Override
	public boolean next() {
		// Advances only while rows remain, so an empty list ends at once and index never passes
		// size().
		if (index < dataList.size()) {
			index++;
			return true;
		}
		return false;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		try {
			// index - 1 is the current row: after two next() calls on two rows, index is 2 and row
			// 1 is read. Calling this before next() fails the lookup, and that surfaces as a
			// JRException.
			return PropertyUtils.getProperty(dataList.get(index - 1), field.getName());
		} catch (Exception exception) {
			throw new JRException("Error on read the field '" + field.getName() + "'.", exception);
		}
	}

}
