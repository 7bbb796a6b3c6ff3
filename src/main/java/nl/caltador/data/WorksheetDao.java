/*
 * Stores a worksheet and its linked records in SQLite tables and reads them back, through the
 * database helper held in MainActivity.database. WorksheetToDatabase writes the WORKSHEETS row
 * first, then takes the largest _id as that row's key and passes it to the inserts for
 * WORKSHEET_KLANTEN, WORKSHEET_MATERIALEN and WORKSHEET_IMAGES. DatabaseToWorksheet runs the
 * reverse path for one _id and also loads hours and documents, while DatabaseToWorksheetRow reads
 * a shorter summary for list display. deleteWorksheet removes the main row and every child row
 * carrying the same key. The parse helpers at the end turn text into numbers or booleans and
 * return a default instead of throwing.
 */
package nl.caltador.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import nl.caltador.activities.MainActivity;
import nl.caltador.adapters.MaterialListItem;
import nl.caltador.adapters.UrenListItem;
import nl.caltador.adapters.WerkbonnenAdapter;
import nl.caltador.objects.CustomerClient;
import nl.caltador.objects.Worksheet;
import nl.caltador.objects.WorksheetHistoryRow;
import nl.caltador.objects.WorksheetImage;

/**
 * Holds no fields; every method is static and works directly on the shared database, so calls from
 * different screens all see the same tables.
 */
public class WorksheetDao {
	
	
	/**
	 * Deletes the worksheet and its child rows, then re-queries all worksheets and hands the fresh
	 * cursor to the list adapter so the deleted row disappears from the screen.
	 */
	public static void deleteWorksheetWithAdapter(String databaseId, WerkbonnenAdapter adap) {
		SQLiteDatabase db = MainActivity.database.getReadableDatabase();
        deleteWorksheet(databaseId);
        // expr1 joins workDate and workTime with a space and the list is sorted on that text,
        // newest first; the order is a string comparison, so it follows time order only as far as
        // the stored text sorts that way.
        String selectQuery = "SELECT *, (workDate || ' ' || workTime) AS expr1  FROM WORKSHEETS order by expr1 desc"; 
        try {
        	Cursor werkbonnenn = db.rawQuery(selectQuery, null);
        	// The adapter takes over the new cursor and closes the old one.
        	adap.changeCursor(werkbonnenn);
        	adap.notifyDataSetChanged();
        }
        catch(Exception ex) {
        	
        }
        
	}
	
	/**
	 * databaseId is the WORKSHEETS _id; child tables hold that same value in worksheet_id, or in
	 * woksheet_id for WORKSHEET_IMAGES, so these six statements clear the whole worksheet graph.
	 */
	public static void deleteWorksheet(String databaseId) {
		SQLiteDatabase db = MainActivity.database.getReadableDatabase();
		String deleteWorksheet = "DELETE FROM WORKSHEETS WHERE _id = '" + databaseId + "'";
		String deleteMaterials = "DELETE FROM WORKSHEET_MATERIALEN WHERE worksheet_id = " + databaseId;
		String deleteUren = "DELETE FROM WORKSHEET_UREN WHERE worksheet_id = " + databaseId;
		String deleteKlanten = "DELETE FROM WORKSHEET_KLANTEN WHERE worksheet_id = " + databaseId;
		String deleteImages = "DELETE FROM WORKSHEET_IMAGES WHERE woksheet_id = " + databaseId;
		String deleteDocuments = "DELETE FROM WORKSHEET_DOCUMENTS WHERE worksheet_id = " + databaseId;
		// The statements run one after another with no transaction around them, so each delete
		// takes effect on its own as soon as it runs.
		db.execSQL(deleteWorksheet);
		db.execSQL(deleteMaterials);
		db.execSQL(deleteUren);
		db.execSQL(deleteKlanten);
		db.execSQL(deleteImages);
		db.execSQL(deleteDocuments);
		
	}
	
