/*
 * Shows the stored details of one vehicle, identified by the "matricule" string extra of the
 * launching Intent. onCreate binds the layout's views, loads the Voiture for that registration
 * from VoitureDatabaseHelper, and writes its fields with " Km" and " L" units. It then picks a
 * brand logo by matching the marque string. The edit menu action passes the same registration and
 * the option "edit" to CrudVoitureActivity and closes this screen. Back opens MesVoitureActivity
 * and closes this screen too. The registration is kept in a field so the menu handler can pass it
 * on after onCreate.
 */
package ma.petrom.mmahfoud.petrom.maVoiture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;

public class InfosVoitureActivity extends ActionBarActivity {
    /**
     * These text views are bound once in onCreate and filled right away. Nothing writes to them
     * after that.
     */
    TextView
            marqueTextView,
            modelTextView,
            pan_carteTextView,
            type_vehiculeTextView,
            kilometrageTextView,
            anneeTextView,
            capacite_reservoirTextView,
            type_carburantTextView,
            consommationTextView,
            matriculeTextView;
    /**
     * Receives the brand logo as its background drawable.
     */
    ImageView image_marque;
    /**
     * Read from the launch Intent in onCreate and reused by the edit action. It is null if the
     * extra was not supplied.
     */
    String matricule;
    /**
     * Opened with the database name taken from the nom_db string resource.
     */
    VoitureDatabaseHelper dbVoiture;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_infos_voiture);
        // show home and title
        getSupportActionBar().setDisplayOptions(10);
        // An Up press reaches onOptionsItemSelected, which has no case for it and hands it to
        // super.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        marqueTextView = (TextView) findViewById(R.id.marque);
        modelTextView = (TextView) findViewById(R.id.model);
        pan_carteTextView = (TextView) findViewById(R.id.carte);
        type_vehiculeTextView = (TextView) findViewById(R.id.type);
        anneeTextView = (TextView) findViewById(R.id.annee);
        kilometrageTextView = (TextView) findViewById(R.id.kilometrage);
        capacite_reservoirTextView = (TextView) findViewById(R.id.capacite_reservoir_voiture);
        type_carburantTextView = (TextView) findViewById(R.id.type_carburant);
        consommationTextView = (TextView) findViewById(R.id.consommation);
        matriculeTextView = (TextView) findViewById(R.id.immatricule);
        image_marque = (ImageView) findViewById(R.id.imgAuto);
        // getStringExtra returns null when the Intent carries no "matricule" extra.
        matricule = getIntent().getStringExtra("matricule");
        dbVoiture = new VoitureDatabaseHelper(this, getString(R.string.nom_db));
        // Every view below is filled from this single Voiture looked up by registration.
        Voiture voiture = dbVoiture.getVoitureByMat(matricule);
        marqueTextView.setText(voiture.getMarque());
        modelTextView.setText(voiture.getModel());
        pan_carteTextView.setText(voiture.getPan_carte());
        type_vehiculeTextView.setText(voiture.getType_vehicule());
        // Integer.toString is needed because setText with an int would treat the number as a
        // string resource id.
        anneeTextView.setText(Integer.toString(voiture.getAnnee()));
        // The mileage is shown without grouping, so 120000 becomes "120000 Km".
        kilometrageTextView.setText(Integer.toString(voiture.getKm_courant())+" Km");
        // The tank capacity gets a litre suffix, for example 60 becomes "60 L".
        capacite_reservoirTextView.setText(Integer.toString(voiture.getCapacite_reservoir())+" L");
        type_carburantTextView.setText(voiture.getCarburant());
        matriculeTextView.setText(voiture.getImmatriculation());
        // A switch on a null String throws NullPointerException, so this guard skips the logo when
        // marque is null. The image view then keeps whatever background the layout gives it.
        if(voiture.getMarque() != null) {
            // Matching is exact and case-sensitive, so "bmw" or "BMW " falls to default. Some
            // brands have more than one accepted spelling: "Mercedes" and "Mercedes-Benz" share
            // the mercedes drawable, and "Mini" and "MINI" share the mini drawable.
            switch (voiture.getMarque()) {
                case "BMW":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bmw));
                    break;
                case "Daf":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.daf));
                    break;
                case "Yamaha":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.yamaha));
                    break;
                case "Ford":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ford));
                    break;
                case "Hyundai":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.hyundai));
                    break;
                case "Mercedes":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.mercedes));
                    break;
                case "Mitsubishi":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.mitsubishi));
                    break;
                case "Nissan":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.nissan));
                    break;
                case "Peugeot":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.peugeot));
                    break;
                case "Renault":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.renault));
                    break;
                case "Toyota":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.toyota));
                    break;
                case "Volswagen":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.volkswagen));
                    break;
                case "Volvo":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.volvo));
                    break;
                case "Mini":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.mini));
                    break;
                case "Cadillac":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.cadillac));
                    break;
                case "Porsche":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.porsche));
                    break;
                // The string "1" gets the same vicon drawable as the default case.
                case "1":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.vicon));
                    break;
                case "AlfaRomeo":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.alfa_romeo));
                    break;
                case "Audi":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.audi));
                    break;
                case "Bentley":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bentley));
                    break;
                case "Bugatti":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bugatti));
                    break;
                case "Chevrolet":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.chevrolet));
                    break;
                case "Chrysler":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.chrysler));
                    break;
                case "Citroën":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.citroen));
                    break;
                case "Daewoo":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.daewoo));
                    break;
                case "Daihatsu":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.daihatsu));
                    break;
                case "Dodge":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dodge));
                    break;
                case "Ferrari":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ferrari));
                    break;
                case "FIAT":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.fiat));
                    break;
                case "GMC":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.gmc));
                    break;
                case "Honda":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.honda));
                    break;
                case "HUMMER":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.hummer));
                    break;
                case "Infiniti":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.infiniti));
                    break;
                case "Isuzu":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.isuzu));
                    break;
                case "Jaguar":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.jaguar));
                    break;
                case "Jeep":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.jeep));
                    break;
                case "Kia":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.kia));
                    break;
                case "Lamborghini":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.lamborghini));
                    break;
                case "LandRover":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.land_rover));
                    break;
                case "Lexus":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.lexus));
                    break;
                case "Lotus":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.lotus));
                    break;
                case "Maserati":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.maserati));
                    break;
                case "Mazda":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.mazda));
                    break;
                case "Mercedes-Benz":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.mercedes));
                    break;
                case "MG":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.mg));
                    break;
                case "MINI":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.mini));
                    break;
                case "Panoz":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.peugeot));
                    break;
                case "Saab":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.saab));
                    break;
                case "Smart":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.smart));
                    break;
                case "Subaru":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.subaru));
                    break;
                case "Suzuki":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.suzuki));
                    break;
                case "Volkswagen":
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.volkswagen));
                    break;
                // Any marque not listed above, including a known brand written in another case,
                // gets the vicon drawable.
                default:
                    image_marque.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.vicon));
                    break;
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the menu from menu_infos_voiture appear in the action bar.
        getMenuInflater().inflate(R.menu.menu_infos_voiture, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The selected item's id decides the branch below.
        int id = item.getItemId();

        switch (id){
            case R.id.action_edit_voiture:
                // The editor receives the same registration this screen was opened with.
                Intent intent_add_voiture = new Intent(this,CrudVoitureActivity.class);
                intent_add_voiture.putExtra("matricule", matricule);
                // The "option" extra is set to "edit" alongside the registration.
                intent_add_voiture.putExtra("option", "edit");
                startActivity(intent_add_voiture);
                // Finishing after the start removes this screen from the stack. Coming back to it
                // means launching it again, which reruns onCreate and reloads the record from the
                // database.
                finish();
                return true;
        }
        // Any item other than the edit action, including Up, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Back does not call super. It opens the vehicle list screen instead.
        Intent intent = new Intent(this,MesVoitureActivity.class);
        // This screen is finished before the list is started, so the list takes its place on the
        // stack. The list is started with request code 1.
        finish();
        startActivityForResult(intent, 1);
    }
}
