/*
 * Lists the worksheets stored in the local WORKSHEETS table in a pull-to-refresh list, and lets
 * the user filter, sort, open, start, delete and download them. Each list change runs a fresh SQL
 * query on MainActivity.database and swaps the cursor into the shared WerkbonnenAdapter, so
 * filterBy, orderTable and a download each replace what the others showed. A tapped Klaargezet row
 * goes into temp_for_popup and the start popup; other rows go straight to MainActivity.edit and
 * fragment 0. BonnenOphalen fetches worksheets for this device's UDID in the background, then
 * stores each on the UI thread with status Klaargezet and a generated number, and reloads the
 * list.
 */
package nl.caltador.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import nl.caltador.R;
import nl.caltador.activities.MainActivity;
import nl.caltador.adapters.WerkbonnenAdapter;
import nl.caltador.custom.TouchBlackHoleView;
import nl.caltador.data.Helper;
import nl.caltador.data.SendNoShowMailAsync;
import nl.caltador.data.UrlManager;
import nl.caltador.objects.Worksheet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GeschiedenisView extends SherlockFragment implements View.OnClickListener {
	
	/**
	 * Assigned near the end of onCreateView, after the listeners that use it are registered. They
	 * only read it when a tap or refresh happens, and by then it is set.
	 */
	MainActivity main;
	ImageView btnclose;
	TextView bijgewerkt;
	Button btnStart,btnAnnuleren,btnNoShow;
	TouchBlackHoleView black_hole;
	
	Spinner spinner;
	
	TextView lblKlant,lblAdres,lblPostcode,lblStad,lblContactpersoon,lblTelefoon,lblTypeWerkzaamheden,lblOmschrijving,lblOpdrachtgever;
	LinearLayout startpopup;	//popup
	
	PullToRefreshListView listview;
	/**
	 * Cursor currently shown by werkbonnen_adapter. onCreateView, filterBy, orderTable and
	 * onPostExecute each replace it with the result of a fresh query.
	 */
	Cursor werkbonnenn;
	Button TableHeaderKlant,TableDatumTijd,TableAdres,TableStatus,TableStad;
	WerkbonnenAdapter werkbonnen_adapter;
	
	/**
	 * Worksheet picked by the last tap on a Klaargezet row. The popup, the Start button and the
	 * no-show mail read it, and hideStartPanel sets it back to null.
	 */
	Worksheet temp_for_popup = null;
	
	/**
	 * Each flag is the argument its header passes to orderTable. False sorts ascending and flips
	 * the flag to true; true sorts descending and flips it back. Example: the first tap on the
	 * status header sorts by status asc, the second by status desc. datumAsc starts false although
	 * the first list is newest first, so the first date tap sorts oldest first.
	 */
	boolean klantAsc = false,stadAsc = false,datumAsc = false,adresAsc = false,statusAsc = false;
	
	String filter = "";
	
	/**
	 * Any exception from reaching the navigation menu is ignored, so resuming never fails on it.
	 */
	@Override 
	public void onResume() {
	      super.onResume(); 

	      // Mark this screen as selected in the navigation menu
	      try {
	              ((MainActivity)getActivity()).getMenu().getListView().setItemChecked(1, true);
	      } catch(Exception e) {}
	}; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState){
		View view = inflater.inflate(R.layout.geschiedenis_frame, container, false);

		// The first list holds all columns plus expr1, which is workDate and workTime joined by a
		// space. It is sorted as text, with the greatest text first.
		SQLiteDatabase db = MainActivity.database.getReadableDatabase();
		String selectQuery = "SELECT *, (workDate || ' ' || workTime) AS expr1  FROM WORKSHEETS order by expr1 desc";
		werkbonnenn = db.rawQuery(selectQuery, null);
		
		startpopup = (LinearLayout) view.findViewById(R.id.startpopup);
		black_hole = (TouchBlackHoleView) view.findViewById(R.id.black_hole);
		// The overlay starts at false. showStartPanel sets it to true while the popup is open, and
		// hideStartPanel sets it to false again.
		black_hole.disable_touch(false);
		
		lblOpdrachtgever = (TextView) view.findViewById(R.id.lblOpdrachtgever);
		lblKlant = (TextView) view.findViewById(R.id.lblKlant);
		lblAdres = (TextView) view.findViewById(R.id.lblAdres);
		lblPostcode = (TextView) view.findViewById(R.id.lblPostcode);
		lblStad = (TextView) view.findViewById(R.id.lblStad);
		lblContactpersoon = (TextView) view.findViewById(R.id.lblContactpersoon);
		lblTelefoon = (TextView) view.findViewById(R.id.lblTelefoon);
		lblTypeWerkzaamheden = (TextView) view.findViewById(R.id.lblTypeWerkzaamheden);
		lblOmschrijving = (TextView) view.findViewById(R.id.lblOmschrijving);
		
		btnAnnuleren = (Button) view.findViewById(R.id.btnAnnuleren);
		btnAnnuleren.setOnClickListener(this);
		
		btnclose = (ImageView) view.findViewById(R.id.btnclose);
		btnclose.setOnClickListener(this);
		
		btnStart = (Button) view.findViewById(R.id.btnStart);
		btnStart.setOnClickListener(this);
		
		btnNoShow = (Button) view.findViewById(R.id.btnNoShow);
		btnNoShow.setOnClickListener(this);
		
		spinner = (Spinner) view.findViewById(R.id.geschiedenisSpinner);
		// The spinner position goes straight to filterBy, so the entry order in
		// R.array.geschiedenis_sort must match its cases 1 to 4; position 0 or any other number
		// shows all rows. Android reports a spinner's initial selection after layout, so
		// filterBy(0) usually runs once soon after the view is built and replaces the first query.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.geschiedenis_sort,R.layout.my_spinner_text);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			  public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
			        filterBy(position);
			  }
			@Override
			 public void onNothingSelected(AdapterView<?> parent) {
				 GeschiedenisView.this.filterBy(0);
			 }

		});
	
		 listview = (PullToRefreshListView) view.findViewById(R.id.GeschiedenisList);
		 werkbonnen_adapter = new WerkbonnenAdapter(getActivity(), werkbonnenn,false);
		 listview.setAdapter(werkbonnen_adapter);
		 
		 System.out.println(werkbonnen_adapter.getCount());
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
				
				// position - 1 because of the pull-to-refresh header row
				Cursor c = (Cursor) werkbonnen_adapter.getItem(position-1);

				// Only the _id is taken from the row. MainActivity.DatabaseToWorksheet rebuilds
				// the full worksheet from it.
				int id = c.getInt(c.getColumnIndex("_id"));
				temp_for_popup = MainActivity.DatabaseToWorksheet(id);
				
				// Only status Klaargezet goes through the start popup. Any other status is handed
				// to MainActivity.edit and opened at once in fragment 0.
				if(temp_for_popup.getStatus().equals("Klaargezet")) {
					showStartPanel();
				} else {
					MainActivity.edit = temp_for_popup;
					hideStartPanel();
					
					 // Menu item 0 is checked so the navigation menu matches the fragment about to
					 // be shown. A failure there does not stop the switch.
					 try {
						 ((MainActivity)getActivity()).getMenu().getListView().setItemChecked(0, true);
					 } catch (Exception e) {}
					
					main.switchFragement(0);
				}
			}
		});
		
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				BonnenOphalen ophalen = new BonnenOphalen();
				// A download starts only with internet and a BedrijfsID that is not null, not
				// empty and not the text "null". Otherwise no task runs.
				if(main.checkInternet()) {
					if(MainActivity.helper.getBedrijfsID() != null &&
						!MainActivity.helper.getBedrijfsID().equals("") &&
						!MainActivity.helper.getBedrijfsID().equals("null")) {
						// The UDID becomes params[0] of doInBackground, which appends it to
						// UrlManager.GETWORKORDERS.
						ophalen.execute(MainActivity.helper.getUDID());
					}
				}
			}
        });
		
		listview.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Holds the id of the row last long-pressed, so the dialog's delete button, which runs
			// later, knows which worksheet to remove. A new long press overwrites it.
			int worksheet_id;
		 	@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long rowId) {

				// position - 1 skips the pull-to-refresh header row, as in the item click
				// listener.
				Cursor c = (Cursor) werkbonnen_adapter.getItem(position-1);
				worksheet_id = c.getInt(c.getColumnIndex("_id"));

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GeschiedenisView.this.getActivity());
		    	alertDialogBuilder.setTitle("Bon verwijderen");
		    	alertDialogBuilder.setMessage("Weet u zeker dat u deze bon wil verwijderen?")
		    							.setCancelable(false)
		    							.setPositiveButton("Verwijderen",new DialogInterface.OnClickListener() {
		    									public void onClick(DialogInterface dialog,int id) {
		    										
		    										// If the worksheet open for editing is the one being
		    										// deleted, MainActivity.edit is cleared.
		    										// getDatabaseId returns a String, so the int is
		    										// turned into text first: id 42 is compared as "42".
		    										if(MainActivity.edit != null && MainActivity.edit.getDatabaseId().equals(worksheet_id + "")) {
		    											MainActivity.edit = null;
		    										}
		    										
		    										((MainActivity) getActivity()).deleteWerkbon(worksheet_id,werkbonnen_adapter);
		    										dialog.dismiss();
		    									}})
		    							.setNegativeButton("Annuleren",new DialogInterface.OnClickListener() {
		    									public void onClick(DialogInterface dialog,int id) {
		    										dialog.dismiss();
		    									}
		    							});

		    			AlertDialog alertDialog = alertDialogBuilder.create();
		    			alertDialog.show();

				return true;
			}
		 });
	 
		main = (MainActivity) getActivity();
		
		bijgewerkt = (TextView) view.findViewById(R.id.textViewUpdateTime);
		// Shows the stored last-update text. onPostExecute refreshes it after a download.
		bijgewerkt.setText(MainActivity.helper.getLaatstBijgewerkt());
		
		Button b = (Button) view.findViewById(R.id.button_bonnen_ophalen);
		b.setOnClickListener(this);
		
		TableDatumTijd = (Button) view.findViewById(R.id.TableDatumTijd);
		TableHeaderKlant = (Button) view.findViewById(R.id.TableHeaderKlant);
		TableStad = (Button) view.findViewById(R.id.TableStad);
		TableAdres = (Button) view.findViewById(R.id.TableAdress);
		TableStatus = (Button) view.findViewById(R.id.TableStatus);
		
		// The header buttons map to orderTable columns: Stad 1, Klant 0, Datum 2, Status 4.
		TableStad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderTable(1,stadAsc);
			}
		});
		
		TableHeaderKlant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderTable(0,klantAsc);
			}
		});
		
		TableDatumTijd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderTable(2,datumAsc);
			}
		});
		
		TableAdres.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		TableStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderTable(4,statusAsc);
			}
		});
		
		return view;
	}

	//filteren op status of datum
	public String filterBy(int filternumber) {
		
		// Each call rebuilds the query from scratch with only _id and expr1 and no ORDER BY, so
		// choosing a filter drops any sort picked with the headers. Cases 1 to 3 keep one status.
		// Case 4 keeps rows whose workDate text equals today formatted as dd-MM-yyyy, so rows
		// stored in another format never match. Any other number shows all rows.
		String selectQuery =  "SELECT _id, (workDate || ' ' || workTime) AS expr1  FROM WORKSHEETS";

		switch(filternumber) {
				case 1 : selectQuery += " WHERE status = 'Klaargezet'"; break;
				case 2 : selectQuery += " WHERE status = 'Bewaard'"; break;
				case 3 : selectQuery += " WHERE status = 'Verzonden'"; break;
				case 4 : {
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");     
					String date = sdf.format(Calendar.getInstance().getTime());
					selectQuery += " WHERE workDate = '"+date+"'"; 
					break;
				}
				default : selectQuery = "SELECT _id, (workDate || ' ' || workTime) AS expr1  FROM WORKSHEETS";
		}
		// The new cursor is swapped into the adapter so the list redraws with the filtered rows.
		werkbonnenn = MainActivity.database.getReadableDatabase().rawQuery(selectQuery, null);

		werkbonnen_adapter.changeCursor(werkbonnenn);
		werkbonnen_adapter.notifyDataSetChanged();
		return filter;
	}
	
	// sorteren
	public String orderTable(int column,boolean asc) {
		
		// Builds a fresh query on each call, so any spinner filter is dropped, and returns the SQL
		// it ran. Columns 0 and 1 replace the whole query with a join on WORKSHEET_KLANTEN rows of
		// klanttype 'klant', sorted by naam or plaats. A worksheet without such a row leaves the
		// list, and one with several shows up more than once. Columns -1 and 2 sort by the expr1
		// text, and 4 sorts by status.
		SQLiteDatabase db = MainActivity.database.getReadableDatabase();	
		String selectQuery =  "SELECT _id, (workDate || ' ' || workTime) AS expr1  FROM WORKSHEETS order by ";
		
		switch(column) {
				case -1 : {
						if(asc) {datumAsc=false; selectQuery += "expr1 desc";} else {datumAsc=true;selectQuery += "expr1 asc";} break;
				}
				case  0 :  {
						if(asc) {klantAsc=false;selectQuery = "SELECT work._id, klant.naam , (workDate || ' ' || workTime) AS expr1  FROM WORKSHEETS work , WORKSHEET_KLANTEN klant WHERE work._id = klant.worksheet_id  AND klant.klanttype = 'klant' order by klant.naam desc";} else {klantAsc=true;selectQuery = "SELECT work._id, klant.naam, (workDate || ' ' || workTime) AS expr1  FROM WORKSHEETS work , WORKSHEET_KLANTEN klant WHERE work._id = klant.worksheet_id  AND klant.klanttype = 'klant' order by klant.naam asc";} break;
				}
				case  1 :  {
						if(asc) {	stadAsc=false;	selectQuery = "SELECT work._id, klant.plaats , (workDate || ' ' || workTime) AS expr1  FROM WORKSHEETS work , WORKSHEET_KLANTEN klant WHERE work._id = klant.worksheet_id  AND klant.klanttype = 'klant' order by klant.plaats desc";} else {stadAsc=true;selectQuery = "SELECT work._id, klant.plaats, (workDate || ' ' || workTime) AS expr1  FROM WORKSHEETS work , WORKSHEET_KLANTEN klant WHERE work._id = klant.worksheet_id  AND klant.klanttype = 'klant' order by klant.plaats asc";} break;
				}
				case  2 :  {
						if(asc) { 	datumAsc=false; selectQuery += "expr1 desc";} else {	datumAsc=true;selectQuery += "expr1 asc";} break;
				}
				case  3 :  {
						if(asc) {	selectQuery += "workcompleted desc";} else {	selectQuery += "workcompleted asc";} break;
				}
				case  4 :  {
						if(asc) {	statusAsc=false;	selectQuery += "status desc";} else {	statusAsc=true;	selectQuery += "status asc";} break;
				}
		}
		werkbonnenn = db.rawQuery(selectQuery, null);	

		werkbonnen_adapter.changeCursor(werkbonnenn);
		werkbonnen_adapter.notifyDataSetChanged();
		return selectQuery;
	}
	
	// werkbonnummer genereren
	public String generateBonnummer() {	
			// Builds a worksheet number. onPostExecute calls it once for each downloaded
			// worksheet.
			String orderstring ="";
			
		try {
		 	// Main path: year minus 2000, MAC characters 0-2, minute, hour, MAC characters 3-5,
		 	// then second, none zero-padded. Example: MAC AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF,
		 	// and at 14:07:05 the year part is followed by AAB714BCC5. A missing Wi-Fi service, a
		 	// null MAC or one shorter than six characters throws and falls to the catch.
		 	WifiManager m_wm = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		 	String m_wlanMacAdd = m_wm.getConnectionInfo().getMacAddress().toUpperCase().replace(":", "");
	
			orderstring = ((Calendar.getInstance()).get(Calendar.YEAR) - 2000) + "" + m_wlanMacAdd.substring(0, 3) + (Calendar.getInstance()).get(Calendar.MINUTE) + "" + (Calendar.getInstance()).get(Calendar.HOUR_OF_DAY) +""+ m_wlanMacAdd.substring(3, 6) + "" + (Calendar.getInstance()).get(Calendar.SECOND) ;	
		} catch(Exception e) {
				// Fallback built from the UDID without dashes. Longer than 30 characters keeps
				// characters 8-11 and 25-29 (nine in all); 21 to 30 keeps characters 6-11 (six);
				// anything shorter is kept whole.
				orderstring = MainActivity.helper.getUDID().trim().replace("-", "");
				if(orderstring.length() > 30) {
					orderstring = orderstring.substring(8, 12) + orderstring.substring(25, 30);
				} else if(orderstring.length() > 20) {
					orderstring = orderstring.substring(6, 12);
				}
	
			 	String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
			 	// Every '0' character is dropped, so the prefix can be shorter than the counts
			 	// above.
			 	orderstring = orderstring.replace("0", "");
			 	
			 	// Math.random() is below 1, so each index is 0 to 25 and substring(i, i+1) always
			 	// picks exactly one letter.
			 	int character = (int)(Math.random()*alphabet.length());
			 	int character1 = (int)(Math.random()*alphabet.length());
			 	int character2 = (int)(Math.random()*alphabet.length());
				
				Calendar cal = Calendar.getInstance();
				// Appends the three letters, then the month (counted from 1), day, hour and
				// second, none zero-padded, so the field boundaries cannot be read back from the
				// text.
				orderstring = orderstring + (alphabet.substring(character1, character1+1)) + "" + (alphabet.substring(character2, character2+1)) + "" + (alphabet.substring(character, character+1)) + "" + (cal.get(Calendar.MONTH)+1) + (cal.get(Calendar.DATE)) + (cal.get(Calendar.HOUR_OF_DAY))+ "" + (cal.get(Calendar.SECOND));
			}
		return orderstring;
	}
	
	/**
	 * Sets the overlay to true, clears the old values, then fills the popup from temp_for_popup.
	 * Without a klant, only four labels get the onbekend text and the rest stay empty; type of
	 * work and description are filled only when a klant exists. Without the popup view or a chosen
	 * worksheet, a toast appears instead, and only while the fragment is attached to an activity.
	 */
	public void showStartPanel() {
		
		black_hole.disable_touch(true);

		if(startpopup!= null && temp_for_popup!=null) {
			clearPopupPanelFields();
			startpopup.setVisibility(View.VISIBLE);
			startpopup.bringToFront();
			
			if(temp_for_popup.getOpdrachtgever() != null) {
				lblOpdrachtgever.setText(temp_for_popup.getOpdrachtgever().getName());
			} else {
				lblOpdrachtgever.setText(getString(R.string.onbekend));
			}
			
		if(temp_for_popup.getKlant() != null) {
			lblKlant.setText(temp_for_popup.getKlant().getName());
			lblAdres.setText(temp_for_popup.getKlant().getStreet() + " " + temp_for_popup.getKlant().getStreetno());
			lblPostcode.setText(temp_for_popup.getKlant().getZip());
			lblStad.setText(temp_for_popup.getKlant().getCity());
			lblContactpersoon.setText(temp_for_popup.getKlant().getContact());
			lblTelefoon.setText(temp_for_popup.getKlant().getPhone());
			lblTypeWerkzaamheden.setText(temp_for_popup.getTypeOfWork());
			lblOmschrijving.setText(temp_for_popup.getWorkDescription());	
			} else {
				lblKlant.setText(getString(R.string.onbekend));
				lblAdres.setText(getString(R.string.onbekend));
				lblPostcode.setText(getString(R.string.onbekend));
				lblTelefoon.setText(getString(R.string.onbekend));
			}
		} else {
			if(getActivity() != null) {
				Toast.makeText(getActivity(), "Er is iets fout gegaan!", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * lblOpdrachtgever is left out here; showStartPanel always sets it.
	 */
	public void clearPopupPanelFields() {
		lblKlant.setText("");
		lblAdres.setText("");		
		lblPostcode.setText("");
		lblStad.setText("");
		lblContactpersoon.setText("");		
		lblTelefoon.setText("");
		lblTypeWerkzaamheden.setText("");
		lblOmschrijving.setText("");
	}
	
	/**
	 * Also drops temp_for_popup, so callers that still need the worksheet must copy it before
	 * calling this.
	 */
	public void hideStartPanel() {
		black_hole.disable_touch(false);
		if(startpopup != null) {
			clearPopupPanelFields();
			startpopup.setVisibility(View.GONE);
		}
		if(temp_for_popup != null) {
			temp_for_popup = null;
		}
	}

	/**
	 * Handles the fetch button and the popup buttons, which onCreateView all registered with this
	 * fragment as listener. With no internet, the fetch button does nothing further here.
	 */
	@Override
	public void onClick(View v) {
		
		MainActivity main = (MainActivity) getActivity();
		
		switch (v.getId()) {
		
			case R.id.button_bonnen_ophalen:
				if(main.checkInternet()) {
					if(MainActivity.helper.getBedrijfsID() != null &&
					   !MainActivity.helper.getBedrijfsID().equals("")&&
					   !MainActivity.helper.getBedrijfsID().equals("null")) {	
						// setRefreshing only shows the refresh indicator; it does not call the
						// pull-to-refresh listener, so the download is started here.
						listview.setRefreshing();
						new BonnenOphalen().execute(MainActivity.helper.getUDID());
					} else {
						// Without a linked BedrijfsID, a non-cancelable dialog says the device is
						// not linked, and web URLs in the message are turned into links.
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
						SpannableString s = new SpannableString("Dit apparaat is niet gekoppeld aan een web-account.\nGa naar www.portaal.example");
				        Linkify.addLinks(s, Linkify.WEB_URLS);
				    	alertDialogBuilder.setTitle("Niet gekoppeld!");
				    	alertDialogBuilder.setMessage(s)
				    							.setCancelable(false)
				    							.setPositiveButton("Sluiten",new DialogInterface.OnClickListener() {
				    									public void onClick(DialogInterface dialog,int id) {
				    										dialog.dismiss();
				    									}
				    							});
		    			// The message view is looked up after show(), once the dialog's views
		    			// exist. It gets LinkMovementMethod so a tap on the link opens it.
		    			AlertDialog alertDialog = alertDialogBuilder.create();
		    			alertDialog.show();
		    			((TextView)alertDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
					}
				}
				break;
	
			case R.id.btnclose: 
				hideStartPanel();
				break;
	
			case R.id.btnAnnuleren: 
				hideStartPanel();
				break;
				
			case R.id.btnNoShow: 
				showNoShow();
				break;
				
			case R.id.btnStart: 
				
				try {
					// MainActivity.edit must be set before hideStartPanel, which nulls
					// temp_for_popup. The reverse order would pass null.
					MainActivity.edit = temp_for_popup;
					hideStartPanel();
					main.switchFragement(0);
				} catch(Exception e) {
					Toast.makeText(getActivity(), "Er is iets fout gegaan!", Toast.LENGTH_LONG).show();
				}
			
				break;
		}
	}
	
	//no show dialog met mail optie
	private void showNoShow() 
	{
		// Non-cancelable confirmation. The mail is sent through SendNoShowMailAsync with the
		// worksheet id, and only if a worksheet is still chosen when the button is pressed.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
    	
    	alertDialogBuilder.setMessage("U heeft geen toegang tot het pand op het afgesproken tijdstip. Wij informeren de klant hierover.")
    							.setCancelable(false)
    							.setPositiveButton("Verstuur mail",new DialogInterface.OnClickListener() {
    									public void onClick(DialogInterface dialog,int id) {
    										//Klant informeren over no show
    										if(temp_for_popup != null) {
    											new SendNoShowMailAsync(getActivity()).execute(temp_for_popup.getWorksheet_id());
    										}
    										dialog.dismiss();
    									}})
    							.setNegativeButton("Annuleren",new DialogInterface.OnClickListener() {
    									public void onClick(DialogInterface dialog,int id) {
    										dialog.dismiss();
    									}
    							});

    			AlertDialog alertDialog = alertDialogBuilder.create();
    			// Showing Alert Message
    			alertDialog.show();
	}
	
	//downloaden van nieuwe werkbonnen
	private class BonnenOphalen extends AsyncTask<String, Void, String> {
		
		/**
		 * Raw response body. doInBackground writes it and onPostExecute reads it when the result
		 * is "true"; AsyncTask runs the two in that order.
		 */
		String jsonresult = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			// Returns "true" when jsonresult holds a worksheet list, and the body itself when it
			// starts with false or {"status. A non-200 answer or any exception returns "error".
			DefaultHttpClient httpclient = new DefaultHttpClient();
			
			String urlString = UrlManager.GETWORKORDERS + params[0];
			InputStream inputStream = null;
			try {
				URL url = new URL(urlString);
				// Rebuilding through the multi-argument URI constructor quotes characters that are
				// not allowed in a URI before HttpGet gets it.
				URI uri = new URI(url.getProtocol(), url.getUserInfo(),url.getHost(), url.getPort(), url.getPath(),url.getQuery(), url.getRef());
				HttpGet httpget = new HttpGet(uri);
				HttpResponse response = httpclient.execute(httpget);
				// Any other answer than 200, such as a server's error page, is a failed download.
				if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
					return "error";
				HttpEntity entity = response.getEntity();
				inputStream = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"),8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				// Each line is added back with a newline after it, so a non-empty body always ends
				// in one.
				while ((line = reader.readLine()) != null) 
					sb.append(line + "\n");
				
				jsonresult = sb.toString();				
				System.out.println(jsonresult);
				
				// A body starting with "false" or with a {"status object counts as no data or an
				// unlinked device and is handed on as it is. Any other body is taken to be a JSON
				// array of worksheets.
				if(jsonresult.startsWith("false") || jsonresult.startsWith("{\"status"))	//false or not linked
					return jsonresult;
				else
					return "true";
			} catch(Exception e) {
				return "error";
			} finally {
				// The null check covers the early return made before the body is opened.
				try{if(inputStream != null) inputStream.close();} catch(Exception e) {}
			}
		} 
		
		@Override
		protected void onProgressUpdate(Void...values) {
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			// The refresh indicator is closed one second later through a Handler on the UI thread,
			// whatever the result.
			new Handler().postDelayed(new Runnable() {
		        @Override
		        public void run() {
		            if (listview != null) {
		            	listview.onRefreshComplete();
		            }
		        }
		    }, 1000);
			
			if (result.equals("true")) {
				//OPSLAAN
				//json to Database 
				Gson gson = new GsonBuilder().setPrettyPrinting().create();
				Type worksheettype = new TypeToken<ArrayList<Worksheet>>(){}.getType();
				ArrayList<Worksheet> resultlist = gson.fromJson(jsonresult, worksheettype);	//lijst met alle opgehaalde bonnen
				// An empty body or a literal null gives no list: no new worksheets.
				if(resultlist == null)
					resultlist = new ArrayList<Worksheet>();
				
				for(Worksheet w : resultlist) {
					
					w.setWorkdateCalendar();
					w.setStatus("Klaargezet");
					w.setOrderNr(generateBonnummer());
					try {
						w.setWORKSHEET_EMAIL_ZELF(Helper.employeeEmail(getActivity(),null));
					} catch (Exception e) {
						w.setWORKSHEET_EMAIL_ZELF("");
					}
					
					try {
						w.setWORKSHEET_EMAIL_BEDRIJF(MainActivity.helper.getCustomer().getWerkbonmailto());
					} catch (Exception e) {
						w.setWORKSHEET_EMAIL_BEDRIJF("");
					}

					
					MainActivity.WorksheetToDatabase(w);
				}
				
				// The list is reloaded with all rows, greatest expr1 first, so a filter or sort
				// chosen earlier is no longer applied.
				SQLiteDatabase db = MainActivity.database.getReadableDatabase();
				String selectQuery = "SELECT *, (workDate || ' ' || workTime) AS expr1  FROM WORKSHEETS order by expr1 desc";
				werkbonnenn = db.rawQuery(selectQuery, null);
				werkbonnen_adapter.changeCursor(werkbonnenn);
				werkbonnen_adapter.notifyDataSetChanged();
				
				// Only a "true" or "false" answer moves the last-update time.
				MainActivity.helper.setLaatstBijgewerkt();
				bijgewerkt.setText(MainActivity.helper.getLaatstBijgewerkt());
				
				try {
						if(resultlist != null && resultlist.size() > 0) {
			
						
							// A single worksheet gets the singular message; the return only skips
							// the plural toast.
							if(resultlist.size() == 1) {
								Toast.makeText(GeschiedenisView.this.getActivity(), resultlist.size() + " werkbon klaargezet.", Toast.LENGTH_LONG).show();
								return;
							}
							Toast.makeText(GeschiedenisView.this.getActivity(), resultlist.size() + " werkbonnen klaargezet.", Toast.LENGTH_LONG).show();
					
					} else {
						Toast.makeText(GeschiedenisView.this.getActivity(), "Geen nieuwe werkbonnen klaargezet.", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					
				}
			} else {
			
				// A "false" answer means nothing new, but the update time still advances.
				if(result.startsWith("false")) {
					MainActivity.helper.setLaatstBijgewerkt();
					bijgewerkt.setText(MainActivity.helper.getLaatstBijgewerkt());
					
					if(getActivity() != null)
						Toast.makeText(GeschiedenisView.this.getActivity(), "Geen nieuwe werkbonnen klaargezet.", Toast.LENGTH_LONG).show();
				} else if(result.startsWith("{\"status")) {
					if(getActivity() != null) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GeschiedenisView.this.getActivity());
				    	alertDialogBuilder.setTitle("Niet gekoppeld!");
				    	alertDialogBuilder.setMessage("Dit apparaat is niet gekoppeld aan het web-account.")
				    							.setCancelable(false)
				    							.setPositiveButton("Sluiten",new DialogInterface.OnClickListener() {
				    									public void onClick(DialogInterface dialog,int id) {
				    										dialog.dismiss();
				    									}
				    							});
		    			AlertDialog alertDialog = alertDialogBuilder.create();
		    			alertDialog.show();
					}
				} else if(getActivity() != null) {
					Toast.makeText(GeschiedenisView.this.getActivity(), "Er is iets fout gegaan!", Toast.LENGTH_LONG).show();
				}
			}
		}		
	}
}
