/*
 * Builds the worksheet screen around the shared MainActivity.edit, which must be set before the
 * view is created because almost every step reads it. onCreateView fills the header and hands the
 * detailed fields to a SlidingWerkzaamheden layer. It also wires the lists for choosing a customer
 * and for adding or removing materials. Every save goes through bewaar(), which pulls the layer's
 * fields into edit and then replaces the stored database copy. Sending runs Verzenden off the UI
 * thread, and only a reply of true marks the worksheet Verzonden, saves it and locks the fields.
 */
package nl.caltador.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.gson.Gson;
import com.slidinglayer.SlidingLayer;

import java.net.URI;
import java.net.URL;
import java.util.Calendar;

import nl.caltador.R;
import nl.caltador.activities.MainActivity;
import nl.caltador.adapters.KlantenBonAdapter;
import nl.caltador.adapters.MaterialListItem;
import nl.caltador.adapters.MaterialenAdapter;
import nl.caltador.adapters.MaterialenSelecterenAdapter;
import nl.caltador.asyntasks.SearchMaterialAsyncTask;
import nl.caltador.data.Helper;
import nl.caltador.data.UrlManager;
import nl.caltador.data.WorksheetDao;
import nl.caltador.layers.SlidingWerkzaamheden;
import nl.caltador.objects.CustomerClient;
import nl.caltador.objects.Material;
import nl.caltador.objects.Workorder;
import nl.caltador.objects.WorksheetPost;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Shows the worksheet in MainActivity.edit and hands on to its parts: the werkzaamheden layer,
 * the customers, the materials, saving and sending.
 */
public class WerkbonView extends SherlockFragment {

	/**
	 * Set in onCreateView; the listeners and Verzenden use it as context for adapters, tasks and
	 * toasts.
	 */
	MainActivity main;
	SlidingWerkzaamheden werkzaamheden;
	TextView nummer, datum, status, type, klant, adres;
	EditText aantal, zoekterm;
	ListView zoekresultaten;
	/**
	 * Built over MainActivity.edit.getMaterials(); addMaterial and the long-press handler change
	 * the list through it and then refresh it.
	 */
	MaterialenAdapter materialen_adapter;

	@Override
	public void onResume() {
		super.onResume();
		// Checks the first side-menu entry; any failure here is ignored, so resuming never fails
		// on the menu.
		try {
			((MainActivity) getActivity()).getMenu().getListView().setItemChecked(0, true);
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		View view = inflater.inflate(R.layout.werkbon_frame, container, false);
		main = (MainActivity) getActivity();

		nummer = (TextView) view.findViewById(R.id.werkbonNummer);
		datum = (TextView) view.findViewById(R.id.werkbonDatum);
		status = (TextView) view.findViewById(R.id.werkbonStatus);
		type = (TextView) view.findViewById(R.id.werkbonType);
		klant = (TextView) view.findViewById(R.id.werkbonKlant);
		adres = (TextView) view.findViewById(R.id.werkbonAdres);
		aantal = (EditText) view.findViewById(R.id.werkbonAantal);
		zoekterm = (EditText) view.findViewById(R.id.werkbonZoekterm);

		// The layer must exist and hold the worksheet's values before bewaar() runs below, because
		// bewaar() first saves the layer's fields back into edit.
		werkzaamheden = new SlidingWerkzaamheden(main, (RelativeLayout) view);
		werkzaamheden.loadWerkbonValues();

		// A prepared worksheet is started as soon as it is opened.
		if (MainActivity.edit.getStatus().equals("Klaargezet")) {
			// Status and start time are set before bewaar() so the stored copy already carries
			// them; the server is told only afterwards.
			MainActivity.edit.setStatus("Gestart");
			MainActivity.edit.setStartDateTimeFromCalendar(Calendar.getInstance());
			bewaar();
			new Helper.StatusUpdate(main, "Gestart", MainActivity.edit.getWorksheet_id()).execute();
		}
		// A sent worksheet is shown read-only; any other status leaves the fields editable.
		if (MainActivity.edit.getStatus().equals("Verzonden")) {
			werkzaamheden.disableFields();
		} else {
			werkzaamheden.enableFields();
		}
		showHeader();

		((Button) view.findViewById(R.id.btnWerkzaamheden)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				werkzaamheden.open();
			}
		});

