/*
 * Holds one logged work period (a date, a start and end time, a note, a rate and a VAT
 * percentage), with Gson field names for JSON mapping, and turns its Calendar fields into
 * zero-padded display strings. The full constructor zeroes seconds and milliseconds of start and
 * end, then derives the "HH:MM" duration string totaal through calculateTotaal. setBegin and
 * setEind do not recompute it, so totaal keeps its old value until calculateTotaal runs again.
 * Natural ordering follows the DATE comparator, and the nested Comparators also order by start,
 * end and duration.
 */
package nl.caltador.adapters;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Comparator;

public class UrenListItem implements Comparable<UrenListItem>{
	@SerializedName("id")
	private int id;
	@SerializedName("totaal")
	private String totaal;	
	@SerializedName("datum")
	private Calendar datum;
	@SerializedName("begin")
	private Calendar begin;
	@SerializedName("eind")
	private Calendar eind;
	@SerializedName("opmerking")
	private String opmerking;
	@SerializedName("rate")
	private int rate;
	@SerializedName("VATPercentage")
	private double VATPercentage;

	public static int RATE_100 = 100;
	public static int RATE_150 = 150;
	public static int RATE_200 = 200;

	public UrenListItem() {
	}

	/**
	 * Seconds and milliseconds are zeroed on the passed Calendar objects themselves, so any caller
	 * holding them sees the change, and an exception there is swallowed. The totaal computation
	 * dereferences the stored begin and eind, so both must be non-null.
	 */
	public UrenListItem(int id, Calendar datum, Calendar begin, Calendar eind, String opmerking, int rate, double vat) {
		try{
			begin.set(Calendar.SECOND, 0);
			begin.set(Calendar.MILLISECOND, 0);
			eind.set(Calendar.SECOND, 0);
			eind.set(Calendar.MILLISECOND, 0);
		}catch (Exception ex){
			
		}
		this.setId(id);
		this.datum = datum;
		this.begin = begin;
		this.eind = eind;
		this.opmerking = opmerking;
        this.rate = rate;
        this.calculateTotaal();
        this.VATPercentage=vat;
	}
	
	/**
	 * Subtracts start from end in milliseconds and splits the difference into whole hours and
	 * minutes, each zero-padded to two digits, with seconds dropped. From 8:15 to 17:45 is
	 * 34200000 ms, giving 9 hours and 570 % 60 = 30 minutes, so "09:30". The hour part is taken
	 * modulo 24, so a span of 25 h 30 min also gives "01:30".
	 */
	public void calculateTotaal(){
		long totaal = this.eind.getTimeInMillis() - this.begin.getTimeInMillis();
		int calculated_hour = (int) totaal / (1000 * 60 * 60) % 24;
		int calculated_minute = (int) totaal / (1000 * 60) % 60;
		String totaaltijd = "";
		if(calculated_hour < 10){
			totaaltijd += ("0" + calculated_hour);	
		}else{
			totaaltijd += calculated_hour;	
		}
		totaaltijd += ":";
		if(calculated_minute < 10){
			totaaltijd += ("0" + calculated_minute);			
		}else{
			totaaltijd += calculated_minute;			
		}		
		this.totaal = totaaltijd;
	}

	public String getTotaal() {
		return totaal;
	}


	public void setTotaal(String totaal) {
		this.totaal = totaal;
	}
	public String getOpmerking() {
		return opmerking;
	}

