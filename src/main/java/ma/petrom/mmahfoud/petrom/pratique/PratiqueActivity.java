package ma.petrom.mmahfoud.petrom.pratique;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.numUtile.NumUtileActivity;

public class PratiqueActivity extends ActionBarActivity {
    /**
     * One field per tappable image; each is bound to a view of activity_pratique in onCreate
     * before its listener is set.
     */
    ImageView code_de_route,economie_carburant,moteur,freins,vidange,refroidissment,filtres,batterie_bougies,numUtile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pratique);

        getSupportActionBar().setDisplayOptions(10);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // findViewById returns null when the id is absent from the layout, and the
        // setOnClickListener calls below would then throw NullPointerException.
        code_de_route = (ImageView) findViewById(R.id.code_de_la_route);
        economie_carburant = (ImageView) findViewById(R.id.economie_de_carburant);
        moteur = (ImageView) findViewById(R.id.moteur);
        freins = (ImageView) findViewById(R.id.freins);
        vidange = (ImageView) findViewById(R.id.vidange);
        refroidissment = (ImageView) findViewById(R.id.refroidissment);
        filtres = (ImageView) findViewById(R.id.filtres);
        batterie_bougies = (ImageView) findViewById(R.id.batterie_bougies);
        numUtile = (ImageView) findViewById(R.id.numUtile);

        code_de_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PratiqueActivity.this,TodoActivity.class);
                i.putExtra("todo","code_de_route");
                PratiqueActivity.this.startActivity(i);
            }
        });
        economie_carburant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PratiqueActivity.this,TodoActivity.class);
                i.putExtra("todo","economie_carburant");
                PratiqueActivity.this.startActivity(i);
            }
        });
        moteur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PratiqueActivity.this,TodoActivity.class);
                i.putExtra("todo","moteur");
                PratiqueActivity.this.startActivity(i);
            }
        });
        freins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PratiqueActivity.this,TodoActivity.class);
                i.putExtra("todo","freins");
                PratiqueActivity.this.startActivity(i);
            }
        });
        vidange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PratiqueActivity.this,TodoActivity.class);
                i.putExtra("todo","vidange");
                PratiqueActivity.this.startActivity(i);
            }
        });
        refroidissment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PratiqueActivity.this,TodoActivity.class);
                i.putExtra("todo","refroidissment");
                PratiqueActivity.this.startActivity(i);
            }
        });
        filtres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PratiqueActivity.this,TodoActivity.class);
                i.putExtra("todo","filtres");
                PratiqueActivity.this.startActivity(i);
            }
        });
        batterie_bougies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PratiqueActivity.this,TodoActivity.class);
                i.putExtra("todo","batterie_bougies");
                PratiqueActivity.this.startActivity(i);
            }
        });
        numUtile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extra is sent, since NumUtileActivity uses only its built-in numbers.
                Intent i = new Intent(PratiqueActivity.this,NumUtileActivity.class);
                PratiqueActivity.this.startActivity(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pratique, menu);
        return true;
    }

    /**
     * The settings item is reported as handled without doing anything; every other item, including
     * the home-as-up button enabled in onCreate, goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
