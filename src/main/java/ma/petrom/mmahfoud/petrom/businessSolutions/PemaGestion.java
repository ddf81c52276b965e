/*
 * Opens a screen that shows the bundled pemagestion.html page in a WebView with JavaScript
 * enabled, and sets the action bar to show home, title and an Up arrow.
 */
package ma.petrom.mmahfoud.petrom.businessSolutions;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import ma.petrom.mmahfoud.petrom.R;

public class PemaGestion extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pema_gestion);
		this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		LinearLayout layout = (LinearLayout) findViewById(R.id.rl);
		WebView wv = (WebView) findViewById(R.id.wv);
		// Giving the WebView its own WebViewClient keeps link navigation inside it instead of
		// handing links to a browser app.
		wv.setWebViewClient(new WebViewClient());
		wv.getSettings().setJavaScriptEnabled(true);

		String folderPath = "file:android_asset/";
		String fileName = "pemagestion.html";
		// The prefix already ends in a slash, so plain concatenation yields the asset path.
		String file = folderPath+fileName;
		wv.loadUrl(file);
		
	}
}
