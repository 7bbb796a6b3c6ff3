/*
 * Adapts a list of CustomMenuItem entries for a ListView. The list is kept as it was passed in,
 * and counts and items are read from it directly. Each row shows the item's icon resource and its
 * title.
 */
package nl.caltador.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import nl.caltador.R;

/**
 * Side menu rows: an icon and a title for each CustomMenuItem.
 */
public class MenuAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<CustomMenuItem> data;

    public MenuAdapter(FragmentActivity a, List<CustomMenuItem> d) {
        data = d;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same entry only while the list keeps
        // its order.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A row is inflated only when the list has none to recycle. A recycled row already has the
        // menu_row layout, so only its icon and title are set again below.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.menu_row, parent, false);
        }
        CustomMenuItem item = data.get(position);
        ((ImageView) vi.findViewById(R.id.menu_icon)).setImageResource(item.getIcon());
        ((TextView) vi.findViewById(R.id.menu_title)).setText(item.getTitle());
        return vi;
    }
}
