/*
 * Shows customer records from a database cursor as list rows that display each customer's name and
 * place. newView inflates a klant_row view, tags it with a fresh CustomerClient and binds it
 * straight away. CursorAdapter calls bindView again whenever it reuses a row view. Each bind
 * overwrites every field of the tagged object from the current cursor row, so the object always
 * reflects the row last bound to that view.
 */
package nl.caltador.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.caltador.R;
import nl.caltador.objects.CustomerClient;

public class KlantenAdapter extends CursorAdapter {
    private FragmentActivity activity;
    private LayoutInflater inflater = null;

    public KlantenAdapter(FragmentActivity a, Cursor c, boolean autoRequery) {
        super(a, c, autoRequery);
        activity = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void bindView(View view, Context context, Cursor cursor) {
        // The tag is only set in newView, so bindView depends on every view it receives having
        // been created by newView in this adapter.
        CustomerClient localCustomer = (CustomerClient) view.getTag();

        // Columns are looked up by name, so the cursor's query must include each of these columns.
        localCustomer.setId(cursor.getString(cursor.getColumnIndex("_id")));
        localCustomer.setName(cursor.getString(cursor.getColumnIndex("naam")));
        localCustomer.setStreet(cursor.getString(cursor.getColumnIndex("staat")));
        localCustomer.setStreetno(cursor.getString(cursor.getColumnIndex("straatnr")));
        localCustomer.setZip(cursor.getString(cursor.getColumnIndex("postcode")));
        localCustomer.setCity(cursor.getString(cursor.getColumnIndex("plaats")));
        localCustomer.setPhone(cursor.getString(cursor.getColumnIndex("telefoon")));
        localCustomer.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        localCustomer.setWerkbonmailto(cursor.getString(cursor.getColumnIndex("mailto")));
        localCustomer.setExtra(cursor.getString(cursor.getColumnIndex("opmerking")));
        localCustomer.setContact(cursor.getString(cursor.getColumnIndex("contactpersoon")));

        TextView naam = (TextView) view.findViewById(R.id.TableNaam);
        TextView plaats = (TextView) view.findViewById(R.id.TablePlaats);

        naam.setText(localCustomer.getName());
        plaats.setText(localCustomer.getCity());
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the row layout's own layout params apply
        // without adding the row to the list here.
        View retView = inflater.inflate(R.layout.klant_row, parent, false);

        CustomerClient localCustomer = new CustomerClient();

        retView.setTag(localCustomer);

        bindView(retView, context, cursor);

        return retView;
    }
}
