/*
 * Shows the fuel stations stored in the local station database, nearest first when the device has
 * a location fix, and lets the user filter them by city and services or open one on a map.
 * onCreate makes sure the database exists, reads every station, computes distances, builds the
 * station list, service filter and city spinner, and starts a GetPrices task. GetPrices downloads
 * prices as JSON on a background thread, writes them into the database, then reloads, re-sorts and
 * redisplays the stations. MyHandler stores checkbox states in the services array, and filter()
 * reads that array together with the chosen city; the refresh menu item clears the flags and shows
 * every station again.
 */
package ma.petrom.mmahfoud.petrom.station;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import ma.petrom.mmahfoud.petrom.AlertDialogManager;
import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.actualite.ServiceHandler;
import ma.petrom.mmahfoud.petrom.database.PrixDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.StationDatabaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that lists stations and hosts the filter panel, the price download task and the distance
 * comparator.
 */
public class ListStations extends ActionBarActivity {

    Spinner spinner ;

    ArrayAdapter<CharSequence> adapter ;

    GPSTracker gps;

    private ListView listService;
    ListView viewListStation,viewListVilleFilter,viewListServiceFilter ;
    TextView date_mis_jour;
    RelativeLayout viewfilter_layout;
    LinearLayout viewListStationLayout,date_mis_jourview;
    Button image_mis_jour ;


    StationDatabaseHelper dbStation ;
    ServiceListAdapter mSchedule ;
    JSONArray stations = null;

    /**
     * updatedStations receives the price rows parsed by GetPrices, listStation is the full
     * database list, and listStationFiltree holds the latest result of filter().
     */
    List<Station> updatedStations = new ArrayList<Station>(),listStation,listStationFiltree;
    private static final String TAG_Code_Sap = "SAP";
    private static final String TAG_Prix_G = "G";
    private static final String TAG_Prix_S = "S";
    private static final String TAG_Stations = "STATIONS";
    private static final String TAG_Connected = "Connected";
    private static String url;
    /**
     * These fragments are joined in this order in doInBackground to form the request URL.
     */
    String urlHost = "http://203.0.113",
            urlPortPath = ".24:88/a",
            urlScriptPrefix= "pi/MobileP",
            urlScriptSuffix = "rix.p",
            urlKeyParam = "hp?key";

    String ville_selected ;
    Button validerFilter;
    boolean connecte = false ;
    List<Integer> idsServiceAFiltrer = new ArrayList<Integer>() ;
    List<Integer> listIdsService = new ArrayList<Integer>() ;

    Boolean serviceCafe  = false;
    Boolean serviceVidange  = false;
    Boolean serviceEntretien  = false;
    Boolean serviceRestauration  = false;
    Boolean serviceShop  = false;
    Boolean serviceLavage  = false;

    /**
     * Flags are indexed by row position in the service filter list: 0 Cafe, 1 Vidange, 2
     * Entretien, 3 Restauration, 4 Lavage, 5 Shop. This matches the order of listItem in onCreate
     * and the checks in filter(); MyHandler and filter() work on the array elements, not on the
     * named fields.
     */
    Boolean[] services = {serviceCafe,serviceVidange,serviceEntretien,serviceRestauration,serviceLavage,serviceShop};

    // Alert Dialog Manager
    AlertDialogManager alert = new AlertDialogManager();

    /**
     * Parallel lists in which index i describes the same station; they are filled from listStation
     * before the distance sort, so they follow database order, and they are handed to
     * MapsActivity.
     */
    ArrayList<String> lat = new ArrayList<String>();
    ArrayList<String> lng = new ArrayList<String>();
    ArrayList<String> nameStations = new ArrayList<String>();

    // Distance in kilometres between two coordinates
    public static float getDistance(double startLati, double startLongi, double goalLati, double goalLongi) {
        // distanceBetween writes the distance in metres to index 0, so dividing by 1000 gives
        // kilometres, e.g. 2500 m returns 2.5.
        float[] resultArray = new float[99];
        Location.distanceBetween(startLati, startLongi, goalLati, goalLongi, resultArray);
        return resultArray[0] / 1000.0F;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_stations);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Creating GPSTracker class object
        gps = new GPSTracker(ListStations.this);


