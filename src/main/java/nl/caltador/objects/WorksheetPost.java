/*
 * Builds the JSON payload for posting a worksheet. The constructor copies the Worksheet's header
 * fields, customer data from getKlant and invoice data from getOpdrachtgever into Gson-annotated
 * fields, replacing each null with "". It converts hour entries, materials and images into nested
 * lists and builds the list of send-to email addresses. vanInternet reports whether a usable id
 * was carried over.
 */
package nl.caltador.objects;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import nl.caltador.adapters.MaterialListItem;
import nl.caltador.adapters.UrenListItem;

public class WorksheetPost {

	/**
	 * Has no default; it stays null when the worksheet has no usable id, and Gson by default
	 * leaves null fields out, so no "id" key is sent.
	 */
	@SerializedName("id")
	private String id;
	
	/**
	 * String fields start as "" so that any field the constructor does not assign still serializes
	 * as an empty string.
	 */
	@SerializedName("OrderNr")
	private String orderNr = "";

	@SerializedName("ProjectNr")
	private String projectNr = "";
	
	@SerializedName("ExternProjectNr")
	private String ExternProjectNr = "";
	
	@SerializedName("WorkDate")
	private String WorkDate = "";
	
	@SerializedName("WorkTime")
	private String WorkTime = "";
			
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

    /**
     * The lists start empty and are filled only in the constructor; an empty list serializes as
     * [].
     */
    @SerializedName("WorkImages")
    private List<WorksheetImage> WorkImages = new ArrayList<WorksheetImage>(); 

    @SerializedName("WorkMaterials")
    private List<WorksheetMaterial> WorkMaterials = new ArrayList<WorksheetMaterial>();
    
    @SerializedName("SendToAddresses")
    private List<WorksheetSendTo> SendToAddresses = new ArrayList<WorksheetSendTo>(); 
    
    @SerializedName("WorkPeriods")
    private List<WorkPeriod> WorkPeriods = new ArrayList<WorkPeriod>(); 
    
    @SerializedName("SignatureImage")
    private String signatureImage = "";
    
    @SerializedName("PaymentMethod")
    private String paymentMethod = "";

    @SerializedName("TravelCosts")
    private String travelCosts = "";
    
