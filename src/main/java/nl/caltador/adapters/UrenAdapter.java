/*
 * Presents an in-memory list of UrenListItem hour entries as rows showing date, begin, end, total,
 * rate and remark. The list is kept by reference and getUrenLijst returns that same list. After
 * changing it, callers need notifyDataSetChanged for the rows to update.
 */
package nl.caltador.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import nl.caltador.R;

public class UrenAdapter extends BaseAdapter {

    private FragmentActivity activity;
    private LayoutInflater inflater = null;
    private List<UrenListItem> data;

    public UrenAdapter(FragmentActivity a, List<UrenListItem> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public List<UrenListItem> getUrenLijst() {
        return data;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Ids are positions, so they shift when entries are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Inflates only when no recycled row is given; the null parent means the row's root layout
        // params are not applied.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.uren_row, null);
        }

        TextView datum = (TextView) vi.findViewById(R.id.TableDatum);
        TextView begin = (TextView) vi.findViewById(R.id.TableBegin);
        TextView eind = (TextView) vi.findViewById(R.id.TableEind);
        TextView totaal = (TextView) vi.findViewById(R.id.TableTotaal);
        TextView tarief = (TextView) vi.findViewById(R.id.TableRate);
        TextView opmerking = (TextView) vi.findViewById(R.id.TableOpmerking);

        UrenListItem item = (UrenListItem) getItem(position);

        datum.setText(item.getDatumCalField());
        begin.setText(item.getBeginCalField());
        eind.setText(item.getEindCalField());
        totaal.setText(item.getTotaal());
        // The rate is followed by a space and a percent sign, so a rate of 100 shows as "100 %".
        tarief.setText(item.getRate() + " " + "%");
        opmerking.setText(item.getOpmerking());

        return vi;
    }

}
