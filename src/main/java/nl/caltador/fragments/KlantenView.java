/*
 * Manages customer records stored in the KLANTEN table: a list on one side and an add/edit form on
 * the other. Tapping a row copies it into the form and sets selected_client. Save validates the
 * form, then runs an UPDATE when selected_client is set and an INSERT otherwise. It then
 * re-queries the table and swaps the adapter cursor. Long-pressing a row asks for confirmation
 * before deleting it. veldenLeegmaken resets the form to add mode; both cancel and a successful
 * save use it.
 */
package nl.caltador.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.caltador.R;
import nl.caltador.activities.MainActivity;
import nl.caltador.adapters.KlantenAdapter;
import nl.caltador.objects.CustomerClient;

public class KlantenView extends SherlockFragment {

	KlantenAdapter klanten_adapter;
	MainActivity.ObjectHelper helper;
	List<CustomerClient> klanten;
	/**
	 * The cursor currently handed to the list adapter; it is replaced after every save and delete.
	 */
	Cursor c;
	EditText naam, debtorno, adres, postcode, plaats, telefoon, email,
			opmerking, contactpersoon, mailto;
	Button annuleren, bewaar;
	/**
	 * Null means the form adds a new customer. Non-null means save updates the row with this
	 * client's id.
	 */
	CustomerClient selected_client;
	TextView header;

