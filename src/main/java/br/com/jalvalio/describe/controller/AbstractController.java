package br.com.jalvalio.describe.controller;

import br.com.jalvalio.describe.annotation.DescribeCollection;
import br.com.jalvalio.describe.controller.exception.DescribeException;
import br.com.jalvalio.describe.controller.exception.NoDesignException;
import br.com.jalvalio.describe.controller.values.BasicValues;
import br.com.jalvalio.describe.controller.values.DescribeReport;
import br.com.jalvalio.describe.handson.CoreReport;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRVirtualizer;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRSwapFileVirtualizer;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.util.JRSwapFile;

/**
 * This class is responsible for create the documents, 
 * but a report can be generated in multiple formats. (TXT, DOCX, RTF, ...).
 * 
 */
public abstract class AbstractController {
	
	/**
	 * getResource("").getFile() yields a URL path in which spaces appear as "%20"; they are turned
	 * back into spaces so the File path matches the disk.
	 */
	protected static final Pattern ESPACE_PATTERN = Pattern.compile("%20", Pattern.LITERAL);
	/**
	 * Lets a report run from test output resolve its .jasper design in the main "classes"
	 * directory instead.
	 */
	protected static final Pattern TEST_CLASSES_PATTERN = Pattern.compile("test-classes", Pattern.LITERAL);
	/**
	 * A class named "RelCoreSales" maps to the design "RelSales.jasper"; every occurrence of
	 * "RelCore" is replaced, not just a leading one.
	 */
	protected static final Pattern REL_CORE_PATTERN = Pattern.compile("RelCore", Pattern.LITERAL);

	/**
	 * Shared by every report this controller fills, so page numbering carries across calls made on
	 * the same instance.
	 */
	protected ControllerGraphicPageNumber controllerGraphicPageNumber = new ControllerGraphicPageNumber();
	
	/**
	 * Set on each getParameters call and cleaned up after export; concurrent use of one controller
	 * makes fills share this field.
	 */
	protected JRVirtualizer virtualizer; 
	
	/**
	 * Get the path of classes of project. A 'test-classes' directory 
	 * is replaced with 'classes'.  
	 *  
	 * @param core
	 * @return
	 * @throws DescribeException
	 */
	protected String getAbsolutePath(CoreReport core) throws DescribeException {
		try {
			File file = new File(
				core.getClass().getResource("").getFile()
			);
			
			String path = file.getAbsolutePath();
			
			// Only "%20" is decoded; other percent escapes in the path stay as they are.
			path = ESPACE_PATTERN.matcher(path).replaceAll(Matcher.quoteReplacement(" "));
			
			path = TEST_CLASSES_PATTERN.matcher(path).replaceAll(Matcher.quoteReplacement("classes"));
			
			return path;
		} catch (Exception exception) {
			throw new DescribeException("Error on extract 'path' the report.", exception);
		}
	}
	
	/**
	 * Get the file with .jasper extension.
	 * 
	 * @param core CoreReport
	 * @return nome do jasper.
	 * @throws DescribeException
	 */
	protected String getFile(CoreReport core) throws DescribeException {
		
		try {
			// The simple name ignores the package, so the design must sit in the same directory as
			// the CoreReport class.
			String path = core.getClass().getSimpleName();
			
			path = REL_CORE_PATTERN.matcher(path).replaceAll(Matcher.quoteReplacement("Rel"));
			
			return path + ".jasper";
		} catch (Exception exception) {
			throw new DescribeException("Error on extract 'file' the report.", exception);
		}
	}

	/**
	 * With CoreReport, extract the data to report. Data is returned in 
	 * a method that has the annotation DescribeCollection, only one is 
	 * allowed.
	 *  
	 * @param core CoreReport 
	 * @return dados do report.
	 */
	@SuppressWarnings("unchecked")
	protected JRDataSource getJRDataSource(CoreReport core) throws DescribeException {
		try {
			// getMethods returns only public methods, including inherited ones; if several carry
			// the annotation, whichever the JVM lists first wins, since their order is
			// unspecified.
			for (Method method : core.getClass().getMethods()) {
				if (method.isAnnotationPresent(DescribeCollection.class)) {
					// The annotated method must take no arguments and return a List; anything else
					// is wrapped in a DescribeException.
					List<?> dataSource = (List<?>) method.invoke(core);
					return new ControllerGraphicDataSource(dataSource);
				}
			}
			// With no annotated method the fill gets a null data source rather than an error.
			return null;
		} catch (Exception exception) {
			throw new DescribeException(
				"Error on get method annoteted with 'DescribeDataSource'.", exception
			);
		}
	}
	