        viewListStation = (ListView) findViewById(R.id.listStation);
        viewListStationLayout = (LinearLayout) findViewById(R.id.listStationLayout);
        date_mis_jourview = (LinearLayout) findViewById(R.id.date_mis_jourview);
        viewfilter_layout = (RelativeLayout) findViewById(R.id.filter_layout);
        viewListVilleFilter = (ListView) findViewById(R.id.listVille);
        viewListServiceFilter = (ListView) findViewById(R.id.listService);
        date_mis_jour= (TextView) findViewById(R.id.date_mis_jour);
        image_mis_jour = (Button) findViewById(R.id.image_mis_jour);

        viewListServiceFilter = (ListView) findViewById(R.id.listService);
        validerFilter = (Button) findViewById(R.id.validerFilter);




        // Applying the filter hides the filter panel, shows the list and date bar again, and reads
        // the chosen city from the spinner before filtering.
        validerFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    viewfilter_layout.setVisibility(View.GONE);
                    viewListStationLayout.setVisibility(View.VISIBLE);
                    date_mis_jourview.setVisibility(View.VISIBLE);

                    spinner = (Spinner) findViewById(R.id.list_ville_spinner);
                    ville_selected = String.valueOf(spinner.getSelectedItem());

                    filter();

            }
        });

        dbStation = new StationDatabaseHelper(this, getString(R.string.nom_db));
        new PrixDatabaseHelper(this, getString(R.string.nom_db));
        try {
            // The import has to run before getAllStations reads the table; an IOException is only
            // logged and creation continues.
            dbStation.importIfNotExist();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("ERROR::::","" + e.getLocalizedMessage());
        }

        listStation = dbStation.getAllStations();


        // The update date shown is that of the first station, so getAllStations must return at
        // least one row here.
        date_mis_jour.setText(listStation.get(0).getDate_mis_jour());
        Log.d("date_mise_jours :",">"+listStation.get(0).getDate_mis_jour());
        // A price download is started on every creation, whatever date is stored.
        if(listStation.get(0).getDate_mis_jour().equals("0"))
        {
            new GetPrices().execute();

        }
        else new GetPrices().execute();
        Log.d("SIZE OF Stations::::", "" + listStation.size());
        listStationFiltree  = new ArrayList<Station>() ;

        for(int i=0;i<listStation.size();i++)
        {
            lat.add(String.valueOf(listStation.get(i).getLatitude()));
            lng.add(String.valueOf(listStation.get(i).getLongitude()));
            nameStations.add(listStation.get(i).getNom());
        }

        // The station comes from the adapter at the tapped position, so this works for both the
        // full and the filtered list; the device position and the coordinates of all stations go
        // to the map.
        viewListStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {

                    Intent intent = new Intent(getApplicationContext(),MapsActivity.class);
                    intent.putExtra("user_latitude",Double.toString(gps.getLatitude()));
                    intent.putExtra("user_longitude",Double.toString(gps.getLongitude()));

                    Station  s = (Station)a.getItemAtPosition(i) ;
                    intent.putExtra("selected_Station_Lat",Double.toString(s.getLatitude()));
                    Log.d("Station.getLatitude()::",""+s.getLatitude());
                    intent.putExtra("selected_Station_Long",Double.toString(s.getLongitude()));
                    intent.putExtra("selected_Station_Name",s.getNom());
                    intent.putStringArrayListExtra("lat",lat);
                    intent.putStringArrayListExtra("lng",lng);
                    intent.putStringArrayListExtra("nameStations",nameStations);

                    startActivity(intent);
            }
        });


        /**
         *
         *get distance for Station entitys
         *
         */

        if (gps.canGetLocation && gps.getLatitude() != 0.0 && gps.getLongitude() != 0.0) {
            // Distances are filled in only when location is available and neither coordinate is
            // exactly 0.0, which is treated as no fix; the list is then sorted nearest first,
            // otherwise it stays in database order.
            for (int i = 0; i < listStation.size(); i++) {
                listStation.get(i).setDistance(getDistance(gps.getLatitude(),gps.getLongitude(),listStation.get(i).getLatitude(),listStation.get(i).getLongitude()));
            }
            Collections.sort(listStation,new CustomComparator() );
        }

            viewListStation.setAdapter(new StationListAdapter(getApplicationContext(), listStation));
        Log.d("SIZE OF Stations2::::", "" + listStation.size());


        // Six rows whose order must match the indices of services.
        ArrayList<HashMap<String, String>> listItem  = new ArrayList<HashMap<String, String>>(); ;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nomService", "Cafe");
        listItem.add(map);

        map = new HashMap<String, String>();
        map.put("nomService", "Vidange");
        listItem.add(map);

        map = new HashMap<String, String>();
        map.put("nomService", "Entretien");
        listItem.add(map);

        map = new HashMap<String, String>();
        map.put("nomService", "Restauration");
        listItem.add(map);

        map = new HashMap<String, String>();
        map.put("nomService", "Lavage");
        listItem.add(map);

        map = new HashMap<String, String>();
        map.put("nomService", "Shop");
        listItem.add(map);
        mSchedule = new ServiceListAdapter(this, listItem);
        viewListServiceFilter.setAdapter(mSchedule);
        spinner = (Spinner) findViewById(R.id.list_ville_spinner);
        // Cities come from R.array.villes; filter() treats the entry "Choisir la ville" as no city
        // chosen.
        adapter = ArrayAdapter.createFromResource(this, R.array.villes, android.R.layout.simple_spinner_item);
        spinner.setAdapter(adapter);


        // check for GPS status
        if (gps.canGetLocation()) {


            Log.d("Your Location","latitude:" + gps.getLatitude() + ", longitude: " + gps.getLongitude());
            // The manual update button is wired only when location can be obtained.
            image_mis_jour.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                   new GetPrices().execute();

                }

            });
        } else {
            // Can't get location.
            // GPS or network is not enabled.
            // Asks user to enable GPS.
            alert.showAlertDialog(ListStations.this, "GPS Status", "Couldn't get location information. Please enable GPS", false);
        }

    }

    /**
     * Checkbox handler: the checkbox tag holds its row position as text, which selects both the
     * services flag and the row whose blocCheck gets the border drawable when checked or the blue
     * colour when cleared.
     */
    public void MyHandler(View v){

        // Is the view now checked?
        CheckBox cb = (CheckBox) v;
        int position = Integer.parseInt(cb.getTag().toString());
        View bloc = viewListServiceFilter.getChildAt(position).findViewById(R.id.blocCheck) ;
        if(cb.isChecked()) {
            services[position] = true ;
            bloc.setBackgroundDrawable(getResources().getDrawable(R.drawable.borderleft));
        }else{
            bloc.setBackgroundResource(R.color.blue);
            services[position] = false ;
        }


    }
    public Boolean changeValue(Boolean value){
        return !value;
    }




    /**
     * Keeps a station when, for each service, the flag is off or the station offers it, and the
     * city is the placeholder or matches. For example, with services[0] and services[4] set and
     * city "Fes", only stations with getCafe and getLavage true and getVille equal to "Fes"
     * remain.
     */
    public void filter(){
        // Cleared first so that repeated filtering does not pile up earlier results.
        listStationFiltree.clear();
        for(int i=0;i<listStation.size();i++)
        {
            listIdsService.clear();

            if(
                    (( services[0]== true && listStation.get(i).getCafe()==true) || services[0]== false)
                    &&
                    (( services[1]== true && listStation.get(i).getVidange()==true) || services[1]== false)
                            &&
                            (( services[2]== true && listStation.get(i).getEntretien()==true) || services[2]== false)
                                    &&
                                    (( services[3]== true && listStation.get(i).getRestaurant()==true) || services[3]== false)
                                            &&
                                            (( services[4]== true && listStation.get(i).getLavage()==true) || services[4]== false)
                                                    &&
                                                    (( services[5]== true && listStation.get(i).getShop()==true) || services[5]== false)
                                                            &&
                                                            (ville_selected.equals("Choisir la ville") || listStation.get(i).getVille().equals(ville_selected))


                    )

            { listStationFiltree.add(listStation.get(i)) ;}
            Log.d("nom ville&selectedOne",listStation.get(i).getVille()+ville_selected);

        }


        viewListStation.setAdapter(null);
        // A new adapter over the filtered list replaces the current one.
        viewListStation.setAdapter(new StationListAdapter(getApplicationContext(),listStationFiltree));
        // An empty result shows a message and reopens the filter panel in place of the list.
        if(listStationFiltree.size() == 0) {
            Toast.makeText(this,"Aucune station trouvée...",Toast.LENGTH_LONG).show();
            viewfilter_layout.setVisibility(View.VISIBLE);
            viewListStationLayout.setVisibility(View.GONE);
            date_mis_jourview.setVisibility(View.GONE);
        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_stations, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnBool;
        int id = item.getItemId();

        switch (id){

            // Shows the full station list again, clears every service flag and re-attaches the
            // filter adapters so their rows are rebuilt.
            case R.id.action_refresh:
                viewListStation.setAdapter(null);
                viewListStation.setAdapter(new StationListAdapter(getApplicationContext(),listStation));
                viewListServiceFilter.invalidateViews();
                viewListVilleFilter.invalidateViews();
                for(int j = 0 ; j< services.length ; j++) {services[j]= false;}

                viewListServiceFilter.setAdapter(mSchedule);
                spinner.setAdapter(adapter);
                returnBool = true ;
                break;
            default :
                returnBool = super.onOptionsItemSelected(item);
                break;
        }

        return returnBool;

    }

    /**
     *
     *Async task class to get json by making HTTP call
     *
     */
    private class GetPrices extends AsyncTask<Void,Void,Void> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ListStations.this);
            pDialog.setMessage("Chargement des données...");
            pDialog.setCancelable(true);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // creating Service Handler class instance


            ServiceHandler sh = new ServiceHandler();

            // Only the part before '?' is logged, so the query parameters stay out of the log.
            url= urlHost+urlPortPath+urlScriptPrefix+urlScriptSuffix+urlKeyParam+"=YOUR_API_KEY&date=20160219035250";
            Log.d("url: ", "> " + url.split("\\?")[0]);
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, 1);

            Log.d("Response: ", "> " + jsonStr);

            // A null response marks the download as failed, and the database update later runs
            // with whatever rows updatedStations already holds.
            if (jsonStr != null) {
                try {

                    connecte = true;

                    // Expects a top-level array of objects, each with the keys SAP, G and S;
                    // {"SAP":"X1","G":9.5,"S":10.2} becomes a Station with id X1, gasoil price 9.5
                    // and SSP price 10.2. A JSONException stops parsing at that element, and rows
                    // already added are kept.
                    JSONArray  stations = new JSONArray(jsonStr);

                    for (int i = 0; i < stations.length(); i++) {
                        JSONObject c = stations.getJSONObject(i);

                        Station s = new Station();

                        final String code_sap = c.getString(TAG_Code_Sap);
                        final Float prix_g = (float) c.getDouble(TAG_Prix_G);
                        final Float prix_s = (float) c.getDouble(TAG_Prix_S);

                        s.setId(code_sap);
                        s.setPrixGasoil(prix_g);
                        s.setPrixSSP(prix_s)        ;

                        updatedStations.add(s);
                    }
                } catch (final JSONException e) {

                    e.printStackTrace();

                }
            }
            else {
                connecte = false ;
                Log.e("ServiceHandler", "Couldn't get any data from the url");

            }
            Log.e("fin 1", "Fin 1");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog


            pDialog.dismiss();

            Log.e("fin 2", "Fin 2");

            // The failure message does not stop the database update and reload below.
            if(!connecte){
                Toast.makeText(getApplicationContext(), "Problème de connexion...",
                        Toast.LENGTH_SHORT)
                        .show();
            }

            /**
             * Saving parsed prices to the database and refreshing the list
             * */
            for (int i = 0; i <updatedStations.size(); i++) {

                dbStation.UpdateStationPrice(updatedStations.get(i));

            }

            // updatedStations is replaced by the full reloaded list, so from here on it holds
            // complete stations rather than only price rows.
            updatedStations = dbStation.getAllStations();
            date_mis_jour.setText(updatedStations.get(0).getDate_mis_jour());

            // Same distance and sort step as in onCreate, applied to the reloaded stations.
            if (gps.canGetLocation && gps.getLatitude() != 0.0 && gps.getLongitude() != 0.0) {
                for (int i=0;i<updatedStations.size();i++) {
                    updatedStations.get(i).setDistance(getDistance(gps.getLatitude(),gps.getLongitude(),updatedStations.get(i).getLatitude(),updatedStations.get(i).getLongitude()));

                }
                Collections.sort(updatedStations,new CustomComparator() );
            }

            // Shows the full reloaded list, replacing any filtered view.
            viewListStation.setAdapter(new StationListAdapter(getApplicationContext(),updatedStations));
        }

    }


    /**
     * Orders stations by ascending distance: 1.2 against 3.4 returns -1, and equal distances
     * return 0.
     */
    public class CustomComparator implements Comparator<Station> {
        @Override
        public int compare(Station one, Station another) {
            int returnVal = 0;

            if(one.getDistance() < another.getDistance()){
                returnVal =  -1;
            }else if(one.getDistance() > another.getDistance()){
                returnVal =  1;
            }else if(one.getDistance() == another.getDistance()){
                returnVal =  0;
            }
            return returnVal;
        }
    }

}
