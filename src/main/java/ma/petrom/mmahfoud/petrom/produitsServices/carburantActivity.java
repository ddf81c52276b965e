package ma.petrom.mmahfoud.petrom.produitsServices;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import ma.petrom.mmahfoud.petrom.R;

public class carburantActivity extends ActionBarActivity {

    TextView description;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carburant);

        // Replaces every display flag with home and title only. If the theme has no action bar,
        // getSupportActionBar() returns null and this throws.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME |
                ActionBar.DISPLAY_SHOW_TITLE);


        // This must come after setDisplayOptions, which overwrites all flags and would otherwise
        // clear the up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        description = (TextView)findViewById(R.id.description);

        // With a null image getter and tag handler, img tags show a placeholder and unknown tags
        // are dropped.
        description.setText(Html.fromHtml(
                getString(R.string.carburant_text), null, null));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_carburant, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed and nothing else happens.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
