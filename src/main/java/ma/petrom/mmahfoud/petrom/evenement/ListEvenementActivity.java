/*
 * Shows every alert stored in the local database as a list, under a service spinner, and offers an
 * action that opens CrudEventActivity to create an alert. The alerts are read only in onCreate, so
 * saved changes appear when the activity is created again, as CrudEventActivity does when it
 * closes.
 */
package ma.petrom.mmahfoud.petrom.evenement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import ma.petrom.mmahfoud.petrom.CustomOnItemSelectedListener;
import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.database.AlertDatabaseHelper;

public class ListEvenementActivity extends ActionBarActivity {
    Spinner spinnerService,spinnerVoiture;
    ListView viewListAlert;
    /**
     * Starts empty and is replaced by the database contents in onCreate before the adapter is
     * built.
     */
    List<Alert> alerts = new ArrayList<>();
    AlertDatabaseHelper dbAlert;
    ArrayAdapter<CharSequence>
                    adapter
                    ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_evenement);
        // Set up the action bar.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //*******************spinner service********************************//
        spinnerService=(Spinner) findViewById(R.id.list_service);
        spinnerService.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        // Filled from a different array resource than the service list of the edit form.
        adapter = ArrayAdapter.createFromResource(this,
                R.array.list_service_with_tous, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerService.setAdapter(adapter);
        dbAlert = new AlertDatabaseHelper(this,getString(R.string.nom_db));
        spinnerVoiture=(Spinner) findViewById(R.id.list_service);
        spinnerVoiture.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        dbAlert = new AlertDatabaseHelper(this,getString(R.string.nom_db));
        // The list is handed to MesAlertsAdapter, which builds the rows.
        alerts= dbAlert.getAllAlerts();
        viewListAlert = (ListView) findViewById(R.id.list_evenement);
        viewListAlert.setDivider(null);
        viewListAlert.setDividerHeight(0);
        viewListAlert.setAdapter(new MesAlertsAdapter(this,alerts));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_list_evenement, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Stays true when the add item is handled here, marking the click as consumed.
        boolean dispatch=true;
        switch (id){
            case R.id.action_add_event:
                // No "option" extra is passed, so CrudEventActivity opens in create mode with
                // id_alert 0; this activity is not finished.
                Intent intent_add_event = new Intent(this,CrudEventActivity.class);
                startActivity(intent_add_event);
                break;
            default:
                // Every other item goes to the base implementation, whose result is returned.
                dispatch= super.onOptionsItemSelected(item);
        }
        return dispatch;
                   }
}
