/*
 * Shows customer records from a cursor as work-order list rows that display name and place. It
 * pairs newView with bindView like the plain customer adapter, but uses the klant_werkbon_row
 * layout and also reads a debtor number. Each new row view carries its own CustomerClient tag.
 * bindView refills that object from the current cursor row every time the view is created or
 * reused, so the tag matches the row shown.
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

public class KlantenBonAdapter extends CursorAdapter {

    private FragmentActivity activity;
    private LayoutInflater inflater = null;

    public KlantenBonAdapter(FragmentActivity a, Cursor c, boolean autoRequery) {
        super(a, c, autoRequery);
        activity = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void bindView(View view, Context context, Cursor cursor) {
        // The tag comes only from newView, so views not created by this adapter must never reach
        // bindView.
        CustomerClient localCustomer = (CustomerClient) view.getTag();

        localCustomer.setId(cursor.getString(cursor.getColumnIndex("_id")));
        localCustomer.setName(cursor.getString(cursor.getColumnIndex("naam")));
        // Unlike the plain customer list, this also reads a debtorno column, so the cursor must
        // come from a query that selects it along with every other column named here.
        localCustomer.setDebtorno(cursor.getString(cursor.getColumnIndex("debtorno")));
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
        // attachToRoot is false because the list view adds the returned row itself.
        View retView = inflater.inflate(R.layout.klant_werkbon_row, parent, false);

        CustomerClient localCustomer = new CustomerClient();

        retView.setTag(localCustomer);

        bindView(retView, context, cursor);

        return retView;
    }

}
