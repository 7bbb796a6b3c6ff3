package nl.caltador.data;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import nl.caltador.activities.MainActivity;

/**
 * Tells the server in the background that the customer was not there (no show), so it can mail
 * the customer, and shows whether that was sent. params[0] is the worksheet's server id.
 */
public class SendNoShowMailAsync extends AsyncTask<String, Void, String> {

	Context context;

	public SendNoShowMailAsync(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		String urlString = UrlManager.NOSHOW + MainActivity.helper.getUDID() + "&CUID=" + MainActivity.helper.getBedrijfsID() + "&WID=" + params[0];
		try {
			Helper.httpGet(urlString);
		} catch (Exception e) {
			return "false";
		}
		return "true";
	}

	@Override
	protected void onPostExecute(String result) {
		if (result.equals("true")) {
			Toast.makeText(context, "De klant wordt per mail geïnformeerd.", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "Er is iets fout gegaan!", Toast.LENGTH_LONG).show();
		}
	}
}