	/**
	 * Return the report's parameters, according to the parameters 
	 * previously set.
	 * 
	 * @param values BasicValues 
	 * @return Report parameters.
	 */
	protected Map<String, Object> getParameters(BasicValues values) {
		Map<String, Object> parameters = new HashMap<>();
		// Designs read the BasicValues and the page counter through these two parameter names, so
		// renaming either breaks existing .jasper files.
		parameters.put("describeParameter", values);
		parameters.put("describePageControl", controllerGraphicPageNumber);
		
		// Each call makes a new virtualizer and overwrites the field; a combined output keeps the
		// one of each fill and cleans them all up after its export.
		virtualizer = getVirtualizer(values);
		if (virtualizer != null) {
			parameters.put(JRParameter.REPORT_VIRTUALIZER, virtualizer);
		}

		
		return parameters;
	}

	/**
	 * Fill the report with parameters and then print it!
	 * 
	 * @param report DescribeReport
	 * @return JasperPrint
	 * @throws DescribeException
	 * @throws JRException
	 */
	protected JasperPrint getJasperPrint(DescribeReport report) throws DescribeException, JRException {
		JasperFillManager jasperFillManager = JasperFillManager.getInstance(
			DefaultJasperReportsContext.getInstance()
		);
		
		// Load, parameters and data source are evaluated in argument order, so a missing design
		// fails before the data method is invoked.
		return jasperFillManager.fill(
			load(report.getCore()), 
			getParameters(report.getValues()), 
			getJRDataSource(report.getCore())
		);
	}
	
	/**
	 * Return the reports' design.
	 * 
	 * @param core CoreReport 
	 * @return design to report.
	 */
	protected JasperReport load(
		CoreReport core) throws DescribeException {
		String fileName = getFileName(core);
		
		try {
			// Loads a compiled .jasper object from the filesystem path; any load failure is
			// reported as a missing design.
			return (JasperReport) JRLoader.loadObject(fileName);
		}
		catch(JRException exception) {
			throw new NoDesignException(
				"The design '" + fileName + "' not found.",
				exception
			);
		}
	}
	
	/**
	 * Get the absolute path to the report.
	 * 
	 * @param core CoreReport
	 * @return path to the report.
	 * @throws DescribeException
	 */
	protected String getFileName(
		CoreReport core) throws DescribeException {
		String path = getAbsolutePath(core);
		String file = getFile(core);

		// The directory from getAbsolutePath plus the derived name, e.g. ".../reports" + "/" +
		// "RelSales.jasper".
		return path + File.separator + file;
	}
	
