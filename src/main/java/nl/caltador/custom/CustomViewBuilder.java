/*
 * Parses a JSON form definition with Gson into nested Fields, Field, Options and Option objects,
 * and the constructor then builds one inflated LinearLayout per field, picking a checkbox, radio,
 * spinner or text layout from field_type. Checkbox, radio and spinner views write the user's
 * choices straight back into the parsed Option objects through listeners, so the object tree stays
 * the live record of the form. Text inputs have no listener, so saveInstance copies their current
 * text into field_options.value before turning the whole tree back into JSON. Because the checked
 * flags and values are read again when views are built, that JSON can be given to a new builder to
 * restore the form.
 */
package nl.caltador.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.caltador.R;

public class CustomViewBuilder {

	/**
	 * Type codes returned by getTypeForData and switched on in the constructor; only their being
	 * distinct matters.
	 */
	public final static int CHECKBOX = 1;
	public final static int RADIOGROUP = 2;
	public final static int DROPDOWN = 3;
	public final static int TEXT = 4;

	LayoutInflater inflater;
	String input_data;
	List<LinearLayout> created_views;
	Gson gson;
	/**
	 * The parsed tree is shared state: listeners change its Option objects in place and
	 * saveInstance serializes it.
	 */
	Fields fields;
	
	// JSON-parsed objects
	
	public class Option {
		/**
		 * The checked flag sets a choice's state when the view is built and is then updated by the
		 * listeners.
		 */
		@SerializedName("label")
		public String label;
		@SerializedName("checked")
		public boolean checked;
	}
	
	/**
	 * The options list holds the choices for checkbox, radio and dropdown fields, and value holds
	 * a text field's content.
	 */
	public class Options {
		@SerializedName("options")
		public List<Option> options;
		@SerializedName("description")
		public String description;
		@SerializedName("value")
		public String value;
	}
	
	public class Field {
		@SerializedName("field_options")
		public Options field_options;
		@SerializedName("required")
		public boolean required;
		@SerializedName("field_type")
		public String field_type;
		@SerializedName("label")
		public String label;
	}
	
	public class Fields {
		@SerializedName("fields")
		public List<Field> fields;
	}

	/**
	 * Parsing and view creation both happen here, so the layouts are ready right after
	 * construction. Gson gives null for null or empty JSON, and then no views are made. A null
	 * inflater also skips every field.
	 */
	public CustomViewBuilder(LayoutInflater i, String data) {
		created_views = new ArrayList<LinearLayout>();
		input_data = data;
		inflater = i;
		gson = new Gson();
		Type fieldtype = new TypeToken<Fields>(){}.getType();
		fields = gson.fromJson(input_data, fieldtype);
		if(fields != null) {
			// Fields are built in JSON order, so created_views keeps the same relative order as
			// fields.fields.
			for (Field f : fields.fields) {
				if(inflater != null && f != null) {
					switch (getTypeForData(f.field_type)) {
						case CHECKBOX: 	instantiateCheckBox(f);
										break;
						case RADIOGROUP: instantiateRadioGroup(f);
								  		 break;
						case DROPDOWN: 	instantiateDropdown(f);
										break;
						case TEXT: 		instantiateTextField(f);
										break;
					}
				}
			}
		}
	}
	
	public void instantiateCheckBox(Field f) {
		// A null parent gives a detached layout, which callers of getInstantiatedLayout must
		// attach themselves.
		LinearLayout created_view = (LinearLayout) inflater.inflate(R.layout.extra_element_selectbox, null);
		LinearLayout boxcontainer = (LinearLayout) created_view.findViewById(R.id.extraElementSubElementContainerSelect);
		TextView title = (TextView) created_view.findViewById(R.id.extraElementTitel);
		TextView description = (TextView) created_view.findViewById(R.id.extraElementOmschrijving);
		title.setText(f.label);
		// A null or empty description sets the view to GONE, so it takes no space.
		if (f.field_options.description != null && !f.field_options.description.equals("")) {
			description.setText(f.field_options.description);
		} else {
			description.setVisibility(View.GONE);
		}
		// Each CheckBox gets its own Option-bound listener, so any number of options can be
		// checked at once.
		for(Option o : f.field_options.options) {
			CheckBox box = new CheckBox(inflater.getContext());
			box.setText(o.label);
			box.setTextColor(inflater.getContext().getResources().getColor(R.color.white));
			box.setChecked(o.checked);
			boxcontainer.addView(box);
			// The listener is set after setChecked, so applying the saved state does not call it.
			box.setOnCheckedChangeListener(new MyOnCheckedChangeListener(o));
		}
		created_views.add(created_view);
	}
	
	public void instantiateRadioGroup(Field f) {
		LinearLayout created_view = (LinearLayout) inflater.inflate(R.layout.extra_element_radiogroup, null);
		RadioGroup boxcontainer = (RadioGroup) created_view.findViewById(R.id.extraElementSubElementContainerRadio);
		TextView title = (TextView) created_view.findViewById(R.id.extraElementTitel);
		TextView description = (TextView) created_view.findViewById(R.id.extraElementOmschrijving);
		title.setText(f.label);
		if (f.field_options.description != null && !f.field_options.description.equals("")) {
			description.setText(f.field_options.description);
		} else {
			description.setVisibility(View.GONE);
		}
		for(Option o : f.field_options.options) {
			RadioButton box = new RadioButton(inflater.getContext());
			box.setText(o.label);
			box.setTextColor(inflater.getContext().getResources().getColor(R.color.white));
			// The button is added to the group before setChecked, so the group can keep a single
			// button checked.
			boxcontainer.addView(box);
			box.setChecked(o.checked);
			box.setOnCheckedChangeListener(new MyOnCheckedChangeListener(o));
			
		}
		created_views.add(created_view);
	}

