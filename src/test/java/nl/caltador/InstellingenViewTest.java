/*
 * Robolectric tests for the settings screen (InstellingenView) in MainActivity. They cover worker
 * and company data, the employee e-mail, the device id text, linking to a company through the stub
 * server's reg request, the GetInfo sync, push registration and the worker photo from camera or
 * gallery. setUp only resets TestSupport, so each test stores a worker, company or linked device
 * itself where needed. The helpers type into fields, click and idle the main looper, and read the
 * ViewFlipper page and the stored Worker. For asynchronous results they poll until a progress
 * dialog is replaced or a drawable appears; Photos is a content provider registered for the
 * gallery test.
 */
package nl.caltador;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gcm.GCMRegistrar;
import com.slidinglayer.SlidingLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Map;

import javax.imageio.ImageIO;

import nl.caltador.activities.MainActivity;
import nl.caltador.data.Helper;
import nl.caltador.fragments.InstellingenView;
import nl.caltador.objects.Customer;
import nl.caltador.objects.PushHelper;
import nl.caltador.objects.Worker;
import stubserver.FieldServiceServer;

import static android.os.Looper.getMainLooper;
import static nl.caltador.TestSupport.latestDialog;
import static nl.caltador.TestSupport.message;
import static nl.caltador.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstellingenViewTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	// Worker data: stored by the page buttons; with a field missing both refuse and the page stays
	@Test
	public void workerDataIsStoredByThePageButtons() {
		MainActivity a = TestSupport.start();
		// With nothing stored, start shows the settings fragment in content_frame.
		assertEquals(MainActivity.INSTELLINGEN, shown(a).getTag());
		// With the last name empty, both buttons that leave page 0 must refuse with the
		// missing-data dialog.
		worker(a, "Piet", "", "42");
		refused(a, R.id.instellingen_bedrijfsgegevens_button);
		refused(a, R.id.instellingen_web_account_top);
		worker(a, "Piet", "de Vries", "42");
		click(a, R.id.instellingen_bedrijfsgegevens_button);
		// With all three fields filled, the company button moves the flipper to page 1 and stores
		// the worker.
		assertEquals(1, page(a));
		assertEquals("Piet|de Vries|42", stored());
	}

	// Company data: stored by opslaan when every field but the website is filled; then the menu opens the overview
	@Test
	public void companyDataIsStoredAndOpensTheMenu() {
		MainActivity a = TestSupport.start();
		worker(a, "Piet", "de Vries", "42");
		click(a, R.id.instellingen_bedrijfsgegevens_button);
		// Six company fields get placeholder text built from their view ids. The werkbon mail-to
		// field stays empty, so saving is refused.
		int[] ids = {R.id.editTextNaam, R.id.editTextAdres, R.id.editTextPostcode, R.id.editTextPlaats, R.id.editTextTelefoon, R.id.editTextEmail};
		for (int id : ids) {
			type(a, id, "x" + id);
		}
		click(a, R.id.opslaanbedrijfsgegevens);
		assertEquals("Bedrijfsgegevens ontbreken!", title(latestDialog()));
		// A refused save stores no customer, and switchFragement(1) returns false while no
		// customer exists.
		assertEquals(null, MainActivity.helper.getCustomer());
		assertFalse(a.switchFragement(1));
		type(a, R.id.editTextNaam, "Technisch Bureau Lindewaard");
		// Filling the werkbon mail-to field completes the required set.
		type(a, R.id.editTextMailenNaarInstellingen, "werkbon@lindewaard.example");
		click(a, R.id.opslaanbedrijfsgegevens);
		assertEquals("Bedrijfsgegevens opgeslagen!", title(latestDialog()));
		Customer c = MainActivity.helper.getCustomer();
		// The stored customer keeps the typed city, which is "x" followed by the editTextPlaats
		// id.
		assertEquals("Technisch Bureau Lindewaard|werkbon@lindewaard.example|x" + R.id.editTextPlaats, c.getCompany() + "|" + c.getWerkbonmailto() + "|" + c.getCity());
		// With a customer stored, menu item 1 is allowed and shows the history fragment.
		assertTrue(a.switchFragement(1));
		shadowOf(getMainLooper()).idle();
		assertEquals(MainActivity.GESCHIEDENIS, shown(a).getTag());
	}

	// Employee e-mail: stored as typed and shown again on the next open
	@Test
	public void employeeEmailIsStoredAsTyped() {
		MainActivity a = TestSupport.start();
		// No button is pressed: typing alone stores the address, and passing null to employeeEmail
		// reads it back.
		type(a, R.id.editMedewerkerEmail, "piet@lindewaard.example");
		assertEquals("piet@lindewaard.example", Helper.employeeEmail(a, null));
		// Reopening the settings page must fill the field from the stored value.
		open(a);
		assertEquals("piet@lindewaard.example", text(a, R.id.editMedewerkerEmail));
	}

	// Device id text, with the debug note only in debug
	@Test
	public void deviceIdIsShownWithTheDebugNote() {
		TestSupport.storeLinkedDevice();
		// The debug flag is kept in the separate DebugSettings preferences under the key isDebug.
		debug(true);
		MainActivity a = TestSupport.start();
		assertEquals("Device UDID: ANDR-LINKED-0001\nDebug ingeschakeld!", text(a, R.id.textViewDeviceId));
		debug(false);
		open(a);
		assertEquals("Device UDID: ANDR-LINKED-0001", text(a, R.id.textViewDeviceId));
	}

	// Linking: the licence server refuses; the company id stays empty and no sync starts
	@Test
	public void linkingIsRefusedByTheLicenceServer() {
		MainActivity a = TestSupport.start();
		// link() enters the worker, opens the web-account layer, types the company id, taps
		// Verbinden and waits until the progress dialog has given way to the result.
		AlertDialog d = link(a, "CUID-1001");
		assertEquals("Er is iets fout gegaan!", title(d));
		assertTrue(message(d).endsWith("Er zijn geen licenties beschikbaar.\nLog in op www.portaal.example om deze beschikbaar te maken."));
		// Linking created a UDID starting with ANDR-. It was sent as DEVICEID in the reg request,
		// together with the company id and the worker fields.
		String udid = MainActivity.helper.getUDID();
		assertTrue(udid.startsWith("ANDR-"));
		Map<String, String> reg = FieldServiceServer.received("reg").get(0);
		assertEquals(udid + "|CUID-1001|Piet|de Vries|42", String.join("|", reg.get("DEVICEID"), reg.get("CUID"), reg.get("EmployeeName"), reg.get("EmployeeLastname"), reg.get("EmployeeNr")));
		// After the refusal, bedrijfsID stays empty, the connect layer stays open and no getinfo
		// request follows.
		assertEquals("", MainActivity.helper.getBedrijfsID());
		assertTrue(((SlidingLayer) a.findViewById(R.id.slidingLayerVerbinden)).isOpened());
		assertTrue(FieldServiceServer.received("getinfo").isEmpty());
	}

	// Linking rules: a stored UDID is kept, and an unknown company id gets its own message
	@Test
	public void linkingKeepsTheFirstUdidAndNamesAnUnknownCompany() {
		// A UDID stored before linking is the one sent and kept; no new one is made.
		TestSupport.prefs().edit().putString("UDID", "ANDR-FIRST-0001").commit();
		MainActivity a = TestSupport.start();
		AlertDialog d = link(a, "CUID-9999");
		assertTrue(message(d).endsWith("\nBedrijfs ID kan niet worden gevonden!"));
		assertEquals("ANDR-FIRST-0001", FieldServiceServer.received("reg").get(0).get("DEVICEID"));
		assertEquals("ANDR-FIRST-0001", MainActivity.helper.getUDID());
	}

	// Linking without a network: checkInternet's dialog and no reg request
	@Test
	public void linkingNeedsInternet() {
		MainActivity a = TestSupport.start();
		// A null active network makes the connectivity check fail before any request is sent.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("Geen internet verbinding!", title(link(a, "CUID-1001")));
		assertTrue(FieldServiceServer.received("reg").isEmpty());
	}

	// Behind the licence: GetInfo refills clients and materials, stores the company, shows the logo;
	// a refused sync keeps the old clients and materials
	@Test
	@SuppressWarnings("unchecked")
	public void getInfoSynchronisesTheCompany() throws Exception {
		TestSupport.storeLinkedDevice();
		MainActivity a = TestSupport.start();
		SQLiteDatabase db = MainActivity.database.getWritableDatabase();
		db.execSQL("INSERT INTO KLANTEN (naam) VALUES ('Oude klant')");
		db.execSQL("INSERT INTO MATERIAAL (artikelcode) VALUES ('OUD')");
		// GetInfo is a non-static inner class, so its constructor takes the enclosing
		// InstellingenView; reflection makes it accessible.
		Constructor<?> k = Class.forName(InstellingenView.class.getName() + "$GetInfo").getDeclaredConstructor(InstellingenView.class);
		k.setAccessible(true);
		((AsyncTask<String, Void, String>) k.newInstance(shown(a))).execute("ANDR-UNKNOWN");
		waitFor(() -> "Er is iets fout gegaan!".equals(ShadowToast.getTextOfLatestToast()));
		db = MainActivity.database.getReadableDatabase();
		assertEquals("Oude klant|OUD", DatabaseUtils.stringForQuery(db, "SELECT (SELECT group_concat(naam) FROM KLANTEN) || '|' || (SELECT group_concat(artikelcode) FROM MATERIAAL)", null));
		((AsyncTask<String, Void, String>) k.newInstance(shown(a))).execute(MainActivity.helper.getUDID());
		AlertDialog d = settled();
		assertEquals("Synchroniseren voltooid!", title(d));
		assertTrue(message(d).endsWith("Klanten: 3 \nMaterialen: 4"));
		db = MainActivity.database.getReadableDatabase();
		// Only the server's three clients remain, so the old row was cleared before refilling.
		assertEquals("Bakkerij Van Dalen,Woningstichting Eikenhof,Familie Jansen", DatabaseUtils.stringForQuery(db, "SELECT group_concat(naam) FROM KLANTEN", null));
		assertEquals("Kamerthermostaat modulerend", DatabaseUtils.stringForQuery(db, "SELECT omschrijving FROM MATERIAAL WHERE artikelcode = 'THERM-01'", null));
		assertEquals("Apeldoorn", MainActivity.helper.getCustomer().getCity());
		assertEquals("Technisch Bureau Lindewaard", text(a, R.id.editTextNaam));
		// The logo is written to external storage as logo.png, and that path is stored.
		File logo = new File(Environment.getExternalStorageDirectory(), "logo.png");
		assertEquals(logo.getPath(), MainActivity.helper.getLogo());
		assertTrue(logo.length() > 0);
		ImageView shownLogo = (ImageView) a.findViewById(R.id.instellingen_bedrijfs_logo);
		assertEquals(View.VISIBLE, shownLogo.getVisibility());
		assertEquals(32, ((BitmapDrawable) shownLogo.getDrawable()).getBitmap().getWidth());
	}

	// Behind the licence: push registration sends the device id and a kept registration id
	@Test
	public void pushRegistrationReachesTheServer() {
		TestSupport.storeLinkedDevice();
		MainActivity a = TestSupport.start();
		// Registering twice must send two push requests, both with the registration id
		// GCMRegistrar keeps.
		new PushHelper(a).register();
		new PushHelper(a).register();
		waitFor(() -> FieldServiceServer.received("push").size() == 2);
		String regId = GCMRegistrar.getRegistrationId(a);
		assertTrue(regId.startsWith("REG-werkbon-"));
		for (Map<String, String> push : FieldServiceServer.received("push")) {
			assertEquals(TestSupport.LINKED_DEVICE + "|" + regId, push.get("DEVICEID") + "|" + push.get("REGID"));
		}
	}

	// Worker photo by camera: temp.jpg is stored as Base64 and shown
	@Test
	public void cameraPhotoIsStoredAndShown() throws Exception {
		MainActivity a = TestSupport.start();
		// BUTTON_POSITIVE in the photo dialog picks the camera, which starts ACTION_IMAGE_CAPTURE
		// for a result.
		Intent started = pick(a, DialogInterface.BUTTON_POSITIVE);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
		// The camera result is read from temp.jpg in external storage, so the 64x64 test image is
		// written there before the result arrives.
		jpeg(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent());
		// The photo is shown 32 pixels wide, while the Base64 copy in workerimage decodes to 16
		// pixels wide.
		photoShown(a, 32);
		byte[] stored = Base64.decode(TestSupport.prefs().getString("workerimage", ""), Base64.DEFAULT);
		assertEquals(16, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
	}

	// Worker photo from the gallery: the media store's path is stored as Base64, shown, and decoded on the next open
	@Test
	public void galleryPhotoIsStoredAndShownAgain() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gekozen.jpg");
		jpeg(file);
		// The provider answers any query with this path, so the returned content uri resolves to
		// the file written above.
		Photos.path = file.getPath();
		Robolectric.setupContentProvider(Photos.class, "nl.caltador.test.photos");
		MainActivity a = TestSupport.start();
		// BUTTON_NEGATIVE opens a chooser whose wrapped intent is ACTION_GET_CONTENT.
		Intent started = pick(a, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nl.caltador.test.photos/images/1")));
		photoShown(a, 32);
		// On reopening, the photo is decoded from the stored Base64 and shown 8 pixels wide.
		open(a);
		photoShown(a, 8);
	}

	// updateWorker: equal fields store the worker again, a filled field stores all three, all empty keeps it
	@Test
	public void updateWorkerRules() {
		TestSupport.storeWorkerAndCompany();
		MainActivity a = TestSupport.start();
		// Opening the page fills the fields from the stored worker.
		open(a);
		assertEquals("Piet|de Vries|42", text(a, R.id.editTextVoornaam) + "|" + text(a, R.id.editTextAchternaam) + "|" + text(a, R.id.editTextMedewerkersnummer));
		click(a, R.id.instellingen_bedrijfsgegevens_button);
		assertEquals(1, page(a));
		assertEquals("Piet|de Vries|42", stored());
		// With only the first name filled, all three fields are stored, the empty ones as empty
		// strings.
		worker(a, "Jan", "", "");
		click(a, R.id.instellingen_bedrijfsgegevens_button);
		assertEquals("Jan||", stored());
		// With all three fields empty, the stored worker is kept and the first-name field is
		// filled from it again.
		worker(a, "", "", "");
		click(a, R.id.instellingen_web_account_top);
		assertEquals("Jan||", stored());
		assertEquals("Jan", text(a, R.id.editTextVoornaam));
	}

	// answers the media store's DATA query with the path of one image file
	public static class Photos extends ContentProvider {
		/**
		 * Path returned for every query; the test sets it before registering the provider.
		 */
		static String path;

		@Override
		public boolean onCreate() { return true; }

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Builds one row with one value, so the caller must ask for a single column: addRow
			// throws when the value count differs from the projection.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) { return "image/jpeg"; }

		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }

		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * The fragment currently in content_frame, whatever its class.
	 */
	private static Fragment shown(MainActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static void open(MainActivity a) {
		// Menu item 2 is the settings page, and switchFragement must accept it.
		assertTrue(a.switchFragement(2));
		shadowOf(getMainLooper()).idle();
	}

	private static void click(MainActivity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private static void type(MainActivity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String title(AlertDialog d) {
		return shadowOf(d).getTitle().toString();
	}

	/**
	 * Index of the page the ViewFlipper shows: 0 for worker data, 1 for company data.
	 */
	private static int page(MainActivity a) {
		return ((ViewFlipper) a.findViewById(R.id.view_flipper)).getDisplayedChild();
	}

	private static void worker(MainActivity a, String first, String last, String nr) {
		type(a, R.id.editTextVoornaam, first);
		type(a, R.id.editTextAchternaam, last);
		type(a, R.id.editTextMedewerkersnummer, nr);
	}

	private static String stored() {
		Worker w = MainActivity.helper.getWorker();
		return w.getEmployeeName() + "|" + w.getEmployeeLastname() + "|" + w.getEmployeeNr();
	}

	/**
	 * Taps a button that must refuse for missing worker data and checks the page stayed 0. It then
	 * dismisses the dialog, so the next dialog found is a new one.
	 */
	private static void refused(MainActivity a, int button) {
		click(a, button);
		AlertDialog d = latestDialog();
		assertTrue(d.isShowing());
		assertEquals("Medewerker gegevens ontbreken!", title(d));
		assertEquals(0, page(a));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void debug(boolean on) {
		RuntimeEnvironment.getApplication().getSharedPreferences("DebugSettings", Context.MODE_PRIVATE).edit().putBoolean("isDebug", on).commit();
	}

	private static AlertDialog link(MainActivity a, String cuid) {
		worker(a, "Piet", "de Vries", "42");
		click(a, R.id.instellingen_web_account_top);
		type(a, R.id.editTextBedrijfid, cuid);
		click(a, R.id.verbinden_button);
		return settled();
	}

	private static AlertDialog settled() {
		// Polls until the latest dialog is no longer a ProgressDialog, that is, until the task has
		// shown its result dialog.
		waitFor(() -> !(latestDialog() instanceof ProgressDialog));
		return latestDialog();
	}

	/**
	 * Taps the worker photo, picks camera or gallery by dialog button, and returns the intent
	 * started for a result.
	 */
	private static Intent pick(MainActivity a, int choice) {
		click(a, R.id.MedewerkerFoto);
		latestDialog().getButton(choice).performClick();
		shadowOf(getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	private static void jpeg(File file) throws Exception {
		// Builds a 64x64 black RGB image. ImageIO.write returns false if no JPEG writer is found,
		// which the assert catches.
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		file.getParentFile().mkdirs();
		assertTrue(ImageIO.write(image, "jpg", file));
	}

	private static void photoShown(MainActivity a, int width) {
		ImageView image = (ImageView) a.findViewById(R.id.instellingen_worker_images);
		// Waits for a BitmapDrawable before checking its width and that a worker image was stored.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(width, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertFalse(MainActivity.helper.getWorkerImage().isEmpty());
	}
}
