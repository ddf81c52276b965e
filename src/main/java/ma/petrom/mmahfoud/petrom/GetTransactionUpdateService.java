/*
 * Background service that periodically downloads card transaction details from a web service and
 * stores them in the local database. onCreate starts a Timer that runs updateTask, and onDestroy
 * cancels it. Each run reads the saved user, loads every stored card, and for each card asks the
 * detail table for its latest stored time. It then requests details from that day up to today,
 * parses the DETAILS array into Detail objects and saves them. When a detail reports a mileage, it
 * also updates the matching vehicle. The parsing fields below are overwritten for each detail
 * entry and are reused from one card to the next.
 */
package ma.petrom.mmahfoud.petrom;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ma.petrom.mmahfoud.petrom.carte.Carte;
import ma.petrom.mmahfoud.petrom.carte.Detail;
import ma.petrom.mmahfoud.petrom.carte.ServiceHandler;
import ma.petrom.mmahfoud.petrom.database.AlertDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.CarteDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.DetailDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;
import ma.petrom.mmahfoud.petrom.maVoiture.Voiture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTransactionUpdateService extends Service {
	private static final String TAG = GetTransactionUpdateService.class.getSimpleName();

	private static final String TAG_Detail = "DETAILS";


	/**
	 * Keys read from each entry of the DETAILS array. The one-letter keys are matched exactly as
	 * the service returns them.
	 */
	private static final String TAG_Num = "NUM";
	private static final String TAG_Pan = "PAN";
	private static final String TAG_Mat = "MAT";
	private static final String TAG_Nom = "NOM";
	private static final String TAG_Dh = "DH";
	private static final String TAG_Station = "STATION";
	private static final String TAG_Categorie = "C";
	private static final String TAG_Quantite = "Q";
	private static final String TAG_Montant = "M";
	private static final String TAG_Produit = "P";
	private static final String TAG_Km = "K";
	private static final String TAG_Connected = "Connected";
	private static final String TAG_Content = "Content";
	/**
	 * Scratch fields overwritten for each parsed entry and then copied into a new Detail, so they
	 * only hold the most recent entry.
	 */
	String Mode;
	int Num;
	String Pan;
	String Mat;
	String Nom;
	String Dh;
	String Station;
	String Categorie;
	Double Quantite;
	Double Montant;
	String Produit;
	int Kilometrage;
	String Connected;
	String Content;
	JSONArray Details = null;
	/**
	 * Cleared before each card's request, so it only collects the current card's entries before
	 * they are saved.
	 */
	List<Detail> listDetails = new ArrayList<Detail>();

	/**
	 * Set to true once any card gets a non-null response. No shown code sets it back to false.
	 */
	boolean connecte = false;
    CarteDatabaseHelper dbCarte;
    AlertDatabaseHelper dbAlert;
    UserDatabaseHelper dbUser;
    VoitureDatabaseHelper dbVehicule;
    DetailDatabaseHelper dbDetail;
    List<Carte> listCartes = new ArrayList<Carte>();
    List<ma.petrom.mmahfoud.petrom.maVoiture.Voiture> listVehicule = new ArrayList<ma.petrom.mmahfoud.petrom.maVoiture.Voiture>();
    String cards;
	String url;
	 /**
	  * These pieces are joined in the order start, A, B, path, script name to form the request
	  * base, followed by the query string.
	  */
	 String urlStart = "https://service.ex" ;
	    String urlHostPartA = "amp";
	    String urlHostPartB = "le/a";
	    String urlPathPart = "pi/mo";
	    String urlScriptName= "bile.php?key";
	
	@Override
	public void onCreate() {
		super.onCreate();

		Log.i(TAG, "Service creating");


		// Timer runs its tasks on its own background thread, which keeps the network and database
		// work in updateTask off the main thread.
		timer = new Timer("UpdateTimer");
		
		/*
		 * Schedules the recurring update task with an initial delay of one
		 * second.
		 */
		long updatePeriod = 50065408000L; // update rate in milliseconds
		// The first run happens after 1000 ms. Timer.schedule with a period repeats at a fixed
		// delay, measured from when each run actually started.
		timer.schedule(updateTask, 1000L, updatePeriod);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.i(TAG, "Service onDestroy");

		/*
		 * Stops the recurring updates by canceling the {@link Timer} and
		 * releasing its member variable as the service shuts down.
		 */
		timer.cancel();
		// Cleared after cancel. A later onCreate builds a new Timer.
		timer = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	/** Timer used to schedule updates. */
	private Timer timer;

	private TimerTask updateTask = new TimerTask() {
		@Override
		public void run() {

			ServiceHandler sh = new ServiceHandler();

            // Opened only long enough to read the user, whose login and password become the U and
            // P request parameters.
            dbUser = new UserDatabaseHelper(GetTransactionUpdateService.this,
                    getString(R.string.nom_db));

            User user = new User();
            user = dbUser.getUser();
            dbUser.close();

            dbCarte = new CarteDatabaseHelper(GetTransactionUpdateService.this,
                    getString(R.string.nom_db));
            dbDetail = new DetailDatabaseHelper(
                    GetTransactionUpdateService.this,
                    getString(R.string.nom_db));
            // Each stored card gets its own request on every run.
            listCartes = dbCarte.getAllCartes();

            // The two formats convert between the stored detail times (yyyy-MM-dd HH:mm:ss) and
            // the eight-digit day strings (yyyyMMdd) sent as DD and DF.
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat formatsqlite = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String date_end = dateFormat.format(new Date());
            Date date = null;

            for (int i = 0; i < listCartes.size(); i++) {
                cards = listCartes.get(i).getPan();

                try {
                    // If a card's latest time cannot be read or parsed, continue skips that card
                    // for this run instead of sending a request without a start day.
                    date = formatsqlite.parse(dbDetail
                            .getlastDetailByPan(cards));
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
             // The start day is the day of the last stored detail, so the range runs from that day
             // through today, date_end.
             String date_start = dateFormat.format(date);
                url = urlStart + urlHostPartA +  urlHostPartB + urlPathPart+urlScriptName+"=YOUR_API_KEY" +
                        "&todo="
                        + TAG_Detail + "&U=" + Uri.encode(user.getLogin()) + "&P="
                        + Uri.encode(user.getPassword()) + "&CARDS=" + cards + "&DD="
                        + date_start + "&DF=" + date_end;
                // Making a request to url and getting response from Service Handler
                String jsonStr = sh.makeServiceCall(url, 1);

                Log.d("Response: ", "> " + jsonStr);
                // Reset here so that entries from the previous card are not saved again under this
                // card.
                listDetails.clear();
                VoitureDatabaseHelper dbVoiture = new VoitureDatabaseHelper(
                        GetTransactionUpdateService.this,
                        getString(R.string.nom_db));

                // On a null response nothing is stored for this card, and the loop moves on.
                if (jsonStr != null) {
                    try {
                        connecte = true;
                        JSONObject jsonObj = new JSONObject(jsonStr);


                        // return detail
                        Connected = jsonObj.getString(TAG_Connected);
                        // A missing DETAILS key throws JSONException, which abandons this card's
                        // whole batch.
                        Details = jsonObj.getJSONArray(TAG_Detail);
                        // looping through all details
                        for (int k = 0; k < Details.length(); k++) {
                            JSONObject c = Details.getJSONObject(k);

                            Num = c.getInt(TAG_Num);
                            Pan = c.getString(TAG_Pan);
                            Mat = c.getString(TAG_Mat);
                            Nom = c.getString(TAG_Nom);
                            final SimpleDateFormat formatter = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss");
                            final SimpleDateFormat sdf = new SimpleDateFormat(
                                    "dd/MM/yyyy HH:mm:ss");
                            try {

                                // Converts the service's dd/MM/yyyy HH:mm:ss time into yyyy-MM-dd
                                // HH:mm:ss. The next run parses that same format back to find the
                                // start day.
                                date = sdf.parse(c.getString(TAG_Dh));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.d("date format", ">" + formatter.format(date));
                            Dh = formatter.format(date);
                            Log.d(" Dh", ">" + Dh);
                            Station = c.getString(TAG_Station);
                            Log.d(" Station", ">" + Station);
                            Categorie = c.getString(TAG_Categorie);
                            Quantite = c.getDouble(TAG_Quantite);
                            Montant = c.getDouble(TAG_Montant);
                            Produit = c.getString(TAG_Produit);
                            Kilometrage = c.getInt(TAG_Km);
                            // Keeps only the last five characters. For example, a 16-character PAN
                            // keeps characters 12 to 16.
                            Pan = Pan.substring(Pan.length() - 5);
                            // remplir la liste des details
                            Detail detail = new Detail(Num, Mat, Pan, Nom, Dh,
                                    Station, null, Categorie, Produit, Quantite,
                                    Montant, Kilometrage, "carte");
                            listDetails.add(detail);

                            // A mileage of 0 leaves the vehicle untouched. Any other value
                            // replaces the initial km of the vehicle found by MAT.
                            if (Kilometrage != 0 ) {
                                ma.petrom.mmahfoud.petrom.maVoiture.Voiture voiture = dbVoiture.getVoitureByMat(Mat);
                                voiture.setKm_initial(Kilometrage);
                                dbVoiture.ModifierVoiture(voiture);


                            }

                        }

                        Log.d("listDetails :", ">" + listDetails.size());
                        dbDetail = new DetailDatabaseHelper(
                                GetTransactionUpdateService.this,
                                getString(R.string.nom_db));
                        // Saving starts only after the whole array has parsed, so a JSON error
                        // partway through stores none of this card's entries.
                        for (int j = 0; j < listDetails.size(); j++) {
                            dbDetail.addDetail(listDetails.get(j));
                        }
                        dbDetail.close();
                        // return content
                        Content = jsonObj.getString(TAG_Content);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
		}
	};
}
