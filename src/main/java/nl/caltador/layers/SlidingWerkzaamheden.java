/*
 * Builds and runs a sliding side panel for a work order, with a description field, a VAT choice
 * and a list of worked hours plus a form to add or change entries. The constructor inflates the
 * layout, wires every view and listener, and attaches the panel to the given parent; callers then
 * use open, close, loadWerkbonValues, saveWerkbonValues, enableFields and disableFields. All saved
 * data is read from and written to the static MainActivity.edit, which must be non-null when the
 * panel is built. Date and time pickers write into three shared Calendar fields. The add button
 * checks them, decides whether a weekday span crosses 07:00 or 18:00, and has splitsUren turn it
 * into one or more rate-tagged rows that saveUren appends before the list is sorted by date.
 */
package nl.caltador.layers;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.slidinglayer.SlidingLayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import nl.caltador.R;
import nl.caltador.activities.MainActivity;
import nl.caltador.adapters.UrenAdapter;
import nl.caltador.adapters.UrenListItem;

public class SlidingWerkzaamheden {

	/**
	 * Context for inflation, dialogs, pickers and resource lookups; it is set in the constructor
	 * before anything else uses it.
	 */
	public FragmentActivity activity;
	public LayoutInflater inflater;

	// Sliding layer
	private SlidingLayer mSlidingLayerWerkzaamheden;
	/**
	 * Set to true in initWerkzaamhedenLayer just before it is read, so the shadow branch there is
	 * the one that runs.
	 */
	private boolean mShowShadow;
	/**
	 * Not assigned anywhere in this class, so it keeps its default false and the layer gets an
	 * offset width of 0.
	 */
	private boolean mShowOffset;
	// Views
	View slidingLayerWerkzaamhedenView;
	/**
	 * Holds the work order description; loadWerkbonValues fills it from MainActivity.edit and
	 * saveWerkbonValues writes it back.
	 */
	EditText werkbon_omschrijving;

	// Uren tab
	List<UrenListItem> uren;
	EditText datum;
	EditText starttijdedit;
	EditText eindtijdedit;
	EditText opmerking;
	ListView urenlistView;
	Button buttonUrenToevoegen;
	UrenAdapter uren_adapter;
	/**
	 * The row last opened by a tap. removeEditingRow drops it from the list just before new rows
	 * are saved, so saving acts as a replace. It is null when no row is being edited.
	 */
	UrenListItem edited_uren_row;
	LinearLayout laydatum;
	LinearLayout laystart;
	LinearLayout layeind;
	/**
	 * Positions 0, 1 and 2 stand for 21, 6 and 0 percent VAT. That mapping is repeated in
	 * initWerkzaamhedenLayer, the item click listener and splitsUren, and all of them must change
	 * together.
	 */
	Spinner btwSpinner;

	// Calendar instances From and To dates
	Calendar vanafcal = Calendar.getInstance();
	/**
	 * These calendars are the working state of the hours form. Pickers write into them, the add
	 * button and splitsUren read them, and a tapped row or saveUren swaps them for other
	 * instances.
	 */
	Calendar starttijd = Calendar.getInstance();
	Calendar eindtijd = Calendar.getInstance();

	// to listen user to select date from datepicker
	DatePickerDialog.OnDateSetListener vanafdate;

	// variables to listen user to select time from timepicker
	TimePickerDialog.OnTimeSetListener starttime;
	TimePickerDialog.OnTimeSetListener eindtime;

	/**
	 * Create a SlideWerkzaamheden from an activity instance and parent view
	 *
	 * @param activity The FragmentActivity to use as a context for inflation
	 * @param view     The parent view to inflate this sliding layer
	 */
	public SlidingWerkzaamheden(FragmentActivity activity, RelativeLayout view) {
		// activity and inflater must be set before initWerkzaamhedenLayer, which uses both. The
		// panel view exists only after that call, so addView has to come last.
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		initWerkzaamhedenLayer();
		view.addView(slidingLayerWerkzaamhedenView);
	}


	/**
	 * Get the description of the work
	 *
	 * @return Returns the work description as string
	 */
	public String getOmschrijving() {
		return werkbon_omschrijving.getText().toString();
	}

	/**
	 * Get the visiblility for the sliding layer
	 *
	 * @return True if layer is visible, false otherwise
	 */
	public boolean isOpen() {
		return mSlidingLayerWerkzaamheden.isOpened();
	}

	/**
	 * Get the sliding layer instance
	 *
	 * @return Returns the sliding layer
	 */
	public SlidingLayer getLayer() {
		return this.mSlidingLayerWerkzaamheden;
	}

	/**
	 * Open the sliding layer.
	 */
	public void open() {
		mSlidingLayerWerkzaamheden.openLayer(true);
	}

	/**
	 * Close the sliding layer.
	 */
	public void close() {
		mSlidingLayerWerkzaamheden.closeLayer(true);
	}

