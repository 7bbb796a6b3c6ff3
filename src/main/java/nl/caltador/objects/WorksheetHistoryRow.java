/*
 * Holds one worksheet history row that Gson fills from JSON keys such as status, CustomerName and
 * id, plus a database id set locally. setWorkdateCalendar parses workDate as "dd-mm-yyyy" and
 * workTime as "hh:mm" into a Calendar. When either string is missing or has the wrong number of
 * parts, it falls back to the current time and rewrites both strings from it. getFormattedDateTime
 * calls setWorkdateCalendar first, so each call parses the strings again, and then renders the
 * calendar as "dd-mm-yyyy hh:mm".
 */
package nl.caltador.objects;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class WorksheetHistoryRow {
	
	private String primary_id;

	@SerializedName("status")
	private String status;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	@SerializedName("CustomerName")
	private String customerName;
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	@SerializedName("CustomerCity")
	private String customerCity;
	public String getCustomerCity() {
		return customerCity;
	}
	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}
	
	@SerializedName("WorkDate")
	private String workDate;
	public String getWorkDate() {
		return workDate;
	}
	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}

	@SerializedName("WorkTime")
	private String workTime;
	public String getWorkTime() {
		return workTime;
	}
	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}
	
	@SerializedName("customerid")
	private String customerid;
	public String getCustomerid() {
		return customerid;
	}
	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}
	
	/**
	 * The JSON key "id" fills worksheet_id, not primary_id.
	 */
	@SerializedName("id")
	private String worksheet_id;
	public String getWorksheet_id() {
		return worksheet_id;
	}
	public void setWorksheet_id(String worksheet_id) {
		this.worksheet_id = worksheet_id;
	}

	@SerializedName("Customerstreet")
	private String street;
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	
	/**
	 * Null until setWorkdateCalendar runs, and rebuilt from scratch on every call to it.
	 */
	private Calendar workdatecalendar;
	public void setWorkdateCalendar() {
		String[] datumparts = null;
		String[] timeparts = null;
		try {
			// Both strings must be non-null and non-empty to be split; otherwise the part arrays
			// stay null and the else branch below replaces both strings.
			if (this.workDate != null && this.workTime != null && !this.workDate.equals("") && !this.workTime.equals("")) {
				datumparts = this.workDate.split("-"); // dd : mm : yyyy
				timeparts = this.workTime.split(":");  // hh : mm
			}
			
			// Starts from the current time; the set call below overwrites year through minute but
			// keeps the current seconds and milliseconds.
			workdatecalendar = Calendar.getInstance();
			
			// For example, day 5, month 3 and "14:30" split into 3 and 2 parts; month 3 becomes
			// Calendar month 2 because Calendar months start at 0. The default lenient Calendar
			// rolls out-of-range values such as day 32 into the next month instead of rejecting
			// them.
			if (datumparts != null && timeparts != null && datumparts.length == 3 && timeparts.length == 2) {
				try {
					workdatecalendar.set(Integer.parseInt(datumparts[2]), Integer.parseInt(datumparts[1])-1, Integer.parseInt(datumparts[0]), Integer.parseInt(timeparts[0]), Integer.parseInt(timeparts[1]));
				} catch(NumberFormatException nfe) {
					// A non-numeric part falls back to now, but workDate and workTime keep their
					// unparsable text here.
					workdatecalendar = Calendar.getInstance();
				}
			} else {
				// A wrong part count, such as a date written with slashes that splits into one
				// part, clears both strings and rebuilds them from the current time.
				this.workDate = "";
				this.workTime = "";
				
				if (workdatecalendar == null) {
					workdatecalendar = Calendar.getInstance();
				}
				
				// Values below 10 get a leading zero, so day 5 becomes "05"; the same padding
				// applies to month, hour and minute.
				if (workdatecalendar.get(Calendar.DAY_OF_MONTH) < 10) {
					this.workDate += "0" + workdatecalendar.get(Calendar.DAY_OF_MONTH); 
				} else { this.workDate += workdatecalendar.get(Calendar.DAY_OF_MONTH); }
				this.workDate += "-";
				
				// MONTH is zero-based, so adding 1 gives 1 to 12 before padding.
				if (workdatecalendar.get(Calendar.MONTH)+1 < 10) {
					this.workDate += "0" + (workdatecalendar.get(Calendar.MONTH)+1); 
				} else { this.workDate += workdatecalendar.get(Calendar.MONTH)+1; }
				this.workDate += "-";
				
				this.workDate += workdatecalendar.get(Calendar.YEAR);
				
				if (workdatecalendar.get(Calendar.HOUR_OF_DAY) < 10) {
					this.workTime += "0" + workdatecalendar.get(Calendar.HOUR_OF_DAY); 
				} else { this.workTime += workdatecalendar.get(Calendar.HOUR_OF_DAY); }
				this.workTime += ":";
				
				if (workdatecalendar.get(Calendar.MINUTE) < 10) {
					this.workTime += "0" + workdatecalendar.get(Calendar.MINUTE); 
				} else { this.workTime += workdatecalendar.get(Calendar.MINUTE); }
			}
		} catch(Exception e) {
			// Any other runtime failure leaves the calendar at the current time, and the strings
			// may be only partly rebuilt.
			workdatecalendar = Calendar.getInstance();
		}
	}
	/**
	 * Returns the same zero-padded layout the fallback above writes into the strings, joined by
	 * one space: day 5, month 3, hour 9 and minute 7 give "05-03-" plus the year, then " 09:07".
	 */
	public String getFormattedDateTime() {
		setWorkdateCalendar();
		
		String datumformatted = "";
		
		if (workdatecalendar == null) {
			workdatecalendar = Calendar.getInstance();
		}
		if (workdatecalendar.get(Calendar.DAY_OF_MONTH) < 10) {
			datumformatted += "0" + workdatecalendar.get(Calendar.DAY_OF_MONTH); 
		} else { datumformatted += workdatecalendar.get(Calendar.DAY_OF_MONTH); }
		datumformatted += "-";
		if (workdatecalendar.get(Calendar.MONTH)+1 < 10) {
			datumformatted += "0" + (workdatecalendar.get(Calendar.MONTH)+1); 
		} else { datumformatted += workdatecalendar.get(Calendar.MONTH)+1; }
		datumformatted += "-";
		datumformatted += workdatecalendar.get(Calendar.YEAR);
			
		datumformatted += " ";
			
		if (workdatecalendar.get(Calendar.HOUR_OF_DAY) < 10) {
			datumformatted += "0" + workdatecalendar.get(Calendar.HOUR_OF_DAY); 
		} else { datumformatted += workdatecalendar.get(Calendar.HOUR_OF_DAY); }
		datumformatted += ":";
		if (workdatecalendar.get(Calendar.MINUTE) < 10) {
			datumformatted += "0" + workdatecalendar.get(Calendar.MINUTE); 
		} else { datumformatted += workdatecalendar.get(Calendar.MINUTE); }

		return datumformatted;
	}

	/**
	 * Returns the locally set primary_id, not the worksheet_id that came from the "id" key.
	 */
	public String getDatabaseId() {
		return primary_id;
	}	
	public void setDatabaseId(String id) {
		this.primary_id = id;
	}
	
}
