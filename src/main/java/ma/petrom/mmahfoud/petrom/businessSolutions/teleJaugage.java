/*
 * Shows the bundled jauge.html page in a WebView with JavaScript enabled and leaves the action bar
 * at its defaults.
 */
package ma.petrom.mmahfoud.petrom.businessSolutions;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import ma.petrom.mmahfoud.petrom.R;

public class teleJaugage extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tele_jaugage);
		LinearLayout layout = (LinearLayout) findViewById(R.id.rl);
		WebView wv = (WebView) findViewById(R.id.wv);
		wv.setWebViewClient(new WebViewClient());
		wv.getSettings().setJavaScriptEnabled(true);

		String folderPath = "file:android_asset/";
		// The page name differs from the class name, so the asset to change for this screen is
		// jauge.html.
		String fileName = "jauge.html";
		String file = folderPath+fileName;
		wv.loadUrl(file);
		
	}		
}
