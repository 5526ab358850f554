/*
 * Holds one parsed CSV line as three mutable values (booking date, amount and memo), each written
 * by a parser through its setter and read back through its getter; the setters store what they get
 * without checks.
 */
package info.selnemex.jgnash.plugin.csvimport;

import java.math.BigDecimal;
import java.util.Date;

/** One line of a CSV file: booking date, amount and memo. */
public class CsvRecord {
	private Date bookingDate;
	
	private BigDecimal amount;
	
	private String memo;
	
	public Date getBookingDate() {
		return bookingDate;
	}
	
	public void setBookingDate(Date bookingDate) {
		this.bookingDate = bookingDate;
	}
	
	public BigDecimal getAmount() {
		return amount;
	}
	
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	
	public String getMemo() {
		return memo;
	}
	
	public void setMemo(String memo) {
		this.memo = memo;
	}
}
