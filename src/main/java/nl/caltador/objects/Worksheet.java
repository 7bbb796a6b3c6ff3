/*
 * A Gson-mapped record for one worksheet: identifiers, customer and invoice contact fields, work
 * details, rates, and lists of images, materials, recipients and hours, with each JSON key bound
 * to a field through @SerializedName. Rates, travel costs and VAT are held as text and turned into
 * numbers only when read, which accepts a comma as the decimal mark and falls back to fixed
 * values. The work moment lives in two strings, workDate and workTime, and in a Calendar that
 * setWorkdateCalendar derives from them. getFormattedDateTime runs that method first, so reading
 * the formatted value can rewrite the strings. The start moment is kept as compact yyyyMMddHHmm
 * text that can be converted to and from a Calendar.
 */
package nl.caltador.objects;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import nl.caltador.adapters.MaterialListItem;
import nl.caltador.adapters.UrenListItem;

public class Worksheet{
	//De database variable is vooral voor het opslaan, lokaal wordt de variable 'id' gebruikt
	private String primary_id;
	
	/**
	 * The "" default stands whenever the JSON has no "id" key, because Gson builds the object
	 * through the no-argument constructor, which runs the field initializers.
	 */
	@SerializedName("id")
	private String worksheet_id = "";
	@SerializedName("customerid")
	private String customerid = "";
	@SerializedName("OrderNr")
	private String orderNr = "";
	@SerializedName("ProjectNr")
	private String projectNr = "";
	@SerializedName("WorkDate")
	private String workDate = "";
	@SerializedName("WorkTime")
	private String workTime = "";
	@SerializedName("ExternProjectNr")
	private String externProjectNr = "";
	@SerializedName("JobNr")
	private String jobNr = "";
	
	@SerializedName("CustomerName")
	private String customerName = "";
	@SerializedName("CustomerDebtorNr")
	private String customerDebtorNr = "";
	@SerializedName("CustomerStreet")
	private String customerStreet = "";
	@SerializedName("CustomerStreetNo")
	private String customerStreetNo = "";
	@SerializedName("CustomerStreetNoAddition")
	private String customerStreetNoAddition = "";
	@SerializedName("CustomerEmail")
	private String customerEmail = "";
	@SerializedName("CustomerZIP")
	private String customerZIP = "";
	@SerializedName("CustomerCity")
	private String customerCity = "";
	@SerializedName("CustomerContactPerson")
	private String customerContactPerson = "";
	@SerializedName("CustomerPhone")
	private String customerPhone = "";
	@SerializedName("CustomerRemark")
	private String customerRemark = "";

	@SerializedName("CustomerNameInvoice")
	private String customerNameInvoice = "";
	@SerializedName("CustomerDebtorNrInvoice")
	private String CustomerDebtorNrInvoice = "";
	@SerializedName("CustomerStreetInvoice")
	private String customerStreetInvoice = "";
	@SerializedName("CustomerStreetNoInvoice")
	private String customerStreetNoInvoice = "";
	@SerializedName("CustomerStreetNoAdditionInvoice")
	private String customerStreetNoAdditionInvoice = "";
	@SerializedName("CustomerEmailInvoice")
	private String customerEmailInvoice = "";
	@SerializedName("CustomerZIPInvoice")
	private String customerZIPInvoice = "";
	@SerializedName("CustomerCityInvoice")
	private String customerCityInvoice = "";
	@SerializedName("CustomerContactPersonInvoice")
	private String customerContactPersonInvoice = "";
	@SerializedName("CustomerPhoneInvoice")
	private String customerPhoneInvoice = "";
	@SerializedName("CustomerRemarkInvoice")
	private String customerRemarkInvoice = "";

	@SerializedName("TypeOfWork")
	private String typeOfWork = "";
	@SerializedName("WorkDescription")
	private String workDescription = "";
	@SerializedName("PaymentMethod")
	private String paymentMethod = "";
	@SerializedName("CreationDate")
	private String creationDate = "";
	@SerializedName("Signature")
	private String signature = "";
	@SerializedName("status")
	private String status = "";

	@SerializedName("BuildingOwnerType1")
	private String buildingownertype = "";
	@SerializedName("BuildingOwnerType2")
	private String buildingownertype2 = "";

