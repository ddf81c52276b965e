/*
 * Shows a per-category spending recap for the cards and the yyyyMMdd date range passed in the
 * Intent. onCreate builds the service request from the stored user's login and password, then
 * reads the local recap table for that range. If the stored amounts sum to zero, it starts
 * GetDetails, which downloads transactions, saves them, updates car mileage and reloads the recap
 * from the database. GetRecap instead fills the list and the total straight from the service
 * response. Both tasks write the same activity fields (connecte, Connected, Content, listRecapes)
 * in doInBackground and read them in onPostExecute, and the refresh item starts them together.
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
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ma.petrom.mmahfoud.petrom.Home;
import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.User;
import ma.petrom.mmahfoud.petrom.database.CarteDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.DetailDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.RecapeDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;
import ma.petrom.mmahfoud.petrom.maVoiture.Voiture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecapeActivity extends ActionBarActivity {
    private ProgressDialog pDialog;
    private ProgressDialog pDialog2;
    /**
     * Joined in field order (head, domain, suffix, path, script name), these pieces form the
     * endpoint up to the key parameter, which both request builders then complete.
     */
    String urlHeadPart = "https://cards.fuel", urlDomainPart = "serv" , urlDomainSuffix = "ice.example/a" ;
    String urlPathPart = "pi/mo";
    String urlScriptName = "bile.php?key" ;

    /**
     * When this extra equals "ALL", the request sends CARDS=ALL instead of the cards value.
     */
    String cards_all ;
    /**
     * Set to true once a task receives any response body, even if JSON parsing later fails, and
     * false when the response is null; onPostExecute uses it to choose the connection-error
     * message.
     */
    boolean connecte = false ;
    /**
     * Built once in onCreate and read by GetRecap in the background; being static, it holds the
     * request of the most recently created instance.
     */
    private static String url ;
    private static final String TAG_Recape = "RECAPE";
    private static  final  String TAG_Connected = "Connected";
    private static  final  String TAG_Content = "Content";
    // les tags du json
    private static  final String TAG_Categorie = "C" ;
    private static  final String TAG_Quantite = "Q" ;
    private static  final String TAG_Montant = "M" ;
    private static  final String TAG_Produit = "P" ;


    UserDatabaseHelper dbUser ;
    RecapeDatabaseHelper dbRecape ;
    JSONArray Recape = null ;
    String Connected ;
    String Content ;
    /**
     * These hold the values of the last category GetRecap parsed; onPostExecute only logs them.
     */
    String Categorie = "" ;
    String Quantite = "" ;
    String Montant = "" ;
    String Produit = "" ;
    /**
     * Sum of every amount in the last GetRecap response, zero-amount categories included; it is
     * reset to 0.0 at the start of each run.
     */
    Double total = 0.0 ;
    String cards , date_start , date_end ;
    /**
     * Each load replaces this list with a new one rather than editing it, and a new adapter is
     * then set on the list view.
     */
    List<Recape> listRecapes = new ArrayList<Recape>();
    ListView viewListRecape ;
    TextView viewTotal ;
    Button B_detail;
    private TextView text_date_start,text_date_end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extras are CARDS, DD and DF (dates as yyyyMMdd) and CARDS_ALL; DD and DF are reused
        // unchanged in every request and in the Detail intent.
        cards = intent.getStringExtra("CARDS");
        date_start = intent.getStringExtra("DD");
        date_end = intent.getStringExtra("DF");
        date_end = intent.getStringExtra("DF");
        cards_all = intent.getStringExtra("CARDS_ALL");

        setContentView(R.layout.activity_recape);
        Log.d("cards::",cards);
        Log.d("date_start::",date_start);
        Log.d("date_end::",date_end);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewListRecape = (ListView) findViewById(R.id.listRecape);
        // gestion des dates
        text_date_start = (TextView) findViewById(R.id.dd);
        text_date_end = (TextView) findViewById(R.id.df);

        // Dates arrive as eight digits, year, month, day, and are shown reordered as
        // day/month/year.
        SimpleDateFormat fromUser = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

        // If a date does not parse, the error is only printed and the labels keep their layout
        // text.
        try {
            text_date_start.setText(myFormat.format(fromUser.parse(date_start)));
            text_date_end.setText(myFormat.format(fromUser.parse(date_end)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        dbUser = new UserDatabaseHelper(this, getString(R.string.nom_db));
        User user = new User();
        user = dbUser.getUser();
        dbUser.close();

        // The two branches differ only in the CARDS parameter: the literal ALL or the raw cards
        // string. Login and password are Uri.encode-d, while cards and the dates are appended as
        // they are.
        if (cards_all.equals("ALL"))
            url = urlHeadPart + urlDomainPart + urlDomainSuffix + urlPathPart + urlScriptName + "=" +  getResources().getString(R.string.keywebservice) + "&todo=RECAPE&U=" + Uri.encode(user.getLogin()) +"&P=" + Uri.encode(user.getPassword()) +"&CARDS=ALL&DD="+ date_start +"&DF="+ date_end;
        else
            url = urlHeadPart + urlDomainPart + urlDomainSuffix + urlPathPart + urlScriptName + "=" +  getResources().getString(R.string.keywebservice) + "&todo=RECAPE&U=" + Uri.encode(user.getLogin()) +"&P=" + Uri.encode(user.getPassword()) +"&CARDS="+cards+"&DD="+ date_start +"&DF="+ date_end;


        viewTotal = (TextView) findViewById(R.id.total);

        // gestion du button detail
        B_detail = (Button) findViewById(R.id.detail);
        // The Detail screen gets the cards value and the raw yyyyMMdd dates, never the ALL choice.
        B_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RecapeActivity.this, DetailActivity.class);
                intent.putExtra("CARDS", cards);
                intent.putExtra("DD" , date_start) ;
                intent.putExtra("DF" , date_end ) ;
                startActivity(intent);
            }
        });

        // The range becomes whole days: the start is formatted at 00:00:00 and the end at
        // 23:59:59, so transactions on the last day are included. GetDetails stores transaction
        // times in the same yyyy-MM-dd HH:mm:ss layout.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMdd");
        Date dateDebut = null;
        Date dateFin = null;
        try { dateDebut= sdf.parse(date_start); } catch (Exception ex){ ex.printStackTrace(); }

        try { dateFin= sdf.parse(date_end); } catch (Exception ex){ ex.printStackTrace(); }
        dbRecape = new RecapeDatabaseHelper(this, getString(R.string.nom_db));
        listRecapes = dbRecape.getRecapeByPanAndDate(cards, formatter.format(dateDebut), formatter1.format(dateFin));
        // A zero sum, including an empty list, counts as having no local data and triggers a
        // download. Otherwise the cached rows are shown at once. The total label is written only
        // by GetRecap, which runs only from the refresh item.
        float somme = 0 ;
        for (int i = 0; i <  listRecapes.size(); i++) {
            somme = somme + Float.valueOf(listRecapes.get(i).getMontant());
        }
        if  (somme == 0) {
            new GetDetails().execute() ;
        }else{
            viewListRecape.setAdapter(new RecapeListAdapter(getApplicationContext(), listRecapes));

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recape, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Logout empties the user, detail and card tables and opens Home with
        // FLAG_ACTIVITY_CLEAR_TOP, so activities above Home are dropped. It then finishes this
        // screen.
        switch (id){
            case R.id.action_logout:
                UserDatabaseHelper db=new UserDatabaseHelper (this, getString(R.string.nom_db));

                db.DeleteAllUser();
                db.close();

                DetailDatabaseHelper dbDetail=new DetailDatabaseHelper (this, getString(R.string.nom_db));
                dbDetail.DeleteAllDetail();
                dbDetail.close();

                CarteDatabaseHelper dbCarte=new CarteDatabaseHelper (this, getString(R.string.nom_db));
                dbCarte.DeleteAllCarte();
                dbCarte.close();

                Intent intent = new Intent(this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();
                break;

            // Both tasks start at once, each with its own progress dialog field, so neither
            // overwrites the other's dialog. With the default serial AsyncTask executor, their
            // background parts run one after the other in this order.
            case R.id.action_refresh:

                new GetDetails().execute() ;
                new GetRecap().execute();
                break;

            // The Up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true; }

    /**
     * Fetches the recap from the service and rebuilds listRecapes and total from it, without
     * reading or writing the database.
     */
    private class GetRecap extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(RecapeActivity.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(url, 1);
            // l'url contient la clé et le mot de passe : on ne journalise pas la requête
            Log.d("URL: ", "> " + url.substring(0, url.indexOf('?')));
            Log.d("Response: ", "> " + jsonStr);
            // Resetting before parsing means a null response leaves an empty list and a total of
            // 0.0 for onPostExecute to show.
            listRecapes = new ArrayList<Recape>();
            total = 0.0;
            if (jsonStr != null) {

                try {
                    connecte=true;
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    Connected = jsonObj.getString(TAG_Connected);
                    Content = jsonObj.getString(TAG_Content);

                    JSONObject js = jsonObj.getJSONObject(TAG_Recape);
                     // The category keys are read in this fixed order. If one is missing from the
                     // RECAPE object, getJSONObject throws JSONException, the loop stops, and only
                     // the categories read so far stay in the list and total.
                     String[] services = new String[]{"1","2","3","5555","6666","8888","4444","7777"}  ;
                      for(int i=0;i<services.length;i++){
                        JSONObject js1 = js.getJSONObject(services[i]); ;
                        Categorie = js1.getString(TAG_Categorie);
                        // trouver le produit
                        Produit = js1.getString(TAG_Produit);
                        Quantite = js1.getString(TAG_Quantite);
                        Montant = js1.getString(TAG_Montant);
                        // Every amount counts toward the total, but only nonzero ones become rows.
                        // For example, amounts 120.5, 0 and 30 give a total of 150.5 and two rows.
                        total =  total + (Double.parseDouble(Montant)) ;
                        Log.d("categorie::",Categorie);
                        Log.d("produit::",Produit);
                        if( Float.valueOf(Montant) != 0  ) {
                            Recape recape = new Recape(Categorie, Produit, Quantite, Montant);
                            listRecapes.add(recape);
                        }
                      }

                    Content = jsonObj.getString(TAG_Content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                connecte=false;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (pDialog2.isShowing())
                pDialog2.dismiss();
            // The message is chosen in this order: no response gives a connection toast, Connected
            // other than "true" gives an incorrect-data toast, and Content other than "OK" is
            // shown as the toast text. Using the "true".equals form tolerates a null field.
            if (connecte) {
                if ("true".equals(Connected)) {
                    if ("OK".equals(Content)) {

                        Log.d( TAG_Connected , Connected );
                        Log.d("Categorie::",Categorie);
                        Log.d("Quantite::",Quantite);
                        Log.d("Montant::",Montant);
                        Log.d("Produit::",Produit);

                    }else{
                        Toast.makeText(getApplicationContext(), Content, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Données incorrectes", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Problème de connexion...", Toast.LENGTH_SHORT).show();
            }
            // The total and the list are updated even after an error, showing whatever was parsed.
            // A total of 150.5 prints as "150.5" through Double's toString.
            viewTotal.setText(total+"");
            // The Detail button is hidden only when the total is exactly zero; nothing here makes
            // it visible again.
            if (total==0) B_detail.setVisibility(View.GONE);
            ListAdapter adapter = new RecapeListAdapter(getApplicationContext(),
                    listRecapes);
            viewListRecape.setAdapter(adapter);

        }

    }

    /**
     * Downloads the transaction details for the cards and dates, stores them, updates each car's
     * current mileage, then reloads the recap from the local database.
     */
    private class GetDetails extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(RecapeActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            // The user is re-read in the background, which reassigns the shared dbUser field.
            dbUser = new UserDatabaseHelper(RecapeActivity.this, getString(R.string.nom_db));
            User user = new User();
            user = dbUser.getUser();
            dbUser.close();
            String urlDetails = urlHeadPart + urlDomainPart + urlDomainSuffix + urlPathPart + urlScriptName + "=YOUR_API_KEY&todo=DETAILS&U="+ Uri.encode(user.getLogin()) +"&P="+ Uri.encode(user.getPassword()) +"&CARDS="+cards+"&DD="+ date_start+"&DF="+date_end;
            String jsonStr = sh.makeServiceCall(urlDetails, 1);
            // l'url contient la clé et le mot de passe : on ne journalise pas la requête
            Log.d("URL: ", "> " + urlDetails.substring(0, urlDetails.indexOf('?')));
            Log.d("Response: ", "> " + jsonStr);
            List<Detail> listDetails = new ArrayList<>();
            DetailDatabaseHelper dbDetail = new DetailDatabaseHelper(RecapeActivity.this, getString(R.string.nom_db));
            VoitureDatabaseHelper dbVoiture = new VoitureDatabaseHelper(RecapeActivity.this, getString(R.string.nom_db));
            if (jsonStr != null) {
                try {
                    connecte=true;
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    Connected = jsonObj.getString(TAG_Connected);
                    JSONArray Details = jsonObj.getJSONArray("DETAILS");
                    for (int i = 0; i < Details.length(); i++) {
                        JSONObject c = Details.getJSONObject(i);
                        int Num = c.getInt("NUM");
                        String Pan = c.getString("PAN");
                        String Nom = c.getString("NOM");
                        String Matricule = c.getString("MAT");
                        int Kilometrage = c.getInt("K");
                        // trouver la date
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat sdf = new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss");
                        Date date = null;
                        try { date= sdf.parse(c.getString("DH")); } catch (Exception ex){ ex.printStackTrace(); }
                        final String Dh = formatter.format(date);
                        Log.d(" Dh", ">" + Dh);
                        String Station = c.getString("STATION");
                        Log.d(" Station", ">" + Station);
                        String Categorie = c.getString("C");
                        Double Quantite = c.getDouble("Q");
                        Double Montant = c.getDouble("M");
                        String Produit = c.getString("P");
                        // recup juste les 5 derniers caractères de la carte
                        Pan = Pan.substring(Pan.length() - 5);
                        Detail detail = new Detail(Num,Matricule, Pan, Nom, Dh, Station, null, Categorie, Produit, Quantite, Montant, Kilometrage, "carte");
                        listDetails.add(detail);
                        // A mileage of 0 is skipped. Otherwise the car's current km is
                        // overwritten, so when several transactions share a plate, the last one in
                        // the array wins. These updates are applied immediately, before any later
                        // parse error.
                        if (Kilometrage != 0) {
                            Voiture voiture = dbVoiture.getVoitureByMat(Matricule);
                            voiture.setKm_courant(Kilometrage);
                            dbVoiture.ModifierVoiture(voiture);
                        }
                    }
                    dbVoiture.close();
                    Log.d("listDetails :" , ">" + listDetails.size());
                    // Details are saved only after the whole array parses. A JSONException partway
                    // through jumps to the catch, so no detail from that response is stored.
                    DetailDatabaseHelper dbDetail2 = new DetailDatabaseHelper(RecapeActivity.this, getString(R.string.nom_db));
                    for (int i = 0; i < listDetails.size(); i++) {
                        dbDetail2.addDetail(listDetails.get(i));
                    }
                    Log.d("SIZE DETAILS :" , ">" + dbDetail2.getAllDetails().size() );
                    dbDetail2.close();
                    Content = jsonObj.getString(TAG_Content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                connecte=false;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();


            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
            SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMdd");
            Date dateDebut = null;
            Date dateFin = null;
            try { dateDebut= sdf.parse(date_start); } catch (Exception ex){ ex.printStackTrace(); }

            try { dateFin= sdf.parse(date_end); } catch (Exception ex){ ex.printStackTrace(); }
            listRecapes = dbRecape.getRecapeByPanAndDate(cards, formatter.format(dateDebut), formatter1.format(dateFin));
            ListAdapter adapter = new RecapeListAdapter(getApplicationContext(),
                    listRecapes);
            viewListRecape.setAdapter(adapter);
            }

    }
}
