/*
 * Shows the details for a set of cards and a date range passed in the starting Intent. onCreate
 * loads the stored user to build the request URL, turns the yyyyMMdd range into whole-day bounds
 * and fills the list from the local detail database only. The refresh action runs GetDetails,
 * which fetches the same range from the server, writes every parsed record into the local store
 * and then replaces the list's adapter. The logout action wipes stored users, details and cards
 * before returning to Home.
 */
package ma.petrom.mmahfoud.petrom.carte;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ma.petrom.mmahfoud.petrom.Home;
import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.User;
import ma.petrom.mmahfoud.petrom.database.CarteDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.DetailDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;
import ma.petrom.mmahfoud.petrom.maVoiture.Voiture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends ActionBarActivity {

    /**
     * Filled from the CARDS, DD and DF extras; DD and DF are expected as yyyyMMdd, the pattern
     * onCreate parses them with.
     */
    String date_start, date_end, cards;
    /**
     * Keys read from each object of the DETAILS array in the server's JSON response.
     */
    private static final String TAG_Num = "NUM";
    private static final String TAG_Pan = "PAN";
    private static final String TAG_Mat = "MAT";
    private static final String TAG_Nom = "NOM";
    private static final String TAG_Dh = "DH";
    private static final String TAG_Station = "STATION";
    private static final String TAG_Categorie = "C";
    private static final String TAG_Produit = "P";
    private static final String TAG_Quantite = "Q";
    private static final String TAG_Montant = "M";
    private static final String TAG_Detail = "DETAILS";
    /**
     * Built in each onCreate from the stored login, password, cards and dates, then read by
     * GetDetails on refresh.
     */
    private static String url;
    private static final String TAG_Content = "Content";
    private static final String TAG_Connected = "Connected";
    /**
     * Written by GetDetails in the background; after the loop they hold the last record's values,
     * which onPostExecute logs, while Connected and Content decide its messages.
     */
    String Connected, Content,  Pan, Mat, Nom, Dh, Station, Categorie, Produit;
    int Num, Kilometrage;
    Double Quantite, Montant;
    /**
     * Set by doInBackground: true once a non-null response arrives, false again if any JSON read
     * throws.
     */
    boolean connecte = false;
    JSONArray Details = null;
    List<Detail> listDetails= new ArrayList<Detail>();;
    private ProgressDialog pDialog;
    UserDatabaseHelper db;
    VoitureDatabaseHelper dbVoiture;
    DetailDatabaseHelper dbDetail;
    ListView viewListDetail;
    Voiture voiture;
    String Mode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        cards = intent.getStringExtra("CARDS");
        date_start = intent.getStringExtra("DD");
        date_end = intent.getStringExtra("DF");
        setContentView(R.layout.activity_detail);
        Log.d("cards detailActivity::", cards);
        Log.d("date_start details::", date_start);
        Log.d("date_end details::", date_end);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewListDetail = (ListView) findViewById(R.id.list_detail);
        db = new UserDatabaseHelper(this, getString(R.string.nom_db));
        User user = new User();
        user = db.getUser();
        db.close();
        // Login and password go through Uri.encode so reserved characters survive in the query;
        // cards and dates are appended unchanged.
        url = "https://card.fuelcards.example/api/mobile.php?key=YOUR_API_KEY&todo=DETAILS&U="+Uri.encode(user.getLogin())+"&P="+Uri.encode(user.getPassword())+"&CARDS="+cards+"&DD="+date_start+"&DF="+date_end;
        // Non-letter pattern characters are copied verbatim, so these print the day at 00:00:00
        // and at 23:59:59, making the end date inclusive.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date dateDebut = null, dateFin = null;
        // A malformed DD or DF is only logged, leaving its Date null; formatting a null Date at
        // the query below throws NullPointerException.
        try{
            dateDebut = sdf.parse(date_start);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        try{
            dateFin = sdf.parse(date_end);
        }catch(Exception ex){
            ex.printStackTrace();
        }
            // The list shown at start comes only from the local store; nothing is fetched from the
            // server until the refresh action.
            listDetails.clear();
            dbDetail = new DetailDatabaseHelper(this, getString(R.string.nom_db));
            // dbVoiture is opened here and left open because GetDetails uses it from the
            // background thread.
            dbVoiture = new VoitureDatabaseHelper(this, getString(R.string.nom_db));

            listDetails = dbDetail.getDetailsByPanAndDate(cards, formatter.format(dateDebut), formatter1.format(dateFin));
            Log.d("cards", ">"+cards);
            Log.d("listRecapessize ", ">"+listDetails.size());
            viewListDetail.setAdapter(new DetailAdapter(this, listDetails));
        dbDetail.close();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        switch(id){
            case R.id.action_refresh:
                // Each tap starts a new task; the task replaces listDetails and the adapter when
                // it completes.
                new GetDetails().execute();

                break;

            case R.id.action_logout:
                // Logout empties the user, detail and card tables through their helpers before
                // going to Home; FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing Home
                // instance, and finish ends this one.
                db = new UserDatabaseHelper(this, getString(R.string.nom_db));
                db.DeleteAllUser();
                db.close();
                dbDetail = new DetailDatabaseHelper(this, getString(R.string.nom_db));
                dbDetail.DeleteAllDetail();
                dbDetail.close();
                CarteDatabaseHelper dbCarte = new CarteDatabaseHelper(this, getString(R.string.nom_db));
                dbCarte.DeleteAllCarte();
                dbCarte.close();
                Intent intent = new Intent(this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }



    /**
     * Fetches details from the URL built in onCreate, saves them and redraws the list;
     * onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker thread.
     */
    private class GetDetails extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(DetailActivity.this);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, 1);

            Log.d("Response: ", "> " + jsonStr);
            // A new list is assigned rather than clearing the old one, so the adapter set in
            // onCreate keeps its list until onPostExecute installs a new adapter.
            listDetails = new ArrayList<Detail>();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (jsonStr != null){
                try{
                    // connecte turns true before parsing; any JSONException, including a missing
                    // key in any record, sets it back to false.
                    connecte = true;
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    Connected =jsonObj.getString(TAG_Connected);
                    Details = jsonObj.getJSONArray(TAG_Detail);

                    for (int i = 0; i < Details.length(); i++) {
                        JSONObject c = Details.getJSONObject(i);
                        Num = c.getInt(TAG_Num);
                        Pan = c.getString(TAG_Pan);
                        Mat = c.getString(TAG_Mat);
                        Nom = c.getString(TAG_Nom);
                        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The server sends DH as dd/MM/yyyy HH:mm:ss, and it is rewritten below as
                        // yyyy-MM-dd HH:mm:ss, the same layout as the day bounds onCreate passes
                        // to the detail query.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        Date date = null;
                        try{
                            date = sdf.parse(c.getString(TAG_Dh));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        Log.d("date format", ">" + formatter1.format(date));
                        Dh = formatter1.format(date);
                        Log.d(" Dh", ">" + Dh);
                        Station = c.getString(TAG_Station);
                        Log.d(" Station", ">" + Station);
                        Categorie = c.getString(TAG_Categorie);
                        Quantite = c.getDouble(TAG_Quantite);
                        Montant = c.getDouble(TAG_Montant);
                        Produit = c.getString(TAG_Produit);
                        // keep only the last 5 digits of the card number
                        Pan = Pan.substring(Pan.length()-5);

                        // The trimmed PAN matches the five-character keys CarteAdapter collects;
                        // Ville is null and Mode is "carte" for every record from this response.
                        Detail detail = new Detail(Num, Mat, Pan, Nom, Dh, Station, null, Categorie, Produit, Quantite, Montant, Kilometrage, "carte");

                        listDetails.add(detail);
                        if(Kilometrage != 0){
                            voiture = dbVoiture.getVoitureByMat(Mat);
                            voiture.setKm_initial(Kilometrage);
                            dbVoiture.ModifierVoiture(voiture);
                        }

                    }
                    // Records are written only after the whole array has parsed; a JSONException
                    // partway leaves the earlier records in listDetails, shown by onPostExecute
                    // but not stored.
                    Log.d("listDetails :", ">" + listDetails.size());
                    dbDetail = new DetailDatabaseHelper(DetailActivity.this, getString(R.string.nom_db));
                    for(int i = 0; i < listDetails.size(); i++){
                        dbDetail.addDetail(listDetails.get(i));
                    }
                    dbDetail.close();

                    // Content is read after the records are stored, so a response without it keeps
                    // the stored records yet ends with connecte false.
                    Content = jsonObj.getString(TAG_Content);

                }catch(JSONException e){
                    e.printStackTrace();
                    connecte = false;
                }

            }else{
                connecte = false;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // With connecte true and Connected "true" this only logs the last record; with any
            // other Connected it toasts an input error only when Content is INNEXISTANT; with
            // connecte false it toasts a connection problem.
            if(connecte){
                if("true".equals(Connected)){
                    if (listDetails.size() != 0){
                        Log.d("Connected", Connected);
                        Log.d("Categorie::", Categorie);
                        Log.d("Quantite::", ""+Quantite);
                        Log.d("Montant::", ""+Montant);
                        Log.d("Produit::", Produit);

                    }
                }
                else{
                    if("INNEXISTANT".equals(Content)){
                        Toast.makeText(getApplicationContext(),
                                "Données incorrectes",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }else{
                Toast.makeText(getApplicationContext(),
                        "Problème de connexion...",
                        Toast.LENGTH_SHORT).show();
            }
            Log.d("listDetails SIZE::", "" + listDetails.size());
            if(listDetails.size() == 0){

            }
            // The adapter is replaced whatever the outcome, so a failed refresh shows an empty or
            // partial list instead of the one from the local store.
            viewListDetail.setAdapter(new DetailAdapter(getApplicationContext(), listDetails));

        }

    }

}