	/**
	 * These four values are kept as text and have no initializer, so they are null until set or
	 * read from JSON; only their getters turn them into numbers.
	 */
	@SerializedName("RateNet")
	private String rateNet;
	
	@SerializedName("RateGross")
	private String rateGross;
	
	@SerializedName("TravelCosts")
	private String travelCosts;
	
	@SerializedName("VATPercentage")
	private String VATPercentage;
	
	/**
	 * Held as twelve digits in yyyyMMddHHmm form, e.g. "202403050907"; unlike workDate it is never
	 * rewritten by this class.
	 */
	@SerializedName("StartDateTime")
	private String StartDateTime;

	/**
	 * Derived from workDate and workTime by setWorkdateCalendar and null until that method first
	 * runs.
	 */
	private Calendar workdatecalendar;
	
	/**
	 * These lists start empty rather than null, and the getters return these same list objects, so
	 * callers that add to them change the worksheet directly.
	 */
	private List<WorksheetImage> images = new ArrayList<WorksheetImage>();
	private List<MaterialListItem> materials = new ArrayList<MaterialListItem>();
	private List<WorksheetSendTo> recievers = new ArrayList<WorksheetSendTo>();
	private List<UrenListItem> uren = new ArrayList<UrenListItem>();
	
	private boolean workcompleted = false;
	
	/**
	 * It has no initializer, so it stays null when the JSON omits the key; getDocuments supplies
	 * an empty list in that case.
	 */
	@SerializedName("documents")
	private ArrayList<String> documents;


	/**
	 * Gson calls this no-argument constructor, which is why the "" defaults above hold for keys
	 * missing from the JSON.
	 */
	public Worksheet(){

	}
	
	@SerializedName("klant")
	private CustomerClient klant;
	
	@SerializedName("opdrachtgever")
	private CustomerClient opdrachtgever;
	
	public CustomerClient getOpdrachtgever() {
		return opdrachtgever;
	}
	public void setOpdrachtgever(CustomerClient opdrachtgever) {
		this.opdrachtgever = opdrachtgever;
	}

	/**
	 * These are primitive doubles, so an absent key leaves 0.0.
	 */
	@SerializedName("WORKSHEET_OFFERTE_VERKOOP_LAAG")
	private double WORKSHEET_OFFERTE_VERKOOP_LAAG;
	
	@SerializedName("WORKSHEET_OFFERTE_VERKOOP_HOOG")
	private double WORKSHEET_OFFERTE_VERKOOP_HOOG;
		 
	public double getWORKSHEET_OFFERTE_VERKOOP_LAAG() {
		return WORKSHEET_OFFERTE_VERKOOP_LAAG;
	}
	public void setWORKSHEET_OFFERTE_VERKOOP_LAAG(
			double wORKSHEET_OFFERTE_VERKOOP_LAAG) {
		WORKSHEET_OFFERTE_VERKOOP_LAAG = wORKSHEET_OFFERTE_VERKOOP_LAAG;
	}
	public double getWORKSHEET_OFFERTE_VERKOOP_HOOG() {
		return WORKSHEET_OFFERTE_VERKOOP_HOOG;
	}
	public void setWORKSHEET_OFFERTE_VERKOOP_HOOG(
			double wORKSHEET_OFFERTE_VERKOOP_HOOG) {
		WORKSHEET_OFFERTE_VERKOOP_HOOG = wORKSHEET_OFFERTE_VERKOOP_HOOG;
	}
	
	public CustomerClient getKlant() {
		return klant;
	}
	public void setKlant(CustomerClient klant) {
		this.klant = klant;
	}
	 
	/**
	 * Turns the completed flag into text: "JA" when true, "NEE" when false.
	 */
	public String isWerkCompleet(){
		return workcompleted ? "JA" : "NEE";
	}
	
