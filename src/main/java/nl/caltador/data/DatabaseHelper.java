/*
 * Defines and manages the local SQLite schema: a material catalog and a customer list, plus
 * worksheets with five child tables for hours, materials, customer details, images and document
 * links, each child row holding its worksheet in an INTEGER column. The public string constants
 * are the table and column names other code uses in queries, and the private CREATE statements are
 * built from them. SQLiteOpenHelper calls onCreate for a new database file and onUpgrade when the
 * stored version is below DATABASE_VERSION. The clear and drop methods act only on a database the
 * caller passes in.
 */
package nl.caltador.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Stored in the database file. Raising it makes SQLiteOpenHelper call onUpgrade with the old
	 * number on the next open, so each raise needs a new updateToN step in onUpgrade and the same
	 * change in the CREATE statement used by new installs.
	 */
	private static final int DATABASE_VERSION = 4;
	private static final String DATABASE_NAME = "werkbon";

	//Tables
	public static final String TABLE_MATERIAAL = "MATERIAAL";
	public static final String TABLE_KLANTEN = "KLANTEN";
	public static final String TABLE_WORKSHEETS = "WORKSHEETS";
	public static final String TABLE_WORKSHEET_UREN = "WORKSHEET_UREN";
	public static final String TABLE_WORKSHEET_IMAGES = "WORKSHEET_IMAGES";
	public static final String TABLE_WORKSHEET_DOCUMENTS = "WORKSHEET_DOCUMENTS";
	public static final String TABLE_WORKSHEET_MATERIALEN = "WORKSHEET_MATERIALEN";
	public static final String TABLE_WORKSHEET_KLANTEN = "WORKSHEET_KLANTEN";

	//ALL Table Columns names
	public static final String KEY_ID = "_id";
	public static final String KEY_ARTIKELCODE = "artikelcode";
	public static final String KEY_OMSCHRIJVING = "omschrijving";
	public static final String KEY_STUKPRIJS = "stukprijs";
	public static final String KEY_VAT ="vat";
	public static final String KEY_UNIT ="unit";
	//klanten
	public static final String KEY_NAAM = "naam";
	public static final String KEY_DEBTORNO = "debtorno";
	public static final String KEY_STRAAT = "staat";
	public static final String KEY_STRAATNR = "straatnr";
	public static final String KEY_POSTCODE = "postcode";
	public static final String KEY_PLAATS = "plaats";
	public static final String KEY_TELEFOON ="telefoon";
	public static final String KEY_EMAIL ="email";
	public static final String KEY_MAILTO ="mailto";
	public static final String KEY_OPMERKING ="opmerking";
	public static final String KEY_CONTACTPERSOON ="contactpersoon";
	//Worksheet Table Columns names
	public static final String WORKSHEET_WORKSHEETID = "worksheetid";
	public static final String WORKSHEET_ORDERNR = "orderNr";
	public static final String WORKSHEET_PROJECTNR = "projectNr";
	public static final String WORKSHEET_WORKDATE = "workDate";
	public static final String WORKSHEET_WORKTIME = "workTime";
	public static final String WORKSHEET_EXTERNPROJECTNR = "externProjectNr";
	public static final String WORKSHEET_JOBNR = "jobNr";
	public static final String WORKSHEET_TYPEOFWORK ="typeOfWork";
	public static final String WORKSHEET_WORKDESCRIPTION ="workDescription";
	public static final String WORKSHEET_PAYMENTMETHOD ="paymentMethod";
	public static final String WORKSHEET_CREATIONDATE ="creationDate";
	public static final String WORKSHEET_WORKCOMPLETED ="workcompleted";
	public static final String WORKSHEET_STATUS ="status";
	public static final String WORKSHEET_BUILDINGTYPE ="buildingtype";
	public static final String WORKSHEET_BUILDINGTYPE2 ="buildingtype2";
	public static final String WORKSHEET_RATENET ="ratenet";
	public static final String WORKSHEET_RATEGROSS ="rategross";
	public static final String WORKSHEET_TRAVELCOSTS ="travelcosts";
	public static final String WORKSHEET_VAT ="vat";
	public static final String WORKSHEET_STARTDATETIME ="started";
	public static final String WORKSHEET_SIGNATURE ="signature";
	//Worksheet Hours Table Columns names
	public static final String UREN_WORKSHEET = "worksheet_id";
	public static final String UREN_BEGINTIME = "BeginTime";
	public static final String UREN_TOTALTIME = "TotalTime";
	public static final String UREN_WORKREMARK = "WorkRemark";
	public static final String UREN_WORKDATE = "WorkDate";
	public static final String UREN_ENDTIME = "EndTime";
	public static final String UREN_HOURCATEGORY = "hourcategory";
	public static final String UREN_REISTIJD = "ReisTijd";
	public static final String UREN_VAT = "vat";
	//Worksheet Materials Table Columns names
	public static final String MATERIAL_WORKSHEET = "worksheet_id";
	public static final String MATERIAL_CODE = "code";
	public static final String MATERIAL_OMSCHRIJVING = "omschrijving";
	public static final String MATERIAL_AANTAL = "aantal";
	public static final String MATERIAL_PRIJSSTUK = "prijsstuk";
	public static final String MATERIAL_VAT = "vat";
	public static final String MATERIAL_UNIT = "unit";
	// Worksheets Customer Table Columns Names
	public static final String WORKSHEET_CUSTOMER_ID = "worksheet_id";
	public static final String WORKSHEET_CUSTOMER_NAAM = "naam";
	public static final String WORKSHEET_CUSTOMER_DEBTORNO = "debtorno";
	public static final String WORKSHEET_CUSTOMER_STRAAT = "staat";
	public static final String WORKSHEET_CUSTOMER_STRAATNR = "straatnr";
	public static final String WORKSHEET_CUSTOMER_STRAATNRTOEVOEGING = "straatnrtoevoeging";
	public static final String WORKSHEET_CUSTOMER_POSTCODE = "postcode";
	public static final String WORKSHEET_CUSTOMER_PLAATS= "plaats";
	public static final String WORKSHEET_CUSTOMER_TELEFOON ="telefoon";
	public static final String WORKSHEET_CUSTOMER_EMAIL ="email";
	public static final String WORKSHEET_CUSTOMER_MAILTO ="mailto";
	public static final String WORKSHEET_CUSTOMER_OPMERKING ="opmerking";
	public static final String WORKSHEET_CUSTOMER_CONTACTPERSOON ="contactpersoon";
	public static final String WORKSHEET_CUSTOMER_TYPE ="klanttype";
	//Worksheet Images Table Columns Names
	public static final String IMAGES_WORKSHEET = "woksheet_id";
	public static final String IMAGE = "image";
	public static final String IMAGE_THUMB = "image_thumb";
	public static final String IMAGE_NUMMER = "image_nummer";
	//Worksheet Documents Table Columns Names
	public static final String DOCUMENTS_WORKSHEET = "worksheet_id";
	public static final String DOCUMENTS_URL = "url";
	//Worksheet columns added in database version 3
	public static final String WORKSHEET_OFFERTE_VERKOOP_LAAG = "OFFERTE_VERKOOP_LAAG";
	public static final String WORKSHEET_OFFERTE_VERKOOP_HOOG = "OFFERTE_VERKOOP_HOOG";
	public static final String WORKSHEET_EMAIL_ZELF = "WORKSHEET_EMAIL_ZELF";
	public static final String WORKSHEET_EMAIL_BEDRIJF = "WORKSHEET_EMAIL_BEDRIJF";


	//create statements
	private static final String CREATE_TABLE_MATERIAAL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_MATERIAAL + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_ARTIKELCODE
			+ " TEXT," + KEY_OMSCHRIJVING + " TEXT,"
			+ KEY_STUKPRIJS + " REAL, "+ KEY_VAT + " REAL, "+ KEY_UNIT + " TEXT )";

	private static final String CREATE_TABLE_KLANTEN = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_KLANTEN + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAAM
			+ " TEXT," + KEY_DEBTORNO + " TEXT,"
			+ KEY_STRAAT + " TEXT,"+ KEY_STRAATNR + " TEXT,"+ KEY_POSTCODE + " TEXT,"+ KEY_PLAATS + " TEXT,"
			+ KEY_TELEFOON + " TEXT,"+ KEY_EMAIL + " TEXT,"+ KEY_MAILTO + " TEXT,"+ KEY_OPMERKING + " TEXT,"+ KEY_CONTACTPERSOON + " TEXT)";

	private static final String CREATE_TABLE_WORKSHEET = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_WORKSHEETS    + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ WORKSHEET_WORKSHEETID + " TEXT, "
			+ WORKSHEET_ORDERNR + " TEXT, "
			+ WORKSHEET_PROJECTNR + " TEXT, "
			+ WORKSHEET_WORKDATE + " TEXT, "
			+ WORKSHEET_WORKTIME + " TEXT, "
			+ WORKSHEET_EXTERNPROJECTNR + " TEXT, "
			+ WORKSHEET_JOBNR + " TEXT, "
			+ WORKSHEET_TYPEOFWORK + " TEXT, "
			+ WORKSHEET_WORKDESCRIPTION + " TEXT, "
			+ WORKSHEET_PAYMENTMETHOD + " TEXT, "
			+ WORKSHEET_CREATIONDATE + " TEXT, "
			+ WORKSHEET_WORKCOMPLETED + " TEXT,"
			+ WORKSHEET_STATUS + " TEXT,"
			+ WORKSHEET_BUILDINGTYPE + " TEXT,"
			+ WORKSHEET_BUILDINGTYPE2 + " TEXT,"
			+ WORKSHEET_RATENET + " REAL,"
			+ WORKSHEET_RATEGROSS + " REAL,"
			+ WORKSHEET_TRAVELCOSTS + " REAL,"
			+ WORKSHEET_VAT + " REAL,"
			+ WORKSHEET_STARTDATETIME + " TEXT,"
			+ WORKSHEET_SIGNATURE + " TEXT, "
			+ WORKSHEET_OFFERTE_VERKOOP_LAAG + " REAL,"
			+ WORKSHEET_OFFERTE_VERKOOP_HOOG + " REAL,"
			+ WORKSHEET_EMAIL_ZELF + " TEXT,"
			+ WORKSHEET_EMAIL_BEDRIJF + " TEXT )";

	/**
	 * The schema declares no foreign keys, so child rows such as these hours are removed only by
	 * explicit deletes like those in clearAll, never by deleting their worksheet.
	 */
	private static final String CREATE_TABLE_UREN = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_WORKSHEET_UREN    + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ UREN_WORKSHEET + " INTEGER,"
			+ UREN_BEGINTIME + " TEXT, "
			+ UREN_TOTALTIME + " TEXT, "
			+ UREN_WORKREMARK + " TEXT, "
			+ UREN_WORKDATE + " TEXT, "
			+ UREN_ENDTIME + " TEXT, "
			+ UREN_HOURCATEGORY + " INTEGER, "
			+ UREN_REISTIJD + " TEXT,"
			+ UREN_VAT + " REAL)";

	/**
	 * aantal and prijsstuk have TEXT affinity, unlike the REAL stukprijs in MATERIAAL. SQLite
	 * stores numbers written to them as text, so readers get strings back and must parse them.
	 */
	private static final String CREATE_TABLE_MATERIALEN = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_WORKSHEET_MATERIALEN    + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ MATERIAL_WORKSHEET + " INTEGER,"
			+ MATERIAL_CODE + " TEXT, "
			+ MATERIAL_OMSCHRIJVING + " TEXT, "
			+ MATERIAL_AANTAL + " TEXT, "
			+ MATERIAL_PRIJSSTUK + " TEXT, "
			+ MATERIAL_VAT + " REAL, "
			+ MATERIAL_UNIT + " TEXT )";

	/**
	 * straatnrtoevoeging is last for the same reason as the version 3 worksheet columns: updateTo4
	 * appends it with ALTER TABLE.
	 */
	private static final String CREATE_TABLE_WORKSHEET_KLANTEN = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_WORKSHEET_KLANTEN + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ WORKSHEET_CUSTOMER_ID + " INTEGER, "
			+ WORKSHEET_CUSTOMER_NAAM + " TEXT,"
			+ WORKSHEET_CUSTOMER_DEBTORNO + " TEXT,"
			+ WORKSHEET_CUSTOMER_STRAAT + " TEXT,"
			+ WORKSHEET_CUSTOMER_STRAATNR + " TEXT,"
			+ WORKSHEET_CUSTOMER_POSTCODE + " TEXT,"
			+ WORKSHEET_CUSTOMER_PLAATS + " TEXT,"
			+ WORKSHEET_CUSTOMER_TELEFOON + " TEXT,"
			+ WORKSHEET_CUSTOMER_EMAIL + " TEXT,"
			+ WORKSHEET_CUSTOMER_MAILTO + " TEXT,"
			+ WORKSHEET_CUSTOMER_OPMERKING + " TEXT,"
			+ WORKSHEET_CUSTOMER_CONTACTPERSOON + " TEXT,"
			+ WORKSHEET_CUSTOMER_TYPE + " TEXT,"
			+ WORKSHEET_CUSTOMER_STRAATNRTOEVOEGING + " TEXT)";

	private static final String CREATE_TABLE_IMAGES = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_WORKSHEET_IMAGES + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ IMAGES_WORKSHEET + " INTEGER,"
			+ IMAGE + " TEXT,"
			+ IMAGE_THUMB + " TEXT, "
			+ IMAGE_NUMMER + " INTEGER)";

	private static final String CREATE_TABLE_DOCUMENTS = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_WORKSHEET_DOCUMENTS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ DOCUMENTS_WORKSHEET + " INTEGER,"
			+ DOCUMENTS_URL + " TEXT)";

	/**
	 * Nothing is opened here. SQLiteOpenHelper opens the file, running onCreate or onUpgrade as
	 * needed, on the first getReadableDatabase or getWritableDatabase call.
	 */
	public DatabaseHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/**
	 * Runs only when the database file does not exist yet, so it builds the full version 4 schema
	 * directly and no upgrade step follows.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		System.out.println("CREATE DATABASE");
		db.execSQL(CREATE_TABLE_MATERIAAL);
		db.execSQL(CREATE_TABLE_KLANTEN);
		db.execSQL(CREATE_TABLE_WORKSHEET);
		db.execSQL(CREATE_TABLE_UREN);
		db.execSQL(CREATE_TABLE_MATERIALEN);
		db.execSQL(CREATE_TABLE_WORKSHEET_KLANTEN);
		db.execSQL(CREATE_TABLE_IMAGES);
		db.execSQL(CREATE_TABLE_DOCUMENTS);

	}
	/**
	 * Empties the catalog and customer list but keeps every worksheet and its child rows, because
	 * per-worksheet customer and material data live in their own tables.
	 */
	public void clearClientAndMaterials(SQLiteDatabase db)
	{

		String table1 = "DELETE FROM ".concat(TABLE_MATERIAAL);
		db.execSQL(table1);
		String table5 = "DELETE FROM ".concat(TABLE_KLANTEN);
		db.execSQL(table5);
	}
	/**
	 * Deletes the rows of all eight tables and keeps the schema. Each DELETE is a separate
	 * statement, so without a transaction opened by the caller, a failure partway leaves the
	 * earlier tables already empty.
	 */
	public void clearAll(SQLiteDatabase db)
	{

		String table1 = "DELETE FROM ".concat(TABLE_MATERIAAL);
		db.execSQL(table1);
		String table5 = "DELETE FROM ".concat(TABLE_KLANTEN);
		db.execSQL(table5);

		String table2 = "DELETE FROM ".concat(TABLE_WORKSHEETS);
		db.execSQL(table2);
		String table3 = "DELETE FROM ".concat(TABLE_WORKSHEET_UREN);
		db.execSQL(table3);
		String table4 = "DELETE FROM ".concat(TABLE_WORKSHEET_MATERIALEN);
		db.execSQL(table4);
		String table6 = "DELETE FROM ".concat(TABLE_WORKSHEET_KLANTEN);
		db.execSQL(table6);
		String table7 = "DELETE FROM ".concat(TABLE_WORKSHEET_IMAGES);
		db.execSQL(table7);
		String table8 = "DELETE FROM ".concat(TABLE_WORKSHEET_DOCUMENTS);
		db.execSQL(table8);
	}
	/**
	 * DROP TABLE is used without IF EXISTS, so every table must exist; otherwise execSQL throws
	 * and the tables after it remain. SQLiteOpenHelper does not rerun onCreate for an existing
	 * file, so the caller must call onCreate(db) before the tables can be used again.
	 */
	public void dropAll(SQLiteDatabase db)
	{

		String table1 = "DROP TABLE ".concat(TABLE_MATERIAAL);
		db.execSQL(table1);
		String table5 = "DROP TABLE ".concat(TABLE_KLANTEN);
		db.execSQL(table5);

		String table2 = "DROP TABLE ".concat(TABLE_WORKSHEETS);
		db.execSQL(table2);
		String table3 = "DROP TABLE ".concat(TABLE_WORKSHEET_UREN);
		db.execSQL(table3);
		String table4 = "DROP TABLE ".concat(TABLE_WORKSHEET_MATERIALEN);
		db.execSQL(table4);
		String table6 = "DROP TABLE ".concat(TABLE_WORKSHEET_KLANTEN);
		db.execSQL(table6);
		String table7 = "DROP TABLE ".concat(TABLE_WORKSHEET_IMAGES);
		db.execSQL(table7);
		String table8 = "DROP TABLE ".concat(TABLE_WORKSHEET_DOCUMENTS);
		db.execSQL(table8);
	}

	/**
	 * The steps are cumulative, not exclusive, so a database gets every step above its version.
	 * From version 2, both updateTo3 and updateTo4 run; from version 3, only updateTo4 runs.
	 * newVersion is not read.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if(oldVersion<3)
        {
            updateTo3(db);
        }
        if(oldVersion<4)
        {
            updateTo4(db);
        }
	}

    /**
     * Existing worksheet rows get NULL in the four new columns. ALTER TABLE throws if a column
     * already exists, which is why onUpgrade calls this only for versions below 3.
     */
    public void updateTo3(SQLiteDatabase db)
    {
        db.execSQL("ALTER TABLE WORKSHEETS ADD OFFERTE_VERKOOP_LAAG REAL");
        db.execSQL("ALTER TABLE WORKSHEETS ADD OFFERTE_VERKOOP_HOOG REAL");
        db.execSQL("ALTER TABLE WORKSHEETS ADD WORKSHEET_EMAIL_ZELF TEXT");
        db.execSQL("ALTER TABLE WORKSHEETS ADD WORKSHEET_EMAIL_BEDRIJF TEXT");
    }
    /**
     * Rows present before the upgrade hold NULL in the new straatnrtoevoeging column.
     */
    public void updateTo4(SQLiteDatabase db)
    {

        db.execSQL("ALTER TABLE WORKSHEET_KLANTEN ADD straatnrtoevoeging TEXT");

    }
}
