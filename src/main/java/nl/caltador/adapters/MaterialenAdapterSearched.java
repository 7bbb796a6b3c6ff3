/*
 * Lists Material search results with article code, description and unit price, using a list kept
 * by reference and returned as-is by getMaterialenLijst. Showing a row also normalises that item's
 * stukprijs string in place. A comma is turned into a dot so Double.parseDouble accepts it. A null
 * or unparsable price is shown as "€ 0.0" and stored back as "0.0", so rendering changes the
 * underlying Material objects.
 */
package nl.caltador.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import nl.caltador.R;
import nl.caltador.objects.Material;

public class MaterialenAdapterSearched extends BaseAdapter {

    private FragmentActivity activity;
    private LayoutInflater inflater = null;
    private List<Material> data;

    public MaterialenAdapterSearched(FragmentActivity a, List<Material> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public List<Material> getMaterialenLijst() {
        return data;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.materiaal_selecteren_row, null);
        }

        TextView artikelcode = (TextView) vi.findViewById(R.id.TableArtikelCode);
        TextView omschrijving = (TextView) vi.findViewById(R.id.TableOmschrijving);
        TextView stukprijs = (TextView) vi.findViewById(R.id.TableStukprijs);

        Material item = (Material) getItem(position);

        artikelcode.setText(item.getArtikelcode());
        omschrijving.setText(item.getOmschrijving());

        // Locale("NL") lowercases the language to nl, whose symbols use a comma separator: a
        // stored "12,5" becomes "12.5", parses to 12.5 and is shown as "€ 12,50".
        DecimalFormat decimal = new DecimalFormat("#0.00", new DecimalFormatSymbols(new Locale("NL")));

        try {
            // Every comma is replaced, so "1,234,50" becomes "1.234.50", which fails to parse and
            // falls to the zero case. A null stukprijs raises the NullPointerException caught
            // below.
            if (item.getStukprijs().contains(",")) {
                item.setStukprijs(item.getStukprijs().replace(',', '.'));
            }
            stukprijs.setText("\u20AC " + decimal.format(Double.parseDouble(item.getStukprijs())));
        } catch (NullPointerException e) {
            stukprijs.setText("\u20AC 0.0");
            item.setStukprijs("0.0");
        } catch (NumberFormatException e) {
            stukprijs.setText("\u20AC 0.0");
            item.setStukprijs("0.0");
        }

        return vi;
    }

}
