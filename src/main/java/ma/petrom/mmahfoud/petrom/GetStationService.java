/*
 * Runs as an unbound Android service that downloads station data along with a version number and
 * saves both locally. On the timer thread, updateTask reads the stored version through
 * StationDatabaseHelper, sends it as the VERSION parameter, parses the returned JSON array into
 * Station objects collected in ListStations, and tracks the highest per-station VERSION seen. It
 * then passes each station to UpdateStation and stores that highest version, so the next request
 * carries the newest version received. The station helper stays open from the version read until
 * the end of the run.
 */
package ma.petrom.mmahfoud.petrom;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ma.petrom.mmahfoud.petrom.carte.Carte;
import ma.petrom.mmahfoud.petrom.carte.ServiceHandler;
import ma.petrom.mmahfoud.petrom.database.AlertDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.StationDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.maVoiture.Voiture;
import ma.petrom.mmahfoud.petrom.station.Station;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStationService extends android.app.Service {
    private static final String TAG = GetStationService.class.getSimpleName();
    String cards;
    String url;
    String Connected;
    boolean connecte = false;
    /**
     * Holds the version sent in the request and is raised to the largest VERSION found in the
     * reply. The initial 1 is replaced by the stored value at the start of each run.
     */
    int version = 1;
    List<Carte> listCartes = new ArrayList<>();
    List<Voiture> listVehicule = new ArrayList<>();
    List<Station> ListStations = new ArrayList<>();
    StationDatabaseHelper dbStation;
    UserDatabaseHelper dbUser;
    AlertDatabaseHelper dbAlert;
    private Timer timer;

    public GetStationService(){}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "Service creating");
        timer = new Timer("UpdateTimer");
        // The first run comes one second after creation, on the timer's own thread, keeping the
        // network call off the main thread. The period of 50065408000 ms is about 579 days.
        timer.schedule(updateTask, 1000L, 50065408000L);
    }

    private TimerTask updateTask = new TimerTask() {
        @Override
        public void run() {
            Log.i(TAG, "Service runinig");
            dbUser = new UserDatabaseHelper(GetStationService.this, getString(R.string.nom_db));
            dbStation = new StationDatabaseHelper(GetStationService.this, getString(R.string.nom_db));
            // The version is read before the URL is built because the request sends it. dbStation
            // is kept open until after the results are stored.
            version = dbStation.getVersion();
            User user = new User();
            user = dbUser.getUser();
            dbUser.close();
            String urlPart1 = "http://gps.fleet-tracker.";
            String urlPart2 = "example:88/api/S";
            String urlPart3 = "tations.php";
            String urlPart4 = "?key=";
            String urlPart5 = "YOUR_API_KEY";
            String urlPart6 = "&VERSION";
            // The pieces are joined in order and the stored version appended; for example, version
            // 7 ends the URL with &VERSION=7.
            url = urlPart1 + urlPart2 + urlPart3 + urlPart4 + urlPart5 + urlPart6 + "="+ version;
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(url, 1);
            Log.d("Response Station: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    connecte = true;
                    // The reply must be a bare JSON array. Any other top-level value throws
                    // JSONException before a single station is added.
                    JSONArray stations = new JSONArray(jsonStr);
                    // looping through all stations
                    for (int i = 0; i < stations.length(); i++) {
                        JSONObject c = stations.getJSONObject(i);
                        Station station = new Station();
                        String id = c.getString("id");
                        String nom = c.getString("nom");
                        float longitude = (float) c.getDouble("longitude");
                        float latitude = (float) c.getDouble("latitude");
                        String adresse = c.getString("adresse");
                        // getString turns numbers into text, so a flag sent as 1 or "1" reads as
                        // true and anything else, such as 0, reads as false. A missing key throws
                        // JSONException and ends the loop.
                        Boolean lavage = c.getString("lavage").equals("1");
                        Boolean restaurant = c.getString("restaurant").equals("1");
                        Boolean cafe = c.getString("cafe").equals("1");
                        Boolean shop = c.getString("shop").equals("1");
                        Boolean vidange = c.getString("vidange").equals("1");
                        Boolean entretien = c.getString("entretien").equals("1");
                        String ville = c.getString("ville");
                        Boolean tpe = c.getString("tpe").equals("1");
                        Boolean card = c.getString("card").equals("1");
                        String tel = c.getString("tel");
                        Boolean elephant = c.getString("elephant").equals("1");
                        int version_station = c.getInt("VERSION");

                        station.setId(id);
                        station.setNom(nom);
                        station.setLongitude(longitude);
                        station.setLatitude(latitude);
                        station.setAdresse(adresse);
                        station.setLavage(lavage);
                        station.setRestaurant(restaurant);
                        station.setCafe(cafe);
                        station.setShop(shop);
                        station.setVidange(vidange);
                        station.setEntretien(entretien);
                        station.setVille(ville);
                        station.setCard(card);
                        station.setTel(tel);
                        station.setElephant(elephant);

                        Log.d("version_station :", ">" + version_station);
                        // Keeps the maximum. Starting from stored version 3, stations with
                        // versions 5 and 4 leave version at 5, and a reply whose versions are all
                        // lower leaves it at 3.
                        if (version < version_station)
                            version = version_station;
                        ListStations.add(station);
                    }
                } catch (final JSONException e) {
                    // Stations parsed before a failing element stay in the list and are still
                    // written below.
                    e.printStackTrace();
                }


            }
            else {
                connecte = false;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            Log.i(TAG, "Service destroying");
            for(int i=0;i<ListStations.size();i++) {
                Log.d("Station lavage :", "" + ListStations.get(i).getLavage());
                // Each parsed station goes through UpdateStation. When the request returned
                // nothing, this loop writes whatever the list already holds.
                dbStation.UpdateStation(ListStations.get(i));
            }
            Log.d("version_station :", ">" + version);
            // The version is stored even when no reply was received; in that case it is the value
            // read at the start of the run.
            dbStation.UpdateVersion(version);
            dbStation.close();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "Service onDestroy");
        // Cancelling stops further runs but does not interrupt a run already in progress.
        timer.cancel();
        timer = null;
    }
}
