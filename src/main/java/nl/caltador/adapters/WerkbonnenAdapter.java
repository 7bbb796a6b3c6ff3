/*
 * Fills rows of a worksheet history list from a database Cursor. newView inflates the werkbon_row
 * layout, tags it with an empty WorksheetHistoryRow and binds it. bindView takes the _id of the
 * current cursor row, fetches the matching WorksheetHistoryRow through MainActivity, writes
 * customer, city, date-time, street and status into the row's text views and picks a background
 * colour from the status. The activity given to the constructor supplies the inflater and the
 * colour resources.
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
import nl.caltador.activities.MainActivity;
import nl.caltador.objects.WorksheetHistoryRow;

public class WerkbonnenAdapter extends CursorAdapter {

    private LayoutInflater inflater = null;
    private FragmentActivity activity;

    /**
     * autoRequery is passed on to CursorAdapter unchanged. The inflater is obtained once here and
     * reused for every new row.
     */
    public WerkbonnenAdapter(FragmentActivity a, Cursor c, boolean autoRequery) {
        super(a, c, autoRequery);
        activity = a;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindView(View vi, Context context, Cursor c) {
        // The fields come from the row loaded fresh from the database, not from the view's tag.
        int rowId = c.getInt(c.getColumnIndex("_id"));
        // The lookup runs each time a row is bound, so scrolling repeats it. Its result must be
        // non-null, since its getters are called without a check.
        WorksheetHistoryRow row = MainActivity.DatabaseToWorksheetRow(rowId);
        TextView klant = (TextView) vi.findViewById(R.id.TableKlant);
        TextView stad = (TextView) vi.findViewById(R.id.TableStad);
        TextView datumtijd = (TextView) vi.findViewById(R.id.TableDatumTijd);
        TextView adres = (TextView) vi.findViewById(R.id.TableAdres);
        TextView status = (TextView) vi.findViewById(R.id.TableStatus);

        klant.setText(row.getCustomerName());
        stad.setText(row.getCustomerCity());
        datumtijd.setText(row.getFormattedDateTime());
        adres.setText(row.getStreet());
        status.setText(row.getStatus());

        // Colours the four known statuses; any other status gets no background, also when the
        // view is recycled.
        if(row.getStatus()!=null && row.getStatus().equals("Bewaard"))
            vi.setBackgroundColor(activity.getResources().getColor(R.color.bewaard));
        else if(row.getStatus()!=null && row.getStatus().equals("Verzonden"))
            vi.setBackgroundColor(activity.getResources().getColor(R.color.verzonden));
        else if(row.getStatus()!=null && row.getStatus().equals("Gestart"))
            vi.setBackgroundColor(activity.getResources().getColor(R.color.gestart));
        else if(row.getStatus()!=null && row.getStatus().equals("Klaargezet"))
            vi.setBackgroundColor(activity.getResources().getColor(R.color.klaargezet));
        else
            vi.setBackgroundResource(0);

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent){
        // attachToRoot is false, so the list view itself adds the returned row to parent.
        View item = inflater.inflate(R.layout.werkbon_row, parent, false);
        item.setTag(new WorksheetHistoryRow());
        bindView(item, context, cursor);
        return item;
    }
}
