/*
 * Shows the bundled geoloc.html page in a WebView with JavaScript enabled and leaves the action
 * bar at its defaults.
 */
package ma.petrom.mmahfoud.petrom.businessSolutions;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import ma.petrom.mmahfoud.petrom.R;

public class geolocActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geoloc);
		LinearLayout layout = (LinearLayout) findViewById(R.id.rl);
		WebView wv = (WebView) findViewById(R.id.wv);
		wv.setWebViewClient(new WebViewClient());
		// JavaScript is switched on so that scripts in the loaded page can run.
		wv.getSettings().setJavaScriptEnabled(true);

		String folderPath = "file:android_asset/";
		String fileName = "geoloc.html";
		String file = folderPath+fileName;
		wv.loadUrl(file);
		
	}
	}
