/*
 * Shows the card screen: a button that opens DemandeCarteActivity, and a tab host whose two tabs
 * fill their content area with the CardPrepaye and CardPremium fragments. The layout is inflated
 * first, then the action bar and button are set up, then the tabs are added.
 */
package ma.petrom.mmahfoud.petrom.produitsServices;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.demandeCarte.DemandeCarteActivity;

public class maCarteActivity extends ActionBarActivity {


    private Button get_carte;
    private FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_carte);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME |
                ActionBar.DISPLAY_SHOW_TITLE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        get_carte = (Button)findViewById(R.id.get_carte);
        get_carte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(maCarteActivity.this,
                        DemandeCarteActivity.class);
                maCarteActivity.this.startActivity(intent);
            }
        });

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab call: it gives the host the fragment manager and the
        // realtabcontent container where tab fragments are placed.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // The first string is the tab's tag and the second its visible label, so "Card Prepaye"
        // identifies the tab while the accented text is shown.
        mTabHost.addTab(mTabHost.newTabSpec("Card Prepaye").setIndicator("Card Prépayé"),
                CardPrepaye.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("Card Premium").setIndicator("Card Premium"),
                CardPremium.class, null);

    }


}