	/**
	 * Call order matters here: the WORKSHEETS row must exist before getLastInsertId can return its
	 * key, and every child insert below uses that key as worksheet_id. Hours and documents are not
	 * written by this method; insertHours and insertDocuments take the same worksheetId for that.
	 */
	public static void WorksheetToDatabase(Worksheet worksheet) {
		System.out.println("Worksheet to database: " + worksheet.getWorksheet_id());
		long rowid = insertWorksheet(worksheet);
		System.out.println("RowId: " + rowid);
		// The key is read as Max(_id) after the insert, not taken from rowid; with rows 1 to 7
		// present, the insert creates 8 and this returns 8.
		int worksheetId = getLastInsertId();
		System.out.println("WorksheetId: " + worksheetId);
		// Exactly one klant row is written either way: from the CustomerClient object when one is
		// set, otherwise from the flat customer fields on the worksheet.
		if(worksheet.getKlant() != null)
			insertCustomerFromObject(worksheet, false, worksheetId);
		else
			insertCustomerFromWorksheet(worksheet, false, worksheetId);
		
		// Same choice for the opdrachtgever row; with invoiceCustomer true both helpers tag the
		// row 'opdrachtgever', which DatabaseToWorksheet filters on later.
		if(worksheet.getOpdrachtgever() != null)
			insertCustomerFromObject(worksheet, true, worksheetId);
		else
			insertCustomerFromWorksheet(worksheet, true, worksheetId);
		
		// Materials and images are stored as one row per list entry; an empty list adds no rows.
		insertWorksheetMaterials(worksheet.getMaterials(), worksheetId);
		
		insertImages(worksheet.getImages(), worksheetId);
	}
	
	/**
	 * Copies the worksheet's header fields into a single WORKSHEETS row and returns
	 * SQLiteDatabase.insert's result, which is the new row id or -1 when the insert fails.
	 */
	public static long insertWorksheet(Worksheet worksheet)
	{
		SQLiteDatabase database = MainActivity.database.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("worksheetid", worksheet.getWorksheet_id());
		values.put("orderNr",worksheet.getOrderNr());
		values.put("projectNr", worksheet.getProjectNr());
		values.put("workDate",worksheet.getWorkDate());
		values.put("workTime",worksheet.getWorkTime());
		values.put("externProjectNr",worksheet.getExternProjectNr());
		values.put("jobNr",worksheet.getJobNr());
		values.put("typeOfWork",worksheet.getTypeOfWork());
		values.put("workDescription",worksheet.getWorkDescription());
		values.put("paymentMethod",worksheet.getPaymentMethod());
		values.put("creationDate",worksheet.getCreationDate());
		values.put("workcompleted",worksheet.isWerkCompleet());
		values.put("status",worksheet.getStatus());
		values.put("buildingtype",worksheet.getBuildingownertype());
		values.put("buildingtype2",worksheet.getBuildingownertype2());
		values.put("ratenet",worksheet.getRateNet());
		values.put("rategross",worksheet.getRateGross());
		values.put("travelcosts",worksheet.getTravelCosts());
		values.put("vat",worksheet.getVATPercentage());
		// The start moment is stored as text from getStartDateTimeString and read back through
		// setStartDateTimeFromString, so those two methods must agree on the format.
		values.put("started",worksheet.getStartDateTimeString());
		values.put("signature",worksheet.getSignature());
		// These four column names are read back under the same names in DatabaseToWorksheet;
		// renaming one here means renaming it there too.
		values.put("OFFERTE_VERKOOP_LAAG",worksheet.getWORKSHEET_OFFERTE_VERKOOP_LAAG());
		values.put("OFFERTE_VERKOOP_HOOG",worksheet.getWORKSHEET_OFFERTE_VERKOOP_HOOG() );
		values.put("WORKSHEET_EMAIL_ZELF", worksheet.getWORKSHEET_EMAIL_ZELF());
		values.put("WORKSHEET_EMAIL_BEDRIJF", worksheet.getWORKSHEET_EMAIL_BEDRIJF());
		
		long result = database.insert("WORKSHEETS", null,values);
		return result;
	}
	
