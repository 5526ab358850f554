package info.selnemex.jgnash.plugin.csvimport.parser;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

import info.selnemex.jgnash.plugin.csvimport.CsvFile;
import info.selnemex.jgnash.plugin.csvimport.CsvRecord;
import info.selnemex.jgnash.utils.ResourceUtils;

import java.io.IOException;
import java.io.LineNumberReader;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Logger;

/**
 * Parses a CSV file. Takes a reader of a CSV file and generates a
 * {@link CsvFile} object.
 */
public class CsvParser {
	public static final String CSV_SEPARATOR = ";";
	
	private static final Logger LOG = Logger
	        .getLogger(CsvParser.class.getName());
	
	public static final String KEY_DATE = "date";
	public static final String KEY_AMOUNT = "amount";
	public static final String KEY_MEMO = "memo";
	
	/** Which columns should be used for date, amount and memo. */
	private Map<String, Integer> columns;
	
	/** Reads all lines of the given reader into a {@link CsvFile}. */
	public CsvFile parse(LineNumberReader reader) throws IOException,
	        ParseException {
		CsvFile csvFile = new CsvFile();
		
		// Marking before the first line lets getColumNames rewind so a line that is not a headline
		// is still read as a record. Resetting fails if that line is longer than this read-ahead
		// limit.
		reader.mark(100000);
		String currentLine = reader.readLine();
		if (currentLine == null) {
			return csvFile;
		}
		columns = getColumNames(currentLine, reader);
		// After a reset this reads the first line again, now as data.
		currentLine = reader.readLine();
		while (currentLine != null) {
			try {
				csvFile.getRecords().add(parseRecord(currentLine));
			} catch (IndexOutOfBoundsException e) {
				LOG.warning("Line " + reader.getLineNumber()
				        + " has too few fields, skip it");
			}
			currentLine = reader.readLine();
		}
		return csvFile;
	}
	
	/** Parse one line. */
	private CsvRecord parseRecord(String line) throws ParseException {
		List<String> lineParts = Splitter.on(CSV_SEPARATOR)
		        .trimResults(CharMatcher.anyOf("\""))
		        .splitToList(line);
		CsvRecord rec = new CsvRecord();
		LOG.info("Line parts = " + lineParts);
		// An empty line splits into one empty field, so a too-short line throws
		// IndexOutOfBoundsException here, and parse skips it.
		LOG.info("Date=" + lineParts.get(columns.get(KEY_DATE)) + ", amount="
		        + lineParts.get(columns.get(KEY_AMOUNT)) + ", memo="
		        + lineParts.get(columns.get(KEY_MEMO)));
		
		try {
			// Dates and amounts follow the JVM default locale, not the file.
			DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT,
			        Locale.getDefault());
			rec.setBookingDate(df.parse(lineParts.get(columns.get(KEY_DATE))));
		} catch (ParseException pe) {
			LOG.warning("Could not parse the date ["
			        + lineParts.get(columns.get(KEY_DATE))
			        + "], set default value");
			// An unreadable date becomes the current date, not an error.
			rec.setBookingDate(new Date());
		}
		try {
			Number amount = NumberFormat.getNumberInstance(Locale.getDefault())
			        .parse(lineParts.get(columns.get(KEY_AMOUNT)));
			rec.setAmount(BigDecimal.valueOf(amount.doubleValue()));
		} catch (NumberFormatException | ParseException nfe) {
			LOG.warning("Could not parse the amount ["
			        + lineParts.get(columns.get(KEY_AMOUNT))
			        + "], set default value ZERO");
			rec.setAmount(BigDecimal.ZERO);
		}
		rec.setMemo(lineParts.get(columns.get(KEY_MEMO)));
		
		return rec;
	}
	
	/**
	 * Extracts the column names from the given CSV headline line and returns
	 * which index is used for which key.
	 * 
	 * @param headline the first line of the file
	 * @param reader the reader, reset to its mark if the headline is not usable
	 * @throws IOException if the reader cannot be reset
	 */
	private Map<String, Integer> getColumNames(String headline,
	        LineNumberReader reader) throws IOException {
		ResourceBundle rb = ResourceUtils.getBundle();
		Map<String, Integer> map = new HashMap<>();
		
		Iterable<String> columns = Splitter.on(CSV_SEPARATOR)
		        .trimResults(CharMatcher.anyOf("\"").or(CharMatcher.whitespace()))
		        .split(headline);
		// Every column advances the index, including unmatched ones, so positions line up with the
		// fields of data lines.
		int i = 0;
		for (String col : columns) {
			if (col.equals(rb.getString("ImportCsv.Column.Date"))) {
				map.put(KEY_DATE, i);
			} else if (col.equals(rb.getString("ImportCsv.Column.Memo"))) {
				map.put(KEY_MEMO, i);
			} else if (col.equals(rb.getString("ImportCsv.Column.Amount"))) {
				map.put(KEY_AMOUNT, i);
			} else {
				/*
				 * We cannot throw an exception here because we don't know, if
				 * this is the columns line or an ordinary line.
				 */
				LOG.fine("Column name [" + col
				        + "] is not supported, ignore it");
			}
			i++;
		}
		
		/*
		 * If we found less then three columns, we are wrong with the headline
		 * line. Use default columns, instead.
		 */
		if (map.size() < 3) {
			LOG.info("The headline is not correct, use the default order of columns");
			// Default layout is memo at index 1, date at 2 and amount at 3, so each data line
			// needs at least four fields.
			map.put(KEY_DATE, 2);
			map.put(KEY_AMOUNT, 3);
			map.put(KEY_MEMO, 1);
            reader.reset();
		}
		
		return map;
	}
}
