/*
 * Runs a material search against a remote endpoint and shows the results in a ListView.
 * onPreExecute shows a spinner dialog that cannot be cancelled. doInBackground sends a GET with
 * the device ID and the encoded search term, streams the JSON array answer into Material objects
 * and wraps them in a MaterialenAdapterSearched. onPostExecute, back on the UI thread, dismisses
 * the dialog and either sets that adapter on the list or shows a failure toast. Exceptions during
 * the request or the parsing turn into a null result.
 */
package nl.caltador.asyntasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import nl.caltador.adapters.MaterialenAdapterSearched;
import nl.caltador.data.UrlManager;
import nl.caltador.objects.Material;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SearchMaterialAsyncTask extends AsyncTask<Void, Void, MaterialenAdapterSearched> {

	private FragmentActivity activity;
	private String searchParam;
	private ListView list;
	private ProgressDialog progDailog;
    String DEVICEID;

	public SearchMaterialAsyncTask(FragmentActivity a, ListView lv, String search, String deviceID) {
		activity = a;
		list = lv;
		searchParam = search;
        DEVICEID=deviceID;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		try {
			// A failure building or showing the dialog is swallowed, which can leave progDailog
			// unset, and onPostExecute guards its dismiss the same way.
			progDailog = new ProgressDialog(activity);
			progDailog.setMessage("Bezig met zoeken...");
			progDailog.setIndeterminate(false);
			progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDailog.setCancelable(false);
			progDailog.show();
		} catch (Exception ex) {

		}
	}
	

    @Override
    protected MaterialenAdapterSearched doInBackground(Void... params) {
		// This list of materials shadows the ListView field of the same name, and that ListView is
		// only touched in onPostExecute.
		List<Material> list = new ArrayList<Material>();
		Gson gson = new Gson();

		try {
			// The search term is encoded, so characters such as & and # stay part of the term.
			String urlString = UrlManager.SEARCHURL + "?DEVICEID=" + DEVICEID + "&search_term=" + URLEncoder.encode(searchParam, "UTF-8");

			DefaultHttpClient httpclient = new DefaultHttpClient();
			// Prints the full request URL, device ID included, to standard output.
			System.out.println(urlString);

			URL url = new URL(urlString);
			URI uri = url.toURI();
			HttpGet httpget = new HttpGet(uri);

			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();

			JsonReader reader;
			try {
				reader = new JsonReader(new BufferedReader(
						new InputStreamReader(inputStream, "UTF-8")));
				// The type is that of a single Material, because each array element is
				// deserialised on its own as the reader advances.
				Type listType = new TypeToken<Material>() {
				}.getType();
				// The response must be a JSON array; anything else throws, and the search fails.
				reader.beginArray();
				while (reader.hasNext()) {
					// Each fromJson call consumes exactly one element, so hasNext then looks at
					// the next one. An empty array yields an empty list, which still produces an
					// adapter.
					Material m = gson.fromJson(reader, listType);
					list.add(m);
				}
				reader.endArray();
				reader.close();

			} catch (Exception e) {
				e.printStackTrace();
				// A parse failure throws away the materials already read, so partial results are
				// never shown.
				list = null;
			}
			// Reached whether parsing succeeded or failed, because the inner catch handles parse
			// errors, and it releases the client's connections.
			httpclient.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		// The adapter is constructed here on the background thread, and a null activity also gives
		// a null result.
		if (activity != null) {
	        // Null when the request failed, so no adapter replaces the list.
	        if(list!=null)
	        {
				return new MaterialenAdapterSearched(activity,list);
	        }else{
				return null;
	        }
		} else {
			return null;
		}
	}


	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@Override
	protected void onPostExecute(MaterialenAdapterSearched result) {
		try {
			// Kept in a try so that a missing dialog or a failing dismiss does not stop the result
			// from being handled.
			progDailog.dismiss();
		} catch (Exception ex) {

		}
		// A null result leaves the current list contents in place and says the search failed.
		if (result != null) {
			// Replaces whatever adapter the list had, so each search shows only its own results.
			list.setAdapter(result);
		} else if (activity != null) {
			Toast.makeText(activity, "Er is iets fout gegaan!", Toast.LENGTH_LONG).show();
		}
	}

}
