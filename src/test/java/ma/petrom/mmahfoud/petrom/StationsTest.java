/*
 * Checks the station list and map screens on the shipped station database, with the device's GPS
 * set by Screens.setLocation before the list opens. setUp resets the server data and imports the
 * database if it is absent. openList then opens ListStations and waits so its location and price
 * work can finish. Rows are read back as Station objects from the list's adapter, so the expected
 * names, prices and counts depend on both the shipped data and the server's data.
 */
package ma.petrom.mmahfoud.petrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ma.petrom.mmahfoud.petrom.database.StationDatabaseHelper;
import ma.petrom.mmahfoud.petrom.station.ListStations;
import ma.petrom.mmahfoud.petrom.station.MapsActivity;
import ma.petrom.mmahfoud.petrom.station.Station;
import ma.petrom.mmahfoud.petrom.station.StationListAdapter;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StationsTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from the server's reset data and an empty
        // mail box.
        Screens.startServer();
        context = RuntimeEnvironment.getApplication();
        // importIfNotExist fills the app database the screens read; without it the list would have
        // no stations to sort or filter.
        new StationDatabaseHelper(context, context.getString(R.string.nom_db)).importIfNotExist();
    }

    private ListStations openList() {
        // The location must be known before the screen opens; withoutALocationTheGpsDialogShows
        // skips this step and gets the GPS dialog instead.
        Screens.setLocation(33.59, -7.62);
        ListStations list = Screens.open(ListStations.class, new Intent());
        // The extra wait after open's own 300 ms gives the location callback and the price refresh
        // time to land before any row is read.
        Screens.settle(1500);
        return list;
    }

    private Station row(Activity list, int position) {
        // Reads the adapter's item rather than the row's view, so it works for rows that are not
        // drawn and returns the Station with its computed distance.
        return (Station) ((ListView) Screens.view(list, "listStation")).getItemAtPosition(position);
    }

    @Test
    public void listIsSortedByDistanceWithTheRefreshedPrices() {
        ListStations list = openList();
        assertEquals("Station Maarif", row(list, 0).getNom());
        assertEquals(9.88f, row(list, 0).getPrixGasoil(), 0.001);
        assertEquals("Station Agdal", row(list, 1).getNom());
        // The nearest station comes first, so the second row's distance must be the larger one,
        // here above 80.
        assertTrue(row(list, 1).getDistance() > 80);

        List<Station> rows = java.util.Arrays.asList(row(list, 0),
                new StationDatabaseHelper(context, context.getString(R.string.nom_db)).getAllStations().get(0));
        StationListAdapter adapter = new StationListAdapter(context, rows);
        ListView parent = new ListView(context);
        // The view built for row 0 is passed back as the convertView for row 1, which binds a
        // station read straight from the database; the empty text checks that none of row 0's
        // distance is left on the reused view.
        View recycled = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("", ((TextView) recycled.findViewById(R.id.distance)).getText().toString());
    }

    @Test
    public void withoutALocationTheGpsDialogShows() {
        Screens.open(ListStations.class, new Intent());
        // Opening with no simulated location must raise an AlertDialog titled GPS Status rather
        // than fill the list.
        assertEquals("GPS Status", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void priceRefreshWorksWithASingleStation() {
        // Deletes the station with id 2 before the screen opens, so the price refresh runs on the
        // remaining stations; the first row must then carry 9.84 and the update date label must be
        // filled.
        new StationDatabaseHelper(context, context.getString(R.string.nom_db)).getWritableDatabase().delete("stations", "id = ?", new String[]{"2"});
        ListStations list = openList();
        assertEquals(9.84f, row(list, 0).getPrixGasoil(), 0.001);
        assertTrue(((TextView) Screens.view(list, "date_mis_jour")).getText().length() > 0);
    }

    @Test
    public void filterByTownAndServiceNarrowsTheList() {
        ListStations list = openList();
        ((Spinner) Screens.view(list, "list_ville_spinner")).setSelection(2);
        ListView services = (ListView) Screens.view(list, "listService");
        // Clicks the first service row's checkbox and confirms it took; with town index 2 this
        // must narrow the list to Station Agdal alone.
        services.getChildAt(0).findViewById(R.id.checkService).performClick();
        assertTrue(((CheckBox) services.getChildAt(0).findViewById(R.id.checkService)).isChecked());
        Screens.click(list, "validerFilter");
        ListView stations = (ListView) Screens.view(list, "listStation");
        assertEquals(1, stations.getCount());
        assertEquals("Station Agdal", row(list, 0).getNom());
    }

    @Test
    public void aFilterWithNoMatchSaysSo() {
        ListStations list = openList();
        ((Spinner) Screens.view(list, "list_ville_spinner")).setSelection(3);
        // Town index 3 matches no station, so validating must both show the toast and leave the
        // list empty.
        Screens.click(list, "validerFilter");
        assertEquals("Aucune station trouvée...", Screens.latestToast());
        assertEquals(0, ((ListView) Screens.view(list, "listStation")).getCount());
    }

    @Test
    public void aRowOpensTheMapWithMarkersARouteAndTheStationDetails() {
        ListStations list = openList();
        ListView stations = (ListView) Screens.view(list, "listStation");
        stations.performItemClick(stations.getChildAt(0), 0, 0);
        // peekNextStartedActivity leaves the intent queued, so Screens.follow can still open it
        // below.
        Intent opened = shadowOf(list).peekNextStartedActivity();
        // The map gets parallel lists of coordinates and names, so both must have the same length.
        assertEquals(opened.getStringArrayListExtra("lat").size(), opened.getStringArrayListExtra("nameStations").size());
        MapsActivity map = (MapsActivity) Screens.follow(list);
        Screens.settle(1500);
        assertEquals("Station Maarif", ((TextView) Screens.view(map, "nomStation")).getText().toString());
        GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // Four markers and one route are expected for the first row's station.
        assertEquals(4, googleMap.getMarkers().size());
        assertEquals(1, googleMap.getPolylines().size());
        assertEquals(-7.632, googleMap.getPolylines().get(0).getPoints().get(2).longitude, 0.001);

        Marker agdal = googleMap.getMarkers().get(0);
        assertEquals("Station Agdal", agdal.getTitle());
        // Clicking another marker must switch the details to Station Agdal and replace the route,
        // so the polyline count stays at one.
        googleMap.getOnMarkerClickListener().onMarkerClick(agdal);
        Screens.settle(1500);
        assertEquals("Station Agdal", ((TextView) Screens.view(map, "nomStation")).getText().toString());
        assertEquals(1, googleMap.getPolylines().size());

        // Starts location updates first, so the position simulated below reaches the map and moves
        // the marker titled Ma position, found at index 2, to latitude 33.60.
        map.startUpdatesButtonHandler(null);
        Screens.settle(200);
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(33.60);
        moved.setLongitude(-7.60);
        moved.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(moved);
        Screens.settle(1500);
        Marker car = googleMap.getMarkers().get(2);
        assertEquals("Ma position", car.getTitle());
        assertEquals(33.60, car.getPosition().latitude, 0.001);
    }
}