	public void loadWerkbonValues() {
		// With no current edit, all fields keep whatever they held before.
		if (MainActivity.edit != null) {
			werkbon_omschrijving.setText(MainActivity.edit.getWorkDescription());
            // Both calendars get the edit's start date and time. Whether they share one instance
            // depends on getStartDateTimeCalendar. The end time gets the same date, so end and
            // start compare on one day.
            vanafcal = MainActivity.edit.getStartDateTimeCalendar();
            // Whether vanafcal and starttijd end up as one shared instance depends on what
            // getStartDateTimeCalendar returns.
            starttijd = MainActivity.edit.getStartDateTimeCalendar();
            // The three-argument set changes only year, month and day, so eindtijd keeps its
            // current hour and minute.
            eindtijd.set(starttijd.get(Calendar.YEAR), starttijd.get(Calendar.MONTH), starttijd.get(Calendar.DAY_OF_MONTH));

            // These formatters use the default locale; both patterns are numeric.
            SimpleDateFormat format_date = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat format_time = new SimpleDateFormat("HH:mm");

            datum.setText(format_date.format(vanafcal.getTime()));
            starttijdedit.setText(format_time.format(starttijd.getTime()));

		}
	}

	public void saveWerkbonValues() {
		// Requires MainActivity.edit to be non-null. Only the description is copied here, because
		// saveUren and the delete dialog already change edit's hours list directly.
		MainActivity.edit.setWorkDescription(werkbon_omschrijving.getText().toString());
	}

	public void enableFields() {

        /* Layer informatie tab */
		werkbon_omschrijving.setEnabled(true);

        /* Uren tab */
		datum.setEnabled(true);
		starttijdedit.setEnabled(true);
		eindtijdedit.setEnabled(true);
		opmerking.setEnabled(true);
		laydatum.setEnabled(true);
		laystart.setEnabled(true);
		layeind.setEnabled(true);
		buttonUrenToevoegen.setEnabled(true);
		// Reattaches the same listener instances that disableFields removed, so tapping a row to
		// edit it and long-pressing to delete it work again.
		urenlistView.setOnItemClickListener(werkzaamhedenOnItemClickListener);
		urenlistView.setOnItemLongClickListener(werkzaamhedenOnItemLongClickListener);
	}

	public void disableFields() {

//		Layer informatie tab 
		werkbon_omschrijving.setEnabled(false);

        /* Uren tab */
		datum.setEnabled(false);
		starttijdedit.setEnabled(false);
		eindtijdedit.setEnabled(false);
		opmerking.setEnabled(false);
		laydatum.setEnabled(false);
		laystart.setEnabled(false);
		layeind.setEnabled(false);
		buttonUrenToevoegen.setEnabled(false);
		// Disabling the inputs alone would still let a tap load a row or a long press delete it.
		// Removing both item listeners blocks that.
		urenlistView.setOnItemClickListener(null);
		urenlistView.setOnItemLongClickListener(null);

	}

	public void resetLayerFields() {
		System.out.println("BON RESET");
		// Omschrijving tab 
		werkbon_omschrijving.setText("");

		/// Uren Tab
		datum.setText("");
		starttijdedit.setText("");
		eindtijdedit.setText("");
		opmerking.setText("");
		// This notifies the adapter bound before the reset. When an edit exists, a new adapter on
		// edit's hours list replaces it, and later notify and sort calls go to that new adapter.
		uren_adapter.notifyDataSetChanged();

		if (MainActivity.edit != null) {
			uren_adapter = new UrenAdapter(activity, MainActivity.edit.getUren());
			urenlistView.setAdapter(uren_adapter);
		}
	}