	/**
	 * Writes one WORKSHEET_KLANTEN row from a CustomerClient: getOpdrachtgever when
	 * invoiceCustomer is true, otherwise getKlant. The chosen object must be non-null, which
	 * WorksheetToDatabase checks before calling this.
	 */
	public static long insertCustomerFromObject(Worksheet worksheet, boolean invoiceCustomer, int worksheetId)
	{
		SQLiteDatabase database = MainActivity.database.getWritableDatabase();
		CustomerClient client;
		ContentValues values = new ContentValues();
		if(invoiceCustomer)
			client = worksheet.getOpdrachtgever();
		else
			client = worksheet.getKlant();
		values.put("worksheet_id", worksheetId);
		values.put("naam", client.getName());
		values.put("debtorno", client.getDebtorno());
		// The street goes into the column named staat; DatabaseToWorksheet and
		// DatabaseToWorksheetRow read it back from that same column.
		values.put("staat", client.getStreet());
		values.put("straatnr", client.getStreetno());
		values.put("straatnrtoevoeging", client.getStreetNoAddition());
		values.put("postcode", client.getZip());
		values.put("plaats", client.getCity());
		values.put("telefoon", client.getPhone());
		values.put("email", client.getEmail());
		values.put("mailto", client.getWerkbonmailto());
		values.put("opmerking", client.getExtra());
		values.put("contactpersoon", client.getContact());
		// klanttype is the only thing that tells the two rows of one worksheet apart; the readers
		// select on exactly these two strings.
		values.put("klanttype", invoiceCustomer ? "opdrachtgever" : "klant");
		
		long result = database.insert("WORKSHEET_KLANTEN", null, values);
		return result;
	}
	
	/**
	 * Fills the same WORKSHEET_KLANTEN columns as insertCustomerFromObject, but from the
	 * worksheet's flat fields, taking the ...Invoice getters when invoiceCustomer is true and the
	 * plain getters otherwise.
	 */
	public static long insertCustomerFromWorksheet(Worksheet worksheet, boolean invoiceCustomer, int worksheetId)
	{
		SQLiteDatabase database = MainActivity.database.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("worksheet_id", worksheetId);
		values.put("naam", invoiceCustomer ? worksheet.getCustomerNameInvoice() : worksheet.getCustomerName());
		values.put("debtorno", invoiceCustomer ? worksheet.getCustomerDebtorNrInvoice() : worksheet.getCustomerDebtorNr());
		values.put("staat", invoiceCustomer ? worksheet.getCustomerStreetInvoice() : worksheet.getCustomerStreet());
		values.put("straatnr", invoiceCustomer ? worksheet.getCustomerStreetNoInvoice() : worksheet.getCustomerStreetNo());
		values.put("straatnrtoevoeging", invoiceCustomer ? worksheet.getCustomerStreetNoAdditionInvoice() : worksheet.getCustomerStreetNoAddition());
		values.put("postcode", invoiceCustomer ? worksheet.getCustomerZIPInvoice() : worksheet.getCustomerZIP());
		values.put("plaats", invoiceCustomer ? worksheet.getCustomerCityInvoice() : worksheet.getCustomerCity());
		values.put("telefoon", invoiceCustomer ? worksheet.getCustomerPhoneInvoice() : worksheet.getCustomerPhone());
		values.put("email", invoiceCustomer ? worksheet.getCustomerEmailInvoice() : worksheet.getCustomerEmail());
		// Here mailto gets the same address as email, whereas the object variant fills it from
		// getWerkbonmailto.
		values.put("mailto", invoiceCustomer ? worksheet.getCustomerEmailInvoice() : worksheet.getCustomerEmail());
		values.put("opmerking", invoiceCustomer ? worksheet.getCustomerRemarkInvoice() : worksheet.getCustomerRemark());
		values.put("contactpersoon", invoiceCustomer ? worksheet.getCustomerContactPersonInvoice() : worksheet.getCustomerContactPerson());
		values.put("klanttype", invoiceCustomer ? "opdrachtgever" : "klant");
		
		long result = database.insert("WORKSHEET_KLANTEN", null, values);
		return result;
	}
	
	/**
	 * Adds one WORKSHEET_MATERIALEN row per item, holding description, quantity, VAT percentage
	 * and unit price, all under the given worksheetId.
	 */
	public static void insertWorksheetMaterials(List<MaterialListItem> materials, int worksheetId)
	{
		SQLiteDatabase database = MainActivity.database.getWritableDatabase();
		ContentValues values;
		for (MaterialListItem material : materials) 
		{
			values = new ContentValues();
			values.put("worksheet_id",worksheetId);
			values.put("omschrijving",material.getOmschrijving());
			values.put("aantal",material.getAantal());
			values.put("vat",material.getVATPercentage());
			values.put("prijsstuk",material.getPrijsstuk());
			
			database.insert("WORKSHEET_MATERIALEN", null, values);
		}
	}
	
