package nl.caltador.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

public class UrlManager {
	/**
	 * The first eight URLs end in "DEVICEID=", so callers append a device id. TRACE, PUSH and
	 * SEARCHURL carry no query string.
	 */
	public static String NOSHOW = "http://www.fieldservice.example/API/6/noshow/index.php?DEVICEID=";
	public static String REG = "http://www.fieldservice.example/API/6/reg/index.php?DEVICEID=";
	public static String STATUS = "http://www.fieldservice.example/API/6/statusupdate/index.php?DEVICEID=";
	public static String GETWORKORDERS = "http://www.fieldservice.example/API/6/getworkorders/index.php?DEVICEID=";
	public static String GETINFO = "http://www.fieldservice.example/API/6/getinfo/index.php?DEVICEID=";
	public static String CLIST = "http://www.fieldservice.example/API/6/clist/index.php?DEVICEID=";
	public static String MATERIAL = "http://www.fieldservice.example/API/6/material/index.php?DEVICEID=";
	public static String UPDATE_WORKORDER = "http://www.fieldservice.example/API/6/updateworkorder/index.php?DEVICEID=";
	public static String TRACE = "http://www.fieldservice.example/API/6/trace/index.php";
	public static String PUSH = "http://www.fieldservice.example/API/6/push/index.php";
	public static String SEARCHURL = "http://www.fieldservice.example/API/6/searchmaterial/index.php";
	public static int DEBUG_CLICKS = 0;
	public static int REQUIRED_CLICKS = 8;
	public static int MINIMAL_CLICKS = 2;
	
	/**
	 * Returns false when the flag has never been written.
	 */
	public static boolean isDebug(FragmentActivity main) {
		SharedPreferences settings = main.getSharedPreferences(
				"DebugSettings", Context.MODE_PRIVATE);
		return settings.getBoolean("isDebug", false);
	}
	
	// Stores the debug flag and points all URLs at the acceptance or production host
	public static void setDebug(FragmentActivity main, boolean isdebug) {
		SharedPreferences settings = main.getSharedPreferences(
				"DebugSettings", Context.MODE_PRIVATE);
		// commit() writes synchronously, so an isDebug call right after this sees the new value.
		settings.edit().putBoolean("isDebug", isdebug).commit();

		String www = "http://www.";
		String acc = "http://acceptatie.";

		if (NOSHOW.startsWith(www) && isdebug) {
			NOSHOW = NOSHOW.replace(www, acc);
		} else if (!isdebug) {
			NOSHOW = NOSHOW.replace(acc, www);
		}

		if (REG.startsWith(www) && isdebug) {
			REG = REG.replace(www, acc);
		} else if (!isdebug) {
			REG = REG.replace(acc, www);
		}

		if (STATUS.startsWith(www) && isdebug) {
			STATUS = STATUS.replace(www, acc);
		} else if (!isdebug) {
			STATUS = STATUS.replace(acc, www);
		}

		if (GETWORKORDERS.startsWith(www) && isdebug) {
			GETWORKORDERS = GETWORKORDERS.replace(www, acc);
		} else if (!isdebug) {
			GETWORKORDERS = GETWORKORDERS.replace(acc, www);
		}

		if (GETINFO.startsWith(www) && isdebug) {
			GETINFO = GETINFO.replace(www, acc);
		} else if (!isdebug) {
			GETINFO = GETINFO.replace(acc, www);
		}
		
		if (CLIST.startsWith(www) && isdebug) {
			CLIST = CLIST.replace(www, acc);
		} else if (!isdebug) {
			CLIST = CLIST.replace(acc, www);
		}
		
		if (MATERIAL.startsWith(www) && isdebug) {
			MATERIAL = MATERIAL.replace(www, acc);
		} else if (!isdebug) {
			MATERIAL = MATERIAL.replace(acc, www);
		}
		
		if (UPDATE_WORKORDER.startsWith(www) && isdebug) {
			UPDATE_WORKORDER = UPDATE_WORKORDER.replace(www, acc);
		} else if (!isdebug) {
			UPDATE_WORKORDER = UPDATE_WORKORDER.replace(acc, www);
		}
		
		if (TRACE.startsWith(www) && isdebug) {
			TRACE = TRACE.replace(www, acc);
		} else if (!isdebug) {
			TRACE = TRACE.replace(acc, www);
		}
		
		if (PUSH.startsWith(www) && isdebug) {
			PUSH = PUSH.replace(www, acc);
		} else if (!isdebug) {
			PUSH = PUSH.replace(acc, www);
		}
		
		if (SEARCHURL.startsWith(www) && isdebug) {
			SEARCHURL = SEARCHURL.replace(www, acc);
		} else if (!isdebug) {
			SEARCHURL = SEARCHURL.replace(acc, www);
		}
	}
}
