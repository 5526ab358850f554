/*
 * Checks CsvParser against CSV text held in strings: each test parses through the helper and
 * compares every record's date, amount and memo with expected values. Each test runs under the US
 * default locale, restored afterwards, because the expected values assume month/day/year dates and
 * a comma grouping separator.
 */
package info.selnemex.jgnash.plugin.csvimport.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import info.selnemex.jgnash.plugin.csvimport.CsvRecord;

import java.io.LineNumberReader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CsvParserTest {
	private Locale saved;
	
	@Before
	public void setLocale() {
		saved = Locale.getDefault();
		Locale.setDefault(Locale.US);
	}
	
	@After
	public void restoreLocale() {
		Locale.setDefault(saved);
	}
	
	private static List<CsvRecord> parse(String csv) throws Exception {
		return new CsvParser().parse(new LineNumberReader(new StringReader(csv)))
		        .getRecords();
	}
	
	private static void assertRecord(CsvRecord rec, Date date, String amount,
	        String memo) {
		assertEquals(date, rec.getBookingDate());
		// BigDecimal.equals also compares scale, so the expected strings match the parser's scale;
		// input -5 is expected as "-5.0", which is not equal to "-5".
		assertEquals(new BigDecimal(amount), rec.getAmount());
		assertEquals(memo, rec.getMemo());
	}
	
	@Test
	public void headlineNamesColumnsInAnyOrder() throws Exception {
		// The headline has quoted and space-padded names and an extra column in a shuffled order,
		// and "1,234.56" must become 1234.56.
		List<CsvRecord> recs = parse("\"Amount\"; Extra; Memo ;\"Date\"\n"
		        + "\"1,234.56\";x;\"Rent\";12/31/26\n-5;y;Coffee;1/2/26\n");
		assertEquals(2, recs.size());
		assertRecord(recs.get(0), new GregorianCalendar(2026, 11, 31).getTime(),
		        "1234.56", "Rent");
		assertRecord(recs.get(1), new GregorianCalendar(2026, 0, 2).getTime(),
		        "-5.0", "Coffee");
	}
	
	@Test
	public void withoutHeadlineFirstLineIsRecord() throws Exception {
		// With no headline, the empty line and the two-field line "b;Tax" are expected to be
		// dropped, leaving 2 records.
		List<CsvRecord> recs = parse("a;Rent;12/31/26;10\n\nb;Tax\n"
		        + "b;Tax;1/2/26;2.5\n");
		assertEquals(2, recs.size());
		assertRecord(recs.get(0), new GregorianCalendar(2026, 11, 31).getTime(),
		        "10.0", "Rent");
		assertRecord(recs.get(1), new GregorianCalendar(2026, 0, 2).getTime(),
		        "2.5", "Tax");
	}
	
	@Test
	public void unreadableDateAndAmountGiveTodayAndZero() throws Exception {
		List<CsvRecord> recs = parse("Date;Memo;Amount\nsoon;Bad;much\n"
		        + "12/31/26;Good;7\n");
		assertEquals(2, recs.size());
		// A booking date less than 60 seconds in the past shows the fallback for an unreadable
		// date is the current time.
		long age = System.currentTimeMillis()
		        - recs.get(0).getBookingDate().getTime();
		assertTrue(age >= 0 && age < 60000);
		assertEquals(BigDecimal.ZERO, recs.get(0).getAmount());
		assertEquals("Bad", recs.get(0).getMemo());
		assertRecord(recs.get(1), new GregorianCalendar(2026, 11, 31).getTime(),
		        "7.0", "Good");
	}
}