	/**
	 * Adds one WORKSHEET_UREN row per entry. DatabaseToWorksheet parses WorkDate with dd-MM-yyyy
	 * and BeginTime and EndTime with HH:mm, so values stored here must follow those patterns to
	 * load back correctly.
	 */
	public static void insertHours(List<UrenListItem> hours, int worksheetId)
	{
		SQLiteDatabase database = MainActivity.database.getWritableDatabase();
		ContentValues values;
		for (UrenListItem uur : hours)
		{
			values = new ContentValues();
			
			values.put("worksheet_id", worksheetId);
			values.put("BeginTime", uur.getBeginCalField());
			values.put("TotalTime", uur.getTotaal());
			values.put("WorkRemark", uur.getOpmerking());
			values.put("WorkDate", uur.getDatumCalField());
			values.put("EndTime", uur.getEindCalField());
			values.put("hourcategory", uur.getRate());
			// ReisTijd is written as the fixed text nee for every row added here.
			values.put("ReisTijd", "nee");
			values.put("vat",uur.getVATPercentage());
			database.insert("WORKSHEET_UREN",null,values);
		}
	}
	
	/**
	 * Adds one WORKSHEET_IMAGES row per image, storing the image, its thumbnail and its position
	 * in image_nummer; the key column is woksheet_id, the same name the delete and read queries
	 * use.
	 */
	public static void insertImages(List<WorksheetImage> images, int worksheetId)
	{
		SQLiteDatabase database = MainActivity.database.getWritableDatabase();
		ContentValues values;
		for (WorksheetImage image : images)
		{
			values = new ContentValues();
			values.put("woksheet_id",worksheetId);
			values.put("image",image.getImage());
			values.put("image_thumb",image.getThumb());
			values.put("image_nummer",image.getPositie());
			database.insert("WORKSHEET_IMAGES",null,values);
		}
	}
	
	/**
	 * Adds one WORKSHEET_DOCUMENTS row per string in the list, keeping the text in the url column.
	 */
	public static void insertDocuments(List<String> documents, int worksheetId)
	{
		SQLiteDatabase database = MainActivity.database.getWritableDatabase();
		ContentValues values;
		for (String url : documents)
		{
			values = new ContentValues();
			values.put("worksheet_id",worksheetId);
			values.put("url", url);
			database.insert("WORKSHEET_DOCUMENTS",null,values);
		}
	}
	
	/**
	 * An aggregate query without GROUP BY always returns exactly one row, so moveToFirst lands on
	 * it and column 0 holds the highest _id in WORKSHEETS.
	 */
	public static int getLastInsertId()
	{
		SQLiteDatabase db = MainActivity.database.getReadableDatabase();
		String last_row = "SELECT Max(_id) FROM WORKSHEETS";
		Cursor worksheetCursor = db.rawQuery(last_row, null);
		worksheetCursor.moveToFirst();
		int id = worksheetCursor.getInt(0);
		worksheetCursor.close();
        return id;
	}
	
