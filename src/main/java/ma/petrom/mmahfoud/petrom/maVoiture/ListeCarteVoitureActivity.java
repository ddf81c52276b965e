/*
 * Lets the user pick one or more fuel cards and a date range, then opens RecapeActivity with them.
 * On create it first shows the cards stored in the local card table. A GetCarts task then fetches
 * the card list from a web service using the stored user's login and password, replaces
 * listCartes, writes each card to the card table and rebuilds the adapter. listCartes,
 * listSelected and cards_all are the shared selection state: the same instances are handed to
 * every new CarteAdapter. Dates are kept both as dd/MM/yyyy button text and as yyyyMMdd strings,
 * which are compared as numbers before launching.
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
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import ma.petrom.mmahfoud.petrom.Home;
import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.User;
import ma.petrom.mmahfoud.petrom.carte.Carte;
import ma.petrom.mmahfoud.petrom.carte.CarteAdapter;
import ma.petrom.mmahfoud.petrom.carte.RecapeActivity;
import ma.petrom.mmahfoud.petrom.carte.ServiceHandler;
import ma.petrom.mmahfoud.petrom.database.CarteDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.DetailDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListeCarteVoitureActivity extends ActionBarActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Request codes passed to showDialog and matched in onCreateDialog to decide which of the two
	 * date fields the picker edits.
	 */
	static final int DATE_DIALOG_ID_START = 100;
	static final int DATE_DIALOG_ID_END = 101;
	private TextView text_date_start;
	private TextView text_date_end;
	private Button button_start;
	private Button button_end;
	/**
	 * Last date shown or picked, shared by both pickers so each dialog opens on it. The month is
	 * zero-based, as Calendar and DatePicker give it, so it is shown and stored as month + 1.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Eight-digit year, month, day strings, so their numeric order matches calendar order when
	 * parsed with Integer.parseInt.
	 */
	String date_start;
	String date_end;
	
	CheckBox check_all;
	Button historique;
	CarteDatabaseHelper dbCarte; 
	private ProgressDialog pDialog;
	List<Carte> listCartes = new ArrayList<Carte>();
	/**
	 * Holds the last five characters of each selected card's PAN; the historique button joins
	 * these into the CARDS extra.
	 */
	List<String> listSelected = new ArrayList<String>();
	ArrayList<HashMap<String, String>> contactList;
	ListView listView;
	/**
	 * A one-element array so that "ALL" or "" can be shared by reference with CarteAdapter and
	 * read back when the recap is launched.
	 */
	String[] cards_all = { "" };

	ArrayAdapter<Carte> adapter;
	String cards;
	/**
	 * Pads to at least two digits: 7 becomes "07", while a four-digit year stays as it is.
	 */
	DecimalFormat df = new DecimalFormat("00");

	UserDatabaseHelper dbUser;
	/**
	 * Built in onCreate before GetCarts is started, then read on the task's background thread.
	 */
	private static String url;

	// JSON Node names
	private static final String TAG_Connected = "Connected";
	private static final String TAG_Cartes = "Cartes";

	/**
	 * Set in doInBackground: true as soon as any non-null response arrives, even if JSON parsing
	 * fails afterwards.
	 */
	boolean connecte = false;

	// contacts JSONArray
	JSONArray cartes = null;
	JSONArray contacts = null;
	String Connected;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.list_carte_voiture);
		contactList = new ArrayList<HashMap<String, String>>();
		// Must run before addButtonListener, because it looks up the date buttons that
		// addButtonListener attaches listeners to.
		setCurrentDate();
		addButtonListener();
		dbUser = new UserDatabaseHelper(this, getString(R.string.nom_db));
		User user = new User();
		user = dbUser.getUser();
		dbUser.close();
		// The query carries the key from resources plus the stored login and password. Each
		// credential is passed through Uri.encode so that reserved characters survive in the query
		// string.
		url = "https://card."
				+ "fuelcard"
				+ ".example/a"
				+ "pi/mo"
				+ "bile.php?key" + "=" + getResources().getString(R.string.keywebservice) + "&todo=LISTCARDS&U="
				+ Uri.encode(user.getLogin())
				+ "&P="
				+ Uri.encode(user.getPassword());

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		// Select-all handler. It clears listSelected, then either marks every card and adds each
		// PAN's last five characters (setting cards_all to "ALL"), or unmarks every card and
		// blanks cards_all. The adapter is then rebuilt so the rows redraw with the new state.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox chk = (CheckBox) v;
				int itemCount = listView.getCount();
				listSelected.clear();
				if (chk.isChecked()) {
					cards_all[0] = "ALL";
					for (int i = 0; i < listCartes.size(); i++) {
						listCartes.get(i).setSelected(true);
						listSelected.add(listCartes.get(i).getPan()
								.substring(listCartes.get(i).getPan().length() - 5));
					}
				} else {
					cards_all[0]="";
					for (int i = 0; i < listCartes.size(); i++) {
						listCartes.get(i).setSelected(false);
					}
				}
				adapter = new CarteAdapter(ListeCarteVoitureActivity.this,
						listCartes, listSelected, cards_all);
				listView.setAdapter(adapter);
			}
		};
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				CheckBox chk = (CheckBox) findViewById(R.id.checkedAll);
				TextView tag = (TextView) arg1.getTag(R.id.libelle);
				int checkedItemCount = getCheckedItemCount();
				if (listView.getCount() == checkedItemCount) {
					chk.setChecked(true);
				} else {
					chk.setChecked(false);
				}
			}
		};
		
		historique = (Button) findViewById(R.id.historique);
		historique.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Ouvrir list Tous les details d'un carte
				cards = "";
				Log.d("listSelected size:", "" + listSelected.size());
				// Joins the selections with dashes: "12345" and "67890" give "12345-67890-". The
				// trailing dash is stripped once the checks pass.
				for (int i = 0; i < listSelected.size(); i++) {
					cards = cards+listSelected.get(i)+"-";
				}
				// A trailing dash exists only if at least one card was selected; an empty string
				// means nothing was selected.
				if(cards.length() > 0 && cards.charAt(cards.length()-1)=='-'){
					// Compares the yyyyMMdd values as integers; an equal start and end are
					// accepted.
					if(Integer.parseInt(date_start)<=Integer.parseInt(date_end)){
						cards = cards.substring(0, cards.length()-1);
						Log.d("listcards selected is :",cards+"");
						Log.d("date_start is :",date_start+"");
						Log.d("date_end is :",date_end+"");
						Intent intent = new Intent(ListeCarteVoitureActivity.this,
								RecapeActivity.class);
						intent.putExtra("CARDS", cards);
						intent.putExtra("DD", date_start);
						intent.putExtra("DF", date_end);
						// "ALL" tells RecapeActivity that the select-all box was used; otherwise
						// an empty string is sent.
						intent.putExtra("CARDS_ALL", cards_all[0]);
						ListeCarteVoitureActivity.this.startActivity(intent);
					}else{
						Toast.makeText(v.getContext(), "Date fin doit être supérieur du date début", Toast.LENGTH_LONG).show();
					}
					
				}else{
					Toast.makeText(v.getContext(), "Aucune carte sélectionnée!", Toast.LENGTH_LONG).show();
				}	
			}
		});
		check_all = (CheckBox) findViewById(R.id.checkedAll);
		check_all.setOnClickListener(clickListener);
		dbCarte = new CarteDatabaseHelper(this, getString(R.string.nom_db));
		// Shows the cards already stored locally right away, while the network fetch runs.
		listCartes = dbCarte.getAllCartes();
		adapter = new CarteAdapter(ListeCarteVoitureActivity.this, listCartes, listSelected,cards_all);
		Log.d("listCartes.size()",""+listCartes.size());
		Log.d("listCartes.size()",""+listSelected.size());
		listView.setAdapter(adapter);
		new GetCarts().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
	}

	/**
	 * Flips the checkbox and returns a message built from its id and the state it had before the
	 * flip.
	 */
	private String isCheckedOrNot(CheckBox checkbox) {
		String string;
		if (checkbox.isChecked()) {
			checkbox.setChecked(false);
			string = "checkbox num " + checkbox.getId() + "is checked";
		} else {
			checkbox.setChecked(true);
			string = "checkbox num " + checkbox.getId() + "is not checked";
		}
		return string;
	}

	/**
	 * Initialises both buttons and both yyyyMMdd strings to today's date and stores that date in
	 * year, month and day.
	 */
	public void setCurrentDate() {
		text_date_start = (TextView) findViewById(R.id.text_date_start);
		text_date_end = (TextView) findViewById(R.id.text_date_end);
		button_start = (Button) findViewById(R.id.button_start);
		button_end = (Button) findViewById(R.id.button_end);
		final Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		button_start.setText(new StringBuilder().append(df.format(day))
				.append("/").append(df.format(month + 1)).append("/")
				.append(year).append(" "));
		button_end.setText(new StringBuilder().append(df.format(day))
				.append("/").append(df.format(month + 1)).append("/")
				.append(year).append(" "));
		date_start = df.format(year)+ df.format(month + 1) + df.format(day);
		date_end = df.format(year)
				+ df.format(month + 1) + df.format(day);
	}

	public void addButtonListener() {
		button_start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID_START);
			}
		});
		button_end.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID_END);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Both dialogs open on the shared year, month and day. Any other id returns null.
		switch (id) {
		case DATE_DIALOG_ID_START:

			return new DatePickerDialog(this, datePickerListener_start, year,
					month, day);
		case DATE_DIALOG_ID_END:

			return new DatePickerDialog(this, datePickerListener_end, year,
					month, day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener_start = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// Formatting with df and parsing back yields the same int, since the padding is
			// dropped on parse. Updating the shared fields makes the next dialog open on this
			// date.
			year = Integer.parseInt(df.format(selectedYear));
			month = Integer.parseInt(df.format(selectedMonth));
			day = Integer.parseInt(df.format(selectedDay));
			button_start.setText(new StringBuilder().append(df.format(day))
					.append("/").append(df.format(month + 1)).append("/")
					.append(df.format(year)).append(" "));
			// For example, year 2000, month index 0 and day 9 give "20000109".
			date_start = df.format(year)+ df.format(month + 1) + df.format(day);
		}
	};
	private DatePickerDialog.OnDateSetListener datePickerListener_end = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = Integer.parseInt(df.format(selectedYear));
			month = Integer.parseInt(df.format(selectedMonth));
			day = Integer.parseInt(df.format(selectedDay));
			button_end.setText(new StringBuilder().append(df.format(day))
					.append("/").append(df.format(month + 1)).append("/")
					.append(df.format(year)).append(" "));
			date_end = df.format(year)
					+ df.format(month + 1) + df.format(day);
		}
	};

	/**
	 * Counts the positions marked true in the ListView's checked-position array over the current
	 * item count.
	 */
	private int getCheckedItemCount() {
		int cnt = 0;
		SparseBooleanArray positions = listView.getCheckedItemPositions();
		int itemCount = listView.getCount();
		for (int i = 0; i < itemCount; i++) {
			if (positions.get(i) == true) {
				cnt++;
			}
		}
		return cnt;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_liste_carte_voiture, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		switch (id) {
		case R.id.action_add_transaction:
			Intent intent = new Intent(this, CrudRefuelingActivity.class);
			startActivity(intent);
			break;
		// Logout empties the user, detail and card tables. It then returns to Home with
		// FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above it, and finishes this one.
		case R.id.action_logout:
			UserDatabaseHelper db = new UserDatabaseHelper(this,
					getString(R.string.nom_db));
			db.DeleteAllUser();
			db.close();
			DetailDatabaseHelper dbDetail = new DetailDatabaseHelper(this,
					getString(R.string.nom_db));
			dbDetail.DeleteAllDetail();
			dbDetail.close();
			CarteDatabaseHelper dbCarte = new CarteDatabaseHelper(this,
					getString(R.string.nom_db));
			dbCarte.DeleteAllCarte();
			dbCarte.close();
			Intent intent_home = new Intent(this, Home.class);
			intent_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_home);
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
	private class GetCarts extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(ListeCarteVoitureActivity.this);
			// The dialog cannot be cancelled by the user; it stays up until onPostExecute
			// dismisses it.
			pDialog.setMessage("Chargement des données...");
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

			if (jsonStr != null) {
				try {
					connecte = true;
					// Getting JSON Array node
					JSONObject jsonObj = new JSONObject(jsonStr);
					// Both "Connected" and "Cartes" are read before listCartes is cleared. If
					// either key is missing, the JSONException is caught and the previously loaded
					// list is kept.
					Connected = jsonObj.getString(TAG_Connected);
					cartes = jsonObj.getJSONArray(TAG_Cartes);
					listCartes.clear();

					// looping through All Carts
					for (int i = 0; i < cartes.length(); i++) {
						JSONObject c = cartes.getJSONObject(i);

						// Getting json
						String pan = c.getString("PAN");
						String libelle = c.getString("NOM");

						Log.d("PAN::", pan);
						Log.d("libelle::", libelle);
						// Only the last five PAN characters are stored in each Carte and in the
						// row map.
						pan = pan.substring(pan.length() - 5);
						// adding each child node to hash map key => value
						Carte carte = new Carte(pan, libelle, false);
						listCartes.add(carte);
						HashMap<String, String> contact = new HashMap<String, String>();

						contact.put("libelle", libelle);
						contact.put("pan", pan);

						// adding contact to contact list
						contactList.add(contact);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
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

			// Runs on the UI thread. It reports a network failure, or a response whose Connected
			// value is not the string "true".
			if (connecte) {
				if (!Connected.equals("true")) {
					// Login incorrect
					Toast.makeText(getApplicationContext(),
							"Données incorrectes", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						getApplicationContext(),
						"Problème de connexion...",
						Toast.LENGTH_SHORT).show();
			}
			new SimpleAdapter(
					ListeCarteVoitureActivity.this, contactList,
					R.layout.row_carte, new String[] { "pan", "libelle" },
					new int[] { R.id.pan, R.id.libelle });
			// persist all cards into card table
			dbCarte = new CarteDatabaseHelper(ListeCarteVoitureActivity.this,
					getString(R.string.nom_db));
			// When the fetch failed, listCartes still holds the cards read from the table in
			// onCreate, and those are passed to addCarte as well.
			for(int i=0;i<listCartes.size();i++){
				dbCarte.addCarte(listCartes.get(i));
			}
			dbCarte.close();
			// A new adapter is built over the refreshed listCartes so the list shows the fetched
			// cards.
			adapter = new CarteAdapter(ListeCarteVoitureActivity.this,
					listCartes, listSelected,cards_all);
			Log.d("listCartes.size()",""+listCartes.size());
			Log.d("listCartes.size()",""+listSelected.size());
			listView.setAdapter(adapter);
		}

	}
}
