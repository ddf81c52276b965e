package ma.petrom.mmahfoud.petrom;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import ma.petrom.mmahfoud.petrom.actualite.ArticlesActivity;
import ma.petrom.mmahfoud.petrom.businessSolutions.businessActivity;
import ma.petrom.mmahfoud.petrom.maVoiture.ListeCarteVoitureActivity;
import ma.petrom.mmahfoud.petrom.carte.LoginActivity;
import ma.petrom.mmahfoud.petrom.contact.ContactActivity;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.evenement.ListEvenementActivity;
import ma.petrom.mmahfoud.petrom.guide.GuideActivity;
import ma.petrom.mmahfoud.petrom.maVoiture.MesVoitureActivity;
import ma.petrom.mmahfoud.petrom.pratique.PratiqueActivity;
import ma.petrom.mmahfoud.petrom.produitsServices.produitServiceActivity;
import ma.petrom.mmahfoud.petrom.station.ListStations;

public class Home extends ActionBarActivity {
	ImageView station;
	ImageView contact;
	ImageView actualite;
	ImageView pratique;
	ImageView meteo;
	ImageView carte;
	ImageView mavoiture;
	ImageView event;
	ImageView services;
	UserDatabaseHelper db;
	ImageView guide;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		Intent myIntent = new Intent(Home.this, Home.class);

		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		PendingIntent pending = PendingIntent.getBroadcast(this, 0, myIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

		// get a Calendar object with current time
		Calendar cal = Calendar.getInstance();
		
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		

		station = (ImageView) findViewById(R.id.nosStations);
		carte = (ImageView) findViewById(R.id.carte);
		services = (ImageView) findViewById(R.id.services);
		mavoiture = (ImageView) findViewById(R.id.mavoiture);
		actualite = (ImageView) findViewById(R.id.actualite);
		pratique = (ImageView) findViewById(R.id.pratique);
		guide = (ImageView) findViewById(R.id.guide);
		event = (ImageView) findViewById(R.id.event);
		contact = (ImageView) findViewById(R.id.contact);
		station.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					db.importIfNotExist();
				} catch (IOException exefirstdatabase) {
					exefirstdatabase.printStackTrace();
					Log.d("ERROR::::", "" + exefirstdatabase.getLocalizedMessage());
				}

				Intent intent = new Intent(Home.this, ListStations.class);
				startActivity(intent);

			}
		});

		mavoiture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					db.importIfNotExist();
				} catch (IOException exefirstdatabase) {
					exefirstdatabase.printStackTrace();
					Log.d("ERROR::::", "" + exefirstdatabase.getLocalizedMessage());
				}

				User user = new User();
				user = db.getUser();
				if (user.getPassword() != null) {
					Log.d("Login::", user.getLogin());
					Log.d("Type::", user.getType());
					if (user.getType().equals("SCL")
							|| user.getType().equals("CL")
							|| user.getType().equals("LB")) {
						Intent intent = new Intent(Home.this,
								MesVoitureActivity.class);
						startActivity(intent);
					}
				} else {

					Intent intent = new Intent(Home.this, LoginActivity.class);
					startActivity(intent);
				}

			

			}

		});
		db = new UserDatabaseHelper(this, getString(R.string.nom_db));
		carte.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					db.importIfNotExist();
				} catch (IOException exefirstdatabase) {
					exefirstdatabase.printStackTrace();
					Log.d("ERROR::::", "" + exefirstdatabase.getLocalizedMessage());
				}

				User user = new User();
				user = db.getUser();
				if (user.getPassword() != null) {
					Log.d("Login::", user.getLogin());
					Log.d("Type::", user.getType());
					if (user.getType().equals("SCL")
							|| user.getType().equals("CL")
							|| user.getType().equals("LB")) {
						Intent intent = new Intent(Home.this,
								ListeCarteVoitureActivity.class);
						startActivity(intent);
					}
				} else {

					Intent intent = new Intent(Home.this, LoginActivity.class);
					startActivity(intent);
				}

			}

		});
		services.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//Produit & service
				Intent intent = new Intent( Home.this,
						produitServiceActivity.class);
				startActivity(intent);

			}

		});
		actualite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Home.this, ArticlesActivity.class);
				startActivity(intent);

			}

		});
		pratique.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Home.this, PratiqueActivity.class);
				startActivity(intent);

			}

		});
		guide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					db.importIfNotExist();
				} catch (IOException exefirstdatabase) {
					exefirstdatabase.printStackTrace();
					Log.d("ERROR::::", "" + exefirstdatabase.getLocalizedMessage());
				}
				
				Intent intent = new Intent(Home.this, businessActivity.class);
				startActivity(intent);

			}

		});
		
		event.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					db.importIfNotExist();
				} catch (IOException exefirstdatabase) {
					exefirstdatabase.printStackTrace();
					Log.d("ERROR::::", "" + exefirstdatabase.getLocalizedMessage());
				}
				User user = new User();
				user = db.getUser();
				if (user.getPassword() != null) {
					Log.d("Login::", user.getLogin());
					Log.d("Type::", user.getType());
					if (user.getType().equals("SCL")
							|| user.getType().equals("CL")
							|| user.getType().equals("LB")) {

						Intent intent = new Intent(Home.this,
								ListEvenementActivity.class);
						startActivity(intent);
					}
				} else {

					Intent intent = new Intent(Home.this, LoginActivity.class);
					startActivity(intent);
				}

			}

		});
		contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Home.this, ContactActivity.class);
				startActivity(intent);

			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// Bouton de la barre d'action de l'écran principal
		switch (id) {
			case R.id.action_guide:
				Intent intent_add_event = new Intent(this, GuideActivity.class);
				startActivity(intent_add_event);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
				.setTitle("NOVAFUEL")
				.setMessage("Voulez vous vraiment quitter?")
				.setNegativeButton(android.R.string.no, null)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								Home.super.onBackPressed();
							}
						}).create().show();

	}

	
	
	/**
	 * Creates an explicit Intent from an implicit intent.
	 * 
	 * @param context
	 *            Needed to get the instance of the package manager.
	 * @param implicitIntent
	 *            The original implicit intent.
	 * @return null if zero or more than one service can handle the intent,
	 *         otherwise an explicit intent is returned.
	 */
	public static Intent createExplicitFromImplicitIntent(Context context,
			Intent implicitIntent) {
		// Retrieve package manager for later use
		PackageManager pm = context.getPackageManager();

		// Query PackageManager for all components that can handle the implicitIntent.
		// The Intent MUST be an implicit intent for this query method to return the list of possible receivers!
		List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);

		// Check if we only have one result before proceeding.
		// We don't want to send an implicit Intent to multiple Services.
		if (resolveInfo == null || resolveInfo.size() != 1) {
			return null;
		}

		// Get component info and create ComponentName
		ResolveInfo serviceInfo = resolveInfo.get(0);
		String packageName = serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;
		ComponentName component = new ComponentName(packageName, className);

		// Create a new Intent based on the original implicit intent
		Intent explicitIntent = new Intent(implicitIntent);

		// Set the component in the Intent; without this information
		// the Android system can't determine which Service to launch.
		explicitIntent.setComponent(component);

		return explicitIntent;
	}
}
