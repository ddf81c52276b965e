/*
 * Serves as the products and services menu: onCreate binds nine images from
 * activity_produit_service and gives each a click listener that starts its own screen. The
 * stations entry does extra work first, building a UserDatabaseHelper on the database name taken
 * from resources and calling importIfNotExist, and only then opens ListStations. The action bar
 * shows home, title and an Up arrow, and the options menu comes from menu_produit.
 */
package ma.petrom.mmahfoud.petrom.produitsServices;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.station.ListStations;

public class produitServiceActivity extends ActionBarActivity {

    /**
     * The nine image fields are used only in onCreate, where each is looked up by id and given its
     * listener; findViewById returns null for an id the layout lacks, and the following
     * setOnClickListener call would then throw.
     */
    ImageView entreprise;
    ImageView carburant;
    ImageView lubrifiant;
    ImageView gaz;
    ImageView chimique;
    ImageView entretien;
    ImageView macarte;
    ImageView nos_station;
    ImageView restauration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produit_service);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME |
                ActionBar.DISPLAY_SHOW_TITLE);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        entreprise = (ImageView)findViewById(R.id.entreprise);
        carburant = (ImageView)findViewById(R.id.carburant);
        // Layout ids do not always match field names: lubrifiant uses lubrifiants, macarte uses
        // carte and nos_station uses nos_stations.
        lubrifiant = (ImageView)findViewById(R.id.lubrifiants);
        gaz = (ImageView)findViewById(R.id.gaz);
        chimique = (ImageView)findViewById(R.id.chimique);
        entretien = (ImageView)findViewById(R.id.entretien);
        macarte = (ImageView)findViewById(R.id.carte);
        nos_station = (ImageView)findViewById(R.id.nos_stations);
        restauration = (ImageView)findViewById(R.id.restauration);

        entreprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each listener builds an explicit Intent from this activity to one target class
                // and starts it; no extras are added, so the opened screens get no data from here.
                Intent intent = new Intent(produitServiceActivity.this,
                        entrepriseActivity.class);
                produitServiceActivity.this.startActivity(intent);
            }
        });
        carburant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(produitServiceActivity.this,
                        carburantActivity.class);
                produitServiceActivity.this.startActivity(intent);
            }
        });

        lubrifiant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(produitServiceActivity.this,
                        lubrifiantActivity.class);
                produitServiceActivity.this.startActivity(intent);
            }
        });

        gaz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(produitServiceActivity.this,
                        gazActivity.class);
                produitServiceActivity.this.startActivity(intent);
            }
        });

        chimique.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(produitServiceActivity.this,
                        chimiqueActivity.class);
                produitServiceActivity.this.startActivity(intent);
            }
        });

        entretien.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(produitServiceActivity.this,
                        entretienActivity.class);
                produitServiceActivity.this.startActivity(intent);
            }
        });

        macarte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(produitServiceActivity.this,
                        maCarteActivity.class);
                produitServiceActivity.this.startActivity(intent);
            }
        });

        nos_station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new helper is built on every tap, and importIfNotExist runs directly in the
                // click handler on the main thread, so the list screen opens only after it
                // returns.
                UserDatabaseHelper db = new UserDatabaseHelper(produitServiceActivity.this,
                        getString(R.string.nom_db));
                try {
                    db.importIfNotExist();

                } catch (IOException e) {
                    // An IOException from the import is printed and logged, then execution falls
                    // through, so ListStations is still started.
                    e.printStackTrace();
                    Log.d("ERROR::::","" + e.getLocalizedMessage());
                }

                Intent intent = new Intent(produitServiceActivity.this,
                        ListStations.class);
                produitServiceActivity.this.startActivity(intent);
            }
        });
        restauration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(produitServiceActivity.this,
                        restaurationActivity.class);
                produitServiceActivity.this.startActivity(intent);
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_produit, menu);
        // Returning true makes the items inflated from menu_produit appear.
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
            // A tap on action_settings is reported as handled and does nothing else.
            return true;
        }

        // Every other item, including Home/Up, is left to the superclass.
        return super.onOptionsItemSelected(item);
    }



}
