/*
 * Static information screen whose description string resource is rendered as HTML, so markup in
 * the resource shows as styled text. The action bar shows the home icon, the title and the up
 * arrow.
 */
package ma.petrom.mmahfoud.petrom.produitsServices;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.widget.TextView;

import ma.petrom.mmahfoud.petrom.R;

public class chimiqueActivity extends ActionBarActivity {

    TextView description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chimique);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME |
                ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        description = (TextView) findViewById(R.id.description);
        // No image getter or tag handler is given to the parser.
        description.setText(Html.fromHtml(getString(R.string.chimique_text), null, null));
    }
}
