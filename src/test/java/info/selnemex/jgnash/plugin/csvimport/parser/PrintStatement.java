package info.selnemex.jgnash.plugin.csvimport.parser;

import info.selnemex.jgnash.plugin.csvimport.CsvRecord;

import java.io.FileReader;
import java.io.LineNumberReader;

/** Example: parses the CSV file named by the first argument and prints its records. */
public class PrintStatement {
	public static void main(String[] args) throws Exception {
		try (LineNumberReader reader = new LineNumberReader(new FileReader(args[0]))) {
			for (CsvRecord rec : new CsvParser().parse(reader).getRecords()) {
				System.out.println(rec.getBookingDate() + " " + rec.getAmount()
				        + " " + rec.getMemo());
			}
		}
	}
}