	private void initWerkzaamhedenLayer() {
		// The view is inflated with no root, and the constructor adds it to the parent afterwards.
		slidingLayerWerkzaamhedenView = inflater.inflate(R.layout.slidinglayer_werkzaamheden, null);
		mSlidingLayerWerkzaamheden = (SlidingLayer) slidingLayerWerkzaamhedenView.findViewById(R.id.slidingLayerWerkzaamheden);

		// The cast works only if the SlidingLayer sits inside a RelativeLayout in this layout.
		// ALIGN_PARENT_RIGHT docks it to the right edge, and setLayoutParams applies the changed
		// rule.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSlidingLayerWerkzaamheden.getLayoutParams();
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mSlidingLayerWerkzaamheden.setClickable(false);
		mSlidingLayerWerkzaamheden.setLayoutParams(rlp);
		// Draws the layer above its siblings in the inflated view.
		mSlidingLayerWerkzaamheden.bringToFront();

		// MENU TAB
		mShowShadow = true;

		//OmschrijvingsTab
		werkbon_omschrijving = (EditText) slidingLayerWerkzaamhedenView.findViewById(R.id.editTextWerkbonOmschrijving);

		// Weigeer te scrollen wanneer we in de text gaan scrollen!
		werkbon_omschrijving.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent from taking over the gesture, so scrolling inside the
				// multi-line text moves the text and not the enclosing container. Returning false
				// still lets the EditText handle the event.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		// initUrenList's add-button handler uses datum, starttijdedit and the other form fields
		// that initPickers assigns. This is fine because the handler reads them only on a click,
		// after both calls have finished.
		initUrenList();
		initPickers();

		if (mShowShadow) {
			mSlidingLayerWerkzaamheden.setShadowWidthRes(R.dimen.shadow_width);
			mSlidingLayerWerkzaamheden.setShadowDrawable(R.drawable.sidebar_shadow);
		} else {
			mSlidingLayerWerkzaamheden.setShadowWidth(0);
			mSlidingLayerWerkzaamheden.setShadowDrawable(null);
		}

		if (mShowOffset) {
			mSlidingLayerWerkzaamheden.setOffsetWidth(activity.getResources().getDimensionPixelOffset(R.dimen.offset_width));
		} else {
			mSlidingLayerWerkzaamheden.setOffsetWidth(0);
		}

		// BTW spinner opvullen
		btwSpinner = (Spinner) slidingLayerWerkzaamhedenView.findViewById(R.id.btwSpinner);
		// Spinner entries come from R.array.btw_sort. The order of that array must match the
		// position-to-rate mapping used in this class.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
				R.array.btw_sort, R.layout.my_spinner_text);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		btwSpinner.setAdapter(adapter);