	/**
	 * Create a report with the specified BasicValues and design.
	 *   
	 * @param values BasicValues
	 * @param core CoreReport
	 * @return bytes with report
	 */
	public byte[] make(
		BasicValues values, CoreReport core ) 
		throws DescribeException, IOException {
		
		// The whole report is buffered in memory before the bytes are returned.
		try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			generateReport(core, values, baos);
			return baos.toByteArray();
		} 
	}

	/**
	 * Create a report with the specified BasicValues and design.
	 * 
	 * @param core
	 * @param values
	 * @param outputStream
	 * @throws DescribeException
	 * @throws IOException
	 */
	protected void generateReport(
		CoreReport core, 
		BasicValues values,
		OutputStream outputStream) 
		throws DescribeException, IOException {

		final JasperReport jasperReport = load(core);
		JRDataSource jrDataSource = getJRDataSource(core);
		Map<String, Object> parameters = getParameters(values);
		
		try {
			JRExporter exporter = getJRExporter();
			
			// Adjustments run before the standard parameters, so a subclass cannot override the
			// print, stream or UTF-8 encoding set below.
			adjustExporter(exporter, outputStream, values);
			
			exporter.setParameter(
				JRExporterParameter.JASPER_PRINT, 
				JasperFillManager.fillReport(jasperReport, parameters , jrDataSource));
			exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, outputStream);
			exporter.setParameter(
				JRExporterParameter.CHARACTER_ENCODING, 
				StandardCharsets.UTF_8.name());
			exporter.exportReport();
			
		} catch (JRException exception) {
			throw new DescribeException("Error on create file.", exception);
		} finally {
			// The swap file is removed whether the export succeeds or fails.
			if (virtualizer != null) {
				virtualizer.cleanup();
			}
		} 
	}
	
	/**
	 * Create a report with the specified BasicValues and design and 
	 * into file specified. 
	 *
	 * @param values BasicValues 
	 * @param core CoreReport
	 * @param destinationFileName name to the file
	 * @throws DescribeException
	 */
	public void makeFile(BasicValues values, CoreReport core, String destinationFileName) throws DescribeException {
		try (
			BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(destinationFileName))) {
			generateReport(core, values, output);
		} catch (Exception exception) {
			// The message names TXT for every subclass using this method.
			throw new DescribeException("Error on create TXT file.", exception);
		}
	}

	/**
	 * Creates a report with the specified parameters. Although it is a List, 
	 * are always generated a single Jasper.
	 * 
	 * @param reports List of DescribeReport with parameters.
	 * @return bytes with report
	 */
	public byte[] make(List<DescribeReport> reports) throws DescribeException {
		List<JRVirtualizer> virtualizers = new LinkedList<>();
		try (
			ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
			List<JasperPrint> printList = new LinkedList<>();
			for (DescribeReport report : reports) {
				printList.add(getJasperPrint(report));
				virtualizers.add(virtualizer);
			}
			
			JRExporter exporter = getJRExporter();
			
			// An empty list fails here with an exception wrapped as DescribeException; only the
			// first report's values tune the exporter.
			adjustExporter(exporter, baos, reports.get(0).getValues());
			
			exporter.setParameter(JRExporterParameter.JASPER_PRINT_LIST, printList);
			exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, baos);

			exporter.exportReport();
			return baos.toByteArray();
		} catch (Exception exception) {
			throw new DescribeException("Error on create TXT file. " + exception.getMessage(), exception);
		} finally {
			cleanup(virtualizers);
		}
	}

	/**
	 * Cleans up once each virtualizer that the fills of a combined output made, and the one in the
	 * field, made by a fill that failed.
	 * 
	 * @param virtualizers virtualizers of the fills that ended.
	 */
	protected void cleanup(List<JRVirtualizer> virtualizers) {
		if (!virtualizers.contains(virtualizer)) {
			virtualizers.add(virtualizer);
		}
		for (JRVirtualizer filled : virtualizers) {
			if (filled != null) {
				filled.cleanup();
			}
		}
	}

	
	/**
	 * Control the number of the current page.
	 * 
	 * @return current page number.
	 */
	public int getPageNumber() {
		return controllerGraphicPageNumber.getCurrentPage();
	}

	/**
	 * Defines what will be the number of the first page, if the user does not 
	 * enter this value, will be used 1.
	 *  
	 * @param pageNumber number of first page.
	 */
	public void setPageNumber(int pageNumber) {
		controllerGraphicPageNumber.setFirstPage(pageNumber);
	}
	
	protected JRVirtualizer getVirtualizer(BasicValues basicValues) {
		JRVirtualizer result = null;
		
		if (basicValues.isVirtualization()) {
			// Keeps at most 50 pages in memory and swaps the rest to the temp directory in
			// 1024-byte blocks, growing by 100 blocks; true deletes the swap file on cleanup.
			result = new JRSwapFileVirtualizer(50, new JRSwapFile(System.getProperty("java.io.tmpdir"), 1024, 100), true);
		}
		
		return result;
	}
	
	/**
	 * Return the exporter to use. Each format has a different exporter.
	 * 
	 * @return
	 */
	protected abstract JRExporter getJRExporter();
	
	/**
	 * For each exporter, we need some adjust
	 * 
	 * @param exporter
	 * @param os 
	 * @param basicValues
	 * @throws IOException
	 */
	protected void adjustExporter(JRExporter exporter, OutputStream os, BasicValues basicValues) throws IOException {
	}
}
