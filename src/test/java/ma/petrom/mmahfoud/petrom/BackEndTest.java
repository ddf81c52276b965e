/*
 * Tests the data layer without driving screens: two background services that fill the local
 * helpers, the column mapping of DatabaseHandler, and how ServiceHandler reports failed calls.
 * Before each test, setUp starts the server through Screens, takes the database name from the
 * nom_db resource and imports the station table if it is absent. The services work asynchronously,
 * so the tests poll a helper in 100 ms settle steps before they assert.
 */
package ma.petrom.mmahfoud.petrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ma.petrom.mmahfoud.petrom.carte.Carte;
import ma.petrom.mmahfoud.petrom.carte.Detail;
import ma.petrom.mmahfoud.petrom.carte.ServiceHandler;
import ma.petrom.mmahfoud.petrom.database.CarteDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.DetailDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.StationDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.station.Station;

@RunWith(RobolectricTestRunner.class)
public class BackEndTest {
    private Context context;
    /**
     * Each helper is opened with this same name, so what a service writes is what the test reads
     * back.
     */
    private String db;

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        context = RuntimeEnvironment.getApplication();
        db = context.getString(R.string.nom_db);
        // This import gives the station test a baseline version for the service to replace.
        new StationDatabaseHelper(context, db).importIfNotExist();
    }

    @Test
    public void stationServiceStoresTheNewerStationsAndTheirVersion() {
        // create() runs only onCreate, so the test depends on the service starting its work from
        // there, with no start command.
        Robolectric.buildService(GetStationService.class).create();
        StationDatabaseHelper stations = new StationDatabaseHelper(context, db);
        // Polls at most 100 times at 100 ms, about 10 seconds, and stops as soon as the version
        // leaves 1; if it never changes, the next assertion fails and shows 1.
        for (int i = 0; i < 100 && stations.getVersion() == 1; i++) {
            Screens.settle(100);
        }
        assertEquals(3, stations.getVersion());
        List<Station> all = stations.getAllStations();
        assertEquals(5, all.size());
        boolean found = false;
        for (Station station : all) {
            // The |= keeps found true once any station matches all three fields, so the order of
            // the rows does not matter.
            found |= station.getNom().equals("Station Gueliz") && station.getVille().equals("Marrakech") && station.getRestaurant();
        }
        assertTrue(found);
    }

    @Test
    public void transactionServiceStoresTheTransactionsOfEachStoredCard() {
        // A user and a card are stored before the service starts, so the fetch has a card to ask
        // for; the second field is a 32-character hex value, the form HomeTest builds with
        // LoginActivity.md5.
        new UserDatabaseHelper(context, db).addUser(new User("ahmed", "53efa85171187ac4f935849b48656916", "SCL", "1001", "2"));
        new CarteDatabaseHelper(context, db).addCarte(new Carte("11234", "Ahmed Flotte 1", false));
        Robolectric.buildService(GetTransactionUpdateService.class).create();
        DetailDatabaseHelper details = new DetailDatabaseHelper(context, db);
        // This loop only waits for the first row of card 11234; the extra 500 ms below lets the
        // remaining rows arrive before they are counted.
        for (int i = 0; i < 100 && details.getDetailsByPan("11234").isEmpty(); i++) {
            Screens.settle(100);
        }
        Screens.settle(500);
        List<Detail> stored = details.getDetailsByPan("11234");
        assertEquals(6, stored.size());
        double total = 0;
        for (Detail detail : stored) {
            total += detail.getMONTANT();
        }
        // Listing the six amounts makes a wrong total easy to trace, and the 0.001 delta absorbs
        // double rounding in the sum.
        assertEquals(449.09 + 495.5 + 120.0 + 360.0 + 405.0 + 110.0, total, 0.001);
    }

    @Test
    public void stationHandlerReadsEachColumnUnderItsName() {
        DatabaseHandler handler = new DatabaseHandler(context);
        Station station = new Station();
        station.setNom("Station Agdal");
        station.setAdresse("Avenue de France");
        station.setVille("Rabat");
        handler.addStation(station);
        // Setting id "1" after the insert assumes the first station added to the empty table gets
        // row 1, so that the update and getStation(1) hit that row.
        station.setId("1");
        station.setCafe(true);
        station.setVidange(false);
        station.setEntretien(false);
        station.setRestaurant(false);
        station.setLavage(false);
        station.setShop(false);
        // The flags are set only before the update, so reading them back checks that updateStation
        // writes each one to its own column.
        handler.updateStation(station);
        Station read = handler.getStation(1);
        assertEquals("Rabat", read.getVille());
        assertEquals("Avenue de France", read.getAdresse());
        assertTrue(read.getCafe());
        // getAllStations is a second read path with its own column lookup, so it is checked on its
        // own.
        read = handler.getAllStations().get(0);
        assertEquals("Rabat", read.getVille());
        assertTrue(read.getCafe());
        assertFalse(read.getVidange());
    }

    @Test
    public void refusedOrUnreachableCallsGiveNull() {
        ServiceHandler handler = new ServiceHandler();
        // Port 1 on loopback refuses the connection and the second URL has an unknown path; both
        // must come back as null rather than throw.
        assertNull(handler.makeServiceCall("http://127.0.0.1:1/api/mobile.php?todo=LISTCARDS", 1));
        assertNull(handler.makeServiceCall("http://card.example/api/unknown.php", 1));
        String refused = handler.makeServiceCall("https://card.example/api/mobile.php?key=K&todo=AUTHENTICATION&U=ahmed&P=wrong", 1);
        // A refused login is not null: the body comes back with "Connected" set to the string
        // "false", and passing the body as the message shows it on failure.
        assertTrue(refused, refused.contains("\"Connected\":\"false\""));
    }
}
