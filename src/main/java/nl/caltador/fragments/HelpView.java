/*
 * Shows a bundled HTML page in a WebView, with a button that switches between the help page and
 * the FAQ page. The showfaq field records which page is loaded. On each click it flips, and the
 * button label is set to the other page while the header names the current one. onCreateView
 * always loads help.html, which matches showfaq starting false.
 */
package nl.caltador.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import nl.caltador.R;
import nl.caltador.activities.MainActivity;

public class HelpView extends SherlockFragment implements View.OnClickListener {
	Button button;
	WebView myWebView;
	View view;
	boolean showfaq = false;
	TextView textView1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstanceState) {

		view = inflater.inflate(R.layout.helpmain, container, false);

		myWebView = (WebView) view.findViewById(R.id.webView1);
		myWebView.loadUrl("file:///android_asset/help.html");
		
		button = (Button) view.findViewById(R.id.button1);
		button.setOnClickListener(this);
		
		textView1 = (TextView) view.findViewById(R.id.textView1);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks entry 3 of the host's menu list as checked. Any exception, for example a host that
		// is not MainActivity, is ignored so the fragment still resumes.
		try {
			((MainActivity) getActivity()).getMenu().getListView()
					.setItemChecked(3, true);
		} catch (Exception e) {

		}
	}

	/**
	 * Attaches an empty Bundle as the fragment arguments.
	 */
	public static final HelpView newInstance(String message) {
		HelpView f = new HelpView();
		Bundle bundle = new Bundle(1);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onClick(View v) {
		// Example: the first click finds showfaq false, loads faq.html, sets the button to "Help"
		// and the header to "FAQ". The next click reverses all three.
		if (showfaq) {
			showfaq = false;
			myWebView.loadUrl("file:///android_asset/help.html");
			button.setText("FAQ");
			textView1.setText("Help");
		} else {
			showfaq = true;
			myWebView.loadUrl("file:///android_asset/faq.html");
			button.setText("Help");
			textView1.setText("FAQ");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public void onPause() {
		super.onPause();
		
	}

	
}
