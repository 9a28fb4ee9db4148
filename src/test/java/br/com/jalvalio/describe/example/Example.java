/*
 * Writes the example report once per design type into the folder named by the first argument, then
 * two reports joined in one PDF, then one PDF through printFile, and prints each file's path and
 * size. One five-row core serves the loop, the joined PDF's first report and printFile; mount
 * clears its rows before refilling them.
 */
package br.com.jalvalio.describe.example;

import br.com.jalvalio.describe.controller.ControllerReport;
import br.com.jalvalio.describe.controller.values.DescribeReport;
import br.com.jalvalio.describe.controller.values.DesignTypeEnum;

import java.io.File;
import java.nio.file.Files;

/**
 * A caller of the library: writes the example report in every format, two reports in one PDF,
 * and one PDF through printFile, into the folder given as the first argument.
 */
public class Example {

	/**
	 * Indexed by the type's ordinal, so it needs one entry per DesignTypeEnum constant, in
	 * declaration order.
	 */
	private static final String[] EXTENSIONS = {"pdf", "zip", "csv", "xlsx", null, "html", "docx", "rtf"};

	public static void main(String[] args) throws Exception {
		File folder = new File(args[0]);
		folder.mkdirs();
		RelCoreExample core = new RelCoreExample(5);

		for (DesignTypeEnum type : DesignTypeEnum.values()) {
			ExampleValues values = new ExampleValues("Produtos em estoque", type);
			// The byte order mark is asked for only for CSV.
			values.setGenerateBom(type == DesignTypeEnum.CSV);
			byte[] report = new ControllerReport().print(values, core);
			if (report == null) {
				System.out.println(type.name() + ": no output");
			} else {
				// Files.write returns the path, which is turned back into a File to read its size.
				show(Files.write(new File(folder, "example-" + type.name().toLowerCase() + "." + EXTENSIONS[type.ordinal()]).toPath(), report).toFile());
			}
		}

		ControllerReport combined = new ControllerReport();
		combined.addReport(new DescribeReport(new ExampleValues("Produtos em estoque", DesignTypeEnum.GRAPHIC), core));
		combined.addReport(new DescribeReport(new ExampleValues("Produtos vendidos", DesignTypeEnum.GRAPHIC), new RelCoreExample(3)));
		show(Files.write(new File(folder, "example-combined.pdf").toPath(), combined.print()).toFile());

		File file = new File(folder, "example-file.pdf");
		// printFile writes the file itself, and show then reads its length.
		new ControllerReport().printFile(new ExampleValues("Produtos em estoque", DesignTypeEnum.GRAPHIC), core, file.getPath());
		show(file);
	}

	private static void show(File file) {
		System.out.println(file.getPath() + " " + file.length() + " bytes");
	}
}