	@Override
	public void onResume() {
		super.onResume();
		// Marks entry 1 of the host's menu list as checked and ignores any exception.
		try {
			((MainActivity) getActivity()).getMenu().getListView()
					.setItemChecked(1, true);
		} catch (Exception e) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstanceState) {
		View view = inflater.inflate(R.layout.klanten_frame, container, false);
		ListView klantenlist = (ListView) view.findViewById(R.id.KlantenList);
		helper = new MainActivity.ObjectHelper(this.getActivity());
		// The table is read through the static database helper held by MainActivity.
		SQLiteDatabase db = MainActivity.database.getReadableDatabase();
		String selectQuery = "SELECT * FROM KLANTEN";
		c = db.rawQuery(selectQuery, null);
		klanten_adapter = new KlantenAdapter(getActivity(), c, true);
		klantenlist.setAdapter(klanten_adapter);

		naam = (EditText) view.findViewById(R.id.editTextNaam);
		debtorno = (EditText) view.findViewById(R.id.editTextDebtornr);
		adres = (EditText) view.findViewById(R.id.editTextAdres);
		postcode = (EditText) view.findViewById(R.id.editTextPostcode);
		plaats = (EditText) view.findViewById(R.id.editTextPlaats);
		telefoon = (EditText) view.findViewById(R.id.editTextTelefoon);
		email = (EditText) view.findViewById(R.id.editTextEmail);
		mailto = (EditText) view.findViewById(R.id.editTextMailenNaar);
		opmerking = (EditText) view.findViewById(R.id.editTextOpmerking);
		contactpersoon = (EditText) view
				.findViewById(R.id.editTextContactpersoon);
		header = (TextView) view.findViewById(R.id.KlantenHeader);

		klantenlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter item is a Cursor positioned at the tapped row, so columns are read
				// by name. The "staat" column is shown in the address field.
				Cursor cc = (Cursor) klanten_adapter.getItem(position);
				selected_client = new CustomerClient();
				selected_client.setId(cc.getString(cc.getColumnIndex("_id")));
				selected_client.setName(cc.getString(cc.getColumnIndex("naam")));
				selected_client.setDebtorno(cc.getString(cc
						.getColumnIndex("debtorno")));
				selected_client.setStreet(cc.getString(cc
						.getColumnIndex("staat")));
				// straatnr is loaded into the object, but the form has no field for it.
				selected_client.setStreetno(cc.getString(cc
						.getColumnIndex("straatnr")));
				selected_client.setZip(cc.getString(cc
						.getColumnIndex("postcode")));
				selected_client.setCity(cc.getString(cc
						.getColumnIndex("plaats")));
				selected_client.setPhone(cc.getString(cc
						.getColumnIndex("telefoon")));
				selected_client.setEmail(cc.getString(cc
						.getColumnIndex("email")));
				selected_client.setWerkbonmailto(cc.getString(cc
						.getColumnIndex("mailto")));
				selected_client.setContact(cc.getString(cc
						.getColumnIndex("contactpersoon")));
				selected_client.setExtra(cc.getString(cc
						.getColumnIndex("opmerking")));
				naam.setText(selected_client.getName());
				debtorno.setText(selected_client.getDebtorno());
				adres.setText(selected_client.getStreet());
				postcode.setText(selected_client.getZip());
				plaats.setText(selected_client.getCity());
				telefoon.setText(selected_client.getPhone());
				email.setText(selected_client.getEmail());
				mailto.setText(selected_client.getWerkbonmailto());
				opmerking.setText(selected_client.getExtra());
				contactpersoon.setText(selected_client.getContact());
				// The header and button labels switch the form into edit mode until
				// veldenLeegmaken resets them.
				header.setText("Klant bewerken");
				bewaar.setText("Bewaar");
			}

		});

		klantenlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Keeps the long-pressed row's id so the dialog's delete button can use it after this
			// method has returned.
			int klant_id = 0;

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Cursor cc = (Cursor) klanten_adapter.getItem(position);
				// Integer.parseInt throws if the _id value is not numeric.
				klant_id = Integer.parseInt(cc
						.getString(cc.getColumnIndex("_id")));

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						getActivity());
				alertDialogBuilder.setTitle("Klant verwijderen");
				alertDialogBuilder
						.setMessage(
								"Weet u zeker dat u de geselecteerde klant wil verwijderen?")
						.setCancelable(false)
						.setPositiveButton("Verwijderen",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// Any exception raised while deleting is ignored.
										try {
											deleteKlant(klant_id);
											dialog.dismiss();
										} catch (Exception e) {

										}
									}
								})
						.setNegativeButton("Annuleren",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										try {
											dialog.dismiss();
										} catch (Exception e) {

										}
									}
								});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		});

		// Checked only when the view is built, so saves or deletes that cross 30 rows do not
		// toggle fast scrolling.
		if (klantenlist.getCount() > 30) {
			klantenlist.setFastScrollEnabled(true);
			klantenlist.setFastScrollAlwaysVisible(true);
		}

		annuleren = (Button) view.findViewById(R.id.buttonAnnuleren);
		annuleren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				veldenLeegmaken();
			}
		});

		bewaar = (Button) view.findViewById(R.id.buttonContactBewaren);
		bewaar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Pattern p = Pattern
						.compile(
								"^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$",
								Pattern.CASE_INSENSITIVE);
				Matcher email_matcher = p.matcher(email.getText().toString()), mailto_matcher = p
						.matcher(mailto.getText().toString());

				if ((naam.getText().toString().equals(""))
						|| (adres.getText().toString().equals(""))
						|| (postcode.getText().toString().equals(""))
						|| (plaats.getText().toString().equals(""))
						|| (email.getText().toString().equals("")) && (mailto.getText().toString().equals(""))) {
						
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							getActivity());
					alertDialogBuilder.setTitle("Niet alle velden ingevuld");
					alertDialogBuilder
							.setMessage(
									"Naam, adres, postcode, plaats moeten ingevuld zijn. \nOok moet minimaal één e-mail adres worden ingevuld.")
							.setCancelable(false)
							.setPositiveButton("Sluiten",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else if (!email.getText().toString().equals("") && !email_matcher.matches()) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							getActivity());
					alertDialogBuilder.setTitle("E-mail niet correct");
					alertDialogBuilder.setMessage("E-mail adres niet correct.")
							.setCancelable(false)
							.setPositiveButton("Sluiten",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else if (!mailto.getText().toString().equals("") && !mailto_matcher.matches()) {
					
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							getActivity());
					alertDialogBuilder.setTitle("E-mail niet correct");
					alertDialogBuilder.setMessage("Werkbon mailen naar niet correct.")
							.setCancelable(false)
							.setPositiveButton("Sluiten",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} else {

					SQLiteDatabase db = MainActivity.database
							.getReadableDatabase();
					String selectQuery = "";
					if (selected_client != null) {
						// Every user value passes through DatabaseUtils.sqlEscapeString, which
						// quotes it and doubles inner quotes. Example: O'Brien becomes 'O''Brien'.
						// naam is assigned twice with the same value, and straatnr is set to
						// empty. The row id is appended unquoted.
						selectQuery = "UPDATE KLANTEN SET naam = "
								+ DatabaseUtils.sqlEscapeString(naam.getText().toString())
								+ ", debtorno = "
								+ DatabaseUtils.sqlEscapeString(debtorno
										.getText().toString())
								+ ", naam = "
								+ DatabaseUtils.sqlEscapeString(naam.getText().toString())
								+ ", staat = "
								+ DatabaseUtils.sqlEscapeString(adres.getText().toString())
								+ ", straatnr = '', postcode = "
								+ DatabaseUtils.sqlEscapeString(postcode.getText().toString())
								+ ", plaats = "
								+ DatabaseUtils.sqlEscapeString(plaats.getText().toString())
								+ ", telefoon = "
								+ DatabaseUtils.sqlEscapeString(telefoon
										.getText().toString())
								+ ", email = "
								+ DatabaseUtils.sqlEscapeString(email.getText().toString())
								+ ", mailto = "
								+ DatabaseUtils.sqlEscapeString(mailto.getText().toString())
								+ ", opmerking = "
								+ DatabaseUtils.sqlEscapeString(opmerking.getText().toString())
								+ ", contactpersoon = "
								+ DatabaseUtils.sqlEscapeString(contactpersoon.getText().toString())
								+ " where _id = "
								+ selected_client.getId();

						db.execSQL(selectQuery);
					} else {
						// Values are listed in the same order as the columns, with an empty string
						// for straatnr. No _id is supplied.
						selectQuery = "INSERT INTO KLANTEN (naam, debtorno, staat, straatnr, postcode, plaats, telefoon, email, mailto, opmerking, contactpersoon) VALUES ("
								+ DatabaseUtils.sqlEscapeString(naam.getText().toString()) + ", "
								+ DatabaseUtils.sqlEscapeString(debtorno.getText().toString()) + ", "
								+ DatabaseUtils.sqlEscapeString(adres.getText().toString()) + ",'', "
								+ DatabaseUtils.sqlEscapeString(postcode.getText().toString()) + ", "
								+ DatabaseUtils.sqlEscapeString(plaats.getText().toString()) + ", "
								+ DatabaseUtils.sqlEscapeString(telefoon.getText().toString()) + ", "
								+ DatabaseUtils.sqlEscapeString(email.getText().toString()) + ","
								+ DatabaseUtils.sqlEscapeString(mailto.getText().toString()) + ", "
								+ DatabaseUtils.sqlEscapeString(opmerking.getText().toString()) + ", "
								+ DatabaseUtils.sqlEscapeString(contactpersoon.getText().toString()) + ")";

						db.execSQL(selectQuery);
					}
					// Re-querying and swapping the cursor makes the list show the inserted or
					// updated row.
					selectQuery = "SELECT * FROM KLANTEN";
					c = db.rawQuery(selectQuery, null);
					klanten_adapter.changeCursor(c);
					klanten_adapter.notifyDataSetChanged();

					// Clearing the form returns it to add mode, so the next save inserts instead
					// of updating this row again.
					veldenLeegmaken();
					selected_client = null;

				}
			}
		});

		return view;
	}

	/**
	 * Deletes the row and re-queries the table so the list drops it. The id is an int, so
	 * concatenating it into the SQL cannot alter the statement.
	 */
	public void deleteKlant(int id) {
		SQLiteDatabase db = MainActivity.database.getReadableDatabase();
		String selectQuery = "DELETE FROM KLANTEN WHERE _id = '" + id + "'";
		db.execSQL(selectQuery);
		selectQuery = "SELECT * FROM KLANTEN";
		c = db.rawQuery(selectQuery, null);
		klanten_adapter.changeCursor(c);
	}

	/**
	 * Clears every form field, restores the add-mode header and button labels, and clears
	 * selected_client so the next save inserts a new row.
	 */
	public void veldenLeegmaken() {
		naam.setText("");
		debtorno.setText("");
		adres.setText("");
		postcode.setText("");
		plaats.setText("");
		telefoon.setText("");
		email.setText("");
		mailto.setText("");
		opmerking.setText("");
		contactpersoon.setText("");
		header.setText("Klant Toevoegen");
		bewaar.setText("Voeg toe");
		selected_client = null;
	}
}
