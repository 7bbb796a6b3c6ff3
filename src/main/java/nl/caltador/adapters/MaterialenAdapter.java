/*
 * Presents an in-memory list of MaterialListItem objects as rows showing description, quantity,
 * unit price and line total. Each row uses the item's preformatted strings. The list is kept by
 * reference, not copied, and getMaterialenLijst returns that same list. Edits made through it
 * appear after notifyDataSetChanged.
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

public class MaterialenAdapter extends BaseAdapter {
    private FragmentActivity activity;
    private LayoutInflater inflater = null;
    private List<MaterialListItem> data;

    public MaterialenAdapter(FragmentActivity a, List<MaterialListItem> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public List<MaterialListItem> getMaterialenLijst() {
        return data;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Ids are positions, so an item's id changes when items before it are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused as is; a new one is inflated only when none is given, with a
        // null parent so the row's root layout params are not applied.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.materiaal_row, null);
        }

        TextView materiaal = (TextView) vi.findViewById(R.id.TableMateriaal);
        TextView aantal = (TextView) vi.findViewById(R.id.TableAantal);
        TextView prijsstuk = (TextView) vi.findViewById(R.id.TablePrijsStuk);
        TextView totaal = (TextView) vi.findViewById(R.id.TableTotaal);

        MaterialListItem item = (MaterialListItem) getItem(position);

        materiaal.setText(item.getOmschrijving());
        aantal.setText(item.getFormatted_aantal());

        // Prices appear only for a positive total; 2 × 0.00 or any negative total leaves both
        // price cells blank.
        if (item.getTotaal() > 0.0) {
            prijsstuk.setText("€ " + item.getFormatted_prijs());
            totaal.setText("€ " + item.getFormatted_totaal());
        } else {
            prijsstuk.setText("");
            totaal.setText("");
        }

        return vi;
    }
}
