/*
 * Shows fuel-card statistics for one car whose registration arrives as the "matricule" intent
 * extra. onCreate binds the views, loads the car through VoitureDatabaseHelper and its overall
 * Statistique through DetailDatabaseHelper. It then fills a per-month table from a double array
 * returned for one year. A year spinner reuses the same formatter and array layout to refresh that
 * table on each selection. The options menu passes the same registration to ChartActivity, the
 * back key is redirected to MesVoitureActivity, and both paths finish this activity.
 */
package ma.petrom.mmahfoud.petrom.maVoiture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import ma.petrom.mmahfoud.petrom.CustomOnItemSelectedListener;
import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.carte.Detail;
import ma.petrom.mmahfoud.petrom.database.DetailDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;
import ma.petrom.mmahfoud.petrom.maVoiture.chart.ChartActivity;

public class StatisticsActivity extends ActionBarActivity{



    ArrayAdapter<String> adapterYear ;
    private TextView montantTotalTextView, montantMoyenTextView, quantiteTotalTextView, quantiteMoyenTextView,
     consommationTextView, nbrTransactionTextView, station_most_usedTextView,kilometrageTextView, matriculeTextView, panCarte, marque, model;
    private int montantTotal, montantMoyen, quantiteTotal, quantiteMoyen, consommation, Kilometrage, nbrTransaction;
    private String matricule, station_most_used;
    /**
     * Twelve month views plus four yearly summary views; months take array indexes 1 to 12, then
     * total 13, average 14, minimum 15 and maximum 16.
     */
    private TextView janvier, fevrier, mars, Avril, mai, juin, juillet, aout, septembre, octobre, novembre, decembre
                , montant_total_year, moyenne, montant_max, montant_min;
    private ImageView imgAuto;
    DetailDatabaseHelper dbDetail;
    VoitureDatabaseHelper dbVoiture;
    Detail detail;
    Statistique statistique;
    Spinner spinnerYear;
    Voiture voiture;
    /**
     * Order matters here: views must be bound before any setText, and the car must be loaded
     * before the statistics section because the yearly query and the kilometre line read from it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imgAuto = (ImageView) findViewById(R.id.imgAuto);
        matriculeTextView =(TextView) findViewById(R.id.immatricule);
        marque =(TextView) findViewById(R.id.marque);
        model=(TextView) findViewById(R.id.model);
        panCarte =(TextView) findViewById(R.id.carte);
        montantTotalTextView = (TextView) findViewById(R.id.montant_total);
        montantMoyenTextView = (TextView) findViewById(R.id.montant_moyen);
        quantiteTotalTextView = (TextView) findViewById(R.id.quantite_total_carburant);
        quantiteMoyenTextView = (TextView) findViewById(R.id.quantite_moyen_carburant);
        consommationTextView = (TextView) findViewById(R.id.consommation);
        kilometrageTextView = (TextView) findViewById(R.id.kilometrage);
        nbrTransactionTextView = (TextView) findViewById(R.id.nbr_transactions);
        station_most_usedTextView = (TextView) findViewById(R.id.station_most_used);
        janvier = (TextView) findViewById(R.id.janvier);
        fevrier = (TextView) findViewById(R.id.fevrier);
        mars = (TextView) findViewById(R.id.mars);
        Avril = (TextView) findViewById(R.id.avril);
        mai = (TextView) findViewById(R.id.mai);
        juin = (TextView) findViewById(R.id.juin);
        juillet = (TextView) findViewById(R.id.juillet);
        aout = (TextView) findViewById(R.id.aout);
        septembre = (TextView) findViewById(R.id.septembre);
        octobre = (TextView) findViewById(R.id.octobre);
        novembre = (TextView) findViewById(R.id.novembre);
        decembre = (TextView) findViewById(R.id.decembre);
        montant_total_year = (TextView) findViewById(R.id.montant_total_year);
        moyenne = (TextView) findViewById(R.id.montant_moyen_year);
        montant_max = (TextView) findViewById(R.id.montant_max);
        montant_min = (TextView) findViewById(R.id.montant_min);
        spinnerYear = (Spinner) findViewById(R.id.year);


        /*
        fill the text
        * */
        matricule = getIntent().getStringExtra("matricule");
        dbVoiture = new VoitureDatabaseHelper(this,getString(R.string.nom_db));

        // The lookup must return a car: every line below dereferences voiture, so a null result
        // would throw NullPointerException before anything is shown.
        voiture = dbVoiture.getVoitureByMat(matricule);
        matriculeTextView.setText(voiture.getImmatriculation());
        marque.setText(voiture.getMarque());
        model.setText(voiture.getModel());
        panCarte.setText(voiture.getPan_carte());
        //fill the stats
        dbDetail = new DetailDatabaseHelper(this,getString(R.string.nom_db));
        // Overall figures for this registration, as opposed to the per-year array queried below.
        statistique = dbDetail.getStatistiqueByMatricule(matricule);
        // Two fixed decimals with digits grouped by three; with the symbols below, 1234.5 formats
        // as "1 234,50" and 0 as "0,00".
        String pattern = "#,##0.00";
        // Only the decimal and grouping separators are overridden; any other symbol, such as the
        // minus sign, still comes from the German locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.GERMAN);
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator(' ');

