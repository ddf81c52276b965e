/*
 * Static information screen: it inflates its layout and shows the home icon, the title and the up
 * arrow in the action bar. It holds no state and makes no call.
 */
package ma.petrom.mmahfoud.petrom.carte;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import ma.petrom.mmahfoud.petrom.R;

/**
 * Opened by LoginActivity's "senregistrer" button: tells how an account is had.
 */
public class SenregistrerActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senregistrer);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME |
                ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
