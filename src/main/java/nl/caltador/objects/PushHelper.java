package nl.caltador.objects;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import nl.caltador.activities.MainActivity;
import nl.caltador.data.Helper;
import nl.caltador.data.UrlManager;

/**
 * Registers this device for push messages and hands the registration id, with the device id, to
 * the server.
 */
public class PushHelper {

	public static String SENDER_ID = "werkbon";

	Context context;

	public PushHelper(Context context) {
		this.context = context;
	}

	/**
	 * Registers only when no registration id is kept yet; the id is sent to the server each time.
	 */
	public void register() {
		String regId = GCMRegistrar.getRegistrationId(context);
		if (regId.equals("")) {
			GCMRegistrar.register(context, SENDER_ID);
			regId = GCMRegistrar.getRegistrationId(context);
		}
		new Helper.GetTask().execute(UrlManager.PUSH + "?DEVICEID=" + MainActivity.helper.getUDID() + "&REGID=" + regId);
	}
}
