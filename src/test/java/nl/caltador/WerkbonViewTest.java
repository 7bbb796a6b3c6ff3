/*
 * Drives the worksheet screen of MainActivity as a user would, under Robolectric. Each test calls
 * open(), which stores worker, company and linked-device settings, starts the app, loads one
 * company's customers, materials and first work order from stubs/server/data.json, and shows that
 * order. The static helpers click views, tap list rows, choose dialog buttons by label and fill
 * the date and time pickers, each draining the main looper so listeners' posted work is done
 * before asserting. Results are checked through MainActivity.edit, the database via count(),
 * toasts, and the requests FieldServiceServer recorded. Background requests are awaited with
 * TestSupport.waitFor.
 */
package nl.caltador;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import nl.caltador.activities.MainActivity;
import nl.caltador.adapters.MaterialListItem;
import nl.caltador.adapters.UrenListItem;
import nl.caltador.data.UrlManager;
import nl.caltador.fragments.KlantenView;
import nl.caltador.fragments.InstellingenView;
import nl.caltador.objects.CustomerClient;
import nl.caltador.objects.Material;
import nl.caltador.objects.Worksheet;
import stubserver.FieldServiceServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WerkbonViewTest {

	/**
	 * Set only by open(); all view helpers read it, so they work only after open() in the same
	 * test.
	 */
	static MainActivity app;

	@Before
	public void setUp() {
		// Gives every test fresh server data, MainActivity.edit set to null and
		// UrlManager.DEBUG_CLICKS set to zero.
		TestSupport.reset();
	}

	// The app with the company's customers, materials and work order 5001 stored as the sync does, opened as the overview does.
	static void open() throws Exception {
		// Settings are stored before start() so they are already in place when the activity is
		// created.
		TestSupport.storeWorkerAndCompany();
		TestSupport.storeLinkedDevice();
		app = TestSupport.start();
		// The path is relative to the working directory, and only the first company is used.
		JsonObject company = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8"))
				.getAsJsonObject().getAsJsonArray("companies").get(0).getAsJsonObject();
		Gson gson = new Gson();
		for (JsonElement e : company.getAsJsonArray("customers")) {
			// Each item goes through the same add method the settings fragment uses, on a new
			// fragment instance each time.
			new InstellingenView().addKlant(gson.fromJson(e, CustomerClient.class));
		}
		for (JsonElement e : company.getAsJsonArray("materials")) {
			new InstellingenView().addMateriaal(gson.fromJson(e, Material.class));
		}
		// The work order gets status Klaargezet; the first test shows that opening it then sets it
		// to Gestart.
		Worksheet w = gson.fromJson(company.getAsJsonArray("workorders").get(0), Worksheet.class);
		w.setStatus("Klaargezet");
		w.setOrderNr("24-0042");
		// A round trip through the database gives edit a database id, as a stored worksheet has.
		MainActivity.edit = MainActivity.DatabaseToWorksheet(MainActivity.WorksheetToDatabase(w));
		app.switchFragement(0);
		idle();
	}

	/**
	 * Runs every main-looper task due now; each helper that triggers UI work ends with it.
	 */
	static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * The caller's target type decides the cast, so a wrong type fails with ClassCastException at
	 * the call site.
	 */
	@SuppressWarnings("unchecked")
	static <T extends View> T v(int id) {
		return (T) app.findViewById(id);
	}

	static String text(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	/**
	 * Sets the text directly, without key events and without idling.
	 */
	static void type(int id, String text) {
		((TextView) v(id)).setText(text);
	}

	static void click(int id) {
		v(id).performClick();
		idle();
	}

	/**
	 * Builds a fresh row from the adapter instead of looking up a list child, and passes the
	 * position as the row id. It returns the row so a caller can later hand it back as
	 * convertView.
	 */
	static View tap(ListView list, int pos) {
		View row = list.getAdapter().getView(pos, null, list);
		list.performItemClick(row, pos, pos);
		idle();
		return row;
	}

	/**
	 * Calls the registered long-click listener directly rather than simulating a touch.
	 */
	static void longPress(ListView list, int pos) {
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(pos, null, list), pos, pos);
		idle();
	}

	static void press(String button) {
		AlertDialog d = TestSupport.latestDialog();
		// Takes the positive button if its label matches, otherwise the negative one. The assert
		// then fails the test when neither label matches, instead of clicking the wrong button.
		int which = d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString().equals(button) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
		assertEquals(button, d.getButton(which).getText().toString());
		d.getButton(which).performClick();
		idle();
	}

	static String title() {
		// Read through the shadow because AlertDialog has no title getter; a missing title becomes
		// "null".
		return String.valueOf(shadowOf(TestSupport.latestDialog()).getTitle());
	}

	static void pickTime(int field, int hour, int minute) {
		click(field);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// updateTime only moves the picker; the time reaches the field through the positive
		// button's listener.
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	// Enters hours on a day of March 2024 through the layer's pickers and presses the add button.
	static void enter(int day, int h1, int m1, int h2, int m2, String text) {
		click(R.id.editTextw2);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 2 is March, because DatePickerDialog counts months from 0.
		picker.updateDate(2024, 2, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pickTime(R.id.EditTextw01, h1, m1);
		pickTime(R.id.EditTextw02, h2, m2);
		type(R.id.EditText011, text);
		// Instead of adding a row, the add button may open a dialog, such as the split question or
		// an error message.
		click(R.id.Uren_toevoegen_button);
	}

	static String row(UrenListItem u) {
		// Gives strings like "14-03-2024 08:00-12:30 04:30 100 6.0": date, begin-end, total, rate,
		// VAT.
		return u.getDatumCalField() + " " + u.getBeginCalField() + "-" + u.getEindCalField() + " " + u.getTotaal() + " " + u.getRate() + " " + u.getVATPercentage();
	}

	static String material(MaterialListItem m) {
		// Gives strings like "CV-KRAAN-15 3.0 x 12.5 = 37.5 stuk 21.0".
		return m.getCode() + " " + m.getAantal() + " x " + m.getPrijsstuk() + " = " + m.getTotaal() + " " + m.getUnit() + " " + m.getVATPercentage();
	}

	static String fields(JsonObject o, String... keys) {
		StringBuilder s = new StringBuilder();
		for (String k : keys) {
			// The values are joined with spaces and the trailing space is trimmed.
			s.append(o.get(k).getAsString()).append(' ');
		}
		return s.toString().trim();
	}

	/**
	 * Expects a single-column aggregate and returns the first row's first column; the cursor is
	 * closed by the try.
	 */
	static int count(String sql) {
		try (Cursor c = MainActivity.database.getReadableDatabase().rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	// Start
	@Test
	public void openingAPreparedWorksheetStartsIt() throws Exception {
		// One timestamp is taken before open() and one after, so a minute change during open()
		// still passes.
		String before = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
		open();
		String started = MainActivity.edit.getStartDateTimeString();
		assertTrue(started.equals(before) || started.equals(new SimpleDateFormat("yyyyMMddHHmm").format(new Date())));
		assertEquals("Gestart", MainActivity.edit.getStatus());
		assertEquals("Gestart", text(R.id.werkbonStatus));
		// Reads the worksheet back by id, proving the start was stored and not only set on edit.
		Worksheet stored = MainActivity.DatabaseToWorksheet(Integer.parseInt(MainActivity.edit.getDatabaseId()));
		assertEquals("Gestart " + started, stored.getStatus() + " " + stored.getStartDateTimeString());
		assertEquals(1, count("SELECT COUNT(*) FROM WORKSHEETS"));
		// The status update is sent off the main thread, so the test waits until the server has
		// recorded it.
		TestSupport.waitFor(() -> !FieldServiceServer.received("statusupdate").isEmpty());
		Map<String, String> q = FieldServiceServer.received("statusupdate").get(0);
		assertEquals("Gestart 5001 " + TestSupport.LINKED_DEVICE, q.get("STATUS") + " " + q.get("WID") + " " + q.get("DEVICEID"));
	}

	// Start: a status that cannot reach the server says so
	@Test
	public void aStartStatusThatCannotBeSentSaysSo() throws Exception {
		String status = UrlManager.STATUS;
		// Sending to port 81 on the same host makes the request fail. The finally block restores
		// the field, because UrlManager.STATUS is static and would otherwise affect later tests.
		UrlManager.STATUS = status.replace(".example/", ".example:81/");
		try {
			open();
			TestSupport.waitFor(() -> "Er is iets fout gegaan!".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			UrlManager.STATUS = status;
		}
	}

	// Hours
	@Test
	public void hoursAreAddedEditedDeletedAndSortedInTheLayer() throws Exception {
		open();
		click(R.id.btnWerkzaamheden);
		// isLayerOpen() is non-null while the hours layer is open and null after back is pressed.
		assertNotNull(app.getWerkbonView().isLayerOpen());
		((Spinner) v(R.id.btwSpinner)).setSelection(1);
		enter(14, 8, 0, 12, 30, "Ketel gereinigd");
		List<UrenListItem> uren = MainActivity.edit.getUren();
		assertEquals(1, uren.size());
		assertEquals("14-03-2024 08:00-12:30 04:30 100 6.0 Ketel gereinigd", row(uren.get(0)) + " " + uren.get(0).getOpmerking());
		ListView list = v(R.id.UrenList);
		// Tapping loads the row into the fields. A new end time plus add then replaces that row,
		// so the list size stays 1.
		tap(list, 0);
		assertEquals("12:30", text(R.id.EditTextw02));
		pickTime(R.id.EditTextw02, 16, 0);
		click(R.id.Uren_toevoegen_button);
		assertEquals(1, uren.size());
		assertEquals("14-03-2024 08:00-16:00 08:00 100 6.0", row(uren.get(0)));
		enter(13, 9, 0, 10, 0, "Onderdelen gehaald");
		// The new 13 March row comes first; clicking the date header then puts 14 March first.
		assertEquals("13-03-2024", uren.get(0).getDatumCalField());
		click(R.id.TableHeaderDatum);
		assertEquals("14-03-2024", uren.get(0).getDatumCalField());
		longPress(list, 0);
		// Deletes the 14 March row after confirming, leaving only the 13 March row.
		press("Verwijderen");
		assertEquals(1, list.getCount());
		assertEquals("13-03-2024 09:00-10:00 01:00 100 6.0", row(uren.get(0)));
		app.onBackPressed();
		assertNull(app.getWerkbonView().isLayerOpen());
	}

	// Customer
	@Test
	public void tappingACustomerMakesItTheWorksheetsKlantAndBewaarStoresIt() throws Exception {
		open();
		ListView list = v(R.id.werkbonKlantenList);
		// Three customers come from data.json; before any tap, the shown klant comes from the work
		// order.
		assertEquals(3, list.getCount());
		assertEquals("Familie Jansen", text(R.id.werkbonKlant));
		View row = tap(list, 0);
		assertEquals("Bakkerij Van Dalen", MainActivity.edit.getKlant().getName());
		assertEquals("Bakkerij Van Dalen", text(R.id.werkbonKlant));
		assertEquals("Kerkstraat 8, 7311 CD Apeldoorn", text(R.id.werkbonAdres));
		// Rebinds the tapped row to position 2 as a recycled view; the worksheet's klant must not
		// follow the rebinding.
		list.getAdapter().getView(2, row, list);
		assertEquals("the list reuses the tapped row", "Bakkerij Van Dalen", MainActivity.edit.getKlant().getName());
		click(R.id.btnBewaar);
		CustomerClient stored = MainActivity.DatabaseToWorksheet(Integer.parseInt(MainActivity.edit.getDatabaseId())).getKlant();
		assertEquals("Bakkerij Van Dalen D-2001", stored.getName() + " " + stored.getDebtorno());
	}

	// Customers managed
	@Test
	public void customersAreAddedEditedDeletedAndChecked() throws Exception {
		open();
		click(R.id.btnKlanten);
		assertTrue(app.getSupportFragmentManager().findFragmentByTag(MainActivity.KLANTEN) instanceof KlantenView);
		type(R.id.editTextNaam, "Garage Hendriks");
		type(R.id.editTextAdres, "Dorpsstraat 1");
		type(R.id.editTextPostcode, "7311 XY");
		type(R.id.editTextEmail, "info@hendriks.nl");
		click(R.id.buttonContactBewaren);
		// Plaats is still empty, so saving is refused with this dialog.
		assertEquals("Niet alle velden ingevuld", title());
		press("Sluiten");
		type(R.id.editTextPlaats, "Apeldoorn");
		// An address without a dot after the @ is refused as incorrect.
		type(R.id.editTextEmail, "info@hendriks");
		click(R.id.buttonContactBewaren);
		assertEquals("E-mail niet correct", title());
		press("Sluiten");
		type(R.id.editTextEmail, "info@hendriks.nl");
		click(R.id.buttonContactBewaren);
		ListView list = v(R.id.KlantenList);
		// Three customers from data.json plus the new one.
		assertEquals(4, list.getCount());
		assertEquals(1, count("SELECT COUNT(*) FROM KLANTEN WHERE naam = 'Garage Hendriks' AND plaats = 'Apeldoorn'"));
		tap(list, 3);
		assertEquals("Garage Hendriks", text(R.id.editTextNaam));
		type(R.id.editTextPlaats, "Deventer");
		click(R.id.buttonContactBewaren);
		// Saving a tapped customer edits it in place: the total stays 4 and only plaats changes.
		assertEquals(4, count("SELECT COUNT(*) FROM KLANTEN"));
		assertEquals(1, count("SELECT COUNT(*) FROM KLANTEN WHERE naam = 'Garage Hendriks' AND plaats = 'Deventer'"));
		longPress(list, 3);
		press("Verwijderen");
		assertEquals(0, count("SELECT COUNT(*) FROM KLANTEN WHERE naam = 'Garage Hendriks'"));
		assertEquals(3, list.getCount());
	}

	// Materials from the local list; comma quantities and prices count as decimals
	@Test
	public void localMaterialsAreAddedWithTheQuantityAndRemovedByLongPress() throws Exception {
		open();
		ListView choice = v(R.id.werkbonMateriaalSelecteren);
		assertEquals(4, choice.getCount());
		// The quantity is typed before the tap that adds the material. "2,5" becomes 2.5, and 2.5
		// × 4.75 gives 11.875.
		type(R.id.werkbonAantal, "2,5");
		tap(choice, 1);
		type(R.id.werkbonAantal, "3");
		tap(choice, 0);
		List<MaterialListItem> used = MainActivity.edit.getMaterials();
		assertEquals(2, used.size());
		assertEquals("PVC-BUIS-40 2.5 x 4.75 = 11.875 meter 21.0", material(used.get(0)));
		assertEquals("CV-KRAAN-15 3.0 x 12.5 = 37.5 stuk 21.0", material(used.get(1)));
		ListView list = v(R.id.werkbonMaterialenList);
		assertEquals(2, list.getCount());
		// Removal needs no confirmation: no press follows and the count drops at once.
		longPress(list, 0);
		assertEquals(1, list.getCount());
		assertEquals("CV-KRAAN-15", used.get(0).getCode());
	}

	// Materials searched on the server
	@Test
	public void materialsFoundOnTheServerAreAdded() throws Exception {
		open();
		type(R.id.werkbonZoekterm, "kraan");
		click(R.id.btnZoeken);
		ListView found = v(R.id.werkbonZoekResultaten);
		// The search runs off the main thread, and the results list has no adapter until the
		// answer arrives.
		TestSupport.waitFor(() -> found.getAdapter() != null);
		Map<String, String> q = FieldServiceServer.received("searchmaterial").get(0);
		assertEquals("kraan " + TestSupport.LINKED_DEVICE, q.get("search_term") + " " + q.get("DEVICEID"));
		assertEquals(1, found.getCount());
		type(R.id.werkbonAantal, "3");
		tap(found, 0);
		assertEquals(1, MainActivity.edit.getMaterials().size());
		assertEquals("CV-KRAAN-15 3.0 x 12.5 = 37.5 stuk 21.0", material(MainActivity.edit.getMaterials().get(0)));
		assertEquals(1, ((ListView) v(R.id.werkbonMaterialenList)).getCount());
	}

	// Bewaar
	@Test
	public void bewaarReplacesTheStoredWorksheet() throws Exception {
		open();
		// An unrelated empty worksheet is stored first, so the database holds two worksheets.
		MainActivity.WorksheetToDatabase(new Worksheet());
		String started = MainActivity.edit.getDatabaseId();
		click(R.id.btnWerkzaamheden);
		type(R.id.editTextWerkbonOmschrijving, "Ketel onderhouden, filter vervangen");
		enter(14, 8, 0, 12, 0, "Ketel gereinigd");
		// Tapped with the quantity field empty, the material is added with quantity 1.0.
		tap((ListView) v(R.id.werkbonMateriaalSelecteren), 0);
		click(R.id.btnBewaar);
		assertEquals("Werkbon bewaard", ShadowToast.getTextOfLatestToast());
		assertEquals("Bewaard", text(R.id.werkbonStatus));
		String id = MainActivity.edit.getDatabaseId();
		// The first Bewaar stores the sheet under a new database id.
		assertNotEquals(started, id);
		click(R.id.btnBewaar);
		// After a second Bewaar there are still two worksheets and one hour and one material row,
		// so the stored sheet was replaced, not added.
		assertEquals("2 1 1 4", count("SELECT COUNT(*) FROM WORKSHEETS") + " " + count("SELECT COUNT(*) FROM WORKSHEET_UREN") + " "
				+ count("SELECT COUNT(*) FROM WORKSHEET_MATERIALEN") + " " + count("SELECT COUNT(*) FROM WORKSHEET_KLANTEN"));
		Worksheet stored = MainActivity.DatabaseToWorksheet(Integer.parseInt(id));
		assertEquals("Bewaard Ketel onderhouden, filter vervangen", stored.getStatus() + " " + stored.getWorkDescription());
		assertEquals("14-03-2024 08:00-12:00 04:00 100 21.0", row(stored.getUren().get(0)));
		assertEquals("CV-KRAAN-15 1.0 x 12.5 = 12.5 stuk 21.0", material(stored.getMaterials().get(0)));
	}

	// Verzend
	@Test
	public void verzendPostsTheWorksheetWithItsPeriodsAndMaterials() throws Exception {
		open();
		click(R.id.btnWerkzaamheden);
		type(R.id.editTextWerkbonOmschrijving, "Ketel onderhouden");
		enter(14, 8, 0, 12, 0, "Ketel gereinigd");
		tap((ListView) v(R.id.werkbonMateriaalSelecteren), 0);
		click(R.id.btnVerzend);
		// Sending runs in the background; the toast marks the end of the exchange.
		TestSupport.waitFor(() -> "Werkbon verzonden".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> q = FieldServiceServer.received("updateworkorder").get(0);
		assertEquals(TestSupport.LINKED_DEVICE + " " + TestSupport.LINKED_CUID, q.get("DEVICEID") + " " + q.get("CUID"));
		// The body is JSON with the worksheet under "workorder".
		JsonObject order = JsonParser.parseString(q.get("body")).getAsJsonObject().getAsJsonObject("workorder");
		assertEquals("5001 Familie Jansen Woningstichting Eikenhof Ketel onderhouden", fields(order, "id", "CustomerName", "CustomerNameInvoice", "WorkDescription"));
		assertEquals("14-03-2024 08:00 12:00 04:00 100 Ketel gereinigd", fields(order.getAsJsonArray("WorkPeriods").get(0).getAsJsonObject(),
				"WorkDate", "BeginTime", "EndTime", "TotalTime", "HourCategory", "WorkRemark"));
		assertEquals("CV-KRAAN-15 Vulkraan 15 mm stuk 21.0", fields(order.getAsJsonArray("WorkMaterials").get(0).getAsJsonObject(),
				"MaterialCode", "MaterialName", "MaterialUnit", "VATPercentage"));
		assertEquals("Verzonden", text(R.id.werkbonStatus));
		assertEquals("Verzonden", MainActivity.DatabaseToWorksheet(Integer.parseInt(MainActivity.edit.getDatabaseId())).getStatus());
		// A sent worksheet can no longer be edited: its description and add button are disabled.
		assertFalse(v(R.id.editTextWerkbonOmschrijving).isEnabled());
		assertFalse(v(R.id.Uren_toevoegen_button).isEnabled());
	}

	// Verzend refused: without opdrachtgever WorksheetPost throws, nothing is posted
	@Test
	public void verzendThatFailsKeepsTheWorksheetAndSaysSo() throws Exception {
		open();
		// Without an opdrachtgever, the post fails before any request reaches the server, so the
		// status stays Gestart and editing stays enabled.
		MainActivity.edit.setOpdrachtgever(null);
		click(R.id.btnVerzend);
		TestSupport.waitFor(() -> "Er is iets fout gegaan!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(FieldServiceServer.received("updateworkorder").isEmpty());
		assertEquals("Gestart", text(R.id.werkbonStatus));
		assertTrue(v(R.id.Uren_toevoegen_button).isEnabled());
	}
}
