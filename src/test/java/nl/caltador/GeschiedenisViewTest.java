/*
 * Robolectric tests for the order-history screen of MainActivity: the list of stored worksheets,
 * the status spinner and sortable column headers, fetching orders from the FieldServiceServer in
 * stubserver, the start panel for Klaargezet orders, no-show reporting, deletion by long press and
 * order-number generation. Every test begins from setUp, which resets TestSupport and stores a
 * worker, a company and a linked device. Most tests then fill the database through storeFour
 * before TestSupport.start returns the activity. The static helpers read the list through its
 * pull-to-refresh wrapper and unwrap the header adapter, so row indexes start at the first order.
 * They also idle the main looper after each click, so posted work has run before the assertions.
 */
package nl.caltador;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v4.widget.CursorAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import nl.caltador.activities.MainActivity;
import nl.caltador.data.DatabaseHelper;
import nl.caltador.data.Helper;
import nl.caltador.data.UrlManager;
import nl.caltador.fragments.GeschiedenisView;
import nl.caltador.fragments.WerkbonView;
import nl.caltador.objects.CustomerClient;
import nl.caltador.objects.Worksheet;
import stubserver.FieldServiceServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeschiedenisViewTest {

	/**
	 * Date of the test run, in the same dd-MM-yyyy form as the stored work dates.
	 * filterByStatusAndToday stores an order on this date so the today filter has a match. It is
	 * evaluated once, when the class loads.
	 */
	static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());

	/**
	 * Runs before each test, so every test starts from cleared TestSupport state plus a stored
	 * worker, company and linked device. Only tests that store orders themselves have rows in the
	 * list.
	 */
	@Before
	public void setUp() {
		TestSupport.reset();
		TestSupport.storeWorkerAndCompany();
		TestSupport.storeLinkedDevice();
	}

	/**
	 * Builds one worksheet with its customer. The street number is the worksheet id from its
	 * fourth character on, so "5001" gives "1" and the row address reads "Kerkstraat 1". The
	 * description is "Lekkage " plus the customer name, which the start panel test checks.
	 */
	private static Worksheet sheet(String wid, String naam, String stad, String date, String time, String status) {
		CustomerClient k = new CustomerClient();
		k.setName(naam);
		k.setStreet("Kerkstraat");
		k.setStreetno(wid.substring(3));
		k.setCity(stad);
		k.setContact("Joke");
		k.setZip("");
		k.setPhone("");
		k.setDebtorno("");
		k.setEmail("");
		k.setWerkbonmailto("");
		k.setExtra("");
		Worksheet w = new Worksheet();
		w.setWorksheet_id(wid);
		w.setWorkDate(date);
		w.setWorkTime(time);
		w.setStatus(status);
		w.setTypeOfWork("Storing");
		w.setWorkDescription("Lekkage " + naam);
		w.setKlant(k);
		return w;
	}

	// four orders, one per status; returns their _ids
	private static int[] storeFour() {
		// WorksheetToDatabase writes through the static MainActivity.database, so a helper is set
		// here before the activity exists. The returned values are database _ids, which the delete
		// test queries by, not the "5001"-style worksheet ids.
		MainActivity.database = new DatabaseHelper(RuntimeEnvironment.getApplication());
		return new int[] {
				MainActivity.WorksheetToDatabase(sheet("5001", "Bakkerij", "Apeldoorn", "14-03-2024", "09:30", "Bewaard")),
				MainActivity.WorksheetToDatabase(sheet("5002", "Jansen", "Zutphen", "15-03-2024", "13:00", "Klaargezet")),
				MainActivity.WorksheetToDatabase(sheet("5003", "Anker", "Zwolle", "12-03-2024", "08:00", "Verzonden")),
				MainActivity.WorksheetToDatabase(sheet("5004", "Eikenhof", "Deventer", "13-03-2024", "07:15", "Gestart")) };
	}

	/**
	 * The history fragment is found under the MainActivity.WERKBON tag. After a row opens a
	 * worksheet, the same tag finds a WerkbonView instead, which is how the open tests detect the
	 * switch.
	 */
	private static GeschiedenisView view(MainActivity a) {
		return (GeschiedenisView) a.getSupportFragmentManager().findFragmentByTag(MainActivity.WERKBON);
	}

	private static ListView list(MainActivity a) {
		// PullToRefreshListView wraps the real ListView, whose adapter places a header view in
		// front of the order rows.
		return ((PullToRefreshListView) a.findViewById(R.id.GeschiedenisList)).getRefreshableView();
	}

	private static ListAdapter rows(MainActivity a) {
		// Unwrapping skips the header, so index 0 here is the first order, while positions in
		// list(a).getAdapter() are one higher.
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
	}

	private static View row(MainActivity a, int i) {
		// A null convertView makes the adapter build a fresh row view, so reading a row never
		// depends on a recycled view.
		return rows(a).getView(i, null, list(a));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Customer names in the order the list currently shows them; the filter and sort tests compare
	 * this with expected sequences.
	 */
	private static List<String> customers(MainActivity a) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows(a).getCount(); i++) {
			names.add(text(row(a, i), R.id.TableKlant));
		}
		return names;
	}

	private static void tapRow(MainActivity a, String customer) {
		ListView l = list(a);
		// Adds one to turn a wrapped-adapter index into an outer list position, because the header
		// holds position 0.
		int pos = customers(a).indexOf(customer) + 1;
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, l.getAdapter().getItemId(pos));
		// Idling the main looper lets the click's posted work, such as showing the panel or
		// switching fragments, finish before the test looks.
		shadowOf(getMainLooper()).idle();
	}

	private static void click(MainActivity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Runs a query that returns one number on the shared database; used to count rows after a
	 * delete.
	 */
	private static long count(String sql) {
		return DatabaseUtils.longForQuery(MainActivity.database.getReadableDatabase(), sql, null);
	}

	private static boolean blocked(MainActivity a) {
		// Sends a synthetic touch-down at (5, 5) to the black_hole overlay. A true result means
		// the overlay consumed the touch, which the panel test reads as the list being blocked.
		return a.findViewById(R.id.black_hole).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
	}

	// List: each stored order shows as a row with its texts and its status colour
	@Test
	public void listShowsStoredOrdersColouredByStatus() {
		storeFour();
		MainActivity a = TestSupport.start();
		assertEquals(4, rows(a).getCount());
		// Rows are located by customer name because this test does not check the default row
		// order.
		View r = row(a, customers(a).indexOf("Bakkerij"));
		assertEquals("Apeldoorn", text(r, R.id.TableStad));
		assertEquals("14-03-2024 09:30", text(r, R.id.TableDatumTijd));
		assertEquals("Kerkstraat 1", text(r, R.id.TableAdres));
		assertEquals("Bewaard", text(r, R.id.TableStatus));
		String[] names = { "Bakkerij", "Jansen", "Anker", "Eikenhof" };
		int[] colours = { R.color.bewaard, R.color.klaargezet, R.color.verzonden, R.color.gestart };
		// Each status has its own colour resource, and the row background must be a ColorDrawable
		// with exactly that colour.
		for (int i = 0; i < 4; i++) {
			r = row(a, customers(a).indexOf(names[i]));
			assertEquals(a.getResources().getColor(colours[i]), ((ColorDrawable) r.getBackground()).getColor());
		}
	}

	// Filter and sort: the spinner keeps one status; a column header sorts, and a second tap reverses
	@Test
	public void filterAndHeaderTapsChangeRows() {
		storeFour();
		MainActivity a = TestSupport.start();
		((Spinner) a.findViewById(R.id.geschiedenisSpinner)).setSelection(2);
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("Bakkerij"), customers(a));
		// After the header tap, all four orders are listed again, sorted by customer name from A
		// to Z. A second tap on the same header reverses the order.
		click(a, R.id.TableHeaderKlant);
		assertEquals(Arrays.asList("Anker", "Bakkerij", "Eikenhof", "Jansen"), customers(a));
		click(a, R.id.TableHeaderKlant);
		assertEquals(Arrays.asList("Jansen", "Eikenhof", "Bakkerij", "Anker"), customers(a));
	}

	// Sort rule: city, date/time and status each sort ascending on the first tap and descending on the next
	@Test
	public void orderTableSortsEachColumnBothWays() {
		storeFour();
		MainActivity a = TestSupport.start();
		int[] headers = { R.id.TableStad, R.id.TableDatumTijd, R.id.TableStatus };
		// Expected first-tap orders, traced from storeFour. By city: Apeldoorn, Deventer, Zutphen,
		// Zwolle. By date: 12, 13, 14, 15 March. By status: Bewaard, Gestart, Klaargezet,
		// Verzonden, in alphabetical order.
		List<List<String>> ascending = Arrays.asList(Arrays.asList("Bakkerij", "Eikenhof", "Jansen", "Anker"),
				Arrays.asList("Anker", "Eikenhof", "Bakkerij", "Jansen"), Arrays.asList("Bakkerij", "Eikenhof", "Jansen", "Anker"));
		for (int i = 0; i < headers.length; i++) {
			click(a, headers[i]);
			assertEquals(ascending.get(i), customers(a));
			click(a, headers[i]);
			// Collections.reverse flips the expected list in place, which works on the fixed-size
			// Arrays.asList lists because it only swaps elements. The second tap must give exactly
			// this descending order.
			Collections.reverse(ascending.get(i));
			assertEquals(ascending.get(i), customers(a));
		}
	}

	// Filter rule: all, Klaargezet, Bewaard, Verzonden and today's orders
	@Test
	public void filterByStatusAndToday() {
		storeFour();
		// A fifth order that is Klaargezet and dated today, so it appears under both the
		// Klaargezet filter and the today filter.
		MainActivity.WorksheetToDatabase(sheet("5005", "Vandaag", "Epe", TODAY, "07:15", "Klaargezet"));
		MainActivity a = TestSupport.start();
		GeschiedenisView v = view(a);
		// filterBy indexes: 1 is Klaargezet, 2 is Bewaard, 3 is Verzonden, 4 is today's date and 0
		// is all five orders.
		v.filterBy(1);
		assertEquals(Arrays.asList("Jansen", "Vandaag"), customers(a));
		v.filterBy(2);
		assertEquals(Arrays.asList("Bakkerij"), customers(a));
		v.filterBy(3);
		assertEquals(Arrays.asList("Anker"), customers(a));
		v.filterBy(4);
		assertEquals(Arrays.asList("Vandaag"), customers(a));
		v.filterBy(0);
		assertEquals(5, rows(a).getCount());
	}

	// Fetch: the button stores the server's orders as Klaargezet, refreshes the list and tells how many came
	@Test
	public void fetchButtonStoresOrdersAsKlaargezet() {
		// Stores the employee e-mail that the fetch must copy into the WORKSHEET_EMAIL_ZELF column
		// of every stored order.
		Helper.employeeEmail(RuntimeEnvironment.getApplication(), "piet@lindewaard.example");
		MainActivity a = TestSupport.start();
		click(a, R.id.button_bonnen_ophalen);
		// waitFor polls until the toast reports the two orders the stub server hands out.
		TestSupport.waitFor(() -> "2 werkbonnen klaargezet.".equals(ShadowToast.getTextOfLatestToast()));
		// The getworkorders request must identify the device by the linked device id.
		assertEquals(TestSupport.LINKED_DEVICE, FieldServiceServer.received("getworkorders").get(0).get("DEVICEID"));
		assertTrue(customers(a).containsAll(Arrays.asList("Familie Jansen", "Bakkerij Van Dalen")));
		assertTrue(text(a.getWindow().getDecorView(), R.id.textViewUpdateTime).startsWith("Laatst bijgewerkt op: "));
		// Every fetched row must be Klaargezet and carry a non-empty orderNr, the employee e-mail
		// and the company's werkbon address.
		Cursor c = MainActivity.database.getReadableDatabase().rawQuery("SELECT status, orderNr, WORKSHEET_EMAIL_ZELF, WORKSHEET_EMAIL_BEDRIJF FROM WORKSHEETS", null);
		assertEquals(2, c.getCount());
		while (c.moveToNext()) {
			assertEquals("Klaargezet", c.getString(0));
			assertFalse(c.getString(1).isEmpty());
			assertEquals("piet@lindewaard.example", c.getString(2));
			assertEquals("werkbon@lindewaard.example", c.getString(3));
		}
		c.close();
		// A second fetch of the same server orders must report none new and keep the row count at
		// two, so orders already stored are not duplicated.
		click(a, R.id.button_bonnen_ophalen);
		TestSupport.waitFor(() -> "Geen nieuwe werkbonnen klaargezet.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, rows(a).getCount());
	}

	// Fetch: pulling the list down fetches as well
	@Test
	public void pullToRefreshFetches() {
		MainActivity a = TestSupport.start();
		View ptr = a.findViewById(R.id.GeschiedenisList);
		// Simulates a drag from y=10 down to y=900 in 10-pixel steps with rising event times,
		// which is enough to start the pull-to-refresh.
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y <= 900; y += 10) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
		TestSupport.waitFor(() -> "2 werkbonnen klaargezet.".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one getworkorders request shows that the pull started a single fetch.
		assertEquals(1, FieldServiceServer.received("getworkorders").size());
		assertEquals(2, rows(a).getCount());
	}

	// Fetch: without a company id the button shows "Niet gekoppeld!" instead
	@Test
	public void fetchWithoutCompanyIdShowsNotLinked() {
		// Removing bedrijfsid before start leaves the app unlinked, so the fetch button opens the
		// "Niet gekoppeld!" dialog.
		TestSupport.prefs().edit().remove("bedrijfsid").commit();
		MainActivity a = TestSupport.start();
		click(a, R.id.button_bonnen_ophalen);
		assertEquals("Niet gekoppeld!", shadowOf(TestSupport.latestDialog()).getTitle().toString());
	}

	// Fetch: an unreachable server or an error page is reported and keeps the last update time; an empty body means no new orders
	@Test
	public void fetchFailureIsReportedAndEmptyBodyIsNoNewOrders() throws Exception {
		MainActivity a = TestSupport.start();
		// Saves the current update-time text, to compare against after a failure, and saves the
		// static URL, which is restored at the end.
		String updated = text(a.getWindow().getDecorView(), R.id.textViewUpdateTime), url = UrlManager.GETWORKORDERS;
		// The local server binds to port 0, so the system picks a free port. It answers every path
		// with status 200 and length -1, which in the HttpServer API means no response body.
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
		empty.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
		empty.start();
		try {
			// Points the fetch at port 1 to stand for an unreachable server. The failed fetch must
			// show the error toast and leave the update time unchanged.
			UrlManager.GETWORKORDERS = "http://www.fieldservice.example:1/API/6/getworkorders/index.php?DEVICEID=";
			click(a, R.id.button_bonnen_ophalen);
			TestSupport.waitFor(() -> "Er is iets fout gegaan!".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(updated, text(a.getWindow().getDecorView(), R.id.textViewUpdateTime));
			// A path the stub server doesn't know yields an error page, which must be reported the
			// same way.
			UrlManager.GETWORKORDERS = "http://www.fieldservice.example/API/6/onbekend/index.php?DEVICEID=";
			// The latest toast already holds the error text, so it is cleared first. Otherwise
			// waitFor would pass before the second fetch ends.
			ShadowToast.reset();
			click(a, R.id.button_bonnen_ophalen);
			TestSupport.waitFor(() -> "Er is iets fout gegaan!".equals(ShadowToast.getTextOfLatestToast()));
			// The empty 200 response counts as no new orders, not as an error.
			UrlManager.GETWORKORDERS = "http://localhost:" + empty.getAddress().getPort() + "/?DEVICEID=";
			click(a, R.id.button_bonnen_ophalen);
			TestSupport.waitFor(() -> "Geen nieuwe werkbonnen klaargezet.".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Stops the local server and restores the static URL even when an assertion fails,
			// because GETWORKORDERS is shared with later tests.
			empty.stop(0);
			UrlManager.GETWORKORDERS = url;
		}
	}

	// Start panel: a Klaargezet row opens the filled panel over a blocked list; cancel and close hide it; Start opens the worksheet
	@Test
	public void klaargezetRowOpensStartPanel() {
		storeFour();
		MainActivity a = TestSupport.start();
		View panel = a.findViewById(R.id.startpopup);
		// Jansen is the Klaargezet order, so tapping it opens the start panel filled from its
		// worksheet and customer.
		tapRow(a, "Jansen");
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("Jansen", text(panel, R.id.lblKlant));
		assertEquals("Kerkstraat 2", text(panel, R.id.lblAdres));
		assertEquals("Zutphen", text(panel, R.id.lblStad));
		assertEquals("Joke", text(panel, R.id.lblContactpersoon));
		assertEquals("Lekkage Jansen", text(panel, R.id.lblOmschrijving));
		// While the panel is open the overlay must swallow touches; after Annuleren it must not.
		assertTrue(blocked(a));
		click(a, R.id.btnAnnuleren);
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(blocked(a));
		// btnclose is a second way to hide the panel, checked after reopening it.
		tapRow(a, "Jansen");
		click(a, R.id.btnclose);
		assertEquals(View.GONE, panel.getVisibility());
		tapRow(a, "Jansen");
		// Start switches to the worksheet fragment and loads order 5002 into the static
		// MainActivity.edit.
		click(a, R.id.btnStart);
		assertTrue(a.getSupportFragmentManager().findFragmentByTag(MainActivity.WERKBON) instanceof WerkbonView);
		assertEquals("5002", MainActivity.edit.getWorksheet_id());
	}

	// No-show: the panel's no-show mail reports the order's server id with device and company
	@Test
	public void noShowTellsServer() {
		storeFour();
		MainActivity a = TestSupport.start();
		tapRow(a, "Jansen");
		// No-show asks for confirmation first; the positive button sends the report.
		click(a, R.id.btnNoShow);
		TestSupport.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> "De klant wordt per mail ge\u00efnformeerd.".equals(ShadowToast.getTextOfLatestToast()));
		// The noshow request carries the device id, the company id as CUID and the worksheet id
		// "5002" as WID.
		Map<String, String> q = FieldServiceServer.received("noshow").get(0);
		assertEquals(TestSupport.LINKED_DEVICE, q.get("DEVICEID"));
		assertEquals(TestSupport.LINKED_CUID, q.get("CUID"));
		assertEquals("5002", q.get("WID"));
	}

	// Open: a row with another status opens straight in the worksheet screen
	@Test
	public void bewaardRowOpensWorksheet() {
		storeFour();
		MainActivity a = TestSupport.start();
		// Bakkerij is Bewaard, so the tap skips the start panel and opens the worksheet at once.
		tapRow(a, "Bakkerij");
		assertTrue(a.getSupportFragmentManager().findFragmentByTag(MainActivity.WERKBON) instanceof WerkbonView);
		assertEquals("5001", MainActivity.edit.getWorksheet_id());
	}

	// Delete: a long press asks, and "Verwijderen" removes the order and its rows
	@Test
	public void longPressDeletesOrder() {
		// Keeps the database _id of Bakkerij's order so both tables can be checked after the
		// delete.
		int id = storeFour()[0];
		MainActivity a = TestSupport.start();
		ListView l = list(a);
		int pos = customers(a).indexOf("Bakkerij") + 1;
		// The long-click listener is called directly with the outer list position, header
		// included.
		l.getOnItemLongClickListener().onItemLongClick(l, l.getAdapter().getView(pos, null, l), pos, l.getAdapter().getItemId(pos));
		assertEquals("Bon verwijderen", shadowOf(TestSupport.latestDialog()).getTitle().toString());
		TestSupport.latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// The order row and its customer rows in WORKSHEET_KLANTEN, linked by worksheet_id, must
		// both be gone.
		assertEquals(0L, count("SELECT count(*) FROM WORKSHEETS WHERE _id = " + id));
		assertEquals(0L, count("SELECT count(*) FROM WORKSHEET_KLANTEN WHERE worksheet_id = " + id));
		assertEquals(3, rows(a).getCount());
		assertFalse(customers(a).contains("Bakkerij"));
		// A successful requery shows the adapter still holds an open cursor after the list
		// refreshed.
		assertTrue(((CursorAdapter) rows(a)).getCursor().requery());
	}

	// Order number rule: from the Wi-Fi MAC, or else from the UDID (cut when long, zeros dropped)
	@Test
	public void generateBonnummerFromMacOrUdid() {
		MainActivity a = TestSupport.start();
		GeschiedenisView v = view(a);
		// ShadowWifiInfo builds a WifiInfo whose MAC can be set, and the Wi-Fi manager then
		// reports it as the current connection.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf((WifiManager) a.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// Calendar is read once, and the expected patterns rebuild from it the time parts the
		// number embeds.
		Calendar c = Calendar.getInstance();
		// With MAC aa:bb:cc:dd:ee:ff the number is the two-digit year, "AAB", the minute, the
		// hour, "BCC" and one or two digits. For example, in 2024 at 09:05 it starts with
		// 24AAB59BCC.
		assertTrue(v.generateBonnummer().matches((c.get(Calendar.YEAR) - 2000) + "AAB" + c.get(Calendar.MINUTE) + c.get(Calendar.HOUR_OF_DAY) + "BCC\\d{1,2}"));
		// Without a MAC the stored UDID is used instead. ANDR-LINKED-0001 from setUp becomes
		// ANDRLINKED1, followed by three capitals, the month, the day, the hour and one or two
		// digits.
		shadowOf(info).setMacAddress(null);
		String when = "[A-Z]{3}" + (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DATE) + c.get(Calendar.HOUR_OF_DAY) + "\\d{1,2}";
		assertTrue(v.generateBonnummer().matches("ANDRLINKED1" + when));
		// Two other stored UDIDs: this 36-character one must give the prefix d9cb72895, and the
		// next one must give 12456.
		TestSupport.prefs().edit().putString("UDID", "0f8fad5b-d9cb-469f-a165-70867728950e").commit();
		assertTrue(v.generateBonnummer().matches("d9cb72895" + when));
		TestSupport.prefs().edit().putString("UDID", "ABCDEF-102456-789012345").commit();
		assertTrue(v.generateBonnummer().matches("12456" + when));
	}
}