	/**
	 * getKlant and getOpdrachtgever must not be null, and the uren, materials and images
	 * collections must be iterable. Both WORKSHEET_EMAIL values must be non-null, because equals
	 * is called on them; a null in any of these throws NullPointerException.
	 */
	public WorksheetPost(Worksheet w, Context context) {
		// The id is accepted only when it is non-null, non-empty and not the literal text "null",
		// which is the same test vanInternet applies.
		if (w.getWorksheet_id() != null && !w.getWorksheet_id().equals("") && !w.getWorksheet_id().equals("null")) {
			this.id = w.getWorksheet_id();
		}
		
		this.orderNr = (w.getOrderNr() != null) ? w.getOrderNr() : "";
		this.projectNr = (w.getProjectNr() != null) ? w.getProjectNr() : "";
		this.ExternProjectNr = (w.getExternProjectNr() != null) ? w.getExternProjectNr() : "";
		
		this.WorkDate = (w.getWorkDate() != null) ? w.getWorkDate() : "";
		this.WorkTime = (w.getWorkTime() != null) ? w.getWorkTime() : "";
		
		this.jobNr = (w.getJobNr() != null) ? w.getJobNr() : "";
		
		this.customerName = (w.getKlant().getName() != null) ? w.getKlant().getName() : "";
		this.customerDebtorNr = (w.getKlant().getDebtorno() != null) ? w.getKlant().getDebtorno() : "";
		this.customerStreet = (w.getKlant().getStreet() != null) ? w.getKlant().getStreet() : "";
		this.customerStreetNo = (w.getKlant().getStreetno() != null) ? w.getKlant().getStreetno() : "";
		
		// email behoort naar het emailadres als er werkbonmailto is ingesteld, anders normaal email
		if (w.getKlant().getWerkbonmailto() != null) {
			// Falls back to the regular email only when werkbonmailto is null; an empty
			// werkbonmailto still wins and leaves customerEmail empty.
			this.customerEmail = (w.getKlant().getWerkbonmailto() != null) ? w.getKlant().getWerkbonmailto() : "";
		} else {
			this.customerEmail = (w.getKlant().getEmail() != null) ? w.getKlant().getEmail() : "";
		}
		
		this.customerZIP = (w.getKlant().getZip() != null) ? w.getKlant().getZip() : "";
		this.customerCity = (w.getKlant().getCity() != null) ? w.getKlant().getCity() : "";
		this.customerContactPerson = (w.getKlant().getContact() != null) ? w.getKlant().getContact() : "";
		this.customerPhone = (w.getKlant().getPhone() != null) ? w.getKlant().getPhone() : "";
		this.customerRemark = (w.getKlant().getExtra() != null) ? w.getKlant().getExtra() : "";
		
		// The invoice block mirrors the customer block above, with every field read from
		// getOpdrachtgever instead of getKlant.
		this.customerNameInvoice = (w.getOpdrachtgever().getName() != null) ? w.getOpdrachtgever().getName() : "";
		this.CustomerDebtorNrInvoice = (w.getOpdrachtgever().getDebtorno() != null) ? w.getOpdrachtgever().getDebtorno() : "";
		this.customerStreetInvoice = (w.getOpdrachtgever().getStreet() != null) ? w.getOpdrachtgever().getStreet() : "";
		this.customerStreetNoInvoice = (w.getOpdrachtgever().getStreetno() != null) ? w.getOpdrachtgever().getStreetno() : "";
		
		// email behoort naar het emailadres als er werkbonmailto is ingesteld, anders normaal email
		if (w.getOpdrachtgever().getWerkbonmailto() != null) {
			// Same rule as for the customer: only a null werkbonmailto falls back to the regular
			// email.
			this.customerEmailInvoice = (w.getOpdrachtgever().getWerkbonmailto() != null) ? w.getOpdrachtgever().getWerkbonmailto() : "";
		} else {
			this.customerEmailInvoice = (w.getOpdrachtgever().getEmail() != null) ? w.getOpdrachtgever().getEmail() : "";
		}
		
		this.customerZIPInvoice = (w.getOpdrachtgever().getZip() != null) ? w.getOpdrachtgever().getZip() : "";
		this.customerCityInvoice = (w.getOpdrachtgever().getCity() != null) ? w.getOpdrachtgever().getCity() : "";
		this.customerContactPersonInvoice = (w.getOpdrachtgever().getContact() != null) ? w.getOpdrachtgever().getContact() : "";
		this.customerPhoneInvoice = (w.getOpdrachtgever().getPhone() != null) ? w.getOpdrachtgever().getPhone() : "";
		this.customerRemarkInvoice = (w.getOpdrachtgever().getExtra() != null) ? w.getOpdrachtgever().getExtra() : "";
		
		this.typeOfWork = (w.getTypeOfWork() != null) ? w.getTypeOfWork() : "";
		this.paymentMethod = (w.getPaymentMethod() != null) ? w.getPaymentMethod() : "";
		this.workDescription = (w.getWorkDescription() != null) ? w.getWorkDescription() : "";
		
		this.signatureImage = (w.getSignature() != null) ? w.getSignature() : "";
		
		// Adds one WorkPeriod per hour entry, keeping the worksheet's list order.
		for (UrenListItem i : w.getUren()) {
			WorkPeriod p = new WorkPeriod(i);
			this.WorkPeriods.add(p);
		}
		
		// lees workmaterials
		for (MaterialListItem m : w.getMaterials()) {
			WorksheetMaterial work = new WorksheetMaterial(m);
			this.WorkMaterials.add(work);
		}
		
		// lees worksheet images, zonder thumbnail
		for (WorksheetImage i : w.getImages()) {
			// Images with null or empty image data are skipped. setThumb clears the thumbnail on
			// the worksheet's own image objects, because the same instances are added here, not
			// copies.
			if (i.getImage() != null && !i.getImage().equals("")) {
				i.setThumb("");
				this.WorkImages.add(i);
			}
		}
		
		//*** lees werkbon adressen ***
		// behoort naar het zelf emailadres
		if (!(w.getWORKSHEET_EMAIL_ZELF().equals(""))) {
			// Addresses are added in a fixed order: self, customer, company. Duplicates are not
			// removed, so one address set as both self and customer gives two entries.
			this.SendToAddresses.add(new WorksheetSendTo("Email_zelf", w.getWORKSHEET_EMAIL_ZELF()));
		}
		// behoort naar het klantadres als die is ingevuld
		if (this.customerEmail != null && !this.customerEmail.equals("")) {
			// Uses the customerEmail already resolved above, so it reflects the werkbonmailto
			// choice.
			this.SendToAddresses.add(new WorksheetSendTo("Email_klant", this.customerEmail));
		}
		// behoort naar het bedrijfsadres als die is ingevuld
		if (!(w.getWORKSHEET_EMAIL_BEDRIJF().equals(""))) {
			this.SendToAddresses.add(new WorksheetSendTo("Email_bedrijf", w.getWORKSHEET_EMAIL_BEDRIJF()));
		}
		
		// Concatenation stores travel costs as text, e.g. 12.5 becomes "12.5".
		this.travelCosts = w.getTravelCosts() + "";
	}
	
	/**
	 * True exactly when the constructor copied an id, which identifies an existing worksheet
	 * rather than a new one.
	 */
	public boolean vanInternet() {
		return (this.id != null && !this.id.equals("") && !this.id.equals("null"));
	}
	
}