		ImageView btnInformation = (ImageView) slidingLayerWerkzaamhedenView.findViewById(R.id.btnInformation);
		btnInformation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//Vraag user om bevestiging
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
				alertDialogBuilder
						.setMessage("Het BTW tarief waartegen werkzaamheden worden uitgevoerd is vooraf door Bouwservice Noord bepaald. Per regel is dit tarief aangegeven. Voert u werkzaamheden uit die onder een ander tarief vallen? Wijzig dan het percentage, dit is belangrijk bij de facturatie!")
						.setCancelable(false)
						.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();
			}
		});

		// If edit is null or the getter throws, the exception is swallowed and the spinner keeps
		// position 0. The comparisons are exact doubles, so any other rate, for example 9.0, also
		// selects position 0.
		try {
			double vat = MainActivity.edit.getVATPercentage();
			if (vat == 21.0) {
				btwSpinner.setSelection(0);
			} else if (vat == 6.0) {
				btwSpinner.setSelection(1);
			} else if (vat == 0.0) {
				btwSpinner.setSelection(2);
			} else {
				btwSpinner.setSelection(0);
			}
		} catch (Exception e) {
		}
	}

	private void initUrenList() {

		//Uren ListView
        /* Maak een lijst van uren */

		urenlistView = (ListView) slidingLayerWerkzaamhedenView.findViewById(R.id.UrenList);
		// Requires MainActivity.edit to be non-null here. Otherwise the constructor fails before
		// the panel is attached.
		uren_adapter = new UrenAdapter(activity, MainActivity.edit.getUren());
		urenlistView.setAdapter(uren_adapter);
		// Weigeer te scrollen wanneer we in de werkzaamhedenlijst gaan scrollen!
		urenlistView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// Instance field initializers run before the constructor body, so both listener fields
		// already hold their objects when they are attached here.
		urenlistView.setOnItemClickListener(werkzaamhedenOnItemClickListener);
		urenlistView.setOnItemLongClickListener(werkzaamhedenOnItemLongClickListener);

		//Buttom Werkzaamheden_toevoegen
		buttonUrenToevoegen = (Button) slidingLayerWerkzaamhedenView.findViewById(R.id.Uren_toevoegen_button);
		buttonUrenToevoegen.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// All three picker-filled fields must be non-empty. The description is checked
				// separately below so that it gets its own message and field error.
				if ((!starttijdedit.getText().toString().equals(""))
						&& (!eindtijdedit.getText().toString().equals(""))
						&& (!datum.getText().toString().equals(""))) {
					// Eind tijd moet na starttijd zijn
					if ((eindtijd.getTimeInMillis() - starttijd.getTimeInMillis()) <= 60L) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());
						alertDialogBuilder.setTitle("Fout!");
						alertDialogBuilder
								.setMessage("Starttijd moet voor eindtijd liggen.")
								.setCancelable(false)
								.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					} else if (opmerking.getText().toString().equals("")) {
						// Wellicht een werkbonomschrijving wilt geven? (wat u gedaan heeft...)
						opmerking.setError("Verplicht veld!");

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());
						alertDialogBuilder
								.setMessage("Vul een omschrijving van de uitgevoerde werkzaamheden in.")
								.setCancelable(false)
								.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();

					} else {/* Uren splitsen */
						boolean verschillende_zones;
						// 1. Indien datum zaterdag of zondag is 	
						if (vanafcal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
							verschillende_zones = false;
						} else if (vanafcal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
							verschillende_zones = false;
						} else {
							/* Splitsen van uren in verschillende tarieven
							 * Waar wordt er in verschillende tarieven gesplitst?
							 *  7.00 
							 * 18.00
							 * 00.00 
							 */
							if (starttijd.get(Calendar.HOUR_OF_DAY) >= 00 && eindtijd.get(Calendar.HOUR_OF_DAY) < 7) {
								verschillende_zones = false;
							} else if (starttijd.get(Calendar.HOUR_OF_DAY) >= 7 && eindtijd.get(Calendar.HOUR_OF_DAY) < 18) {
								verschillende_zones = false;
							} else if (starttijd.get(Calendar.HOUR_OF_DAY) >= 18 && eindtijd.get(Calendar.HOUR_OF_DAY) <= 23) {
								verschillende_zones = false;
							}
							// Combinaties
							else if (starttijd.get(Calendar.HOUR_OF_DAY) >= 00 && starttijd.get(Calendar.HOUR_OF_DAY) < 7 && eindtijd.get(Calendar.HOUR_OF_DAY) >= 7 && eindtijd.get(Calendar.HOUR_OF_DAY) < 18) {
								verschillende_zones = true;
							} else if (starttijd.get(Calendar.HOUR_OF_DAY) >= 7 && starttijd.get(Calendar.HOUR_OF_DAY) < 18 && eindtijd.get(Calendar.HOUR_OF_DAY) >= 18 && eindtijd.get(Calendar.HOUR_OF_DAY) <= 23) {
								verschillende_zones = true;
							} else if (starttijd.get(Calendar.HOUR_OF_DAY) >= 00 && starttijd.get(Calendar.HOUR_OF_DAY) < 7 && eindtijd.get(Calendar.HOUR_OF_DAY) >= 18 && eindtijd.get(Calendar.HOUR_OF_DAY) <= 23) {
								verschillende_zones = true;
							}

							else {
								verschillende_zones = false;
							}
						}

						// The list is sorted right after splitsUren. When a split is needed,
						// splitsUren only shows a dialog here, and "Splitsen" sorts the rows
						// it adds.
						splitsUren(verschillende_zones);
						sortUrenList(0, true);
					}

				} else { // Velden niet goed ingevuld

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());
					alertDialogBuilder.setTitle("Fout!");
					alertDialogBuilder
							.setMessage("De volgende velden zijn verplicht:\n- Datum\n- Starttijd\n- Eindtijd\n- Omschrijving")
							.setCancelable(false)
							.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}

			}
		});
		// The row count is checked only once, when the panel is built. Rows added later do not
		// switch fast scroll on.
		if (urenlistView.getCount() > 30) {
			urenlistView.setFastScrollEnabled(true);

		}

		Button datecolumn = (Button) slidingLayerWerkzaamhedenView.findViewById(R.id.TableHeaderDatum);
		datecolumn.setOnClickListener(new View.OnClickListener() {
			// Lives in the listener, so it persists between taps. Because it starts true, the
			// first tap sorts dates descending and the next tap ascending.
			boolean datedesc = true;

			@Override
			public void onClick(View v) {
				if (datedesc) {
					datedesc = false;
					sortUrenList(0, false);
				} else {
					datedesc = true;
					sortUrenList(0, true);
				}
			}
		});
	}

	AdapterView.OnItemClickListener werkzaamhedenOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

			// Remembered so that a later save replaces this row instead of adding a duplicate next
			// to it.
			edited_uren_row = (UrenListItem) parent.getItemAtPosition(position);

			datum.setText(edited_uren_row.getDatumCalField());
			starttijdedit.setText(edited_uren_row.getBeginCalField());
			eindtijdedit.setText(edited_uren_row.getEindCalField());
			opmerking.setText(edited_uren_row.getOpmerking());

			// Kopieer datums voor wijzigingen
			vanafcal = edited_uren_row.getDatumCal();
			starttijd = edited_uren_row.getBeginCal();
			eindtijd = edited_uren_row.getEindCal();

			// Om voor iedere regel individuele BTW regel toe te kennen
			// BTW spinner wijzigen naar BTW tarief van werkregel
			if (edited_uren_row.getVATPercentage() == 21.0) {
				btwSpinner.setSelection(0);
			} else if (edited_uren_row.getVATPercentage() == 6.0) {
				btwSpinner.setSelection(1);
			} else if (edited_uren_row.getVATPercentage() == 0.0) {
				btwSpinner.setSelection(2);
			} else {
				// Backup
				btwSpinner.setSelection(0);
			}

		}
	};

	AdapterView.OnItemLongClickListener werkzaamhedenOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		// Stored in the listener so that the dialog's Verwijderen button, which runs later,
		// removes the row that was long-pressed.
		UrenListItem selected_uren_row;
		int worksheet_id;

		@Override
		public boolean onItemLongClick(AdapterView<?> parent,
									   View view, int position, long id) {
			selected_uren_row = (UrenListItem) parent.getItemAtPosition(position);
			//Stel een dialog open die vraagt of je het werkveld wil verwijderen
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
			alertDialogBuilder.setTitle("Uren verwijderen");
			alertDialogBuilder
					.setMessage("Weet u zeker dat u de geselecteerde uren wil verwijderen?")
					.setCancelable(false)
					.setPositiveButton("Verwijderen", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								// Removes from edit's hours list and then notifies uren_adapter,
								// which was built from that list. Any exception is swallowed, and
								// the dialog then stays open.
								MainActivity.edit.getUren().remove(selected_uren_row);
								uren_adapter.notifyDataSetChanged();
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					})
					.setNegativeButton("Annuleren", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			return false;
		}
	};

	/**
	 * Appends every given item to edit's hours list in order and refreshes the list. An empty list
	 * adds nothing but still clears the form.
	 */
	public void saveUren(List<UrenListItem> uren) {
		for (UrenListItem urenListItem : uren) {
			MainActivity.edit.getUren().add(urenListItem);
		}

		uren_adapter.notifyDataSetChanged();

		//Velden leegmaken
		datum.setText("");
		starttijdedit.setText("");
		eindtijdedit.setText("");
		opmerking.setText("");
		opmerking.setError(null);

		// Fresh instances make later picker changes leave alone the calendars just handed to the
		// saved items. The non-split path passes starttijd and eindtijd to its item directly.
		vanafcal = Calendar.getInstance();
		starttijd = Calendar.getInstance();
		eindtijd = Calendar.getInstance();
	}

	public void removeEditingRow() {
		/* Verwijder regel die je aan het editten bent als deze bestaat */
		if (edited_uren_row != null) {
			// Removes through the adapter's list, while saveUren adds through
			// MainActivity.edit.getUren(). Clearing the field keeps a second save from removing
			// anything again.
			uren_adapter.getUrenLijst().remove(edited_uren_row);
			edited_uren_row = null;
		}
	}

	/**
	 * Builds rows for the form's date and times at a rate picked by weekday and hour. If
	 * splitsuren is true it only shows a confirmation dialog and does the work when the user
	 * confirms; otherwise it builds and saves a single row at once.
	 */
	public void splitsUren(boolean splitsuren) {
		// Haal BTW informatie op van BTW Spinner
		double btw;
		// Positions 2 and 1 give 0 and 6 percent. Position 0, or no valid selection, gives 21
		// percent.
		switch (btwSpinner.getSelectedItemPosition()) {
			case 2:
				btw = 0.00;
				break;
			case 1:
				btw = 6.00;
				break;
			case 0:
			default:
				btw = 21.00;
				break;

		}

		// Vraag user
		if (splitsuren == true) {
			/* Toon de user dat er in meerdere tarieven gesplitst gaat worden */
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(slidingLayerWerkzaamhedenView.getContext());
			alertDialogBuilder.setTitle("Uren splitsen");
			alertDialogBuilder
					.setMessage("Opgegeven uren vallen in meerdere tarieven en wordt daarom gesplitst in meerdere regels!")
					.setCancelable(false)
					.setPositiveButton("Splitsen", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							List<UrenListItem> items = new ArrayList<UrenListItem>();
							// Haal BTW informatie op van BTW Spinner
							double btw;
							// Reads the spinner again at the moment the user confirms, instead of
							// using the value taken before the dialog opened.
							switch (btwSpinner.getSelectedItemPosition()) {
								case 2:
									btw = 0.00;
									break;
								case 1:
									btw = 6.00;
									break;
								case 0:
								default:
									btw = 21.00;
									break;
							}
							/* Splits uren om op te slaan als werkzaamheden */
							// Begintijd voor 07.00 uur
							if (starttijd.get(Calendar.HOUR_OF_DAY) >= 00 && starttijd.get(Calendar.HOUR_OF_DAY) < 7 && eindtijd.get(Calendar.HOUR_OF_DAY) >= 7 && eindtijd.get(Calendar.HOUR_OF_DAY) < 18) {
								// Splits uren in 2 regels. 0-7 en na 7
								// 0-7
								Calendar calStart1 = Calendar.getInstance();
								calStart1.set(Calendar.HOUR_OF_DAY, starttijd.get(Calendar.HOUR_OF_DAY));
								calStart1.set(Calendar.MINUTE, starttijd.get(Calendar.MINUTE));
								Calendar calEnd1 = Calendar.getInstance();
								calEnd1.set(Calendar.HOUR_OF_DAY, 7);
								calEnd1.set(Calendar.MINUTE, 0);
								UrenListItem new_item_calStart1 = new UrenListItem(1, vanafcal, calStart1, calEnd1, opmerking.getText().toString(),
										UrenListItem.RATE_150, btw);

								items.add(new_item_calStart1);
								// 7-18
								Calendar calStart2 = Calendar.getInstance();
								calStart2.set(Calendar.HOUR_OF_DAY, 7);
								calStart2.set(Calendar.MINUTE, 0);
								Calendar calEnd2 = Calendar.getInstance();
								calEnd2.set(Calendar.HOUR_OF_DAY, eindtijd.get(Calendar.HOUR_OF_DAY));
								calEnd2.set(Calendar.MINUTE, eindtijd.get(Calendar.MINUTE));
								UrenListItem new_item_calStart2 = new UrenListItem(1, vanafcal, calStart2, calEnd2, opmerking.getText().toString(),
										UrenListItem.RATE_100, btw);
								items.add(new_item_calStart2);

							}
							// Begintijd voor 18 uur eindtijd na in nachttarief
							else if (starttijd.get(Calendar.HOUR_OF_DAY) >= 7 && starttijd.get(Calendar.HOUR_OF_DAY) < 18 && eindtijd.get(Calendar.HOUR_OF_DAY) >= 18 && eindtijd.get(Calendar.HOUR_OF_DAY) <= 23) {
								// Splits uren in 2 regels 07-18 en 18-nacht
								// 7-18
								Calendar calStart1 = Calendar.getInstance();
								calStart1.set(Calendar.HOUR_OF_DAY, starttijd.get(Calendar.HOUR_OF_DAY));
								calStart1.set(Calendar.MINUTE, starttijd.get(Calendar.MINUTE));
								Calendar calEnd1 = Calendar.getInstance();
								calEnd1.set(Calendar.HOUR_OF_DAY, 18);
								calEnd1.set(Calendar.MINUTE, 0);
								UrenListItem new_item_calStart1 = new UrenListItem(1, vanafcal, calStart1, calEnd1, opmerking.getText().toString(),
										UrenListItem.RATE_100, btw);
								items.add(new_item_calStart1);
								// 18-nacht
								Calendar calStart2 = Calendar.getInstance();
								calStart2.set(Calendar.HOUR_OF_DAY, 18);
								calStart2.set(Calendar.MINUTE, 0);
								Calendar calEnd2 = Calendar.getInstance();
								calEnd2.set(Calendar.HOUR_OF_DAY, eindtijd.get(Calendar.HOUR_OF_DAY));
								calEnd2.set(Calendar.MINUTE, eindtijd.get(Calendar.MINUTE));
								UrenListItem new_item_calStart2 = new UrenListItem(1, vanafcal, calStart2, calEnd2, opmerking.getText().toString(),
										UrenListItem.RATE_150, btw);
								items.add(new_item_calStart2);
							}
							// Begintijd voor 07.00 uur
							else if (starttijd.get(Calendar.HOUR_OF_DAY) >= 00 && starttijd.get(Calendar.HOUR_OF_DAY) < 7 && eindtijd.get(Calendar.HOUR_OF_DAY) >= 18 && eindtijd.get(Calendar.HOUR_OF_DAY) <= 23) {
								/* Splits uren in 3 verschillende tarieven
								*  0-7 tarief 150
								*  7-18 tarief 100
								*  18 - 00 tarief 150
								*/
								// 0-7
								Calendar calStart1 = Calendar.getInstance();
								calStart1.set(Calendar.HOUR_OF_DAY, starttijd.get(Calendar.HOUR_OF_DAY));
								calStart1.set(Calendar.MINUTE, starttijd.get(Calendar.MINUTE));
								Calendar calEnd1 = Calendar.getInstance();
								calEnd1.set(Calendar.HOUR_OF_DAY, 7);
								calEnd1.set(Calendar.MINUTE, 0);
								UrenListItem new_item_calStart1 = new UrenListItem(1, vanafcal, calStart1, calEnd1, opmerking.getText().toString(),
										UrenListItem.RATE_150, btw);
								items.add(new_item_calStart1);
								// 7-18
								Calendar calStart2 = Calendar.getInstance();
								calStart2.set(Calendar.HOUR_OF_DAY, 7);
								calStart2.set(Calendar.MINUTE, 0);
								Calendar calEnd2 = Calendar.getInstance();
								calEnd2.set(Calendar.HOUR_OF_DAY, 18);
								calEnd2.set(Calendar.MINUTE, 0);
								UrenListItem new_item_calStart2 = new UrenListItem(1, vanafcal, calStart2, calEnd2, opmerking.getText().toString(),
										UrenListItem.RATE_100, btw);
								items.add(new_item_calStart2);
								// 18 - 00
								Calendar calStart3 = Calendar.getInstance();
								calStart3.set(Calendar.HOUR_OF_DAY, 18);
								calStart3.set(Calendar.MINUTE, 0);
								Calendar calEnd3 = Calendar.getInstance();
								calEnd3.set(Calendar.HOUR_OF_DAY, eindtijd.get(Calendar.HOUR_OF_DAY));
								calEnd3.set(Calendar.MINUTE, eindtijd.get(Calendar.MINUTE));
								UrenListItem new_item_calStart3 = new UrenListItem(1, vanafcal, calStart3, calEnd3, opmerking.getText().toString(),
										UrenListItem.RATE_150, btw);
								items.add(new_item_calStart3);
							}

							/* Verwijder item (werkbon) dat aangepast werd */
							removeEditingRow();

							/* Opslaan gesplitste regels */
							saveUren(items);
							// This second sort is needed because the sort in the add button ran
							// right after this dialog opened, before these rows existed.
							sortUrenList(0, true);
							dialog.dismiss();
						}
					})
					.setNegativeButton("Annuleren", new DialogInterface.OnClickListener() {
						// Nothing is saved or cleared, so the form, the calendars and
						// edited_uren_row stay as they were for another attempt.
						public void onClick(DialogInterface dialog, int id) {
							// delete edited_uren_row is niet nodig omdat we niet opnieuw wegschrijven
							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} else {
			/* Uren moeten niet gesplitst worden */
			List<UrenListItem> items = new ArrayList<UrenListItem>();

			// Zondag
			if (vanafcal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				UrenListItem new_item = new UrenListItem(1, vanafcal, starttijd, eindtijd, opmerking.getText().toString(),
						UrenListItem.RATE_200, btw) ;
				items.add(new_item);
			}
			// Zaterdag
			else if (vanafcal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				UrenListItem new_item = new UrenListItem(1, vanafcal, starttijd, eindtijd, opmerking.getText().toString(),
						UrenListItem.RATE_150, btw);
				items.add(new_item);
			}
			//  1 tarief nacht
			else if (starttijd.get(Calendar.HOUR_OF_DAY) >= 00 && eindtijd.get(Calendar.HOUR_OF_DAY) < 7) /* In 1 tarief nachttarief */ {
				UrenListItem new_item = new UrenListItem(1, vanafcal, starttijd, eindtijd, opmerking.getText().toString(),
						UrenListItem.RATE_150, btw);
				items.add(new_item);
			}
			// Ochtendtarief
			else if (starttijd.get(Calendar.HOUR_OF_DAY) >= 7 && eindtijd.get(Calendar.HOUR_OF_DAY) < 18) /* In 1 ochtend tarief */ {
				UrenListItem new_item = new UrenListItem(1, vanafcal, starttijd, eindtijd, opmerking.getText().toString(),
						UrenListItem.RATE_100, btw);
				items.add(new_item);
			} else if (starttijd.get(Calendar.HOUR_OF_DAY) >= 18 && eindtijd.get(Calendar.HOUR_OF_DAY) <= 23) /* In 1 nacht tarief */ {
				UrenListItem new_item = new UrenListItem(1, vanafcal, starttijd, eindtijd, opmerking.getText().toString(),
						UrenListItem.RATE_150, btw);
				items.add(new_item);
			}

			/* Verwijder item (werkbon) dat aangepast werd */
			removeEditingRow();

			/* Opslaan */
			saveUren(items);
		}
	}

	private void initPickers() {

		datum = (EditText) slidingLayerWerkzaamhedenView.findViewById(R.id.editTextw2);
		starttijdedit = (EditText) slidingLayerWerkzaamhedenView.findViewById(R.id.EditTextw01);
		eindtijdedit = (EditText) slidingLayerWerkzaamhedenView.findViewById(R.id.EditTextw02);
		opmerking = (EditText) slidingLayerWerkzaamhedenView.findViewById(R.id.EditText011);
		laydatum = (LinearLayout) slidingLayerWerkzaamhedenView.findViewById(R.id.LayDatum);
		laystart = (LinearLayout) slidingLayerWerkzaamhedenView.findViewById(R.id.LayStart);
		layeind = (LinearLayout) slidingLayerWerkzaamhedenView.findViewById(R.id.LayEind);

		/* Hide de keyboard */
		datum.setKeyListener(null);
		starttijdedit.setKeyListener(null);
		eindtijdedit.setKeyListener(null);

		datum.setFocusable(false);
		starttijdedit.setFocusable(false);
		eindtijdedit.setFocusable(false);

		setDateAndTimeSetListeners();

		setDateAndTimeClickListeners();

	}

	private void setDateAndTimeClickListeners() {
		/* Stel clicklistener in voor het openen van de picker */
		laydatum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The date picker opens on vanafcal's current date and reports back through
				// vanafdate.
				new DatePickerDialog(activity, vanafdate, vanafcal.get(Calendar.YEAR),
						vanafcal.get(Calendar.MONTH), vanafcal.get(Calendar.DAY_OF_MONTH)).show();

			}
		});

		/* Stel clicklistener in voor het openen van de picker */
		datum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(activity, vanafdate, vanafcal.get(Calendar.YEAR),
						vanafcal.get(Calendar.MONTH), vanafcal.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		// Stel open datepicker opties voor start en eindtijd in
		starttijdedit.setOnClickListener(new View.OnClickListener() {

			// when user clicks on this textfield, show the timePicker dialog of 24 hour mode
			public void onClick(View v) {
				// The final true asks for a 24-hour picker. It opens on the stored start time and
				// reports through starttime.
				new TimePickerDialog(activity, starttime, starttijd.get(Calendar.HOUR_OF_DAY),
						starttijd.get(Calendar.MINUTE), true).show();
			}

		});
		laystart.setOnClickListener(new View.OnClickListener() {

			// when user clicks on this layout, dialog of 24 hour mode
			public void onClick(View v) {
				new TimePickerDialog(activity, starttime, starttijd.get(Calendar.HOUR_OF_DAY),
						starttijd.get(Calendar.MINUTE), true).show();
			}

		});

		eindtijdedit.setOnClickListener(new View.OnClickListener() {

			// when user clicks on this textfield, show the timePicker dialog of 24 hour mode
			public void onClick(View v) {
				// The picker suggests a time one minute later than the stored end time; the stored
				// end time itself changes only when a time is set.
				Calendar voorstel = (Calendar) eindtijd.clone();
				voorstel.add(Calendar.MINUTE, 1);
				new TimePickerDialog(activity, eindtime, voorstel.get(Calendar.HOUR_OF_DAY),
						voorstel.get(Calendar.MINUTE), true).show();
			}
		});

		layeind.setOnClickListener(new View.OnClickListener() {

			// when user clicks on this layout, show dialog of 24 hour mode
			public void onClick(View v) {
				Calendar voorstel = (Calendar) eindtijd.clone();
				voorstel.add(Calendar.MINUTE, 1);
				new TimePickerDialog(activity, eindtime, voorstel.get(Calendar.HOUR_OF_DAY),
						voorstel.get(Calendar.MINUTE), true).show();
			}
		});

	}

	private void setDateAndTimeSetListeners() {
		vanafdate = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Only vanafcal changes here. starttijd and eindtijd keep their own dates, and the
				// add button's end-after-start check compares those two, not vanafcal.
				vanafcal.set(Calendar.YEAR, year);
				vanafcal.set(Calendar.MONTH, monthOfYear);
				vanafcal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateDatumLabel();
			}
		};

		starttime = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				// Hour and minute are replaced, while seconds and milliseconds keep whatever the
				// calendar held, so two equal displayed times can still differ by a few
				// milliseconds.
				starttijd.set(Calendar.HOUR_OF_DAY, hour);
				starttijd.set(Calendar.MINUTE, minute);
				updateStartTijdLabel();
			}
		};

		eindtime = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				eindtijd.set(Calendar.HOUR_OF_DAY, hour);
				eindtijd.set(Calendar.MINUTE, minute);
				updateEindTijdLabel();
			}
		};
	}

	private void updateDatumLabel() {

		String myFormat = "dd-MM-yyyy";
		// A fixed English locale keeps the digits in the label independent of the device's
		// language.
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);

		datum.setText(sdf.format(vanafcal.getTime()));
	}

	private void updateStartTijdLabel() {

		String myFormat = "HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);

		starttijdedit.setText(sdf.format(starttijd.getTime()));

	}

	private void updateEindTijdLabel() {
		String myFormat = "HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);

		eindtijdedit.setText(sdf.format(eindtijd.getTime()));
	}

	/**
	 * Sorts the adapter's list in place, then notifies so the ListView redraws. asc false wraps
	 * the comparator in reverseOrder, and a column outside 0–3 leaves the list untouched.
	 */
	public void sortUrenList(int sortColumn, boolean asc) {
		// 0 = datum
		// 1 = Starttijd
		// 2 = Eindtijd
		// 3 = Aantal uren

		switch (sortColumn) {
			case 0:
				if (asc) {
					// Collections.sort is stable, so rows with equal dates keep their current
					// relative order.
					Collections.sort(uren_adapter.getUrenLijst(), UrenListItem.Comparators.DATE);
				} else {
					Collections.sort(uren_adapter.getUrenLijst(), Collections.reverseOrder(UrenListItem.Comparators.DATE));
				}
				uren_adapter.notifyDataSetChanged();
				break;

			case 1:
				if (asc) {
					Collections.sort(uren_adapter.getUrenLijst(), UrenListItem.Comparators.START);
				} else {
					Collections.sort(uren_adapter.getUrenLijst(), Collections.reverseOrder(UrenListItem.Comparators.START));
				}
				uren_adapter.notifyDataSetChanged();
				break;

			case 2:
				if (asc) {
					Collections.sort(uren_adapter.getUrenLijst(), UrenListItem.Comparators.EIND);
				} else {
					Collections.sort(uren_adapter.getUrenLijst(), Collections.reverseOrder(UrenListItem.Comparators.EIND));
				}
				uren_adapter.notifyDataSetChanged();
				break;

			case 3:
				if (asc) {
					Collections.sort(uren_adapter.getUrenLijst(), UrenListItem.Comparators.TOTAAL);
				} else {
					Collections.sort(uren_adapter.getUrenLijst(), Collections.reverseOrder(UrenListItem.Comparators.TOTAAL));
				}
				uren_adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

}
