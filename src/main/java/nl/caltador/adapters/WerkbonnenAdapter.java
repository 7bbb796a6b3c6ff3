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

/**
 * Cursor-backed list of work orders; each row is loaded in full from the database by its "_id".
 */
public class WerkbonnenAdapter extends CursorAdapter {

    private LayoutInflater inflater = null;
    private FragmentActivity activity;

    public WerkbonnenAdapter(FragmentActivity a, Cursor sipCursor, boolean b) {
        super(a, sipCursor, b);
        activity = a;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindView(View vi, Context a, Cursor c) {
        // The tag set in newView is read but not used; fields come from the freshly loaded row.
        WorksheetHistoryRow row = (WorksheetHistoryRow) vi.getTag();
        int rowId = c.getInt(c.getColumnIndex("_id"));
        WorksheetHistoryRow holder = MainActivity.DatabaseToWorksheetRow(rowId);
        TextView klant = (TextView) vi.findViewById(R.id.TableKlant);
        TextView stad = (TextView) vi.findViewById(R.id.TableStad);
        TextView datumtijd = (TextView) vi.findViewById(R.id.TableDatumTijd);
        TextView adres = (TextView) vi.findViewById(R.id.TableAdres);
        TextView status = (TextView) vi.findViewById(R.id.TableStatus);

        klant.setText(holder.getCustomerName());
        stad.setText(holder.getCustomerCity());
        datumtijd.setText(holder.getFormattedDateTime());
        adres.setText(holder.getStreet());
        status.setText(holder.getStatus());

        // Colours the four known statuses; any other status gets no background, also when the
        // view is recycled.
        if(holder.getStatus()!=null && holder.getStatus().equals("Bewaard"))
            vi.setBackgroundColor(activity.getResources().getColor(R.color.bewaard));
        else if(holder.getStatus()!=null && holder.getStatus().equals("Verzonden"))
            vi.setBackgroundColor(activity.getResources().getColor(R.color.verzonden));
        else if(holder.getStatus()!=null && holder.getStatus().equals("Gestart"))
            vi.setBackgroundColor(activity.getResources().getColor(R.color.gestart));
        else if(holder.getStatus()!=null && holder.getStatus().equals("Klaargezet"))
            vi.setBackgroundColor(activity.getResources().getColor(R.color.klaargezet));
        else
            vi.setBackgroundResource(0);

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent){
        // Binding happens here too, so a new view is filled before it is returned.
        View item = inflater.inflate(R.layout.werkbon_row, parent, false);
        item.setTag(new WorksheetHistoryRow());
        bindView(item, context, cursor);
        return item;
    }
}