	public void instantiateTextField(Field f) {
		LinearLayout created_view = (LinearLayout) inflater.inflate(R.layout.extra_element_text, null);
		EditText boxcontainer = (EditText) created_view.findViewById(R.id.extraElementEditText);
		TextView title = (TextView) created_view.findViewById(R.id.extraElementTitel);
		TextView description = (TextView) created_view.findViewById(R.id.extraElementOmschrijving);
		// The ": " suffix matters: saveInstance finds this view by checking that the title is
		// f.label followed by ": ".
		title.setText(f.label + ": ");
		if (f.field_options.description != null && !f.field_options.description.equals("")) {
			description.setText(f.field_options.description);
		} else {
			description.setVisibility(View.GONE);
		}
		boxcontainer.setHint(f.label);
		// A required text field never shows its description, even when the branch above set one.
		if(f.required) {
			description.setVisibility(View.GONE);
		}
		// restore a previously saved value into the input
		if(f.field_options.value != null) {
			boxcontainer.setText(f.field_options.value);
		}
		created_views.add(created_view);
	}

	public void instantiateDropdown(Field f) {
		LinearLayout created_view = (LinearLayout) inflater.inflate(R.layout.extra_element_spinner, null);
		Spinner boxcontainer = (Spinner) created_view.findViewById(R.id.extraElementSubElementContainerDropdown);
		TextView title = (TextView) created_view.findViewById(R.id.extraElementTitel);
		TextView description = (TextView) created_view.findViewById(R.id.extraElementOmschrijving);
		title.setText(f.label);
		if (f.field_options.description != null && !f.field_options.description.equals("")) {
			description.setText(f.field_options.description);
		} else {
			description.setVisibility(View.GONE);
		}
		// Only the labels go to the adapter, and the Option objects stay in field_options for the
		// listener.
		List<String> l = new ArrayList<String>();
		for(Option o : f.field_options.options) {
			l.add(o.label);
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				inflater.getContext(), android.R.layout.simple_list_item_1, l);
		boxcontainer.setAdapter(dataAdapter);
		// The saved choice is selected again, so the first selection event keeps it checked.
		for(Option o : f.field_options.options) {
			// Each setSelection overrides the previous one, so if two options are checked the
			// later one wins. If none are checked, the spinner stays at position 0.
			if(o.checked) boxcontainer.setSelection(f.field_options.options.indexOf(o));
		}
		boxcontainer.setOnItemSelectedListener(new MyOnItemSelectedListener(f.field_options.options));
		created_views.add(created_view);
	}

	public boolean isLayoutInstantiated() {
		// True once at least one field produced a view.
		return !(created_views.size() == 0);
	}

	public List<LinearLayout> getInstantiatedLayout() {
		// Returns the live list, the same layouts that saveInstance searches.
		return created_views;
	}

	public int getTypeForData(String f) {
		// "checkboxes"; "radio"; "text"; anything else becomes a dropdown
		return  (f.equals("checkboxes")) ? CHECKBOX :
				(f.equals("radio")) ? RADIOGROUP :
				(f.equals("text")) ? TEXT :
				DROPDOWN;
	}
	
	private class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		/**
		 * This is the same List instance as field_options.options, so changes reach the tree that
		 * saveInstance serializes.
		 */
		List<Option> options;
		
		public MyOnItemSelectedListener(List<Option> options) {
			this.options = options;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Clearing every flag first leaves exactly one option checked for a dropdown.
			Iterator<Option> i = options.iterator();
			while(i.hasNext()) {
				i.next().checked = false;
			}
			// The adapter position matches the options index because the adapter
			// was built from the same list in order.
			options.get(position).checked = true;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}
	
	private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		Option option;
		
		public 	MyOnCheckedChangeListener(Option option) {
			this.option = option;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
			// Writes into the shared Option, so checkbox and radio state needs no extra step in
			// saveInstance.
			this.option.checked = isChecked;
		}
		
	}
	
	/**
	 * Only text fields are copied here because the other types are already up to date. When
	 * parsing gave null, gson.toJson returns the string "null".
	 */
	public String saveInstance() {
		if(fields != null) {
			// iterate over fields
			for(Field f : fields.fields) {
				// deal with text
				if(getTypeForData(f.field_type) == TEXT) {
					// check for view
					for(LinearLayout l : created_views) {
						// Only text layouts contain extraElementEditText, so this filters out the
						// other field types before the title check.
						if(l.findViewById(R.id.extraElementEditText) != null) {
							// get linearlayout that corresponds to field
							if(((TextView) l.findViewById(R.id.extraElementTitel)).getText().toString().equals(f.label + ": ")) {
								System.out.println("VALUE FOUND");
								// Overwrites any earlier value, so a builder fed the returned JSON
								// shows the typed text again.
								f.field_options.value = ((EditText) l.findViewById(R.id.extraElementEditText)).getText().toString();
								break;
							}
						}
					}
				}
			}
		}
		return gson.toJson(fields);
	}

}
