package info.selnemex.jgnash.plugin.csvimport;

import java.util.ArrayList;
import java.util.List;

/** The records of one parsed CSV file, in the order of its lines. */
public class CsvFile {
	private final List<CsvRecord> records = new ArrayList<>();
	
	/** Returns the records; a parser adds to this list. */
	public List<CsvRecord> getRecords() {
		return records;
	}
}