	/**
	 * Builds workdatecalendar from workDate and workTime. If they cannot be used, it sets both the
	 * calendar and the two strings to the current moment, so afterwards the calendar is never
	 * null.
	 */
	public void setWorkdateCalendar(){
	
		String[] date = null;
		String[] time = null;
		
		try{
			
			// A null workDate or workTime leaves both arrays null, which sends control to the
			// branch that fills in the current moment.
			if (workDate!=null && workTime!=null){
				if ( workDate.equals("") || workTime.equals("") ){
					date = null;
					time = null;
				} else {
					date = workDate.split("-");
					time = workTime.split(":");
				}
			} 
			
			workdatecalendar = Calendar.getInstance();
			
			// This needs exactly three date parts and two time parts. For "05-03-2024" and "09:07"
			// it sets year 2024, month index 2 (Calendar months count from 0), day 5 and 09:07.
			// Seconds and milliseconds keep the current time's values, because this set call only
			// touches those five fields.
			if (date!=null && time!=null && date.length==3 && time.length==2){
				try{
					workdatecalendar.set(Integer.parseInt(date[2]), Integer.parseInt(date[1])-1, Integer.parseInt(date[0]), Integer.parseInt(time[0]), Integer.parseInt(time[1]) );
				} catch (NumberFormatException e){
					// A non-numeric part falls back to the current moment but, unlike the branch
					// below, leaves the workDate and workTime strings as they were.
					workdatecalendar = Calendar.getInstance();
				}
			} else {
				
				// Missing, empty or wrongly shaped input, such as a time "9:07:30" with three
				// parts, is replaced by the current moment. Each part is zero-padded to two
				// digits, so day 5 and month index 2 give "05-03-…" and 9:07 gives "09:07".
				workDate = "";
				workTime = "";

				if (workdatecalendar==null) workdatecalendar = Calendar.getInstance();
				
				if (workdatecalendar.get(Calendar.DAY_OF_MONTH)<10){ workDate+="0" + workdatecalendar.get(Calendar.DAY_OF_MONTH); } else { workDate+=workdatecalendar.get(Calendar.DAY_OF_MONTH); }
				workDate+="-";
				if ((workdatecalendar.get(Calendar.MONTH)+1)<10){ workDate+="0" + (workdatecalendar.get(Calendar.MONTH)+1); } else { workDate += (workdatecalendar.get(Calendar.MONTH)+1); }
				workDate+="-";
				workDate+=workdatecalendar.get(Calendar.YEAR);
				
				if (workdatecalendar.get(Calendar.HOUR_OF_DAY)<10){ workTime+="0" + workdatecalendar.get(Calendar.HOUR_OF_DAY); } else { workTime+=workdatecalendar.get(Calendar.HOUR_OF_DAY);  }
				workTime+=":";
				if (workdatecalendar.get(Calendar.MINUTE)<10){ workTime+="0" + workdatecalendar.get(Calendar.MINUTE); } else { workTime+=workdatecalendar.get(Calendar.MINUTE);  }
				
			}
			
		}catch (Exception e){
			// Any other exception still leaves a non-null calendar set to now.
			workdatecalendar = Calendar.getInstance();
		}
		
	}
	/**
	 * Creates and stores an empty list on first use when none came from JSON, so later calls
	 * return that same list.
	 */
	public List<String> getDocuments(){
		if (documents==null){
			documents = new ArrayList<String>();
		}
		return this.documents;
	}
	public void setDocuments(ArrayList<String> documents){
		this.documents = documents;
	}
	/**
	 * Calls setWorkdateCalendar first, so this read can overwrite workDate and workTime when they
	 * were missing or malformed. The result has the form "dd-MM-yyyy HH:mm", e.g. "05-03-2024
	 * 09:07", with the year added unpadded.
	 */
	public String getFormattedDateTime() {

		setWorkdateCalendar();
		
		String datumformatted ="";

		if (workdatecalendar==null) workdatecalendar = Calendar.getInstance();
		
		if (workdatecalendar.get(Calendar.DAY_OF_MONTH)<10){ datumformatted+="0" + workdatecalendar.get(Calendar.DAY_OF_MONTH); } else { datumformatted+=workdatecalendar.get(Calendar.DAY_OF_MONTH); }
		 datumformatted+="-";
		if ((workdatecalendar.get(Calendar.MONTH)+1)<10){ datumformatted+="0" + (workdatecalendar.get(Calendar.MONTH)+1); } else { datumformatted+= (workdatecalendar.get(Calendar.MONTH)+1); }
		 datumformatted+="-";
		datumformatted+=workdatecalendar.get(Calendar.YEAR);

		datumformatted+=" ";
		
		if (workdatecalendar.get(Calendar.HOUR_OF_DAY)<10){ datumformatted+="0" + workdatecalendar.get(Calendar.HOUR_OF_DAY); } else { datumformatted+=workdatecalendar.get(Calendar.HOUR_OF_DAY);  }
		datumformatted+=":";
		if (workdatecalendar.get(Calendar.MINUTE)<10){ datumformatted+="0" + workdatecalendar.get(Calendar.MINUTE); } else { datumformatted+=workdatecalendar.get(Calendar.MINUTE);  }
	
		return datumformatted;
	}
	
