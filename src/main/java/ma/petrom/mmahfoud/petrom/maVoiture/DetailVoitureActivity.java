/*
 * Shows the fuel-card transactions for one vehicle over a chosen date range, read from the local
 * database and refreshed from a remote JSON service. onCreate takes the card number and vehicle
 * registration from the launching Intent and builds the request URL from the stored user. It then
 * lists local rows from the first of the current month to today. The date buttons open pickers
 * whose listeners rewrite date_start and date_end as yyyyMMdd strings. The fetch button and the
 * refresh menu item run GetDetails, which downloads and stores each detail and updates vehicle
 * mileage in the background, then re-queries the local database for the range on the UI thread.
 */
package ma.petrom.mmahfoud.petrom.maVoiture;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ma.petrom.mmahfoud.petrom.CustomOnItemSelectedListener;
import ma.petrom.mmahfoud.petrom.Home;
import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.User;
import ma.petrom.mmahfoud.petrom.carte.Detail;
import ma.petrom.mmahfoud.petrom.carte.ServiceHandler;
import ma.petrom.mmahfoud.petrom.database.CarteDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.DetailDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailVoitureActivity extends ActionBarActivity {

	ListView viewListDetail;

	
	/**
	 * Set by GetDetails: true once a non-null response arrives, false on a null response or a
	 * JSONException; onPostExecute uses it to choose between the connection message and the
	 * server-answer checks.
	 */
	boolean connecte = false;
	JSONArray Details = null;
	/**
	 * Built once in onCreate and read by every GetDetails run, so all refreshes send the same
	 * request.
	 */
	private static String url;
	/**
	 * Passed as the last Detail constructor argument for every row parsed from the server.
	 */
	String mode = "carte";
	/**
	 * Replaced twice per refresh: first by the rows parsed in the background, then by the local
	 * query result that is actually displayed.
	 */
	List<Detail> listDetails = new ArrayList<Detail>();
	DetailDatabaseHelper dbDetail;
	
	VoitureDatabaseHelper dbVoiture;

	private Button button_date_debut;
	private Button button_date_fin;
	private Button get_transactions;
	Spinner spinner ;
	ArrayAdapter<CharSequence> adapter;
	

	String matricule;
	private ProgressDialog pDialog;
	/**
	 * Pads numbers to at least two digits, e.g. 3 gives "03" while 2024 stays "2024".
	 */
	DecimalFormat df = new DecimalFormat("00");
	/**
	 * day, month and year are shared by both pickers as their starting date and are overwritten by
	 * each selection. The other picker therefore opens on the last date chosen. month is
	 * zero-based, as in Calendar.
	 */
	private int day;
	private int month;
	private int year;
	/**
	 * date_start and date_end hold the range as yyyyMMdd strings, e.g. "20240301", and are parsed
	 * back whenever the local database is queried.
	 */
	String Connected, Content, cards, date_start, date_end, pan;
	/**
	 * Categorie through Montant end up holding the values of the last detail parsed, which
	 * onPostExecute logs.
	 */
	String Categorie, Produit, Dh , Station;
	int Kilometrage;
	
	private TextView  nbTransactionLabel ;
	
	int Num;
	String Pan;
	String Mat;
	String Nom;

	Double Quantite, Montant;
	private TextView nbTransaction;

	/**
	 * JSON keys read from the server response and from each entry of its DETAILS array.
	 */
	private static final String TAG_Connected = "Connected";
	private static final String TAG_Content = "Content";
	private static final String TAG_Detail = "DETAILS";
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
	private static final String TAG_Kilometrage = "K";
	
	UserDatabaseHelper db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		setContentView(R.layout.activity_detail_voiture);
		
		// pan goes into the CARDS request parameter; matricule filters the local transaction
		// query.
		pan = intent.getStringExtra("pan");
		matricule = intent.getStringExtra("matricule");
		
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE
				| ActionBar.DISPLAY_SHOW_HOME);

		// Activer le ActionBar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		viewListDetail = (ListView) findViewById(R.id.list_detail);
		button_date_debut = (Button) findViewById(R.id.button_date_debut);
		button_date_fin = (Button) findViewById(R.id.button_date_fin);
		get_transactions = (Button) findViewById(R.id.get_transactions);
		
		nbTransaction = (TextView) findViewById(R.id.nbTransaction);
		nbTransactionLabel = (TextView) findViewById(R.id.nbTransactionLabel);
		

		// Defaults the range to the current month so far. For example, on 15 March 2024 month is
		// 2, the buttons read "01/03/2024 " and "15/03/2024 ", and the range is "20240301" to
		// "20240315".
		final Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		button_date_debut.setText("01" + "/" + df.format(month + 1) + "/"
				+ df.format(year) + " ");
		button_date_fin.setText(df.format(day) + "/" + df.format(month + 1)
				+ "/" + df.format(year) + " ");

		date_start = df.format(year) + df.format(month + 1) + "01";
		date_end = df.format(year) + df.format(month + 1) + df.format(day);
		// Date début
		button_date_debut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dialog ids 10 and 11 must match the cases in onCreateDialog.
				showDialog(10);
			}
		});

		// Date fin
		button_date_fin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(11);
			}
		});

		// Récupérer les transactions
		get_transactions.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// la date format pour la requete
				SimpleDateFormat vf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
				SimpleDateFormat vf1 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");

				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyyMMdd");

				Date dateDebut = null;
				Date dateFin = null;

				try {
					dateDebut = formatter.parse(date_start);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					dateFin = formatter.parse(date_end);
				} catch (Exception e) {
					e.printStackTrace();
				}

				
				Log.d("Date start", date_start);
				Log.d("Date end", date_end);
				Log.d("Date Debut", dateDebut.toString());
				Log.d("Date Fin", dateFin.toString());
				Log.d("Matricule", matricule);
				// A new GetDetails is created on each click because an AsyncTask instance can be
				// executed only once.
				new GetDetails().execute();
			}
		});
		
		
		// The stored user's login and password are URL-encoded into the request below.
		db = new UserDatabaseHelper(this, getString(R.string.nom_db));
		User user = new User();
		user = db.getUser();
		db.close();
		
		// The server range DD to DF is fixed from 20130101 to 20300101. The picked dates never
		// reach the request; they only filter what is read back from the local database.
		url = "https://card.example/api/mobile.php?key"+"=YOUR_API_KEY&"
				+ "todo=DETAILS&"
				+ "U="+Uri.encode(user.getLogin())+"&"
				+ "P="+Uri.encode(user.getPassword())+"&"
				+ "CARDS="+pan+"&"
				+ "DD=20130101&"
				+ "DF=20300101";

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyyMMdd");

		
		listDetails.clear();
		
		dbDetail = new DetailDatabaseHelper(this,getString(R.string.nom_db));		
		// Turns each bound into a whole-day timestamp, since the digits in these patterns are
		// literal text. For example, "20240315" becomes "2024-03-15 00:00:00" as the start and
		// "2024-03-15 23:59:59" as the end.
		SimpleDateFormat vf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		SimpleDateFormat vf1 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");

		Date dateDebut = null;
		Date dateFin = null;

		try {
			dateDebut = formatter.parse(date_start);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			dateFin = formatter.parse(date_end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		listDetails = dbDetail.getDetailsByMatriculeAndDate(matricule, vf.format(dateDebut), vf1.format(dateFin));
		
		// Affecter le total des trannsactions au champs dédé
		nbTransaction.setText("" + listDetails.size());
		// Afficher trasanction ou transactions
		if (listDetails.size() > 1 )
			nbTransactionLabel.setText("Transactions");
		else 
			nbTransactionLabel.setText("Transaction");
		// Liste des details
		viewListDetail.setAdapter(new DetailVoitureAdapter(
				getApplicationContext(), listDetails));
		dbDetail.close();
		spinner = (Spinner) findViewById(R.id.list_categorie);
		spinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());			
		
		adapter = ArrayAdapter.createFromResource(this,
		        R.array.categorie_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		                
	}

		// datepicker dialog
		@Override
		protected Dialog onCreateDialog(int id) {
			// Both pickers start from the shared year, month and day; any other id yields no
			// dialog.
			switch (id) {
			case 10:

				return new DatePickerDialog(this, datePickerListener_start, year,
						month, day) {

					@Override
					protected void onCreate(Bundle savedInstanceState) {

						super.onCreate(savedInstanceState);

						// Le champs du jour
						int dayResourceID = getContext().getResources()
								.getIdentifier("android:id/day", null, null);
						if (dayResourceID != 0) {
							View dayPicker = findViewById(dayResourceID);
							if (dayPicker != null) {
								// On cache le champs du jour
								dayPicker.setVisibility(View.GONE);
							}
						}
					}
				};
			case 11:

				return new DatePickerDialog(this, datePickerListener_end, year,
						month, day) {

					@Override
					protected void onCreate(Bundle savedInstanceState) {

						super.onCreate(savedInstanceState);

						// Le champs du jour
						int dayResourceID = getContext().getResources()
								.getIdentifier("android:id/day", null, null);
						if (dayResourceID != 0) {
							View dayPicker = findViewById(dayResourceID);
							if (dayPicker != null) {
								// On cache le champs du jour
								dayPicker.setVisibility(View.GONE);
							}
						}

					}
				};
			}
			return null;
		}

		// Listener sur la date de début
		// =============================
		private DatePickerDialog.OnDateSetListener datePickerListener_start = new DatePickerDialog.OnDateSetListener() {
			// Formatting with df and parsing back leaves the numbers unchanged, and month stays
			// zero-based, so one is added for display. For example, picking day 7, month 5 (June),
			// year 2024 shows "07/06/2024 " and stores "20240607".
			public void onDateSet(DatePicker view, int selectedYear,
					int selectedMonth, int selectedDay) {
				year = Integer.parseInt(df.format(selectedYear));
				month = Integer.parseInt(df.format(selectedMonth));
				day = Integer.parseInt(df.format(selectedDay));

				button_date_debut.setText(df.format(day) + "/"

				+ df.format(month + 1) + "/" + df.format(year) + " ");

				// Date à envoyer
				date_start = df.format(year) + df.format(month + 1)
						+ df.format(day);

			}
		};

		private DatePickerDialog.OnDateSetListener datePickerListener_end = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int selectedYear,
					int selectedMonth, int selectedDay) {
				// Same conversion as the start listener, but written to date_end and the end
				// button.
				year = Integer.parseInt(df.format(selectedYear));
				month = Integer.parseInt(df.format(selectedMonth));
				day = Integer.parseInt(df.format(selectedDay));

				button_date_fin.setText(df.format(day) + "/"

				+ df.format(month + 1) + "/" + df.format(year) + " ");

				// Date à envoyer
				date_end = df.format(year) + df.format(month + 1)
						+ df.format(day);

			}

		};	

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.menu_detail_voiture, menu);
			return true;
		}

		/**
		 * Refresh reruns the download. Logout empties the user, detail and card tables, then
		 * returns to Home with CLEAR_TOP and finishes this screen.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle action bar item clicks here.
			int id = item.getItemId();

			switch (id) {
			case R.id.action_refresh:
				new GetDetails().execute();
				 
				break;
			case R.id.action_logout:
				db = new UserDatabaseHelper(this, getString(R.string.nom_db));
				
				db.DeleteAllUser();
				db.close();
				dbDetail = new DetailDatabaseHelper(this,getString(R.string.nom_db));
				dbDetail.DeleteAllDetail();
				dbDetail.close();
				CarteDatabaseHelper dbCarte = new CarteDatabaseHelper(this,getString(R.string.nom_db));
				dbCarte.DeleteAllCarte();				
				dbCarte.close();
				Intent loginActivity = new Intent(this,
						Home.class);
				loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(loginActivity);
				finish();						
					
				break;
			 default:
				return super.onOptionsItemSelected(item);
			}
			return true;
		}
		
		/**
		 * Async task class to get json by making HTTP call
		 * */
		private class GetDetails extends AsyncTask<Void, Void, Void> {

			/**
			 * Shows a non-cancelable progress dialog on the UI thread before the download starts;
			 * onPostExecute dismisses it.
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Showing progress dialog
				pDialog = new ProgressDialog(DetailVoitureActivity.this);
				pDialog.setMessage("Please wait...");
				pDialog.setCancelable(false);
				pDialog.show();

			}

			/**
			 * Runs off the UI thread. It fetches the response, parses the DETAILS array into fresh
			 * Detail objects, stores them and updates mileage, leaving the display to
			 * onPostExecute.
			 */
			@Override
			protected Void doInBackground(Void... arg0) {
				// Creating service handler class instance
				ServiceHandler sh = new ServiceHandler();

				// Making a request to url and getting response
				String jsonStr = sh.makeServiceCall(url, 1);

				Log.d("Response: ", "> " + jsonStr);
				
				listDetails = new ArrayList<Detail>();
				
				if (jsonStr != null) {
					try {

						// Set before parsing so that only a JSONException or a null response
						// reports a connection problem.
						connecte=true;
						JSONObject jsonObj = new JSONObject(jsonStr);
						
						// Connected is read before DETAILS. If DETAILS is missing, the
						// JSONException skips storage and Content is left unread.
						Connected = jsonObj.getString(TAG_Connected);
						
						// Getting JSON Array nodes
						Details = jsonObj.getJSONArray(TAG_Detail);
						// looping through all details
						for (int i = 0; i < Details.length(); i++) {
							JSONObject c = Details.getJSONObject(i);
							Num = c.getInt(TAG_Num);
							Pan = c.getString(TAG_Pan);
							Mat = c.getString(TAG_Mat);
							Nom = c.getString(TAG_Nom);
							SimpleDateFormat formatter = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							SimpleDateFormat formatter2 = new SimpleDateFormat(
							"dd/MM/yyyy HH:mm:ss");
							Date date = null;
							
							try {
								// The server sends DH as "dd/MM/yyyy HH:mm:ss", and it is stored
								// as "yyyy-MM-dd HH:mm:ss", the same layout as the query bounds.
								// For example, "07/06/2024 14:30:00" becomes "2024-06-07
								// 14:30:00".
								date = formatter2.parse(c.getString(TAG_Dh));
							} catch (Exception e) {
								e.printStackTrace();
							}

							Log.d("date format", ">"+formatter.format(date));
							
							Dh =formatter.format(date);
							Log.d(" Dh", ">"+Dh);
							Station=c.getString(TAG_Station);
							Log.d(" Station", ">"+Station);
							Categorie = c.getString(TAG_Categorie);
							Quantite = c.getDouble(TAG_Quantite);
							Montant = c.getDouble(TAG_Montant);
							Produit = c.getString(TAG_Produit);
							Kilometrage = c.getInt(TAG_Kilometrage);
							
							// Keeps only the last five characters of the card number, e.g.
							// "1234567890123456" becomes "23456"; it expects at least five
							// characters.
							Pan = Pan.substring(Pan.length() - 5);

							Detail Detailobject = new Detail(Num, Mat, Pan,
									Nom, Dh, Station, null, Categorie, Produit,
									Quantite, Montant,Kilometrage, mode);
							listDetails.add(Detailobject);

						}
						// Details are written only after the whole array has parsed, so a JSON
						// error partway through stores none of them.
						dbDetail = new DetailDatabaseHelper(
								DetailVoitureActivity.this,getString(R.string.nom_db));
						for (int i = 0; i < listDetails.size(); i++) {
							Log.d("num if detail:", ">" +i+" , "+listDetails.get(i).getMAT_VOITURE());
							dbDetail.addDetail(listDetails.get(i));
						
							dbVoiture = new VoitureDatabaseHelper(DetailVoitureActivity.this,getString(R.string.nom_db));
							Log.d("mon nouveau Km est ", ""+ Kilometrage);
							// For each detail with a non-zero reading, the vehicle's Km_initial is
							// overwritten. Rows are handled in array order, so the last non-zero
							// reading for a vehicle is the one kept.
							if (listDetails.get(i).getKilometrage() != 0)
							{
								Voiture voiture = dbVoiture.getVoitureByMat(listDetails.get(i).getMAT_VOITURE());
								voiture.setKm_initial(listDetails.get(i).getKilometrage());
								dbVoiture.ModifierVoiture(voiture);							
							}
						}
						dbDetail.close();

						// Content is read last; onPostExecute checks it only when Connected is not
						// "true".
						Content = jsonObj.getString(TAG_Content);
					

					} catch (JSONException e) {
						e.printStackTrace();
						connecte=false;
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

				// Dismiss the progress dialog
				if (pDialog.isShowing())
					pDialog.dismiss();
				/**
				 * Updating parsed JSON data into ListView
				 * */
				
				if(connecte){
					if (Connected.equals("true")){

						if (listDetails.size() != 0 ){					 							
							Log.d("Connected", Connected);
							Log.d("Categorie::", Categorie);
							Log.d("Quantite::", ""+Quantite);
							Log.d("Montant::", ""+Montant);
							Log.d("Produit::", Produit);
						}
						
					}else{ 
						// "INNEXISTANT" is the only Content value that produces a message here.
						if  (Content.equals("INNEXISTANT"))
							Toast.makeText(DetailVoitureActivity.this.getApplicationContext(), "Données incorrectes",
								Toast.LENGTH_SHORT).show();
					}
				}else{ 
					Toast.makeText(DetailVoitureActivity.this.getApplicationContext(), "Problème de connexion...",
						Toast.LENGTH_SHORT).show();
				}


				// Same whole-day bounds as in onCreate, taken from the range selected when the
				// task finishes.
				SimpleDateFormat vf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
				SimpleDateFormat vf1 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");	

				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyyMMdd");

				Date dateDebut = null;
				Date dateFin = null;

				try {
					dateDebut = formatter.parse(date_start);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					dateFin = formatter.parse(date_end);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Queries through the dbDetail helper created in doInBackground.
				listDetails =dbDetail.getDetailsByMatriculeAndDate(matricule, vf.format(dateDebut), vf1.format(dateFin));
				Log.d("listDetails.size() get ", ""+listDetails.size());
				Log.d("formatter.format(dateDebut) ", ""+vf.format(dateDebut));
				Log.d("matricule ", ""+matricule);
				Log.d("formatter1.format(dateFin) ", ""+vf1.format(dateFin));
			
				nbTransaction.setText("" + listDetails.size());
				if (listDetails.size() > 1 )
					nbTransactionLabel.setText("Transactions");
				else 
					nbTransactionLabel.setText("Transaction");
				
				

				Log.d("listDetails.size()", ""+listDetails.size());
				// Affecter le total des trannsactions au champs dédé
				nbTransaction.setText("" + listDetails.size());
				// Afficher trasanction ou transactions
				if (listDetails.size() > 1 )
					nbTransactionLabel.setText("Transactions");
				else 
					nbTransactionLabel.setText("Transaction");

				
				
				// The list shown comes from a fresh query for the current range, so it includes
				// rows stored by this refresh and by earlier ones.
				listDetails =dbDetail.getDetailsByMatriculeAndDate(matricule, vf.format(dateDebut), vf1.format(dateFin));
				// Liste des details
				viewListDetail.setAdapter(new DetailVoitureAdapter(
						getApplicationContext(), listDetails));

				
				viewListDetail.setAdapter(new DetailVoitureAdapter(getApplicationContext(),listDetails));

				
			}

		}




}
