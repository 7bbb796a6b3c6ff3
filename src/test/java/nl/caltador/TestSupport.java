package nl.caltador;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import nl.caltador.activities.MainActivity;
import nl.caltador.data.UrlManager;
import nl.caltador.objects.Customer;
import nl.caltador.objects.Worker;
import stubserver.FieldServiceServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server stand-in, the stored settings a user would have entered, the
 * app's start and waiting for its background work.
 */
public final class TestSupport {

	/** A device the server stand-in lists for company CUID-1001. */
	public static final String LINKED_DEVICE = "ANDR-LINKED-0001";
	public static final String LINKED_CUID = "CUID-1001";

	/** Starts the server stand-in with fresh data and clears the app's static state. */
	public static void reset() {
		FieldServiceServer.start();
		FieldServiceServer.reset();
		MainActivity.edit = null;
		UrlManager.DEBUG_CLICKS = 0;
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	/** Stores worker and company data, as the settings screen does. */
	public static void storeWorkerAndCompany() {
		Worker worker = new Worker();
		worker.setEmployeeName("Piet");
		worker.setEmployeeLastname("de Vries");
		worker.setEmployeeNr("42");
		Customer customer = new Customer();
		customer.setCompany("Technisch Bureau Lindewaard");
		customer.setWerkbonmailto("werkbon@lindewaard.example");
		prefs().edit().putString("worker", new Gson().toJson(worker)).putString("customer", new Gson().toJson(customer)).commit();
	}

	/** Stores a linked device's id and CUID, as a successful activation leaves them. */
	public static void storeLinkedDevice() {
		prefs().edit().putString("UDID", LINKED_DEVICE).putString("bedrijfsid", LINKED_CUID).commit();
	}

	public static MainActivity start() {
		return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	public static MainActivity start(Intent intent) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	/** Runs the main looper until the condition holds; background work runs on real threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		shadowOf(getMainLooper()).idle();
	}

	public static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The message of a shown dialog. */
	public static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}
}
