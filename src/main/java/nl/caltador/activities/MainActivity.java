/*
 * Runs the app's single activity: it forces a Dutch locale, builds a sliding side menu, and swaps
 * content fragments into R.id.content_frame depending on the chosen menu position and on whether
 * worker and company settings have been filled in. Static fields hold the shared ObjectHelper, the
 * DatabaseHelper and the worksheet being edited, so fragments and the static methods reach them
 * through MainActivity; onCreate has to run before any of them are read. The static methods write
 * a Worksheet into WORKSHEETS plus its child tables keyed by the new row id, read it back whole or
 * as a history-list row, and delete it again. ObjectHelper wraps a private SharedPreferences file,
 * keeping plain settings as strings and objects as Gson JSON.
 */
package nl.caltador.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import nl.caltador.R;
import nl.caltador.adapters.MaterialListItem;
import nl.caltador.adapters.UrenListItem;
import nl.caltador.adapters.WerkbonnenAdapter;
import nl.caltador.data.DatabaseHelper;
import nl.caltador.data.UrlManager;
import nl.caltador.fragments.GeschiedenisView;
import nl.caltador.fragments.HelpView;
import nl.caltador.fragments.InstellingenView;
import nl.caltador.fragments.MenuList;
import nl.caltador.fragments.WerkbonView;
import nl.caltador.objects.Customer;
import nl.caltador.objects.CustomerClient;
import nl.caltador.objects.Material;
import nl.caltador.objects.Worker;
import nl.caltador.objects.Worksheet;
import nl.caltador.objects.WorksheetHistoryRow;
import nl.caltador.objects.WorksheetImage;
import nl.caltador.services.GpsReadingService;

/**
 * The activity lives inside the sliding-menu library's fragment activity, so getSlidingMenu and
 * setBehindContentView are available here and the menu fragment is placed into R.id.menu_frame
 * wherever that frame ends up.
 */
public class MainActivity extends SlidingFragmentActivity {

	/**
	 * These strings are the fragment-manager tags for the content fragments. The WERKBON tag is
	 * also attached to a GeschiedenisView when no worksheet is being edited, so a lookup by
	 * WERKBON can return either fragment type.
	 */
	public static String WERKBON = "WERKBON";
	public static String KLANTEN = "KLANTEN";
	public static String GESCHIEDENIS = "GESCHIEDENIS";
	public static String INSTELLINGEN = "INSTELLINGEN";
	public static String HELP = "HELP";

	/**
	 * Shared by every fragment and by the static database methods; helper is replaced on each
	 * onCreate, and edit stays null until a worksheet is chosen, which switchFragement and
	 * onCreate read to pick WerkbonView or the history list.
	 */
	public static ObjectHelper helper;
	public static DatabaseHelper database;
	public static Worksheet edit;
	MenuList menu;
	/**
	 * When true, back presses go to the default handling; when false, onBackPressed asks for
	 * confirmation first, and closing a WerkbonView layer resets it to false.
	 */
	public static boolean backenabled = false;
	/**
	 * Created lazily by startTracking and kept for the life of this activity instance, so at most
	 * one GpsReadingService exists per instance.
	 */
	GpsReadingService service;
	int currently_shown;

	/**
	 * Instance accessors that return the static fields, letting fragments reach them through their
	 * host activity.
	 */
	public ObjectHelper getObjectHelper() {
		return MainActivity.helper;
	}

	public DatabaseHelper getDatabaseHelper() {
		return MainActivity.database;
	}