		((Button) view.findViewById(R.id.btnKlanten)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replaces the content frame with the customer fragment under the tag KLANTEN.
				main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new KlantenView(), MainActivity.KLANTEN).commit();
			}
		});

		// One readable database supplies the cursors for both the customer list and the material
		// list.
		SQLiteDatabase db = MainActivity.database.getReadableDatabase();

		ListView klantenlist = (ListView) view.findViewById(R.id.werkbonKlantenList);
		klantenlist.setAdapter(new KlantenBonAdapter(main, db.rawQuery("SELECT * FROM KLANTEN", null), false));
		klantenlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// The row's tag is rebound when the list reuses the row, so the worksheet gets a copy.
				MainActivity.edit.setKlant(new Gson().fromJson(new Gson().toJson(row.getTag()), CustomerClient.class));
				showHeader();
			}
		});

		ListView materialenlist = (ListView) view.findViewById(R.id.werkbonMaterialenList);
		materialen_adapter = new MaterialenAdapter(main, MainActivity.edit.getMaterials());
		materialenlist.setAdapter(materialen_adapter);
		materialenlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
				// Removes the material at the pressed position. Returning true consumes the long
				// press, so no normal item click follows it.
				materialen_adapter.getMaterialenLijst().remove(position);
				materialen_adapter.notifyDataSetChanged();
				return true;
			}
		});

		ListView selecterenlist = (ListView) view.findViewById(R.id.werkbonMateriaalSelecteren);
		selecterenlist.setAdapter(new MaterialenSelecterenAdapter(main, db.rawQuery("SELECT * FROM MATERIAAL", null), false));
		selecterenlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// The adapter binds code, description and price; unit and VAT come from the row.
				Material m = (Material) row.getTag();
				// The item at this position is read as a Cursor on the chosen MATERIAAL row, which
				// supplies the unit and vat columns.
				Cursor c = (Cursor) parent.getItemAtPosition(position);
				m.setUnit(c.getString(c.getColumnIndex("unit")));
				m.setVATPercentage(c.getString(c.getColumnIndex("vat")));
				addMaterial(m);
			}
		});

		zoekresultaten = (ListView) view.findViewById(R.id.werkbonZoekResultaten);
		zoekresultaten.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// Search results already hold Material objects, so they are added unchanged.
				addMaterial((Material) parent.getItemAtPosition(position));
			}
		});
		((Button) view.findViewById(R.id.btnZoeken)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Searches for the typed term with the device id; the task fills zoekresultaten,
				// which the click handler above reads.
				new SearchMaterialAsyncTask(main, zoekresultaten, zoekterm.getText().toString(), MainActivity.helper.getUDID()).execute();
			}
		});

		((Button) view.findViewById(R.id.btnBewaar)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is set before bewaar() so the stored copy is marked Bewaard.
				MainActivity.edit.setStatus("Bewaard");
				bewaar();
				showHeader();
				Toast.makeText(main, "Werkbon bewaard", Toast.LENGTH_LONG).show();
			}
		});

		((Button) view.findViewById(R.id.btnVerzend)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a connection nothing happens here. With one, the layer's fields are
				// saved into edit first, because Verzenden builds the post from edit.
				if (main.checkInternet()) {
					werkzaamheden.saveWerkbonValues();
					new Verzenden().execute();
				}
			}
		});

		return view;
	}

	/**
	 * The werkzaamheden layer while it is open, else null.
	 */
	public SlidingLayer isLayerOpen() {
		// Before onCreateView the layer does not exist yet, so this returns null instead of
		// failing.
		return (werkzaamheden != null && werkzaamheden.isOpen()) ? werkzaamheden.getLayer() : null;
	}

	public void showHeader() {
		nummer.setText(MainActivity.edit.getOrderNr());
		datum.setText(MainActivity.edit.getFormattedDateTime());
		status.setText(MainActivity.edit.getStatus());
		type.setText(MainActivity.edit.getTypeOfWork());
		CustomerClient k = MainActivity.edit.getKlant();
		if (k != null) {
			klant.setText(k.getName());
			// Example: street Dorpsstraat, streetno 5, zip 1234AB and city Apeldoorn give
			// "Dorpsstraat 5, 1234AB Apeldoorn".
			adres.setText(k.getStreet() + " " + k.getStreetno() + ", " + k.getZip() + " " + k.getCity());
		} else {
			klant.setText(getString(R.string.onbekend));
			adres.setText("");
		}
	}

	/**
	 * Adds the material with the typed quantity; prices and VAT may carry a comma decimal.
	 */
	public void addMaterial(Material m) {
		// A comma becomes a point before parsing, so "12,50" reads as 12.5. A null price is passed
		// on as null rather than having replace called on it.
		double prijs = WorksheetDao.parseDouble(m.getStukprijs() == null ? null : m.getStukprijs().replace(',', '.'));
		double vat = WorksheetDao.parseDouble(m.getVATPercentage() == null ? null : m.getVATPercentage().replace(',', '.'));
		// The quantity typed in aantal applies to every material added until it is changed; "2"
		// gives 2.0.
		double hoeveel = WorksheetDao.parseDouble(aantal.getText().toString().replace(',', '.'));
		materialen_adapter.getMaterialenLijst().add(new MaterialListItem(m.getArtikelcode(), m.getOmschrijving(), hoeveel, prijs, m.getUnit(), vat));
		materialen_adapter.notifyDataSetChanged();
	}

	/**
	 * Replaces the stored rows of the worksheet by its current state; the new row id becomes its
	 * database id.
	 */
	public void bewaar() {
		werkzaamheden.saveWerkbonValues();
		// The old row is deleted first so that repeated saves do not pile up copies; the first
		// save has no id, so nothing is deleted.
		if (MainActivity.edit.getDatabaseId() != null) {
			MainActivity.deleteWorksheet(MainActivity.edit.getDatabaseId());
		}
		// The new row id is kept as text; the next bewaar() deletes this row through it.
		MainActivity.edit.setDatabaseId(String.valueOf(MainActivity.WorksheetToDatabase(MainActivity.edit)));
	}

	/**
	 * Posts the whole worksheet as JSON and returns the server's trimmed reply text.
	 */
	private class Verzenden extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				Workorder order = new Workorder();
				order.setWorkorder(new WorksheetPost(MainActivity.edit, main));
				URL url = new URL(UrlManager.UPDATE_WORKORDER + MainActivity.helper.getUDID() + "&CUID=" + MainActivity.helper.getBedrijfsID());
				// Rebuilding through the multi-argument URI constructor quotes characters that are
				// not allowed in each part, such as spaces in the query, before the request is
				// made.
				HttpPost post = new HttpPost(new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()));
				post.setHeader("Content-Type", "application/json");
				post.setEntity(new StringEntity(new Gson().toJson(order), "UTF-8"));
				return EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()).trim();
			} catch (Exception e) {
				return "false";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Only an exact "true" counts as success; any other reply, including an error page, is
			// reported as a failure.
			if (result.equals("true")) {
				// Saving with Verzonden means that reopening the worksheet goes through the
				// Verzonden check in onCreateView and keeps the fields disabled.
				MainActivity.edit.setStatus("Verzonden");
				bewaar();
				werkzaamheden.disableFields();
				showHeader();
				Toast.makeText(main, "Werkbon verzonden", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(main, "Er is iets fout gegaan!", Toast.LENGTH_LONG).show();
			}
		}
	}
}
