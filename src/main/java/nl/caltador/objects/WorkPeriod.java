/*
 * Turns one UrenListItem into the JSON shape of a work period. The constructor formats the item's
 * date as dd-MM-yyyy and its begin and end times as HH:mm. It derives the total time HH:mm from
 * the difference between the two calendars. It copies the remark, rate and VAT percentage as
 * strings.
 */
package nl.caltador.objects;

import java.util.Calendar;

import com.google.gson.annotations.SerializedName;

import nl.caltador.adapters.UrenListItem;

/**
 * WorkPeriod object for UrenPosts
 *
 */
public class WorkPeriod {
	/**
	 * The three rate fields start as empty strings. The constructor only overwrites VATPercentage,
	 * so RateNet and RateGross are serialised empty.
	 */
	@SerializedName("RateNet")
	private String RateNet = "";

	@SerializedName("RateGross")
	private String RateGross = "";

	@SerializedName("VATPercentage")
	private String VATPercentage = "";

	@SerializedName("WorkDate")
	private String WorkDate;

	@SerializedName("BeginTime")
	private String BeginTime;
	
	@SerializedName("EndTime")
	private String EndTime;
	
	@SerializedName("TotalTime")
	private String TotalTime;
	
	@SerializedName("WorkRemark")
	private String WorkRemark;
	
	@SerializedName("Travel")
	private String Travel;
	
	@SerializedName("HourCategory")
	private String HourCategory;	
	
	public WorkPeriod(UrenListItem li) {
		String datumformatted = "";
		// Pads single digits by hand: day 5 becomes "05" and day 12 stays "12".
		if(li.getDatumCal().get(Calendar.DAY_OF_MONTH) < 10){
			datumformatted += "0"+li.getDatumCal().get(Calendar.DAY_OF_MONTH);
		}else{
			datumformatted += li.getDatumCal().get(Calendar.DAY_OF_MONTH);
		}
		datumformatted+="-";
		// Calendar.MONTH counts from zero, so one is added first: March (2) becomes "03".
		if(li.getDatumCal().get(Calendar.MONTH)+1 < 10){
			datumformatted += "0"+(li.getDatumCal().get(Calendar.MONTH)+1);
		}else{
			datumformatted += (li.getDatumCal().get(Calendar.MONTH)+1);
		}
		datumformatted+="-"+li.getDatumCal().get(Calendar.YEAR);
		WorkDate = datumformatted;
		
		String begintijd = "";
		if(li.getBeginCal().get(Calendar.HOUR_OF_DAY) < 10){
			begintijd += "0"+li.getBeginCal().get(Calendar.HOUR_OF_DAY);
		}else{
			begintijd += li.getBeginCal().get(Calendar.HOUR_OF_DAY);
		}
		begintijd+=":";
		if(li.getBeginCal().get(Calendar.MINUTE) < 10){
			begintijd += "0"+li.getBeginCal().get(Calendar.MINUTE);
		}else{
			begintijd += li.getBeginCal().get(Calendar.MINUTE);
		}
		BeginTime = begintijd;
		
		String eindtijd = "";
		if(li.getEindCal().get(Calendar.HOUR_OF_DAY) < 10){
			eindtijd += "0"+li.getEindCal().get(Calendar.HOUR_OF_DAY);
		}else{
			eindtijd += li.getEindCal().get(Calendar.HOUR_OF_DAY);
		}
		eindtijd+=":";
		if(li.getEindCal().get(Calendar.MINUTE) < 10){
			eindtijd += "0"+li.getEindCal().get(Calendar.MINUTE);
		}else{
			eindtijd += li.getEindCal().get(Calendar.MINUTE);
		}
		EndTime = eindtijd;
		// The difference in milliseconds between end and begin. For 08:15 to 17:45 it is
		// 34,200,000 ms.
		long totaal = li.getEindCal().getTimeInMillis() - li.getBeginCal().getTimeInMillis();
		// The cast applies to totaal before dividing. With 34,200,000 ms the hours are 34,200,000
		// / 3,600,000 = 9, and % 24 wraps anything past a day.
		int calculated_hour = (int) totaal / (60 * 60 * 1000) % 24;
		// 34,200,000 / 60,000 = 570 minutes, and 570 % 60 = 30, giving "09:30" below.
		int calculated_minute = (int) totaal / (60 * 1000) % 60;
		
		String totaaltijd = "";
		if(calculated_hour < 10){
			totaaltijd += "0"+calculated_hour;
		}else{
			totaaltijd += calculated_hour;
		}
		totaaltijd+=":";
		if(calculated_minute < 10){
			totaaltijd += "0"+calculated_minute;
		}else{
			totaaltijd += calculated_minute;
		}
		TotalTime = totaaltijd;
		WorkRemark = li.getOpmerking();
		// Travel is always sent as "0".
		Travel = "0";
		// Concatenating with "" turns the rate and VAT values into strings.
		HourCategory = li.getRate()+"";
		VATPercentage = li.getVATPercentage()+"";
	}
	
}
