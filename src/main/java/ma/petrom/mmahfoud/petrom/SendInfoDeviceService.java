/*
 * Once per timer run, this service fetches the signed-in user's fuel cards from a web service and
 * stores them locally. The timer task reads the stored user's credentials and builds the request
 * URL from them. It parses the JSON reply into Carte and Voiture objects held in the two list
 * fields, then writes those lists to the local database. The lists are never cleared, so a later
 * run writes earlier entries again along with new ones.
 */
package ma.petrom.mmahfoud.petrom;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.TelephonyManager;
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

public class SendInfoDeviceService extends Service {

    /**
     * Set true as soon as any response arrives, even if parsing it then fails; false only when the
     * call returned null.
     */
    boolean connecte = false;

    private static final String TAG = SendInfoDeviceService.class
            .getSimpleName();
    private Timer timer;
    UserDatabaseHelper dbUser;
    CarteDatabaseHelper dbCarte;
    VoitureDatabaseHelper dbVehicule;
    AlertDatabaseHelper dbAlert;

    String url;
    String Connected;

    String cards;
    List<Carte> listCartes = new ArrayList<Carte>();
    List<Voiture> listVehicule = new ArrayList<Voiture>();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means callers can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "Service creating");
        timer = new Timer("UpdateTimer");
        // The first run comes one second after creation, then it repeats at the fixed period.
        // updateTask is already set here because field initializers run before onCreate.
        timer.schedule(updateTask, 1000L, 50065408000L);
    }

    private TimerTask updateTask = new TimerTask() {
        @Override
        public void run() {
            Log.i(TAG, "Service runinig");
            TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String mPhoneNumber = tMgr.getLine1Number();
            String IMEI = tMgr.getDeviceId();
            Log.d("mPhoneNumber",">"+(mPhoneNumber!=null));
            Log.d("IMEI",">"+(IMEI!=null));
            Log.d("mPhoneNumber",">"+tMgr);
            // The helper is opened for each run and closed right after the user is read.
            dbUser = new UserDatabaseHelper(SendInfoDeviceService.this,getString(R.string.nom_db));
            User user=new User();
            user=dbUser.getUser();
            dbUser.close();
            // Uri.encode keeps characters such as '&' or '=' in the login or password from
            // breaking the query string.
            url="https://card.example/api/mobile.php?key="+getResources().getString(R.string.keywebservice)+"&todo=LISTCARDS&U="+Uri.encode(user.getLogin())+"&P="+Uri.encode(user.getPassword());

            String TAG_Connected  = "Connected";
            String TAG_Cartes  = "Cartes";

            ServiceHandler sh = new ServiceHandler();

            String jsonStr = sh.makeServiceCall(url, 1);

            Log.d("Response: ", "> " + jsonStr);
            Voiture voiture=new Voiture();
            // A null reply skips parsing, but the insert loops below still run over whatever the
            // lists hold.
            if (jsonStr != null) {
                try {
                    connecte=true;
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    Connected = jsonObj.getString(TAG_Connected);

                    JSONArray cartes = jsonObj.getJSONArray(TAG_Cartes);

                    for (int i = 0; i < cartes.length(); i++) {
                        JSONObject c = cartes.getJSONObject(i);

                        String pan= c.getString("PAN");
                        String libelle= c.getString("NOM");
                        // split takes a regex, in which a bare '|' means alternation, so it is
                        // quoted to split on the literal bar. "AB1|CD2" gives two plates, and an
                        // empty VHS value gives one empty plate.
                        String MatriculesVoitures[]= c.getString("VHS").split(Pattern.quote("|"));
                        // Only the last five characters are kept, so "1234567890" becomes "67890".
                        // A PAN shorter than five characters throws
                        // StringIndexOutOfBoundsException, which the JSONException handler does
                        // not catch.
                        pan=pan.substring(pan.length() - 5);
                        Log.d("MatriculesVoitures size", ">" + MatriculesVoitures.length);
                        for (int j = 0; j < MatriculesVoitures.length; j++) {
                            Voiture voi=new Voiture();
                            voi.setImmatriculation(MatriculesVoitures[j]);
                            voi.setMarque("1");
                            Log.d("**********matricule "+j, ">" + voi.getImmatriculation());
                            voi.setPan_carte(pan);
                            listVehicule.add(voi);
                        }
                        Log.d("PAN::",pan);
                        Log.d("libelle::",libelle);
                        Carte carte = new Carte(pan,libelle,false);
                        listCartes.add(carte);
                        HashMap<String, String> cart = new HashMap<String, String>();

                    }
                    for(int k=0;k<listVehicule.size();k++)
                    {
                        Log.d("Add voiture","::"+k);
                        Log.d("****** Matricule",">"+listVehicule.get(k).getImmatriculation());
                        Log.d("****** Pan",">"+listVehicule.get(k).getPan_carte());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                connecte=false;
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            Log.i(TAG,"Service destroying");

            /*****
             * Inserto bdd
             */
            dbCarte=new CarteDatabaseHelper(SendInfoDeviceService.this,getString(R.string.nom_db));
            dbVehicule=new VoitureDatabaseHelper(SendInfoDeviceService.this,getString(R.string.nom_db));

            // Each card in the list is passed to addCarte, including cards kept from earlier runs.
            for(int i=0;i<listCartes.size();i++)
            {
                dbCarte.addCarte(listCartes.get(i));
            }
            dbCarte.close();
            Log.d("listVehicule size", ">" + listVehicule.size());
            for(int k=0;k<listVehicule.size();k++)
            {
                // Every vehicle, one per plate per card, goes through addorUpdateVoiture keyed by
                // its plate and the card's last five digits.
                dbVehicule.addorUpdateVoiture(listVehicule.get(k));
                Log.d("Add voiture","::"+k);
                Log.d("****** Matricule",">"+listVehicule.get(k).getImmatriculation());
                Log.d("****** Pan",">"+listVehicule.get(k).getPan_carte());
            }
            dbVehicule.close();


        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "Service onDestroy");
        // cancel stops future runs only, so a run already in progress finishes its database
        // writes.
        timer.cancel();
        timer = null;

    }
}
