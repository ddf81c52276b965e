package ma.petrom.mmahfoud.petrom.pratique;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import ma.petrom.mmahfoud.petrom.R;

public class TodoActivity extends ActionBarActivity {
    ImageView imageTop;
    TextView description;
    String todo;
    /**
     * Action bar titles, one per topic key handled in onCreate.
     */
    String title_code_de_route="Code de la route",title_economie_carburant="Economie du carburant",
            title_moteur="Le moteur",title_freins="Freins",title_vidange="Vidange",
            title_refroidissment="Refroidissment",title_filtres="Filtres",title_batterie_bougies="Batterie & Bougies";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo);
        getSupportActionBar().setDisplayOptions(10);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageTop = (ImageView) findViewById(R.id.image_top);
        description = (TextView) findViewById(R.id.description);

        // The extra must be present: a switch on a null String throws NullPointerException.
        todo= getIntent().getStringExtra("todo");
        switch (todo){
            case "code_de_route":
                getSupportActionBar().setTitle(title_code_de_route);
                // Only this topic uses the barcode banner; every other case uses barconseils.
                imageTop.setBackgroundDrawable(getResources().getDrawable( R.drawable.barcode));
                // Html.fromHtml turns the resource's markup into styled text; the cases calling
                // only getString set the resource text directly.
                description.setText(Html.fromHtml(getString(R.string.code_de_route_text), null, null));
                break;
            case "economie_carburant":
                getSupportActionBar().setTitle(title_economie_carburant);
                imageTop.setBackgroundDrawable(getResources().getDrawable( R.drawable.barconseils));
                description.setText(Html.fromHtml(getString(R.string.economie_carburant_text), null, null));
                break;
            case "moteur":
                getSupportActionBar().setTitle(title_moteur);
                imageTop.setBackgroundDrawable(getResources().getDrawable( R.drawable.barconseils));
                description.setText(getString(R.string.moteur_text));
                break;
            case "freins":
                getSupportActionBar().setTitle(title_freins);
                imageTop.setBackgroundDrawable(getResources().getDrawable( R.drawable.barconseils));
                description.setText(Html.fromHtml(getString(R.string.freins_text), null, null));
                break;
            case "vidange":
                getSupportActionBar().setTitle(title_vidange);
                imageTop.setBackgroundDrawable(getResources().getDrawable( R.drawable.barconseils));
                description.setText(getString(R.string.vidange_text));
                break;
            case "refroidissment":
                getSupportActionBar().setTitle(title_refroidissment);
                imageTop.setBackgroundDrawable(getResources().getDrawable( R.drawable.barconseils));
                description.setText(getString(R.string.refroidissment_text));
                break;
            case "filtres":
                getSupportActionBar().setTitle(title_filtres);
                imageTop.setBackgroundDrawable(getResources().getDrawable( R.drawable.barconseils));
                description.setText(getString(R.string.filtres_text));
                break;
            case "batterie_bougies":
                getSupportActionBar().setTitle(title_batterie_bougies);
                imageTop.setBackgroundDrawable(getResources().getDrawable( R.drawable.barconseils));
                description.setText(Html.fromHtml(getString(R.string.batterie_bougies_text), null, null));
                break;
            // Reached for any key not listed above; the screen keeps whatever activity_todo
            // defines.
            default:

                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_code_route, menu);
        return true;
    }

    /**
     * Same handling as in PratiqueActivity: settings is consumed without action, other items go to
     * the superclass.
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