	/**
	 * Builds a new Worksheet from the WORKSHEETS row with this _id, then runs one query per child
	 * table with the same id and fills customers, materials, images, hours and documents into the
	 * object.
	 */
	public static Worksheet DatabaseToWorksheet(int worksheetId) {
		Worksheet worksheet = new Worksheet();
        SQLiteDatabase db = MainActivity.database.getReadableDatabase();
        String selectWorksheetQuery = "SELECT * FROM WORKSHEETS WHERE _id = " + worksheetId;
        Cursor worksheetCursor = db.rawQuery(selectWorksheetQuery, null);
        // _id matches at most one row, so this loop runs once or not at all; with no match the
        // header fields keep the defaults of a new Worksheet.
        while (worksheetCursor.moveToNext()) {
        	
        	// Writes a dump of the whole cursor to the debug log on each pass.
        	Log.d("Test", DatabaseUtils.dumpCursorToString(worksheetCursor));
        	worksheet.setDatabaseId(worksheetCursor.getString(worksheetCursor.getColumnIndex("_id")));
        	worksheet.setWorksheet_id(worksheetCursor.getString(worksheetCursor.getColumnIndex("worksheetid")));
        	worksheet.setOrderNr(worksheetCursor.getString(worksheetCursor.getColumnIndex("orderNr")));
        	worksheet.setProjectNr(worksheetCursor.getString(worksheetCursor.getColumnIndex("projectNr")));
        	worksheet.setExternProjectNr(worksheetCursor.getString(worksheetCursor.getColumnIndex("externProjectNr")));
        	worksheet.setWorkDate(worksheetCursor.getString(worksheetCursor.getColumnIndex("workDate")));
    		worksheet.setWorkTime(worksheetCursor.getString(worksheetCursor.getColumnIndex("workTime")));
    		worksheet.setJobNr(worksheetCursor.getString(worksheetCursor.getColumnIndex("jobNr")));
    		worksheet.setTypeOfWork(worksheetCursor.getString(worksheetCursor.getColumnIndex("typeOfWork")));
    		worksheet.setWorkDescription(worksheetCursor.getString(worksheetCursor.getColumnIndex("workDescription")));
    		worksheet.setPaymentMethod(worksheetCursor.getString(worksheetCursor.getColumnIndex("paymentMethod")));
    		// Only the exact text JA counts as completed; any other stored text gives false.
    		worksheet.setWorkcompleted(worksheetCursor.getString(worksheetCursor.getColumnIndex("workcompleted")).equals("JA"));
    		worksheet.setCreationDate(worksheetCursor.getString(worksheetCursor.getColumnIndex("creationDate")));
    		worksheet.setStatus(worksheetCursor.getString(worksheetCursor.getColumnIndex("status")));
    		worksheet.setBuildingownertype(worksheetCursor.getString(worksheetCursor.getColumnIndex("buildingtype")));
    		worksheet.setBuildingownertype2(worksheetCursor.getString(worksheetCursor.getColumnIndex("buildingtype2")));
    		worksheet.setRateNet(worksheetCursor.getDouble(worksheetCursor.getColumnIndex("ratenet")));
    		worksheet.setRateGross(worksheetCursor.getDouble(worksheetCursor.getColumnIndex("rategross")));
    		worksheet.setTravelCosts(worksheetCursor.getDouble(worksheetCursor.getColumnIndex("travelcosts")));
    		worksheet.setVATPercentage(worksheetCursor.getDouble(worksheetCursor.getColumnIndex("vat")));
    		worksheet.setStartDateTimeFromString(worksheetCursor.getString(worksheetCursor.getColumnIndex("started")));
    		worksheet.setSignature(worksheetCursor.getString(worksheetCursor.getColumnIndex("signature")));
    		worksheet.setWORKSHEET_OFFERTE_VERKOOP_HOOG(worksheetCursor.getDouble(worksheetCursor.getColumnIndex("OFFERTE_VERKOOP_HOOG")));
    		worksheet.setWORKSHEET_OFFERTE_VERKOOP_LAAG(worksheetCursor.getDouble(worksheetCursor.getColumnIndex("OFFERTE_VERKOOP_LAAG")));
    		worksheet.setWORKSHEET_EMAIL_ZELF(worksheetCursor.getString(worksheetCursor.getColumnIndex("WORKSHEET_EMAIL_ZELF")));
    		worksheet.setWORKSHEET_EMAIL_BEDRIJF(worksheetCursor.getString(worksheetCursor.getColumnIndex("WORKSHEET_EMAIL_BEDRIJF")));
    		
        }
        if (!worksheetCursor.isClosed()) worksheetCursor.close();
        
        //Klant
        String selectKlant = "SELECT * FROM WORKSHEET_KLANTEN WHERE worksheet_id = " + worksheetId + " AND " + "klanttype" + " = 'klant'" ;
        Cursor klantCursor = db.rawQuery(selectKlant,null);
        // If several klant rows share this worksheet_id, each pass replaces the previous one and
        // the last row read wins; with none, setKlant is not called.
        while (klantCursor.moveToNext()) {
        	CustomerClient klant = new CustomerClient();
        	klant.setName(klantCursor.getString(klantCursor.getColumnIndex("naam")));
        	klant.setDebtorno(klantCursor.getString(klantCursor.getColumnIndex("debtorno")));
        	klant.setStreet(klantCursor.getString(klantCursor.getColumnIndex("staat")));
        	klant.setStreetno(klantCursor.getString(klantCursor.getColumnIndex("straatnr")));
        	klant.setStreetnoaddition(klantCursor.getString(klantCursor.getColumnIndex("straatnrtoevoeging")));
        	klant.setZip(klantCursor.getString(klantCursor.getColumnIndex("postcode")));
        	klant.setCity(klantCursor.getString(klantCursor.getColumnIndex("plaats")));
        	klant.setPhone(klantCursor.getString(klantCursor.getColumnIndex("telefoon")));
        	klant.setEmail(klantCursor.getString(klantCursor.getColumnIndex("email")));
        	klant.setWerkbonmailto(klantCursor.getString(klantCursor.getColumnIndex("mailto")));
        	klant.setExtra(klantCursor.getString(klantCursor.getColumnIndex("opmerking")));
        	klant.setContact(klantCursor.getString(klantCursor.getColumnIndex("contactpersoon")));
        	worksheet.setKlant(klant);
        }
        
        if (!klantCursor.isClosed()) klantCursor.close();
        
        //Opdrachtgever
        String selectOpdrachtgever = "SELECT * FROM WORKSHEET_KLANTEN WHERE worksheet_id = " + worksheetId + " AND " + "klanttype" + " = 'opdrachtgever'" ;
        Cursor opdrachtgeverCursor = db.rawQuery(selectOpdrachtgever,null);
        // Same pattern for the opdrachtgever row: the last matching row is the one kept.
        while (opdrachtgeverCursor.moveToNext()) {
        	CustomerClient opdrachtgever = new CustomerClient();
        	opdrachtgever.setName(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("naam")));
        	opdrachtgever.setStreet(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("staat")));
        	opdrachtgever.setDebtorno(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("debtorno")));
        	opdrachtgever.setStreetno(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("straatnr")));
        	opdrachtgever.setStreetnoaddition(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("straatnrtoevoeging")));
        	opdrachtgever.setZip(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("postcode")));
        	opdrachtgever.setCity(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("plaats")));
        	opdrachtgever.setPhone(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("telefoon")));
        	opdrachtgever.setEmail(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("email")));
        	opdrachtgever.setWerkbonmailto(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("mailto")));
        	opdrachtgever.setExtra(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("opmerking")));
        	opdrachtgever.setContact(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("contactpersoon")));
        	worksheet.setOpdrachtgever(opdrachtgever);
        }
        if (!opdrachtgeverCursor.isClosed()) opdrachtgeverCursor.close();
        
      
        //Materialen
        String selectUsedMaterials = "SELECT * FROM WORKSHEET_MATERIALEN WHERE worksheet_id = " + worksheetId;
        Cursor materialsCursor = db.rawQuery(selectUsedMaterials, null);
        while (materialsCursor.moveToNext()) {
        	String code = materialsCursor.getString(materialsCursor.getColumnIndex("code"));
        	String omschr = materialsCursor.getString(materialsCursor.getColumnIndex("omschrijving"));
        	String unit = materialsCursor.getString(materialsCursor.getColumnIndex("unit"));
    		double aantal = materialsCursor.getDouble(materialsCursor.getColumnIndex("aantal"));
    		double vat = materialsCursor.getDouble(materialsCursor.getColumnIndex("vat"));
    		double prijsstuk = materialsCursor.getDouble(materialsCursor.getColumnIndex("prijsstuk"));
    		
    		// The constructor takes code, description, quantity, unit price, unit and VAT in that
    		// order, which differs from the order the columns are read above.
    		MaterialListItem material = new MaterialListItem(code,omschr,aantal,prijsstuk, unit, vat);
    		worksheet.getMaterials().add(material);
        	
        }
        if (!materialsCursor.isClosed()) materialsCursor.close();
        
      //Images
        String selectImages = "SELECT * FROM WORKSHEET_IMAGES WHERE woksheet_id = " + worksheetId;
        Cursor imagesCursor = db.rawQuery(selectImages, null);
        while (imagesCursor.moveToNext()) {
        	WorksheetImage image = new WorksheetImage();
        	image.setImage(imagesCursor.getString(imagesCursor.getColumnIndex("image")));
        	image.setThumb(imagesCursor.getString(imagesCursor.getColumnIndex("image_thumb")));
        	image.setPositie(imagesCursor.getInt(imagesCursor.getColumnIndex("image_nummer")));
        	
        	worksheet.getImages().add(image);
        	
        }
        if (!imagesCursor.isClosed()) imagesCursor.close();
        
      //uren
        String selectWorktimes = "SELECT * FROM WORKSHEET_UREN WHERE worksheet_id = " + worksheetId;
        // One formatter for the date and one for the time of day; both are created once and reused
        // for every hour row.
        String dateFormat = "dd-MM-yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
		String timeFormat = "HH:mm";
		SimpleDateFormat sdftime = new SimpleDateFormat(timeFormat, Locale.ENGLISH);
        Cursor urenCursor = db.rawQuery(selectWorktimes, null);
        while (urenCursor.moveToNext()) {
        	// Each Calendar starts at the current moment and parse replaces it completely. Parsing
        	// 14:30 with HH:mm gives 1 January 1970 at 14:30 in the default time zone, so
        	// starttime and endtime carry only a time of day.
        	Calendar date = Calendar.getInstance();
        	Calendar starttime = Calendar.getInstance();
        	Calendar endtime = Calendar.getInstance();
        	// The three parses share one try block; if WorkDate fails, the start and end times are
        	// not parsed, those Calendars keep the current moment, and the row is still added.
        	try {
				date.setTime(sdf.parse(urenCursor.getString(urenCursor.getColumnIndex("WorkDate"))));
				starttime.setTime(sdftime.parse(urenCursor.getString(urenCursor.getColumnIndex("BeginTime"))));
				endtime.setTime(sdftime.parse(urenCursor.getString(urenCursor.getColumnIndex("EndTime"))));
			} catch (ParseException e) {
				e.printStackTrace();
			}
        	
			String reistijd = urenCursor.getString(urenCursor.getColumnIndex("ReisTijd"));
			if (reistijd.equals("ja")) {}
        	String omschr = urenCursor.getString(urenCursor.getColumnIndex("WorkRemark"));
        	// The hour row's own _id is passed into UrenListItem along with the parsed values.
        	int uren_id = urenCursor.getInt(urenCursor.getColumnIndex("_id"));
        	// hourcategory is read as an int; insertHours fills it from getRate.
        	int rate = urenCursor.getInt(urenCursor.getColumnIndex("hourcategory"));
        	double vat = urenCursor.getDouble(urenCursor.getColumnIndex("vat"));
        	
        	UrenListItem uren = new UrenListItem(uren_id, date, starttime, endtime, omschr, rate, vat);
        	worksheet.getUren().add(uren);
        }
        if (!urenCursor.isClosed()) urenCursor.close();
        
      //documents
        String selectDocuments = "SELECT * FROM WORKSHEET_DOCUMENTS WHERE worksheet_id = " + worksheetId;
        Cursor documentsCursor = db.rawQuery(selectDocuments, null);
        while (documentsCursor.moveToNext()) {
        	// Each document row adds its url text to the worksheet's list, in the order the query
        	// returns rows.
        	worksheet.getDocuments().add(documentsCursor.getString(documentsCursor.getColumnIndex("url")));
        }
        if(!documentsCursor.isClosed()) documentsCursor.close();
        
        
        
        
		return worksheet;
    }
 
	/**
	 * Returns true only for true, yes, y or 1, ignoring case; null returns false. For example YES
	 * gives true, while j gives false, unlike parseBoolean.
	 */
	public static boolean stringToBoolean(String string){
		return(string!=null && (string.equalsIgnoreCase("true") || string.equalsIgnoreCase("yes") || string.equalsIgnoreCase("y") || string.equalsIgnoreCase("1")));
	}
	
	/**
	 * Any failure gives 0: null, 12.5, text, or a number beyond int range. A stored 0 and an
	 * unreadable value therefore look the same to the caller.
	 */
	public static int parseInt(String value) {
		int i = 0;
		try {
			i = Integer.parseInt(value);
		} catch (Exception e) {}
		return i;
	}
	
	/**
	 * Same rule for doubles: 2.5 gives 2.5, while null or 1,5 gives 0, because Double.parseDouble
	 * expects a dot as the decimal separator.
	 */
	public static double parseDouble(String value) {
		double d = 0;
		try {
			d = Double.parseDouble(value);
		} catch (Exception e) {}
		return d;
	}
	
	/**
	 * Accepts true, yes, 1, y and j after lowercasing; anything else gives false. A null value
	 * throws inside the try and also ends as false.
	 */
	public static boolean parseBoolean(String value) {
		boolean b = false;
		try {
		       if ( value.toLowerCase().equals("true") || 
		       	   (value.toLowerCase().equals("yes")) ||
		       	   (value.toLowerCase().equals("1")) || 
		       	   (value.toLowerCase().equals("y")) ||
		       	   (value.toLowerCase().equals("j"))) {
		    	   b = true;
		    } }
		     catch (Exception ex) {
		     // If the string did not hold any boolean value
		     // go with the default value  
		     }
		return b;
	}
	
	/**
	 * Matches on the worksheetid column, the value stored from getWorksheet_id, not on the _id key
	 * the other methods use.
	 */
	public static void setWorksheetToCancelled(int worksheetid) {
		
		 	SQLiteDatabase db = MainActivity.database.getWritableDatabase();
	        String selectWorksheetQuery =
	                "UPDATE WORKSHEETS SET status = 'Geannuleerd' WHERE "
	                        + " worksheetid = "+worksheetid;
	        db.execSQL(selectWorksheetQuery);
	}
	
	/**
	 * Loads the summary fields shown in a history list by joining a worksheet with its klant row.
	 * With no klant row the join returns nothing, and the returned object keeps its defaults.
	 */
	public static WorksheetHistoryRow DatabaseToWorksheetRow(int id) {
		WorksheetHistoryRow worksheet = new WorksheetHistoryRow();
        SQLiteDatabase db = MainActivity.database.getReadableDatabase();
        		
        
        String selectWorksheetQuery =
                 "SELECT work._id, work.worksheetid, work.workDate, work.workTime, klant.naam, klant.staat, klant.straatnr, klant.straatnrtoevoeging, klant.plaats, work.workcompleted, work.status "
                         + "FROM " + " WORKSHEETS work, WORKSHEET_KLANTEN klant WHERE work._id = "+id + " AND work._id = klant.worksheet_id AND klant.klanttype = 'klant'";
         Cursor worksheetCursor = db.rawQuery(selectWorksheetQuery, null);
         while (worksheetCursor.moveToNext()) {
            
            worksheet.setDatabaseId(worksheetCursor.getString(worksheetCursor.getColumnIndex("_id")));
            worksheet.setWorksheet_id(worksheetCursor.getString(worksheetCursor.getColumnIndex("worksheetid")));           
            worksheet.setCustomerName(worksheetCursor.getString(worksheetCursor.getColumnIndex("naam")));
            worksheet.setCustomerCity(worksheetCursor.getString(worksheetCursor.getColumnIndex("plaats")));
            worksheet.setWorkDate(worksheetCursor.getString(worksheetCursor.getColumnIndex("workDate")));
            worksheet.setWorkTime(worksheetCursor.getString(worksheetCursor.getColumnIndex("workTime")));
            // Street, number and addition are joined with single spaces; getString gives null for
            // a NULL column and Java concatenation turns it into the text null, so Main, 12 and
            // NULL become Main 12 null.
            worksheet.setStreet(worksheetCursor.getString(worksheetCursor.getColumnIndex("staat"))+" "+worksheetCursor.getString(worksheetCursor.getColumnIndex("straatnr")) + " " + worksheetCursor.getString(worksheetCursor.getColumnIndex("straatnrtoevoeging")));
            worksheet.setStatus(worksheetCursor.getString(worksheetCursor.getColumnIndex("status")));
            
 
         }
         if (!worksheetCursor.isClosed()) worksheetCursor.close();
         
         return worksheet;
         
	}
	
	
}