	public void setOpmerking(String opmerking) {
		this.opmerking = opmerking;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDatum(Calendar datum) {
		this.datum = datum;
	}

	public void setBegin(Calendar begin) {
		this.begin = begin;
	}

	public void setEind(Calendar eind) {
		this.eind = eind;
	}

	public Calendar getDatumCal() {
		return this.datum;
	}
	
	/**
	 * Formats as day-month-year, with day and month zero-padded and the year appended as is.
	 * Calendar.MONTH counts from 0, hence the +1, so day 7 with MONTH 2 starts "07-03-".
	 */
	public String getDatumCalField(){
		String datumformatted = "";
		if(this.datum.get(Calendar.DAY_OF_MONTH) < 10){
			datumformatted += ("0" + this.datum.get(Calendar.DAY_OF_MONTH));	
		}else{
			datumformatted += this.datum.get(Calendar.DAY_OF_MONTH);	
		}					
		datumformatted += "-";
		if(this.datum.get(Calendar.MONTH)+1 < 10){
			datumformatted += ("0" + (this.datum.get(Calendar.MONTH)+1));			
		}else{
			datumformatted += (this.datum.get(Calendar.MONTH)+1);			
		}		
		datumformatted += "-";
		datumformatted += this.datum.get(Calendar.YEAR);
		return datumformatted;
	}

	public Calendar getBeginCal() {
		return begin;
	}
	
	/**
	 * Start time as "HH:MM" on the 24-hour clock, so 9:05 gives "09:05".
	 */
	public String getBeginCalField(){
		String begintijd = "";
		if(this.begin.get(Calendar.HOUR_OF_DAY) < 10){
			begintijd += ("0" + this.begin.get(Calendar.HOUR_OF_DAY));	
		}else{
			begintijd += this.begin.get(Calendar.HOUR_OF_DAY);	
		}					
		begintijd += ":";
		if(this.begin.get(Calendar.MINUTE) < 10){
			begintijd += ("0" + this.begin.get(Calendar.MINUTE));			
		}else{
			begintijd += this.begin.get(Calendar.MINUTE);			
		}		
		return begintijd;
	}

	public Calendar getEindCal() {
		return eind;
	}

	/**
	 * Same "HH:MM" formatting as getBeginCalField, applied to the end time.
	 */
	public String getEindCalField(){
		String eindtijd = "";
		if(this.eind.get(Calendar.HOUR_OF_DAY) < 10){
			eindtijd += ("0" + this.eind.get(Calendar.HOUR_OF_DAY));	
		}else{
			eindtijd += this.eind.get(Calendar.HOUR_OF_DAY);	
		}					
		eindtijd += ":";
		if(this.eind.get(Calendar.MINUTE) < 10){
			eindtijd += ("0" + this.eind.get(Calendar.MINUTE));			
		}else{
			eindtijd += this.eind.get(Calendar.MINUTE);			
		}		
		return eindtijd;
	}
	
	public Calendar setEindCal() {
		return eind;
	}

	/**
	 * The comparators read the private fields of both items directly. Each returns a difference of
	 * field values, so only its sign carries meaning.
	 */
	public static class Comparators {

		/**
		 * Orders by year, month and day of datum, then by start hour and minute, and seconds are
		 * never looked at. Start times are compared only when the dates are equal.
		 */
		public static Comparator<UrenListItem> DATE = new Comparator<UrenListItem>() {
			@Override
			public int compare(UrenListItem o1, UrenListItem o2) {
				//Datum vergelijken
				if(o1.datum.get(Calendar.YEAR) != o2.datum.get(Calendar.YEAR)){ 
					return o1.datum.get(Calendar.YEAR)-o2.datum.get(Calendar.YEAR);
				}else if(o1.datum.get(Calendar.MONTH) != o2.datum.get(Calendar.MONTH)){
					return o1.datum.get(Calendar.MONTH)-o2.datum.get(Calendar.MONTH);
				}else if(o1.datum.get(Calendar.DAY_OF_MONTH) != o2.datum.get(Calendar.DAY_OF_MONTH)){
					return o1.datum.get(Calendar.DAY_OF_MONTH)-o2.datum.get(Calendar.DAY_OF_MONTH);
				
				//Bij gelijke datum begintijd vergelijken
				}else if(o1.begin.get(Calendar.HOUR_OF_DAY) != o2.begin.get(Calendar.HOUR_OF_DAY)){
					return o1.begin.get(Calendar.HOUR_OF_DAY)-o2.begin.get(Calendar.HOUR_OF_DAY);
				}else {
					return o1.begin.get(Calendar.MINUTE)-o2.begin.get(Calendar.MINUTE);
				}

			}
		};

		/**
		 * Looks only at the clock time of begin, ignoring its date, so 08:00 on any day sorts
		 * before 09:00 on any other.
		 */
		public static Comparator<UrenListItem> START = new Comparator<UrenListItem>() {
			@Override
			public int compare(UrenListItem o1, UrenListItem o2) {

				if(o1.begin.get(Calendar.HOUR_OF_DAY) != o2.begin.get(Calendar.HOUR_OF_DAY)){
					return o1.begin.get(Calendar.HOUR_OF_DAY)-o2.begin.get(Calendar.HOUR_OF_DAY);
				}else {
					return o1.begin.get(Calendar.MINUTE)-o2.begin.get(Calendar.MINUTE);
				}

			}
		};
		
		/**
		 * Looks only at the clock time of eind, in the same way as START.
		 */
		public static Comparator<UrenListItem> EIND = new Comparator<UrenListItem>() {
			@Override
			public int compare(UrenListItem o1, UrenListItem o2) {

				if(o1.eind.get(Calendar.HOUR_OF_DAY) != o2.eind.get(Calendar.HOUR_OF_DAY)){
					return o1.eind.get(Calendar.HOUR_OF_DAY)-o2.eind.get(Calendar.HOUR_OF_DAY);
				}else {
					return o1.eind.get(Calendar.MINUTE)-o2.eind.get(Calendar.MINUTE);
				}

			}
		};
		
		/**
		 * Parses hours and minutes out of both "HH:MM" duration strings and compares them as
		 * numbers. For "02:15" against "01:45" it returns 2 - 1 = 1. A totaal without a colon or
		 * with non-digits makes parseInt or the index throw.
		 */
		public static Comparator<UrenListItem> TOTAAL = new Comparator<UrenListItem>() {
			@Override
			public int compare(UrenListItem o1, UrenListItem o2) {
				String[] startsplit = o1.totaal.split(":");
				String[] eindsplit = o2.totaal.split(":");
				int startuur = Integer.parseInt(startsplit[0]);
				int startminuut = Integer.parseInt(startsplit[1]);
				int einduur = Integer.parseInt(eindsplit[0]);
				int eindminuut = Integer.parseInt(eindsplit[1]);
				if(startuur != einduur){
					return startuur-einduur;
				}else {
					return startminuut-eindminuut;
				}

			}
		};
	}

	@Override
	public int compareTo(UrenListItem o) {
		return  Comparators.DATE.compare(this,o);
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public double getVATPercentage() {
		return VATPercentage;
	}

	public void setVATPercentage(double vat) {
		this.VATPercentage = vat;
	}

}
