/*
 * Runs the app under Robolectric and checks its main behaviour end to end. The covered paths are
 * the start screen, side-menu navigation, the debug switch, back handling, restoring the worksheet
 * in edit, help pages, extra form fields and database creation and upgrade. Each test starts after
 * TestSupport.reset(). Tests that need a configured app first call storeWorkerAndCompany. Because
 * MainActivity.edit and MainActivity.database are static, tests assign them directly before the
 * code that reads them.
 */
package nl.caltador;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import nl.caltador.activities.MainActivity;
import nl.caltador.adapters.CustomMenuItem;
import nl.caltador.adapters.MaterialListItem;
import nl.caltador.custom.CustomViewBuilder;
import nl.caltador.data.DatabaseHelper;
import nl.caltador.data.UrlManager;
import nl.caltador.data.WorksheetDao;
import nl.caltador.fragments.GeschiedenisView;
import nl.caltador.fragments.HelpView;
import nl.caltador.fragments.WerkbonView;
import nl.caltador.objects.CustomerClient;
import nl.caltador.objects.Worksheet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private static Fragment shown(MainActivity activity) {
		// The fragment currently in content_frame; its class or tag tells which screen the app is
		// showing.
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * Fixture worksheet: status Bewaard, so WerkbonView neither starts it (that needs Klaargezet)
	 * nor locks it (that needs Verzonden). It has one material of quantity 2 at 12.5, which the
	 * database test expects back as a total of 25.0.
	 */
	private static Worksheet worksheet() {
		Worksheet w = new Worksheet();
		w.setWorksheet_id("5001");
		w.setOrderNr("24ABC");
		w.setStatus("Bewaard");
		CustomerClient klant = new CustomerClient();
		klant.setName("Familie Jansen");
		klant.setCity("Apeldoorn");
		w.setKlant(klant);
		w.getMaterials().add(new MaterialListItem("CV-KRAAN-15", "Vulkraan 15 mm", 2, 12.5, "stuk", 21));
		return w;
	}

	// The first start shows the settings; a set-up app the overview; "NEW WERKBON" the overview.
	@Test
	public void startChoosesTheScreen() {
		// Without stored worker and company data, the first screen is the settings fragment.
		assertEquals(MainActivity.INSTELLINGEN, shown(TestSupport.start()).getTag());

		TestSupport.storeWorkerAndCompany();
		Fragment overview = shown(TestSupport.start());
		assertTrue(overview instanceof GeschiedenisView);
		assertEquals(MainActivity.WERKBON, overview.getTag());

		// The preferences are cleared again, so the "new werkbon" action alone decides the screen
		// shown.
		TestSupport.prefs().edit().clear().commit();
		Intent intent = new Intent("new werkbon").setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		assertEquals(MainActivity.GESCHIEDENIS, shown(TestSupport.start(intent)).getTag());
	}

	// The side menu's four entries; refusal without data; werkbon without a worksheet in edit.
	@Test
	public void sideMenuNavigates() {
		MainActivity activity = TestSupport.start();
		ListView menu = activity.getMenu().getListView();
		assertEquals(4, menu.getCount());
		assertEquals("help", ((CustomMenuItem) menu.getItemAtPosition(3)).getTitle());

		// Choosing entry 1 without stored data shows the missing-data dialog and leaves the
		// settings screen in place.
		menu.performItemClick(menu, 1, 1);
		// Idling the main looper runs the posted fragment transactions and dialogs before the
		// checks.
		shadowOf(getMainLooper()).idle();
		assertEquals("Gegevens ontbreken", shadowOf(TestSupport.latestDialog()).getTitle());
		assertEquals(MainActivity.INSTELLINGEN, shown(activity).getTag());

		TestSupport.storeWorkerAndCompany();
		menu.performItemClick(menu, 0, 0);
		shadowOf(getMainLooper()).idle();
		assertTrue(shown(activity) instanceof GeschiedenisView);
		assertEquals("Selecteer eerst een werkbon", ShadowToast.getTextOfLatestToast());

		menu.performItemClick(menu, 3, 3);
		shadowOf(getMainLooper()).idle();
		assertTrue(shown(activity) instanceof HelpView);
	}

	// Tapping the logo REQUIRED_CLICKS + 1 times toggles debug and closes the activity.
	@Test
	public void logoTapsToggleDebug() {
		MainActivity activity = TestSupport.start();
		// The loop runs from 0 through REQUIRED_CLICKS inclusive; with a value of n that is n + 1
		// taps.
		for (int i = 0; i <= UrlManager.REQUIRED_CLICKS; i++) {
			activity.findViewById(R.id.imageView1).performClick();
		}
		assertTrue(UrlManager.isDebug(activity));
		assertTrue(UrlManager.REG.startsWith("http://acceptatie."));
		assertEquals("Debug is ingeschakeld!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// Turns debug back off so that the static URLs do not carry the acceptance host into later
		// tests.
		UrlManager.setDebug(activity, false);
	}

	// Back closes an open werkzaamheden layer first, otherwise asks and moves the task back.
	@Test
	public void backClosesLayerOrAsks() {
		TestSupport.storeWorkerAndCompany();
		MainActivity activity = TestSupport.start();
		// edit is assigned before switchFragement(0) because WerkbonView's onCreateView reads it.
		MainActivity.edit = worksheet();
		activity.switchFragement(0);
		shadowOf(getMainLooper()).idle();
		activity.findViewById(R.id.btnWerkzaamheden).performClick();
		assertTrue(activity.getWerkbonView().isLayerOpen() != null);
		activity.onBackPressed();
		// The first back only closes the open layer; the second back below brings up the Afsluiten
		// dialog.
		assertNull(activity.getWerkbonView().isLayerOpen());

		activity.onBackPressed();
		AlertDialog dialog = TestSupport.latestDialog();
		assertEquals("Afsluiten", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}

	// The worksheet in edit survives recreation through "Bon".
	@Test
	public void worksheetSurvivesRecreation() {
		TestSupport.storeWorkerAndCompany();
		// setup() runs the full lifecycle; the state saved afterwards includes the worksheet in
		// edit.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity.edit = worksheet();
		controller.get().switchFragement(0);
		shadowOf(getMainLooper()).idle();
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// edit is cleared so that a non-null value after recreation can only come from the saved
		// bundle.
		MainActivity.edit = null;

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		shadowOf(getMainLooper()).idle();
		assertEquals("24ABC", MainActivity.edit.getOrderNr());
		assertTrue(shown(activity) instanceof WerkbonView);
	}

	// The help page and the FAQ page toggle.
	@Test
	public void helpAndFaqToggle() throws Exception {
		TestSupport.storeWorkerAndCompany();
		MainActivity activity = TestSupport.start();
		activity.switchFragement(3);
		shadowOf(getMainLooper()).idle();
		WebView web = (WebView) activity.findViewById(R.id.webView1);
		Button button = (Button) activity.findViewById(R.id.button1);
		// The shadow records the last URL given to the WebView, so each press of the button is
		// checked by the page it loaded.
		assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
		button.performClick();
		assertEquals("file:///android_asset/faq.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("FAQ", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		button.performClick();
		assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
		// Opening both assets fails with an exception if either file is missing; close releases
		// each stream.
		activity.getAssets().open("help.html").close();
		activity.getAssets().open("faq.html").close();
	}

	// Extra form fields from JSON and back; a reloaded form shows the saved dropdown choice.
	@Test
	public void customFieldsRoundTrip() {
		// Four fields: checkboxes with Water pre-checked, a radio group with a description, a
		// dropdown and a required text field.
		String json = "{\"fields\":["
				+ "{\"label\":\"Keuring\",\"field_type\":\"checkboxes\",\"field_options\":{\"options\":[{\"label\":\"Gas\",\"checked\":false},{\"label\":\"Water\",\"checked\":true}]}},"
				+ "{\"label\":\"Toegang\",\"field_type\":\"radio\",\"field_options\":{\"description\":\"Hoe binnen\",\"options\":[{\"label\":\"Sleutel\"},{\"label\":\"Bewoner\"}]}},"
				+ "{\"label\":\"Ketel\",\"field_type\":\"dropdown\",\"field_options\":{\"options\":[{\"label\":\"HR\"},{\"label\":\"VR\"}]}},"
				+ "{\"label\":\"Meterstand\",\"field_type\":\"text\",\"required\":true,\"field_options\":{}}]}";
		CustomViewBuilder builder = new CustomViewBuilder(LayoutInflater.from(RuntimeEnvironment.getApplication()), json);
		assertEquals(4, builder.getInstantiatedLayout().size());
		LinearLayout checks = (LinearLayout) builder.getInstantiatedLayout().get(0).findViewById(R.id.extraElementSubElementContainerSelect);
		// Child 1 is Water, checked from the JSON; child 0, Gas, is checked by the test.
		assertTrue(((CheckBox) checks.getChildAt(1)).isChecked());
		((CheckBox) checks.getChildAt(0)).setChecked(true);
		RadioGroup radio = (RadioGroup) builder.getInstantiatedLayout().get(1).findViewById(R.id.extraElementSubElementContainerRadio);
		radio.getChildAt(1).performClick();
		Spinner spinner = (Spinner) builder.getInstantiatedLayout().get(2).findViewById(R.id.extraElementSubElementContainerDropdown);
		spinner.setSelection(1);
		// Idling lets the spinner's selection be delivered before the state is saved.
		shadowOf(getMainLooper()).idle();
		((EditText) builder.getInstantiatedLayout().get(3).findViewById(R.id.extraElementEditText)).setText("12345");

		// The saved JSON must carry each choice as "checked":true and the typed text as "value".
		String saved = builder.saveInstance();
		assertTrue(saved, saved.contains("{\"label\":\"Gas\",\"checked\":true}"));
		assertTrue(saved, saved.contains("{\"label\":\"Bewoner\",\"checked\":true}"));
		assertTrue(saved, saved.contains("{\"label\":\"VR\",\"checked\":true}"));
		assertTrue(saved, saved.contains("\"value\":\"12345\""));
		CustomViewBuilder again = new CustomViewBuilder(LayoutInflater.from(RuntimeEnvironment.getApplication()), saved);
		assertEquals(4, again.getInstantiatedLayout().size());
		// Loading the saved JSON again must select position 1, which is VR, in the dropdown.
		assertEquals(1, ((Spinner) again.getInstantiatedLayout().get(2).findViewById(R.id.extraElementSubElementContainerDropdown)).getSelectedItemPosition());
	}

	// Version 2 and 3 databases are upgraded to 4 (a 3 only gets the step to 4); a fresh one is 4; WorksheetDao round trip.
	@Test
	public void databaseCreatedUpgradedAndUsed() {
		Context context = RuntimeEnvironment.getApplication();
		// Both old schemas share this customer table without straatnrtoevoeging, which each
		// upgrade must add.
		String klanten = "CREATE TABLE WORKSHEET_KLANTEN(_id INTEGER PRIMARY KEY, worksheet_id INTEGER, naam TEXT)";
		// A version-2 WORKSHEETS table with one row; after the upgrade it must have the offerte
		// and email columns.
		SQLiteDatabase db = upgraded(context, 2, klanten, "CREATE TABLE WORKSHEETS(_id INTEGER PRIMARY KEY, worksheetid TEXT, status TEXT)",
				"INSERT INTO WORKSHEETS (worksheetid, status) VALUES ('77', 'Bewaard')");
		assertEquals(4, db.getVersion());
		assertTrue(columns(db, "WORKSHEETS").containsAll(Arrays.asList("OFFERTE_VERKOOP_LAAG", "WORKSHEET_EMAIL_BEDRIJF")));
		assertTrue(columns(db, "WORKSHEET_KLANTEN").contains("straatnrtoevoeging"));
		// The version-3 schema already has the offerte and email columns, so only
		// straatnrtoevoeging is checked after its upgrade.
		db = upgraded(context, 3, klanten, "CREATE TABLE WORKSHEETS(_id INTEGER PRIMARY KEY, OFFERTE_VERKOOP_LAAG REAL, OFFERTE_VERKOOP_HOOG REAL, "
				+ "WORKSHEET_EMAIL_ZELF TEXT, WORKSHEET_EMAIL_BEDRIJF TEXT)");
		assertEquals(4, db.getVersion());
		assertTrue(columns(db, "WORKSHEET_KLANTEN").contains("straatnrtoevoeging"));

		// Version 0 with no statements leaves an empty file, so the helper builds the whole
		// version-4 schema.
		db = upgraded(context, 0);
		assertEquals(4, db.getVersion());
		assertTrue(columns(db, "MATERIAAL").contains("unit"));

		// Runs against the fresh version-4 database; a total of 25.0 is 2 times 12.5.
		// isWorkcompleted is false because the fixture never sets it.
		WorksheetDao.WorksheetToDatabase(worksheet());
		Worksheet back = WorksheetDao.DatabaseToWorksheet(WorksheetDao.getLastInsertId());
		assertEquals("24ABC", back.getOrderNr());
		assertEquals("Familie Jansen", back.getKlant().getName());
		assertEquals(25.0, back.getMaterials().get(0).getTotaal(), 0.001);
		assertFalse(back.isWorkcompleted());
	}

	// a database of the given version (0: none yet) made from the statements, then opened by the app's helper
	private static SQLiteDatabase upgraded(Context context, int version, String... statements) {
		// The old file is deleted first, so each call starts from only the given statements.
		context.deleteDatabase("werkbon");
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("werkbon"), null);
		for (String sql : statements) {
			old.execSQL(sql);
		}
		// The version is written and the connection closed before the helper opens the file, so
		// the helper sees this version and upgrades from it.
		old.setVersion(version);
		old.close();
		// The previous helper is closed before being replaced, so its connection does not stay
		// open on the deleted file.
		if (MainActivity.database != null) {
			MainActivity.database.close();
		}
		MainActivity.database = new DatabaseHelper(context);
		return MainActivity.database.getWritableDatabase();
	}

	private static java.util.List<String> columns(SQLiteDatabase db, String table) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		while (c.moveToNext()) {
			names.add(c.getString(1));
		}
		c.close();
		return names;
	}
}