	/**
	 * Returns true only when an active network reports itself connected, despite the local
	 * variable's name; otherwise it shows a non-cancelable dialog whose single button dismisses
	 * it, and returns false.
	 */
	public boolean checkInternet() {
		boolean error = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which is why the null check
		// comes before isConnected.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			error = true;
		} else {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			// set title
			alertDialogBuilder.setTitle("Geen internet verbinding!");

			// set dialog message
			alertDialogBuilder.setMessage("Er is op dit moment geen internet verbinding.\nProbeer het later opnieuw.").setCancelable(false)
					.setPositiveButton("Sluiten", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// if this button is clicked, close
							dialog.dismiss();
						}
					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
			
		}
		return error;
	}

	/**
	 * Tracking starts only once a company id is stored; helper was set in onCreate, which always
	 * runs before onStart, so it is not null here.
	 */
	public void onStart() {
		super.onStart();
		{
			if (!MainActivity.helper.getBedrijfsID().equals("")) {
				startTracking();
			}
		}

	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * Closes the shared DatabaseHelper when the activity goes away, but only if its readable
	 * database currently reports open.
	 */
	public void onDestroy() {
		super.onDestroy();

		if (MainActivity.database != null) {
			if (MainActivity.database.getReadableDatabase().isOpen()) {
				MainActivity.database.close();
			}
		}
	}

	/**
	 * Repeats the company-id check so callers other than onStart cannot start tracking before
	 * registration; the UDID and company id are read only when the service is first created.
	 */
	public void startTracking() {
		if (!MainActivity.helper.getBedrijfsID().equals("")) {
			if (service == null) {
				service = new GpsReadingService(this,MainActivity.helper.getUDID(),MainActivity.helper.getBedrijfsID());
			}
		}
	}

	public MenuList getMenu() {
		return this.menu;
	}

	/**
	 * Saves the edited worksheet as JSON under "Bon". When edit is null, Gson writes the text
	 * "null", which onCreate later turns back into a null worksheet.
	 */
	public void onSaveInstanceState(Bundle outState) {
		if (outState == null) {
			outState = new Bundle();
		}
		outState.putString("Bon", new Gson().toJson(MainActivity.edit));
		super.onSaveInstanceState(outState);
	}

	/**
	 * Setup order matters: the locale and the static helpers are set before any fragment
	 * transaction, because the fragments and onStart read MainActivity.helper and
	 * MainActivity.database.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes the currently stored debug flag straight back to UrlManager.setDebug.
		UrlManager.setDebug(this, UrlManager.isDebug(this));

		setContentView(R.layout.responsive_content_frame);
		// Forces the nl_NL locale onto this activity's resources, whatever the device language is.
		Locale myLocale = new Locale("nl", "NL");
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();

		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
		// Both helpers must exist before the layout branch and before the fragment choice below,
		// which calls IsWorkerAndCompanyCompleted.
		MainActivity.helper = new ObjectHelper(this);
		MainActivity.database = new DatabaseHelper(this);

		// If the chosen layout has no menu_frame of its own, the menu goes behind the content and
		// slides over the full screen; if the layout already contains menu_frame, the menu is
		// shown inline, a dummy view fills the behind slot and sliding is turned off.
		if (findViewById(R.id.menu_frame) == null) {
			setBehindContentView(R.layout.menu_frame);
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			// add a dummy view
			View v = new View(this);
			setBehindContentView(v);
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}

		// Replaces the helper built above with a fresh one; both read the same preferences file,
		// so no stored values are lost.
		MainActivity.helper = new ObjectHelper(this);
		// set the Behind View Fragment
		this.menu = new MenuList();

		getSlidingMenu().setShadowDrawable(R.drawable.shadowright);

		FragmentTransaction trans;

		trans = getSupportFragmentManager().beginTransaction();
		// The menu fragment is put into menu_frame under the tag "menu" on every creation,
		// including recreation after a state restore.
		trans.replace(R.id.menu_frame, this.menu, "menu");
		trans.commit();

		// On a fresh start the content fragment is chosen here: incomplete settings lead to
		// InstellingenView, otherwise WerkbonView when a worksheet is being edited, else the
		// history list under the WERKBON tag. On a restore the fragment manager brings the
		// fragments back itself, so only edit is restored.
		if (savedInstanceState == null) {
			if (MainActivity.helper.IsWorkerAndCompanyCompleted()) {
				if (MainActivity.edit != null) {
					getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new WerkbonView(), WERKBON).commit();
				} else {
					getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new GeschiedenisView(), WERKBON).commit();
				}
			} else {
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new InstellingenView(), INSTELLINGEN).commit();
			}
			
		} else {
			Type worksheetType = new TypeToken<Worksheet>() {
			}.getType();
			if (savedInstanceState != null) {
				// The empty-string default covers a bundle without "Bon"; a stored "null" passes
				// this check and Gson turns it back into a null edit.
				if (!savedInstanceState.getString("Bon", "").equals("")) {
					MainActivity.edit = new Gson().fromJson(savedInstanceState.getString("Bon", ""), worksheetType);
				}
			}
			
		}
		// Runs on every creation, also after a restore, and can override the content chosen above.
		// toUpperCase makes the action match case-insensitively; a null action throws inside the
		// try and the empty catch skips the switch.
		Intent intent = this.getIntent();
		try {
			if (intent.getAction().toUpperCase().equals("NEW WERKBON")) {
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new GeschiedenisView(), GESCHIEDENIS).commit();
			}
		} catch (Exception e) {

		}
		
	}

	/**
	 * Positions 0 to 3 map to worksheet, history, settings and help. The menu item is checked
	 * before validation, so it appears checked even when the switch is refused. Any position other
	 * than 2 is refused while settings are incomplete, and the return value tells the caller
	 * whether a fragment was committed.
	 */
	public boolean switchFragement(int position) {
		boolean allowed = false;
		menu.getListView().setItemChecked(position, true);
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

		// Only settings (position 2) can be opened without complete worker and company data, so
		// the user can always reach the screen that completes them.
		if (position != 2 && !MainActivity.helper.IsWorkerAndCompanyCompleted()) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			// set title
			alertDialogBuilder.setTitle("Gegevens ontbreken");

			// set dialog message
			alertDialogBuilder.setMessage("Medewerker en bedrijfsgegevens ontbreken. Vul deze in bij de instellingen.").setCancelable(false)
					.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// if this button is clicked, close
							dialog.dismiss();
						}
					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		} else {
			switch (position) {
			case 0:
				// Without a selected worksheet, position 0 shows the history list under the
				// WERKBON tag together with a long toast, instead of an empty WerkbonView.
				if (MainActivity.edit == null) {
					trans.replace(R.id.content_frame, new GeschiedenisView(), WERKBON);
					Toast.makeText(this, "Selecteer eerst een werkbon", Toast.LENGTH_LONG).show();
				} else {
					trans.replace(R.id.content_frame, new WerkbonView(), WERKBON);
				}
				break;
			case 1:
				trans.replace(R.id.content_frame, new GeschiedenisView(), GESCHIEDENIS);
				break;
			case 2:
				trans.replace(R.id.content_frame, new InstellingenView(), INSTELLINGEN);
				break;
			case 3:
				trans.replace(R.id.content_frame, new HelpView(), HELP);
				break;
			}
			// A position outside 0 to 3 commits an empty transaction and still returns true.
			trans.commit();
			allowed = true;
		}
		return allowed;
	}

	/**
	 * Returns null when no fragment carries the WERKBON tag and throws ClassCastException when
	 * that tag holds a GeschiedenisView; onBackPressed's catch absorbs both cases.
	 */
	public WerkbonView getWerkbonView() {
		return (WerkbonView) getSupportFragmentManager().findFragmentByTag(WERKBON);
	}

	/**
	 * Back first closes an open WerkbonView layer and stops there. When no layer is open, or the
	 * lookup fails, the exit path below runs.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (getWerkbonView().isLayerOpen() != null) {
				getWerkbonView().isLayerOpen().closeLayer(true);
				backenabled = false;
				return;
			}
		} catch (Exception e) {

		}
		// "Ja" moves the whole task to the background instead of finishing, so the activity and
		// its static state stay alive; "Nee" only dismisses the dialog.
		if (backenabled) {
			super.onBackPressed();
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			// set title
			alertDialogBuilder.setTitle("Afsluiten");

			// set dialog message
			alertDialogBuilder.setMessage("Hiermee sluit u de applicatie af.\nWeet u het zeker?").setCancelable(false)
					.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// if this button is clicked, move the app to the background
							MainActivity.this.moveTaskToBack(true);
							dialog.dismiss();
						}
					}).setNegativeButton("Nee", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// if this button is clicked, just close
							// the dialog box and do nothing
							dialog.dismiss();
						}
					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

		}
	}

	/**
	 * Removes one worksheet and every child row, with the id bound as a parameter. The image table
	 * is matched on woksheet_id, the column name used by the insert and select methods as well.
	 * Each DELETE runs as its own statement, in the order listed.
	 */
	public static void deleteWorksheet(String id) {
		SQLiteDatabase db = MainActivity.database.getReadableDatabase();

		String deleteWorksheet = "DELETE FROM WORKSHEETS WHERE _id = ?";
		String deleteMaterials = "DELETE FROM WORKSHEET_MATERIALEN WHERE worksheet_id = ?";
		String deleteUren = "DELETE FROM WORKSHEET_UREN WHERE worksheet_id = ?";
		String deleteKlanten = "DELETE FROM WORKSHEET_KLANTEN WHERE worksheet_id = ?";
		String deleteImages = "DELETE FROM WORKSHEET_IMAGES WHERE woksheet_id = ?";
		String deleteDocuments = "DELETE FROM WORKSHEET_DOCUMENTS WHERE worksheet_id = ?";

		Object[] args = new Object[] { id };
		db.execSQL(deleteWorksheet, args);
		db.execSQL(deleteMaterials, args);
		db.execSQL(deleteUren, args);
		db.execSQL(deleteKlanten, args);
		db.execSQL(deleteImages, args);
		db.execSQL(deleteDocuments, args);
	}

	/**
	 * Builds the INSERT by string concatenation: text values are quoted through sqlEscapeString,
	 * while rates, travel costs, VAT and the two OFFERTE values are inlined as raw numbers. Values
	 * wrapped in String.valueOf store a null object as the text 'null'.
	 */
	public static int WorksheetToDatabase(Worksheet worksheet) {
		SQLiteDatabase db = MainActivity.database.getReadableDatabase();

		String INSERTWORKSHEET = "INSERT INTO WORKSHEETS (worksheetid, orderNr, projectNr, workDate, workTime, externProjectNr, jobNr, typeOfWork, workDescription, paymentMethod"
				+ ", creationDate, workcompleted, status, buildingtype ,buildingtype2 ,ratenet ,rategross ,travelcosts ,vat ,started ,signature ,OFFERTE_VERKOOP_LAAG"
				+ " ,OFFERTE_VERKOOP_HOOG ,WORKSHEET_EMAIL_ZELF ,WORKSHEET_EMAIL_BEDRIJF) values (" + DatabaseUtils.sqlEscapeString(String.valueOf(worksheet.getWorksheet_id())) + ", "
				+ DatabaseUtils.sqlEscapeString(worksheet.getOrderNr()) + ", " + DatabaseUtils.sqlEscapeString(worksheet.getProjectNr()) + ", "
				+ DatabaseUtils.sqlEscapeString(worksheet.getWorkDate()) + ", " + DatabaseUtils.sqlEscapeString(worksheet.getWorkTime()) + ", "
				+ DatabaseUtils.sqlEscapeString(worksheet.getExternProjectNr()) + ", " + DatabaseUtils.sqlEscapeString(worksheet.getJobNr()) + ", "
				+ DatabaseUtils.sqlEscapeString(worksheet.getTypeOfWork()) + ", " + DatabaseUtils.sqlEscapeString(worksheet.getWorkDescription()) + ", "
				+ DatabaseUtils.sqlEscapeString(worksheet.getPaymentMethod()) + ", " + DatabaseUtils.sqlEscapeString(worksheet.getCreationDate()) + ", "
				+ DatabaseUtils.sqlEscapeString(worksheet.isWerkCompleet()) + ", " + DatabaseUtils.sqlEscapeString(worksheet.getStatus()) + ", "
				+ DatabaseUtils.sqlEscapeString(worksheet.getBuildingownertype()) + ", " + DatabaseUtils.sqlEscapeString(worksheet.getBuildingownertype2())
				+ ", " + worksheet.getRateNet() + ", " + worksheet.getRateGross() + ", " + worksheet.getTravelCosts() + ", "
				+ worksheet.getVATPercentage() + ", " + DatabaseUtils.sqlEscapeString(String.valueOf(worksheet.getStartDateTimeString())) + ", "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(worksheet.getSignature())) + ","
				+ worksheet.getWORKSHEET_OFFERTE_VERKOOP_LAAG() + ", " + worksheet.getWORKSHEET_OFFERTE_VERKOOP_HOOG() + ", "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(worksheet.getWORKSHEET_EMAIL_ZELF())) + ", "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(worksheet.getWORKSHEET_EMAIL_BEDRIJF())) + " )";
		
		// Writes the complete statement to standard output.
		System.out.println(INSERTWORKSHEET);

		// The new row's id is taken as the largest _id after the insert. That holds only while ids
		// grow with each insert and nothing else inserts between these two statements.
		String last_row = "SELECT Max(_id) FROM WORKSHEETS";
		db.execSQL(INSERTWORKSHEET);
		Cursor worksheetCursor = db.rawQuery(last_row, null);
		worksheetCursor.moveToFirst();
		int id = worksheetCursor.getInt(0);
		worksheetCursor.close();

		// Exactly one 'klant' row is always written, either from the CustomerClient when set or
		// from the worksheet's own customer fields. In the fallback, getCustomerEmail fills both
		// the email and the mailto columns.
		if (worksheet.getKlant() != null) {
			// The street goes into the column named staat, which DatabaseToWorksheet and
			// DatabaseToWorksheetRow read back as the street.
			String INSERTWORKCLIENTS = "INSERT INTO WORKSHEET_KLANTEN (worksheet_id, naam, debtorno, staat , straatnr, postcode, plaats, telefoon, email, mailto, "
					+ "opmerking, contactpersoon, klanttype) values ('" + id
					+ "', " + DatabaseUtils.sqlEscapeString(worksheet.getKlant().getName()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getKlant().getDebtorno()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getKlant().getStreet()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getKlant().getStreetno()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getKlant().getZip()) + ", " + DatabaseUtils.sqlEscapeString(worksheet.getKlant().getCity())
					+ ", " + DatabaseUtils.sqlEscapeString(worksheet.getKlant().getPhone()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getKlant().getEmail()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getKlant().getWerkbonmailto()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getKlant().getExtra()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getKlant().getContact()) + ", " + "'" + "klant" + "'" + ")";

			db.execSQL(INSERTWORKCLIENTS);
		} else {
			String INSERTWORKCLIENTS = "INSERT INTO WORKSHEET_KLANTEN (worksheet_id, naam, debtorno, staat , straatnr, postcode, plaats, telefoon, email, mailto, "
					+ "opmerking, contactpersoon, klanttype) values ('" + id
					+ "', " + DatabaseUtils.sqlEscapeString(worksheet.getCustomerName()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerDebtorNr()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerStreet()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerStreetNo()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerZIP()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerCity()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerPhone()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerEmail()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerEmail()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerRemark()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerContactPerson()) + ", " + "'" + "klant" + "'" + ")";

			db.execSQL(INSERTWORKCLIENTS);
		}
		// The 'opdrachtgever' row follows the same pattern, falling back to the *Invoice getters.
		// Because both rows always exist, DatabaseToWorksheet always rebuilds both as
		// CustomerClient objects, even when the saved worksheet held only flat fields.
		if (worksheet.getOpdrachtgever() != null) {
			String INSERTWORKOPDRACHTGEVER = "INSERT INTO WORKSHEET_KLANTEN (worksheet_id, naam, debtorno, staat , straatnr, postcode, plaats, telefoon, email, mailto, "
					+ "opmerking, contactpersoon, klanttype) values ('" + id
					+ "', " + DatabaseUtils.sqlEscapeString(worksheet.getOpdrachtgever().getName()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getOpdrachtgever().getDebtorno()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getOpdrachtgever().getStreet()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getOpdrachtgever().getStreetno()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getOpdrachtgever().getZip()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getOpdrachtgever().getCity()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getOpdrachtgever().getPhone()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getOpdrachtgever().getEmail()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getOpdrachtgever().getWerkbonmailto()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getOpdrachtgever().getExtra()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getOpdrachtgever().getContact()) + ", " + "'" + "opdrachtgever" + "'"
					+ ")";

			db.execSQL(INSERTWORKOPDRACHTGEVER);
		} else {
			String INSERTWORKOPDRACHTGEVER = "INSERT INTO WORKSHEET_KLANTEN (worksheet_id, naam, debtorno, staat , straatnr, postcode, plaats, telefoon, email, mailto, "
					+ "opmerking, contactpersoon, klanttype) values ('" + id
					+ "', " + DatabaseUtils.sqlEscapeString(worksheet.getCustomerNameInvoice()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerDebtorNrInvoice()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerStreetInvoice()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerStreetNoInvoice()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerZIPInvoice()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerCityInvoice()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerPhoneInvoice()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerEmailInvoice()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerEmailInvoice()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerRemarkInvoice()) + ", "
					+ DatabaseUtils.sqlEscapeString(worksheet.getCustomerContactPersonInvoice()) + ", "  + "'" + "opdrachtgever" + "'" + ")";

			db.execSQL(INSERTWORKOPDRACHTGEVER);
		}

		// Quantity, unit price, VAT and unit are stored as quoted text made by String.valueOf;
		// DatabaseToWorksheet reads the three numbers back with getDouble.
		for (MaterialListItem material : worksheet.getMaterials()) {
			String INSERTMATERIAL = "INSERT INTO WORKSHEET_MATERIALEN (worksheet_id, code, omschrijving, aantal , prijsstuk,vat,unit) values ('" + id
					+ "', " + DatabaseUtils.sqlEscapeString(material.getCode()) + ", " + DatabaseUtils.sqlEscapeString(material.getOmschrijving()) + ", "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(material.getAantal())) + ", "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(material.getPrijsstuk())) + ", "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(material.getVATPercentage())) + ", "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(material.getUnit())) + ")";
			db.execSQL(INSERTMATERIAL);
		}

		// Every hour row gets ReisTijd 'nee', and DatabaseToWorksheet treats only 'ja' as travel
		// time. The rate goes into hourcategory as a raw number, and the three time fields are
		// stored as the String.valueOf text of the item's Cal fields.
		for (UrenListItem uur : worksheet.getUren()) {
			String isuur = "nee";
			String INSERTUUR = "INSERT INTO WORKSHEET_UREN (worksheet_id, BeginTime, TotalTime, WorkRemark, WorkDate, EndTime, hourcategory, ReisTijd, vat) values ('"
					+ id + "', " + DatabaseUtils.sqlEscapeString(String.valueOf(uur.getBeginCalField())) + ", "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(uur.getTotaal())) + ", " + DatabaseUtils.sqlEscapeString(uur.getOpmerking()) + ", "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(uur.getDatumCalField())) + ", "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(uur.getEindCalField())) + ", " + uur.getRate() + ", " + "'" + isuur + "'"+","+uur.getVATPercentage()+")";
			db.execSQL(INSERTUUR);
		}

		// Each image row stores the image, the thumbnail and the position as text; the position is
		// read back with getInt.
		for (WorksheetImage image : worksheet.getImages()) {
			String INSERTIMAGES = "INSERT INTO WORKSHEET_IMAGES (woksheet_id, image, image_thumb, image_nummer) values ('" + id + "', "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(image.getImage())) + ", "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(image.getThumb())) + ", "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(image.getPositie())) + ")";
			db.execSQL(INSERTIMAGES);
		}

		// Each document URL becomes its own row and is reloaded in the order the query returns.
		for (String url : worksheet.getDocuments()) {
			String INSERTDOCUMENTS = "INSERT INTO WORKSHEET_DOCUMENTS (worksheet_id, url) values ('" + id + "', " + DatabaseUtils.sqlEscapeString(url) + ")";
			db.execSQL(INSERTDOCUMENTS);
		}

		// Closes the database handle before returning, so the caller gets only the new id.
		if (db.isOpen()) {
			db.close();
		}
		return id;
	}

	/**
	 * Rebuilds a Worksheet from the main row and then from each child table, in a fixed order. The
	 * id is an int concatenated into the SQL. If no row matches, the worksheet keeps the defaults
	 * of its no-argument constructor, and for the customer queries the last matching row wins.
	 */
	public static Worksheet DatabaseToWorksheet(int id) {
		Worksheet worksheet = new Worksheet();
		SQLiteDatabase db = MainActivity.database.getReadableDatabase();

		String selectWorksheetQuery = "SELECT * FROM WORKSHEETS WHERE _id = " + id;

		Cursor worksheetCursor = db.rawQuery(selectWorksheetQuery, null);
		while (worksheetCursor.moveToNext()) {
			// Logs the whole cursor content at debug level under the tag "Test" for each row read.
			String dump = DatabaseUtils.dumpCursorToString(worksheetCursor);
			Log.d("Test", dump);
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
			// True only when the column holds exactly "JA", with case counting; any other text
			// gives false, and a null value throws.
			worksheet.setWorkcompleted(worksheetCursor.getString(worksheetCursor.getColumnIndex("workcompleted")).equals("JA"));
			worksheet.setCreationDate(worksheetCursor.getString(worksheetCursor.getColumnIndex("creationDate")));
			worksheet.setStatus(worksheetCursor.getString(worksheetCursor.getColumnIndex("status")));
			worksheet.setBuildingownertype(worksheetCursor.getString(worksheetCursor.getColumnIndex("buildingtype")));
			worksheet.setBuildingownertype2(worksheetCursor.getString(worksheetCursor.getColumnIndex("buildingtype2")));
			worksheet.setRateNet(worksheetCursor.getDouble(worksheetCursor.getColumnIndex("ratenet")));
			worksheet.setRateGross(worksheetCursor.getDouble(worksheetCursor.getColumnIndex("rategross")));
			worksheet.setTravelCosts(worksheetCursor.getDouble(worksheetCursor.getColumnIndex("travelcosts")));
			worksheet.setVATPercentage(worksheetCursor.getDouble(worksheetCursor.getColumnIndex("vat")));
			// The started text, written from getStartDateTimeString, goes back through
			// setStartDateTimeFromString.
			worksheet.setStartDateTimeFromString(worksheetCursor.getString(worksheetCursor.getColumnIndex("started")));
			worksheet.setSignature(worksheetCursor.getString(worksheetCursor.getColumnIndex("signature")));
			worksheet.setWORKSHEET_OFFERTE_VERKOOP_HOOG(worksheetCursor.getDouble(worksheetCursor.getColumnIndex("OFFERTE_VERKOOP_HOOG")));
			worksheet.setWORKSHEET_OFFERTE_VERKOOP_LAAG(worksheetCursor.getDouble(worksheetCursor.getColumnIndex("OFFERTE_VERKOOP_LAAG")));
			worksheet.setWORKSHEET_EMAIL_ZELF(worksheetCursor.getString(worksheetCursor.getColumnIndex("WORKSHEET_EMAIL_ZELF")));
			worksheet.setWORKSHEET_EMAIL_BEDRIJF(worksheetCursor.getString(worksheetCursor.getColumnIndex("WORKSHEET_EMAIL_BEDRIJF")));
		}
		if (!worksheetCursor.isClosed()) {
			worksheetCursor.close();
		}

		// The klanttype filter separates the two customer rows that WorksheetToDatabase writes for
		// every worksheet.
		String selectKlant = "SELECT * FROM WORKSHEET_KLANTEN WHERE worksheet_id = " + id + " AND "
				+ "klanttype" + " = '" + "klant" + "'";

		Cursor klantCursor = db.rawQuery(selectKlant, null);
		while (klantCursor.moveToNext()) {
			CustomerClient klant = new CustomerClient();
			klant.setName(klantCursor.getString(klantCursor.getColumnIndex("naam")));
			klant.setDebtorno(klantCursor.getString(klantCursor.getColumnIndex("debtorno")));
			klant.setStreet(klantCursor.getString(klantCursor.getColumnIndex("staat")));
			klant.setStreetno(klantCursor.getString(klantCursor.getColumnIndex("straatnr")));
			klant.setZip(klantCursor.getString(klantCursor.getColumnIndex("postcode")));
			klant.setCity(klantCursor.getString(klantCursor.getColumnIndex("plaats")));
			klant.setPhone(klantCursor.getString(klantCursor.getColumnIndex("telefoon")));
			klant.setEmail(klantCursor.getString(klantCursor.getColumnIndex("email")));
			klant.setWerkbonmailto(klantCursor.getString(klantCursor.getColumnIndex("mailto")));
			klant.setExtra(klantCursor.getString(klantCursor.getColumnIndex("opmerking")));
			klant.setContact(klantCursor.getString(klantCursor.getColumnIndex("contactpersoon")));
			worksheet.setKlant(klant);
		}
		if (!klantCursor.isClosed()) {
			klantCursor.close();
		}

		String selectOpdrachtgever = "SELECT * FROM WORKSHEET_KLANTEN WHERE worksheet_id = " + id
				+ " AND " + "klanttype" + " = '" + "opdrachtgever" + "'";

		Cursor opdrachtgeverCursor = db.rawQuery(selectOpdrachtgever, null);
		while (opdrachtgeverCursor.moveToNext()) {
			CustomerClient opdrachtgever = new CustomerClient();
			opdrachtgever.setName(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("naam")));
			opdrachtgever.setStreet(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("staat")));
			opdrachtgever.setDebtorno(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("debtorno")));
			opdrachtgever.setStreetno(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("straatnr")));
			opdrachtgever.setZip(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("postcode")));
			opdrachtgever.setCity(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("plaats")));
			opdrachtgever.setPhone(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("telefoon")));
			opdrachtgever.setEmail(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("email")));
			opdrachtgever.setWerkbonmailto(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("mailto")));
			opdrachtgever.setExtra(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("opmerking")));
			opdrachtgever.setContact(opdrachtgeverCursor.getString(opdrachtgeverCursor.getColumnIndex("contactpersoon")));
			worksheet.setOpdrachtgever(opdrachtgever);
		}
		if (!opdrachtgeverCursor.isClosed()) {
			opdrachtgeverCursor.close();
		}

		String selectUsedMaterials = "SELECT * FROM WORKSHEET_MATERIALEN WHERE worksheet_id = " + id + "";

		Cursor materialsCursor = db.rawQuery(selectUsedMaterials, null);
		while (materialsCursor.moveToNext()) {
			String code = materialsCursor.getString(materialsCursor.getColumnIndex("code"));
			String omschr = materialsCursor.getString(materialsCursor.getColumnIndex("omschrijving"));
			String unit = materialsCursor.getString(materialsCursor.getColumnIndex("unit"));
			double aantal = materialsCursor.getDouble(materialsCursor.getColumnIndex("aantal"));
			double prijsstuk = materialsCursor.getDouble(materialsCursor.getColumnIndex("prijsstuk"));
			double vatPercentage = materialsCursor.getDouble(materialsCursor.getColumnIndex("vat"));
			// Arguments go in constructor order: code, description, quantity, unit price, unit,
			// VAT.
			MaterialListItem material = new MaterialListItem(code, omschr, aantal, prijsstuk,unit,vatPercentage);
			worksheet.getMaterials().add(material);
		}
		if (!materialsCursor.isClosed()) {
			materialsCursor.close();
		}

		String selectImages = "SELECT * FROM WORKSHEET_IMAGES WHERE woksheet_id = " + id;

		Cursor imagesCursor = db.rawQuery(selectImages, null);
		while (imagesCursor.moveToNext()) {
			WorksheetImage image = new WorksheetImage();
			image.setImage(imagesCursor.getString(imagesCursor.getColumnIndex("image")));
			image.setThumb(imagesCursor.getString(imagesCursor.getColumnIndex("image_thumb")));
			image.setPositie(imagesCursor.getInt(imagesCursor.getColumnIndex("image_nummer")));
			worksheet.getImages().add(image);
		}
		if (!imagesCursor.isClosed()) {
			imagesCursor.close();
		}

		// Dates are parsed as dd-MM-yyyy and times as HH:mm, using an English locale. A parsed
		// time lands on the epoch day, so starttime and endtime carry only hour and minute.
		String selectWorktimes = "SELECT * FROM WORKSHEET_UREN WHERE worksheet_id = " + id;
		SimpleDateFormat sdf;
		SimpleDateFormat sdftime;
		String myFormat = "dd-MM-yyyy";
		sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
		String myFormat2 = "HH:mm";
		sdftime = new SimpleDateFormat(myFormat2, Locale.ENGLISH);
		Cursor urenCursor = db.rawQuery(selectWorktimes, null);
		while (urenCursor.moveToNext()) {
			Calendar date = Calendar.getInstance();
			Calendar starttime = Calendar.getInstance();
			Calendar endtime = Calendar.getInstance();
			// Each Calendar starts at the current moment. A failed parse stops the rest of the
			// try, so if WorkDate fails, the date and both times all keep the current moment; the
			// exception is only printed.
			try {
				date.setTime(sdf.parse(urenCursor.getString(urenCursor.getColumnIndex("WorkDate"))));
				starttime.setTime(sdftime.parse(urenCursor.getString(urenCursor.getColumnIndex("BeginTime"))));
				endtime.setTime(sdftime.parse(urenCursor.getString(urenCursor.getColumnIndex("EndTime"))));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			String reistijd = urenCursor.getString(urenCursor.getColumnIndex("ReisTijd"));
			boolean reis = false;
			// Travel time is true only for the exact text "ja"; a null ReisTijd throws here.
			if (reistijd.equals("ja")) {
				reis = true;
			}
			String omschr = urenCursor.getString(urenCursor.getColumnIndex("WorkRemark"));
			// The row's own _id goes into the item, identifying that hour row separately from the
			// worksheet id.
			int uren_id = urenCursor.getInt(urenCursor.getColumnIndex("_id"));
			int rate = urenCursor.getInt(urenCursor.getColumnIndex("hourcategory"));
			double vat = urenCursor.getDouble(urenCursor.getColumnIndex("vat"));
			UrenListItem uren = new UrenListItem(uren_id,date, starttime, endtime, omschr, rate,vat);

			worksheet.getUren().add(uren);
		}
		if (!urenCursor.isClosed()) {
			urenCursor.close();
		}

		String selectDocuments = "SELECT * FROM WORKSHEET_DOCUMENTS WHERE worksheet_id = " + id;

		Cursor documentsCursor = db.rawQuery(selectDocuments, null);
		while (documentsCursor.moveToNext()) {
			worksheet.getDocuments().add(documentsCursor.getString(documentsCursor.getColumnIndex("url")));
		}

		// The database handle is closed before documentsCursor; every other cursor was closed
		// earlier.
		if (db.isOpen()) {
			db.close();
		}
		if (!documentsCursor.isClosed()) {
			documentsCursor.close();
		}

		return worksheet;
	}

	/**
	 * Loads only what a history list row shows, by joining the worksheet with its 'klant' row.
	 * Without a 'klant' row the join returns nothing and the row keeps its defaults. This method
	 * leaves the database handle open.
	 */
	public static WorksheetHistoryRow DatabaseToWorksheetRow(int id) {
		WorksheetHistoryRow worksheet = new WorksheetHistoryRow();
		SQLiteDatabase db = MainActivity.database.getReadableDatabase();

		String selectWorksheetQuery = "SELECT work._id, work.worksheetid, work.workDate"
				+ ", work.workTime, klant.naam, klant.staat, klant."
				+ "straatnr, klant.plaats, work.workcompleted, work."
				+ "status FROM  WORKSHEETS work, WORKSHEET_KLANTEN klant WHERE work."
				+ "_id = " + id + " AND work._id = klant.worksheet_id"
				+ " AND klant.klanttype = 'klant'";

		Cursor worksheetCursor = db.rawQuery(selectWorksheetQuery, null);

		while (worksheetCursor.moveToNext()) {
			worksheet.setDatabaseId(worksheetCursor.getString(worksheetCursor.getColumnIndex("_id")));
			worksheet.setWorksheet_id(worksheetCursor.getString(worksheetCursor.getColumnIndex("worksheetid")));
			worksheet.setCustomerName(worksheetCursor.getString(worksheetCursor.getColumnIndex("naam")));
			worksheet.setCustomerCity(worksheetCursor.getString(worksheetCursor.getColumnIndex("plaats")));
			worksheet.setWorkDate(worksheetCursor.getString(worksheetCursor.getColumnIndex("workDate")));
			worksheet.setWorkTime(worksheetCursor.getString(worksheetCursor.getColumnIndex("workTime")));
			// Street and house number are joined with a space, so staat "A" and straatnr "12" give
			// "A 12"; a null straatnr gives "A null".
			worksheet.setStreet(worksheetCursor.getString(worksheetCursor.getColumnIndex("staat")) + " "
					+ worksheetCursor.getString(worksheetCursor.getColumnIndex("straatnr")));
			worksheet.setStatus(worksheetCursor.getString(worksheetCursor.getColumnIndex("status")));

		}

		if (!worksheetCursor.isClosed()) {
			worksheetCursor.close();
		}

		return worksheet;
	}

	/**
	 * The position argument is used directly as the WORKSHEETS _id, not as a list index. After the
	 * six deletes it requeries every worksheet for the adapter and always returns true.
	 */
	public boolean deleteWerkbon(final int position, WerkbonnenAdapter adap) {
		SQLiteDatabase db = MainActivity.database.getReadableDatabase();

		String deleteQuery = "DELETE from WORKSHEETS where _id = " + position;
		db.execSQL(deleteQuery);

		deleteQuery = "DELETE from WORKSHEET_IMAGES where woksheet_id = " + position;
		db.execSQL(deleteQuery);
		
		deleteQuery = "DELETE from WORKSHEET_KLANTEN where worksheet_id = " + position;
		db.execSQL(deleteQuery);
		
		deleteQuery = "DELETE from WORKSHEET_UREN where worksheet_id = " + position;
		db.execSQL(deleteQuery);
		
		deleteQuery = "DELETE from WORKSHEET_MATERIALEN where worksheet_id = " + position;
		db.execSQL(deleteQuery);
		
		deleteQuery = "DELETE from WORKSHEET_DOCUMENTS where worksheet_id = " + position;
		db.execSQL(deleteQuery);

		// Rows are ordered descending by the text workDate, a space, then workTime. Any exception
		// while requerying or updating the adapter is swallowed, leaving the adapter on its old
		// cursor.
		String selectQuery = "SELECT *, (workDate || ' ' || workTime) AS expr1 " + " FROM "
				+ "WORKSHEETS order by expr1 desc";
		try {
			Cursor werkbonnenn = db.rawQuery(selectQuery, null);
			adap.changeCursor(werkbonnenn);
			adap.notifyDataSetChanged();
		} catch (Exception e) {

		}

		return true;
	}

	/**
	 * Holds the fixed choice lists and all persistent settings. Every setter writes through the
	 * one editor created in the constructor and commits it at once; objects are stored as
	 * pretty-printed Gson JSON.
	 */
	public static class ObjectHelper {

		/**
		 * Eleven work types and five payment methods, always added in this order, so their indexes
		 * stay the same across instances.
		 */
		public ArrayList<String> types = new ArrayList<String>();
		public ArrayList<String> betalingmethodes = new ArrayList<String>();

		public List<Worksheet> werkbonnen;
		public List<UrenListItem> uren;
		public List<Material> materialen;
		public List<CustomerClient> klanten;
		public Customer bedrijf;
		public Worker werknemer;

		/**
		 * These public fields are separate from the stored preferences: getBedrijfsID and
		 * getLaatstBijgewerkt read from settings, not from these fields.
		 */
		public String bedrijfsid;
		public String laatst_bijgewerkt;

		public Worksheet huidigeworksheet;

		SharedPreferences settings;
		SharedPreferences.Editor editor;

		public ObjectHelper(Activity activity) {

			types.add("Installatie");
			types.add("Garantie");
			types.add("Levering");
			types.add("Onderhoud");
			types.add("Project");
			types.add("Regie");
			types.add("Reparatie");
			types.add("Service");
			types.add("Storing");
			types.add("Verkoop");
			types.add("Verhuur");

			betalingmethodes.add("niet van toepassing");
			betalingmethodes.add("op rekening");
			betalingmethodes.add("contant voldaan");
			betalingmethodes.add("pin betaling");
			betalingmethodes.add("conform offerte");

			// All keys below live in the private preference file "MyPrefsFile", so every
			// ObjectHelper instance sees the same values.
			settings = activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
			editor = settings.edit();

		}

		/**
		 * Stores the worksheet as JSON under "werkbon"; this class only writes that key and never
		 * reads it.
		 */
		public void setHuidigeWorksheet(Worksheet werkbon) {
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			String jsonworksheet = gson.toJson(werkbon);
			editor.putString("werkbon", jsonworksheet);
			editor.commit();
		}

		public void setBedrijfsID(String cuid) {
			editor.putString("bedrijfsid", cuid);
			editor.commit();
		}

		/**
		 * The empty string means no company id is stored; onStart and startTracking test for
		 * exactly that.
		 */
		public String getBedrijfsID() {
			return settings.getString("bedrijfsid", "");
		}
		
		public void setLogo(String logo) {
			editor.putString("logo", logo);
			editor.commit();
		}

		public String getLogo() {
			return settings.getString("logo", "");
		}

		public void setWorkerImage(String workerimage) {
			editor.putString("workerimage", workerimage);
			editor.commit();
		}
		
		/**
		 * Throttles location updates to once per twelve minutes. With no stored time it stores now
		 * and returns true; otherwise it compares whole seconds, so a gap of 719 s returns false
		 * and keeps the old time, while 720 s returns true and stores the new time. Both values
		 * are divided by 1000 separately before subtracting.
		 */
		public boolean updateLocation(){
			boolean updated = true;
			long lastupdated = settings.getLong("gpsdate", 0);
			if(lastupdated==0){
				editor.putLong("gpsdate", Calendar.getInstance(Locale.US).getTimeInMillis());
				editor.commit();
			}else{
				if(((Calendar.getInstance(Locale.US).getTimeInMillis()/1000)-(lastupdated/1000))>=(12*60)){
					editor.putLong("gpsdate", Calendar.getInstance(Locale.US).getTimeInMillis());
					editor.commit();
				}else{
					updated =false;
				}
			}
			return updated;
		}
		
		

		public String getWorkerImage() {
			return settings.getString("workerimage", "");
		}

		/**
		 * Builds a dd-MM-yyyy HH:mm text by padding each part below ten with a zero. MONTH counts
		 * from zero, hence the +1: day 5, month index 0 and 9:07 give "05-01-" plus the year plus
		 * " 09:07". The stored value includes the fixed Dutch prefix.
		 */
		public void setLaatstBijgewerkt() {
			Calendar bijgewerkt = Calendar.getInstance();
			String datumformatted = "";
			if (bijgewerkt.get(Calendar.DAY_OF_MONTH) < 10) {
				datumformatted += "0" + bijgewerkt.get(Calendar.DAY_OF_MONTH);
			} else {
				datumformatted += bijgewerkt.get(Calendar.DAY_OF_MONTH);
			}
			datumformatted += "-";
			if ((bijgewerkt.get(Calendar.MONTH) + 1) < 10) {
				datumformatted += "0" + (bijgewerkt.get(Calendar.MONTH) + 1);
			} else {
				datumformatted += (bijgewerkt.get(Calendar.MONTH) + 1);
			}
			datumformatted += "-" + bijgewerkt.get(Calendar.YEAR);
			datumformatted += " ";
			if (bijgewerkt.get(Calendar.HOUR_OF_DAY) < 10) {
				datumformatted += "0" + bijgewerkt.get(Calendar.HOUR_OF_DAY);
			} else {
				datumformatted += bijgewerkt.get(Calendar.HOUR_OF_DAY);
			}
			datumformatted += ":";
			if (bijgewerkt.get(Calendar.MINUTE) < 10) {
				datumformatted += "0" + bijgewerkt.get(Calendar.MINUTE);
			} else {
				datumformatted += bijgewerkt.get(Calendar.MINUTE);
			}
			editor.putString("bijgewerkt", "Laatst bijgewerkt op: " + datumformatted);
			editor.commit();
		}

		public String getLaatstBijgewerkt() {
			return settings.getString("bijgewerkt", "");
		}

		public void setCustomer(Customer customer) {

			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			String jsoncustomer = gson.toJson(customer);
			editor.putString("customer", jsoncustomer);
			editor.commit();
		}

		/**
		 * Gson returns null for the empty default, so this returns null until setCustomer has run
		 * once; IsWorkerAndCompanyCompleted relies on that.
		 */
		public Customer getCustomer() {
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			Type type = new TypeToken<Customer>() {
			}.getType();

			String jsoncustomer = settings.getString("customer", "");

			Customer customer = gson.fromJson(jsoncustomer, type);

			return customer;
		}

		public void setWorker(Worker worker) {
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			String jsonworker = gson.toJson(worker);
			editor.putString("worker", jsonworker);
			editor.commit();
		}

		/**
		 * Only the first non-empty UDID is kept; later calls leave the stored value unchanged,
		 * although commit still runs.
		 */
		public void setUDID(String udid) {

			if (getUDID().equals("")) {
				editor.putString("UDID", udid);
			}

			editor.commit();
		}

		public String getUDID() {
			return settings.getString("UDID", "");
		}

		/**
		 * Returns null until setWorker has stored a worker, for the same reason as getCustomer.
		 */
		public Worker getWorker() {
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			Type type = new TypeToken<Worker>() {
			}.getType();

			String jsonworker = settings.getString("worker", "");

			Worker worker = gson.fromJson(jsonworker, type);

			return worker;
		}

		/**
		 * True only when a worker and a customer are stored and first name, last name, employee
		 * number and company name are all non-null and non-empty. The null checks come first, so
		 * the getters are never called on a missing object; a last name of "" alone makes the
		 * result false.
		 */
		public boolean IsWorkerAndCompanyCompleted() {
			Worker worker = getWorker();
			Customer customer = getCustomer();
			boolean complete = ((worker != null) && (customer != null)) && ((worker.getEmployeeName() != null) && !worker.getEmployeeName().equals("")) && ((worker.getEmployeeLastname() != null) && !worker.getEmployeeLastname().equals(""))
					&& ((worker.getEmployeeNr() != null) && !worker.getEmployeeNr().equals("")) && (customer.getCompany() != null) && !customer.getCompany().equals("");
			return complete;
		}

		/**
		 * Created on first access, so callers always get a list; after setUren(null), the next
		 * call starts a new empty list.
		 */
		public List<UrenListItem> getUren() {
			if (uren == null) {
				uren = new ArrayList<UrenListItem>();
			}
			return uren;
		}

		public void setUren(List<UrenListItem> uren) {
			this.uren = uren;
		}

		public Worker getWerknemer() {
			return werknemer;
		}

		public void setWerknemer(Worker werknemer) {
			this.werknemer = werknemer;
		}

	}

}
