/*
 * Builds the app's main menu as a list fragment. onCreateView inflates the layout and turns taps
 * on its image into a hidden debug switch. The tap count lives in the static
 * UrlManager.DEBUG_CLICKS, so it is shared beyond this instance. onActivityCreated fills the list
 * with four entries and registers the fragment as its click listener. onItemClick hands the tapped
 * position to the hosting MainActivity through switchFragement.
 */
package nl.caltador.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;
import java.util.List;

import nl.caltador.R;
import nl.caltador.activities.MainActivity;
import nl.caltador.adapters.CustomMenuItem;
import nl.caltador.adapters.MenuAdapter;
import nl.caltador.data.UrlManager;

/**
 * MenuList shows a menu for the user to choose from
 *
 */
public class MenuList extends SherlockListFragment implements AdapterView.OnItemClickListener {

	Bundle savedState;
	List<CustomMenuItem> menuitems;
	View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstanceState) {

		// Keeps this fragment instance across configuration changes such as rotation, so its
		// fields survive.
		setRetainInstance(true);
		savedState = saveInstanceState;
		view = inflater.inflate(R.layout.list, container, false);
		// The layout may lack this image, so the debug switch is only wired when the view is
		// found.
		ImageView imageview = ((ImageView)view.findViewById(R.id.imageView1));
		if (imageview != null) {
			imageview
			.setOnClickListener(new View.OnClickListener() {
			// debug mode activatie
			@Override
			public void onClick(View v) {
				// Taps before MINIMAL_CLICKS only raise the counter. From there each tap shows how
				// many remain. The flag flips only when the counter equals REQUIRED_CLICKS
				// exactly.
				if(UrlManager.DEBUG_CLICKS >= UrlManager.MINIMAL_CLICKS){
					if(UrlManager.DEBUG_CLICKS == UrlManager.REQUIRED_CLICKS){
						UrlManager.setDebug(getActivity(), !UrlManager.isDebug(getActivity()));
						// Resetting to 0 restarts the count. Because the increment below still
						// runs, the counter stands at 1 after a toggle.
						UrlManager.DEBUG_CLICKS = 0;
						Toast.makeText(getActivity(), "Debug is "+(UrlManager.isDebug(getActivity())?"ingeschakeld!":"uitgeschakeld!"), Toast.LENGTH_SHORT).show();
						// Closes the host activity right after the debug flag has been stored.
						getActivity().finish();
					
					}else{ Toast.makeText(getActivity(), "Klik nog "+(UrlManager.REQUIRED_CLICKS - UrlManager.DEBUG_CLICKS)+" keer om debug "+((UrlManager.isDebug(getActivity())?"uit":"in"))+" te schakelen!", Toast.LENGTH_SHORT).show();
					}
				}
				UrlManager.DEBUG_CLICKS++;
			}
			});
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle saveInstanceState) {
		super.onActivityCreated(saveInstanceState);

		// The order of these entries fixes positions 0 to 3, which onItemClick passes straight to
		// switchFragement.
		menuitems = new ArrayList<CustomMenuItem>();
		menuitems.add(new CustomMenuItem("werkbon",R.drawable.icon_bon));
		menuitems.add(new CustomMenuItem("overzicht",R.drawable.icon_geschiedenis));
		menuitems.add(new CustomMenuItem("instellingen",R.drawable.icon_instellingen));
		menuitems.add(new CustomMenuItem("help",R.drawable.icon_help));


		setListAdapter(new MenuAdapter(getActivity(),  menuitems));
		setSelection(0);

		getListView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Casting a null activity still succeeds, so the null check below is what guards the call.
		MainActivity main = (MainActivity) getActivity();
		// geef het juiste id door
		if (getActivity() != null) {
			// Positions 0 to 3 map to the same index, and any other position falls back to 0.
			switch (position) {
			case 0:
				main.switchFragement(0);
				break;
			case 1:
				main.switchFragement(1);
				break;
			case 2:
				main.switchFragement(2);
				break;
			case 3:
				main.switchFragement(3);
				break;
			default:
				main.switchFragement(0);
				break;
			}
		}
	}


}
