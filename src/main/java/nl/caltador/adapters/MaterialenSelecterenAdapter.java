/*
 * Shows materials from a cursor as selectable rows with article code, description and formatted
 * unit price. newView inflates a row, tags it with a new Material and binds it. Each later bind,
 * on creation or reuse, refills that tagged Material from the current cursor row. The price is
 * normalised on the tagged object itself: commas become dots, and a null or unparsable value is
 * replaced with "0.0". The row shows either the Dutch-formatted price or "€ 0.0".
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import nl.caltador.R;
import nl.caltador.objects.Material;

public class MaterialenSelecterenAdapter extends CursorAdapter {
    private FragmentActivity activity;
    private LayoutInflater inflater = null;

    public MaterialenSelecterenAdapter(FragmentActivity a, Cursor c,
            boolean autoRequery) {
        super(a, c, autoRequery);
        activity = a;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void bindView(View view, Context context, Cursor cursor) {
        Material localMateriaal = (Material) view.getTag();

        // _id and artikelcode are found by name, but description and price are read from fixed
        // positions 2 and 3. The query must put those columns there, or other columns would be
        // shown without any error.
        localMateriaal.setId(cursor.getString(cursor.getColumnIndex("_id")));
        localMateriaal.setArtikelcode(cursor.getString(cursor
                .getColumnIndex("artikelcode")));
        localMateriaal.setOmschrijving(cursor.getString(2));
        localMateriaal.setStukprijs(cursor.getString(3));

        TextView artikelcode = (TextView) view
                .findViewById(R.id.TableArtikelCode);
        TextView omschrijving = (TextView) view
                .findViewById(R.id.TableOmschrijving);
        TextView stukprijs = (TextView) view.findViewById(R.id.TableStukprijs);

        artikelcode.setText(localMateriaal.getArtikelcode());
        omschrijving.setText(localMateriaal.getOmschrijving());

        // Locale("NL") yields language nl, so 7.5 is shown as "€ 7,50".
        DecimalFormat decimal = new DecimalFormat("#0.00",
                new DecimalFormatSymbols(new Locale("NL")));

        try {
            // A price like "7,5" is rewritten to "7.5" before parsing. A null price triggers the
            // NullPointerException branch and a non-number the NumberFormatException branch; both
            // show "€ 0.0" and store "0.0".
            if (localMateriaal.getStukprijs().contains(",")) {
                localMateriaal.setStukprijs(localMateriaal.getStukprijs()
                        .replace(',', '.'));
            }
            stukprijs.setText("\u20AC "
                    + decimal.format(Double.parseDouble(localMateriaal
                            .getStukprijs())));
        } catch (NullPointerException e) {
            stukprijs.setText("\u20AC 0.0");
            localMateriaal.setStukprijs("0.0");
        } catch (NumberFormatException e) {
            stukprijs.setText("\u20AC 0.0");
            localMateriaal.setStukprijs("0.0");
        }
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list view adds the returned row itself.
        View retView = inflater.inflate(R.layout.materiaal_selecteren_row,
                parent, false);

        Material localMateriaal = new Material();

        retView.setTag(localMateriaal);

        bindView(retView, context, cursor);

        return retView;
    }
}