	public String getDatabaseId(){
		return primary_id;
	}
	public void setDatabaseId(String id){
		this.primary_id = id;
	}

	public String getCustomerid() {
		return customerid;
	}
	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}
	public String getOrderNr() {
		return orderNr;
	}
	public void setOrderNr(String orderNr) {
		this.orderNr = orderNr;
	}
	public String getProjectNr() {
		return projectNr;
	}
	public void setProjectNr(String projectNr) {
		this.projectNr = projectNr;
	}
	public String getWorkDate() {
		return workDate;
	}
	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}
	public String getWorkTime() {
		return workTime;
	}
	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}
	public String getExternProjectNr() {
		return externProjectNr;
	}
	public void setExternProjectNr(String externProjectNr) {
		this.externProjectNr = externProjectNr;
	}
	public String getJobNr() {
		return jobNr;
	}
	public void setJobNr(String jobNr) {
		this.jobNr = jobNr;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCustomerStreet() {
		return customerStreet;
	}
	public void setCustomerStreet(String customerStreet) {
		this.customerStreet = customerStreet;
	}
	public String getCustomerStreetNo() {
		return customerStreetNo;
	}
	public void setCustomerStreetNo(String customerStreetNo) {
		this.customerStreetNo = customerStreetNo;
	}
	public String getCustomerStreetNoAddition() {
		return customerStreetNoAddition;
	}
	public void setCustomerStreetNoAddition(String customerStreetNoAddition) {
		this.customerStreetNoAddition = customerStreetNoAddition;
	}
	public String getCustomerEmail() {
		return customerEmail;
	}
	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}
	public String getCustomerZIP() {
		return customerZIP;
	}
	public void setCustomerZIP(String customerZIP) {
		this.customerZIP = customerZIP;
	}
	public String getCustomerCity() {
		return customerCity;
	}
	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}
	public String getCustomerContactPerson() {
		return customerContactPerson;
	}
	public void setCustomerContactPerson(String customerContactPerson) {
		this.customerContactPerson = customerContactPerson;
	}
	public String getCustomerPhone() {
		return customerPhone;
	}
	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}
	public String getCustomerRemark() {
		return customerRemark;
	}
	public void setCustomerRemark(String customerRemark) {
		this.customerRemark = customerRemark;
	}
	public String getCustomerNameInvoice() {
		return customerNameInvoice;
	}
	public void setCustomerNameInvoice(String customerNameInvoice) {
		this.customerNameInvoice = customerNameInvoice;
	}
	public String getCustomerStreetInvoice() {
		return customerStreetInvoice;
	}
	public void setCustomerStreetInvoice(String customerStreetInvoice) {
		this.customerStreetInvoice = customerStreetInvoice;
	}
	public String getCustomerStreetNoInvoice() {
		return customerStreetNoInvoice;
	}
	public void setCustomerStreetNoInvoice(String customerStreetNoInvoice) {
		this.customerStreetNoInvoice = customerStreetNoInvoice;
	}
	public String getCustomerStreetNoAdditionInvoice() {
		return customerStreetNoAdditionInvoice;
	}
	public String getCustomerEmailInvoice() {
		return customerEmailInvoice;
	}
	public void setCustomerEmailInvoice(String customerEmailInvoice) {
		this.customerEmailInvoice = customerEmailInvoice;
	}
	public String getCustomerZIPInvoice() {
		return customerZIPInvoice;
	}
	public void setCustomerZIPInvoice(String customerZIPInvoice) {
		this.customerZIPInvoice = customerZIPInvoice;
	}
	public String getCustomerCityInvoice() {
		return customerCityInvoice;
	}
	public void setCustomerCityInvoice(String customerCityInvoice) {
		this.customerCityInvoice = customerCityInvoice;
	}
	public String getCustomerContactPersonInvoice() {
		return customerContactPersonInvoice;
	}
	public void setCustomerContactPersonInvoice(String customerContactPersonInvoice) {
		this.customerContactPersonInvoice = customerContactPersonInvoice;
	}
	public String getCustomerPhoneInvoice() {
		return customerPhoneInvoice;
	}
	public void setCustomerPhoneInvoice(String customerPhoneInvoice) {
		this.customerPhoneInvoice = customerPhoneInvoice;
	}
	public String getCustomerRemarkInvoice() {
		return customerRemarkInvoice;
	}
	public void setCustomerRemarkInvoice(String customerRemarkInvoice) {
		this.customerRemarkInvoice = customerRemarkInvoice;
	}
	public String getTypeOfWork() {
		return typeOfWork;
	}
	public void setTypeOfWork(String typeOfWork) {
		this.typeOfWork = typeOfWork;
	}
	public String getWorkDescription() {
		return workDescription;
	}
	public void setWorkDescription(String workDescription) {
		this.workDescription = workDescription;
	}
	public String getPaymentMethod() {
		return paymentMethod;
	}
	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
	public String getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public List<WorksheetImage> getImages() {
		return images;
	}
	public void setImages(List<WorksheetImage> images) {
		this.images = images;
	}
	public List<MaterialListItem> getMaterials() {
		return materials;
	}
	public void setMaterials(List<MaterialListItem> materials) {
		this.materials = materials;
	}
	public List<WorksheetSendTo> getRecievers() {
		return recievers;
	}
	public void setRecievers(List<WorksheetSendTo> recievers) {
		this.recievers = recievers;
	}
	public boolean isWorkcompleted() {
		return workcompleted;
	}
	public void setWorkcompleted(boolean workcompleted) {
		this.workcompleted = workcompleted;
	}
	public List<UrenListItem> getUren() {
		return uren;
	}
	public void setUren(List<UrenListItem> uren) {
		this.uren = uren;
	}
	public String getWorksheet_id() {
		return worksheet_id;
	}
	public void setWorksheet_id(String worksheet_id) {
		this.worksheet_id = worksheet_id;
	}

	public String getCustomerDebtorNr() {
		return customerDebtorNr;
	}
	public void setCustomerDebtorNr(String customerDebtorNr) {
		this.customerDebtorNr = customerDebtorNr;
	}

	public String getCustomerDebtorNrInvoice() {
		return CustomerDebtorNrInvoice;
	}
	public void setCustomerDebtorNrInvoice(String customerDebtorNrInvoice) {
		CustomerDebtorNrInvoice = customerDebtorNrInvoice;
	}

	public String getBuildingownertype(){
		return buildingownertype;
	}
	public void setBuildingownertype(String newType){
		this.buildingownertype = newType;
	}

	public String getBuildingownertype2(){
		return buildingownertype2;
	}
	public void setBuildingownertype2(String newType){
		this.buildingownertype2 = newType;
	}
	
	/**
	 * Accepts a comma as the decimal mark, so "12,50" gives 12.5. Null or empty text yields 40,
	 * while text that does not parse, such as "abc", yields 0, because the exception is swallowed
	 * and tr keeps its starting value.
	 */
	public double getRateNet(){
		double tr = 0D;
		if (rateNet==null || (rateNet!=null && rateNet.equals("") ) ) {
			tr = 40D;
		} else {
			try{
				tr = Double.parseDouble(rateNet.replace(",", "."));
			}catch(Exception e){
				
			}
		}
		return tr;
	}
	/**
	 * Stores the number as text via String.valueOf, so 12.5 becomes "12.5" and reads back
	 * unchanged.
	 */
	public void setRateNet(double rate){
		rateNet = String.valueOf(rate);
	}
	
	/**
	 * Parses like getRateNet but has no default of its own: null, empty or unparseable text all
	 * give 0.
	 */
	public double getRateGross(){
		double tr = 0D;
		if (rateGross!=null && !rateGross.equals("") ) {
			try{
				tr = Double.parseDouble(rateGross.replace(",", "."));
			}catch(Exception e){
				
			}
		}
		return tr;
	}
	public void setRateGross(double rate){
		rateGross = String.valueOf(rate);
	}
	/**
	 * Follows the same rules as getRateGross, so "7,5" gives 7.5 and anything missing or
	 * unreadable gives 0.
	 */
	public double getTravelCosts(){
		double tr = 0D;
		if (travelCosts!=null && !travelCosts.equals("") ) {
			try{
				tr = Double.parseDouble(travelCosts.replace(",", "."));
			}catch(Exception e){
				
			}
		}
		return tr;
	}
	public void setTravelCosts(double rate){
		travelCosts = String.valueOf(rate);
	}
	/**
	 * A signature counts as present only if it is non-null, non-empty and not the literal text
	 * "null".
	 */
	public boolean isSigned(){
		return (signature!=null && !signature.equals("") && !signature.equals("null"));
	}
	
	/**
	 * Follows the same parsing rules: "21" gives 21.0, while missing or unreadable text gives 0,
	 * so a zero rate and an absent one look the same to callers.
	 */
	public double getVATPercentage(){
		double tr = 0D;
		if (VATPercentage!=null && !VATPercentage.equals("") ) {
			try{
				tr = Double.parseDouble(VATPercentage.replace(",", "."));
			}catch(Exception e){
				
			}
		}
		return tr;
	}
	public void setVATPercentage(double vat){
		VATPercentage = String.valueOf(vat);
	}
	
	/**
	 * Returns the current moment when the text is null, empty or unparseable. Otherwise
	 * "202403050907" gives 5 March 2024 09:07, with seconds and milliseconds at zero, because
	 * setTime replaces the whole instant. Each call builds its own formatter and Calendar.
	 */
	public Calendar getStartDateTimeCalendar(){
		Calendar cal = Calendar.getInstance();
		if (StartDateTime!=null && !StartDateTime.equals("")){
			SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmm");
			try {
				cal.setTime(format1.parse(StartDateTime));
			} catch (ParseException e) {
				
			}
		}
		return cal;
	}
	

	/**
	 * Turns null into "", so callers always receive a string.
	 */
	public String getStartDateTimeString(){
		return StartDateTime==null ? "" : StartDateTime;
	}
	

	/**
	 * Stores the text unchecked; a value not in yyyyMMddHHmm form only shows up later, when
	 * getStartDateTimeCalendar falls back to now.
	 */
	public void setStartDateTimeFromString(String startDateTime){
		StartDateTime = startDateTime;
	}
	
	/**
	 * Writes the same twelve-digit form that getStartDateTimeCalendar reads, so a round trip keeps
	 * the moment to the minute and drops seconds. The Calendar passed in must not be null.
	 */
	public void setStartDateTimeFromCalendar(Calendar startDateTime){
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmm");
		String formatted = format1.format(startDateTime.getTime());
		StartDateTime = formatted;
	}
	
	/**
	 * These two string fields default to "" when the JSON lacks the key.
	 */
	@SerializedName("WORKSHEET_EMAIL_ZELF")
	private String WORKSHEET_EMAIL_ZELF = "";
	@SerializedName("WORKSHEET_EMAIL_BEDRIJF")
	private String WORKSHEET_EMAIL_BEDRIJF = "";

	public String getWORKSHEET_EMAIL_ZELF() {
		return WORKSHEET_EMAIL_ZELF;
	}
	public void setWORKSHEET_EMAIL_ZELF(String wORKSHEET_EMAIL_ZELF) {
		WORKSHEET_EMAIL_ZELF = wORKSHEET_EMAIL_ZELF;
	}
	public String getWORKSHEET_EMAIL_BEDRIJF() {
		return WORKSHEET_EMAIL_BEDRIJF;
	}
	public void setWORKSHEET_EMAIL_BEDRIJF(String wORKSHEET_EMAIL_BEDRIJF) {
		WORKSHEET_EMAIL_BEDRIJF = wORKSHEET_EMAIL_BEDRIJF;
	}
	
	
}
