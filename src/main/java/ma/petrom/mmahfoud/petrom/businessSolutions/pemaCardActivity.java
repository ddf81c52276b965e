/*
 * Shows the bundled PEMACARD.html page in a WebView with JavaScript enabled and leaves the action
 * bar at its default options.
 */
package ma.petrom.mmahfoud.petrom.businessSolutions;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import ma.petrom.mmahfoud.petrom.R;

public class pemaCardActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pema_card);
		LinearLayout layout = (LinearLayout) findViewById(R.id.rl);
		WebView wv = (WebView) findViewById(R.id.wv);
		wv.setWebViewClient(new WebViewClient());
		wv.getSettings().setJavaScriptEnabled(true);

		String folderPath = "file:android_asset/";
		// Asset names are case-sensitive, so this must match the asset file's exact name.
		String fileName = "PEMACARD.html";
		String file = folderPath+fileName;
		wv.loadUrl(file);
		
	}
}
