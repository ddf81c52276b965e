/*
 * Shows the bundled sample.html page in a WebView with JavaScript enabled, and sets the action bar
 * to show home, title and an Up arrow.
 */
package ma.petrom.mmahfoud.petrom.businessSolutions;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import ma.petrom.mmahfoud.petrom.R;

public class portailActivity extends ActionBarActivity  {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_portail);
		this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		LinearLayout layout=(LinearLayout) findViewById(R.id.rl);
		WebView wv = (WebView) findViewById(R.id.wv);
		
		// Setting a WebViewClient keeps followed links inside this view rather than sending them
		// to a browser.
		wv.setWebViewClient(new WebViewClient());
		wv.getSettings().setJavaScriptEnabled(true);
		
		// fp and fl are the asset prefix and file name, and the prefix's trailing slash is the
		// only separator between them.
		String fp = "file:android_asset/";
		String fl = "sample.html";
		String fs = fp+fl;
		wv.loadUrl(fs);
	}
}
