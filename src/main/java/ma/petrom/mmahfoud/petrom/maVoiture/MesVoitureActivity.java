/*
 * Shows the cars stored in the local car table using MesVoituresAdapter. Tapping a car opens
 * InfosVoitureActivity with its registration under "matricule" and closes this list. The
 * add_refueling layout opens CrudRefuelingActivity. The menu's add item opens CrudVoitureActivity
 * and also closes this screen.
 */
package ma.petrom.mmahfoud.petrom.maVoiture;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;

public class MesVoitureActivity extends ActionBarActivity {
	
	ListView viewListVoiture;
	VoitureDatabaseHelper dbVoiture;
	List<Voiture> voitures = new ArrayList<Voiture>();
	private LinearLayout add_refueling;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mes_voiture);
		
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		dbVoiture = new VoitureDatabaseHelper(this, getString(R.string.nom_db));
		// Read once in onCreate; this activity does not reload the list while it is running.
		voitures = dbVoiture.getAllVoitures();
		// Logs each car's fields for debugging; the loop does not change any state.
		for(int i=0;i<voitures.size();i++){
			Log.d("voiture.nom", ">"+voitures.get(i).getNom());
			Log.d("voiture.immatricule", ">"+voitures.get(i).getImmatriculation());
			Log.d("voiture.Carburant", ">"+voitures.get(i).getCarburant());
			Log.d("voiture.Type_vehicule", ">"+voitures.get(i).getType_vehicule());
			Log.d("voiture.Pan_vehicule", ">"+voitures.get(i).getPan_carte());
		}
		viewListVoiture = (ListView) findViewById(R.id.list);
		// Removes the row dividers so only the adapter's own row layout separates items.
		viewListVoiture.setDivider(null);
		viewListVoiture.setDividerHeight(0);
		add_refueling = (LinearLayout) findViewById(R.id.add_refueling);
		// Makes the layout respond to taps so the click listener attached below fires.
		add_refueling.setClickable(true);
		viewListVoiture.setAdapter(new MesVoituresAdapter(this, voitures));
		// ListView Item Click Listener
		viewListVoiture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(MesVoitureActivity.this,
						InfosVoitureActivity.class);
				// Relies on the adapter returning Voiture objects from getItemAtPosition; the
				// registration identifies the car for the details screen.
				intent.putExtra("matricule", ( (Voiture)parent.getItemAtPosition(position) ).getImmatriculation() );
				
				//fermer liss voiture
				finish();
				
				// finish() was called first, but the activity only closes after this handler
				// returns, so the launch still happens.
				MesVoitureActivity.this.startActivity(intent);
			}
		});
		
		add_refueling.setOnClickListener(new View.OnClickListener() {
			   public void onClick(View v) {
				   Intent intent = new Intent(MesVoitureActivity.this,
							CrudRefuelingActivity.class);
					MesVoitureActivity.this.startActivity(intent);
			   }
			  });
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_mes_voiture, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		switch (id) {
		case R.id.action_add_voiture:
			// Ouvrir activité: Edit/AjouterVoiture
			Intent intent_add_voiture = new Intent(this, CrudVoitureActivity.class);
			startActivity(intent_add_voiture);
			// Closes the list so it is not left behind the add/edit screen.
			finish();
			return true;
		default:
			break;
		}

		// Any other item, including Home/Up, goes to the default handling.
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onBackPressed() {
		// Back simply closes this activity.
		finish();
	}
}