        DecimalFormat df = new DecimalFormat(pattern, symbols);
        // Amounts get "Dh" appended with no space and volumes get " L" with one, so 1234.5 litres
        // reads "1 234,50 L".
        montantTotalTextView.setText(df.format(statistique.getMontant_total())+"Dh");
        montantMoyenTextView.setText(df.format(statistique.getMontant_moyen())+"Dh");
        quantiteTotalTextView.setText(df.format(statistique.getQuantite_total())+" L");
        quantiteMoyenTextView.setText(df.format(statistique.getQuantite_moyen())+" L");
        // The kilometre reading comes from the car record, not from the statistics, and is printed
        // as a plain integer without the formatter.
        kilometrageTextView.setText(Integer.toString(voiture.getKm_courant())+" Km");
        nbrTransactionTextView.setText(Integer.toString(statistique.getNbr_transaction()));
        station_most_usedTextView.setText(statistique.getSation_most_used());
        //stats by year
        dbDetail = new DetailDatabaseHelper(this,getString(R.string.nom_db));
        double[] list;
        // Index 0 of the returned array is not displayed; the array needs at least 17 slots or the
        // reads below throw ArrayIndexOutOfBoundsException.
        list = dbDetail.getStatistiqueByYear("2015", voiture.getImmatriculation());
        janvier.setText(df.format(list[1])+"Dh");
        fevrier.setText(df.format(list[2])+"Dh");
        mars.setText(df.format(list[3])+"Dh");
        Avril.setText(df.format(list[4])+"Dh");
        mai.setText(df.format(list[5])+"Dh");
        juin.setText(df.format(list[6])+"Dh");
        juillet.setText(df.format(list[7])+"Dh");
        aout.setText(df.format(list[8])+"Dh");
        septembre.setText(df.format(list[9])+"Dh");
        octobre.setText(df.format(list[10])+"Dh");
        novembre.setText(df.format(list[11])+"Dh");
        decembre.setText(df.format(list[12])+"Dh");
        montant_total_year.setText(df.format(list[13])+"Dh");
        moyenne.setText(df.format(list[14])+"Dh");
        montant_min.setText(df.format(list[15])+"Dh");
        montant_max.setText(df.format(list[16])+"Dh");

        //spinner settings...
        String[] years = {"2012", "2013", "2014","2015", "2016", "2017", "2018"};
        // The listener reads the chosen label from the spinner rather than from the position
        // argument, and it captures df from onCreate, so refreshed months use the same formatting
        // as the initial fill.
        spinnerYear.setOnItemSelectedListener(new CustomOnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                dbDetail = new DetailDatabaseHelper(StatisticsActivity.this,getString(R.string.nom_db));
                double[] list;
                // The label is passed as the year string exactly as shown, e.g. "2017"; the
                // registration comes from the loaded car rather than from the raw intent extra.
                list = dbDetail.getStatistiqueByYear(String.valueOf(spinnerYear.getSelectedItem()), voiture.getImmatriculation());
                if (list[13] == 0){

                }
                janvier.setText(df.format(list[1])+"Dh");
                fevrier.setText(df.format(list[2])+"Dh");
                mars.setText(df.format(list[3])+"Dh");
                Avril.setText(df.format(list[4])+"Dh");
                mai.setText(df.format(list[5])+"Dh");
                juin.setText(df.format(list[6])+"Dh");
                juillet.setText(df.format(list[7])+"Dh");
                aout.setText(df.format(list[8])+"Dh");
                septembre.setText(df.format(list[9])+"Dh");
                octobre.setText(df.format(list[10])+"Dh");
                novembre.setText(df.format(list[11])+"Dh");
                decembre.setText(df.format(list[12])+"Dh");
                montant_total_year.setText(df.format(list[13])+"Dh");
                moyenne.setText(df.format(list[14])+"Dh");
                montant_min.setText(df.format(list[15])+"Dh");
                montant_max.setText(df.format(list[16])+"Dh");


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        // Platform layouts for the closed spinner and its drop-down; the adapter is backed by the
        // years array, so the spinner offers seven entries.
        adapterYear = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years);
        adapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYear.setAdapter(adapterYear);
        Calendar c = Calendar.getInstance();
        int anne = c.get(Calendar.YEAR);
        // Selects index 3, which is "2015", matching the year queried for the initial fill above.
        spinnerYear.setSelection(3);



    }


    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate menu
        getMenuInflater().inflate(R.menu.menu_statistics, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            // Passes the car's registration under the same "matricule" key this activity reads,
            // then finishes so this screen is not kept behind the chart.
            case R.id.action_statistic:
                Intent intent_add_voiture = new Intent(StatisticsActivity.this, ChartActivity.class);
                intent_add_voiture.putExtra("matricule", voiture.getImmatriculation());
                startActivity(intent_add_voiture);
                finish();
                return true;
            default:
                // Any other item, including the home/up item enabled in onCreate, falls through to
                // the default handling.
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Replaces the default back behaviour: super is not called, so this screen finishes and the
     * car list activity is started with request code 1.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(StatisticsActivity.this, MesVoitureActivity.class);
        finish();
        startActivityForResult(intent, 1);

    }



}
