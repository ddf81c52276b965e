/*
 * Runs as an unbound Android service that, shortly after creation, downloads the signed-in user's
 * fuel cards and the vehicle plates tied to each card, then stores both locally. A Timer thread
 * executes updateTask: it reads the stored login and password, calls the card web service through
 * ServiceHandler, and parses the JSON into Carte and Voiture objects held in the listCartes and
 * listVehicule fields. It then writes those lists through the card and vehicle database helpers.
 * Stopping the service cancels the timer.
 */
package ma.petrom.mmahfoud.petrom;

import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import ma.petrom.mmahfoud.petrom.carte.Carte;
import ma.petrom.mmahfoud.petrom.carte.ServiceHandler;
import ma.petrom.mmahfoud.petrom.database.AlertDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.CarteDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;
import ma.petrom.mmahfoud.petrom.maVoiture.Voiture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCardAndVehiculeService extends android.app.Service {
    private static final String TAG = GetCardAndVehiculeService.class.getSimpleName();
    String cards;
    String url;
    String Connected;
    boolean connecte = false;
    List<Carte> listCartes = new ArrayList<>();
    List<Voiture> listVehicule = new ArrayList<>();
    CarteDatabaseHelper dbCarte;
    VoitureDatabaseHelper dbVehicule;
    UserDatabaseHelper dbUser;
    AlertDatabaseHelper dbAlert;
    private Timer timer;

    public GetCardAndVehiculeService(){}

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "Service creating");
        timer = new Timer("UpdateTimer");
        // The first run comes one second after creation, on the timer's own thread, which keeps
        // the network call off the main thread. The period of 50065408000 ms is about 579 days.
        timer.schedule(updateTask, 1000L, 50065408000L);
    }

    private TimerTask updateTask = new TimerTask() {
        @Override
        public void run() {
            Log.i(TAG, "Service runinig");
            dbUser = new UserDatabaseHelper(GetCardAndVehiculeService.this, getString(R.string.nom_db));
            User user = new User();
            user = dbUser.getUser();
            dbUser.close();
            // Credentials go in the query string. Each is passed through Uri.encode so that
            // characters such as & or = in a login or password do not split the parameters.
            url = "https://card.fuel-app.example/api/mobile.php?key=" + getResources().getString(R.string.keywebservice) + "&todo=LISTCARDS&U=" + Uri.encode(user.getLogin()) + "&P=" + Uri.encode(user.getPassword());
            String TAG_Connected = "Connected";
            String TAG_Cartes = "Cartes";
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(url, 1);
            Log.d("Response: ", "> " + jsonStr);
            Voiture voiture = new Voiture();
            if (jsonStr != null) {
                try {
                    connecte = true;
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    Connected = jsonObj.getString(TAG_Connected);
                    // Getting JSON Array node
                    JSONArray cartes = jsonObj.getJSONArray(TAG_Cartes);
                    // looping through All Cartes
                    for (int i = 0; i < cartes.length(); i++) {
                        JSONObject c = cartes.getJSONObject(i);
                        String pan = c.getString("PAN");
                        String libelle = c.getString("NOM");
                        String vhs = c.getString("VHS");
                        // Pattern.quote is needed because split takes a regex, and a bare | would
                        // split between every character. For example VHS "A1|B2" yields two
                        // plates, and since split drops trailing empty strings, "A1|" yields one.
                        String[] MatriculesVoitures = vhs.split(Pattern.quote("|"));
                        // Only the last five characters of the card number are kept and used as
                        // the key linking vehicles to their card; for example 1234567890 becomes
                        // 67890. A PAN shorter than five characters makes substring throw.
                        pan = pan.substring(pan.length() - 5);
                        Log.d("MatriculesVoitures size", ">" + MatriculesVoitures.length);
                        for (int j = 0; j < MatriculesVoitures.length; j++) {
                            voiture = new Voiture();
                            voiture.setImmatriculation(MatriculesVoitures[j]);
                            voiture.setMarque("1");
                            Log.d("**********matricule " + j, ">" + voiture.getImmatriculation());
                            // Each plate becomes its own Voiture tied to the shortened PAN, so a
                            // card with three plates adds three entries.
                            voiture.setPan_carte(pan);
                            listVehicule.add(voiture);
                        }
                        Log.d("PAN::", pan);
                        Log.d("libelle::", libelle);
                        Carte carte = new Carte(pan, libelle, false);
                        listCartes.add(carte);
                        HashMap<String, String> contact = new HashMap<>();
                    }
                    for (int z = 0; z < listVehicule.size(); z++) {
                        Log.d("Add voiture", "::" + z);
                        Log.d("****** Matricule", ">" + listVehicule.get(z).getImmatriculation());
                        Log.d("****** Pan", ">" + listVehicule.get(z).getPan_carte());
                    }
                } catch (final JSONException e) {
                    // A malformed reply stops parsing at that point. Cards and vehicles added
                    // before the failure are still written below, because the writes sit outside
                    // the try.
                    e.printStackTrace();
                }


            }
            else {
                connecte = false;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            Log.i(TAG, "Service destroying");
            // Both helpers open the same database name from resources. The writes happen after
            // parsing whether or not the request succeeded, so a null reply just writes the lists
            // as they stand.
            dbCarte = new CarteDatabaseHelper(GetCardAndVehiculeService.this, getString(R.string.nom_db));
            dbVehicule = new VoitureDatabaseHelper(GetCardAndVehiculeService.this, getString(R.string.nom_db));

            for(int i=0;i<listCartes.size();i++) {
                dbCarte.addCarte(listCartes.get(i));
            }
            dbCarte.close();
            Log.d("listVehicule size", ">" + listVehicule.size());
            for(int i=0;i<listVehicule.size();i++) {
                // Vehicles go through addorUpdateVoiture one by one, while cards above use
                // addCarte.
                dbVehicule.addorUpdateVoiture(listVehicule.get(i));
                Log.d("Add voiture", "::" + i);
                Log.d("****** Matricule", ">" + listVehicule.get(i).getImmatriculation());
                Log.d("****** Pan", ">" + listVehicule.get(i).getPan_carte());
            }
            dbVehicule.close();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "Service onDestroy");
        // Cancelling stops further runs but does not interrupt a run already in progress; that run
        // keeps using the helpers it opened.
        timer.cancel();
        timer = null;
    }
}
