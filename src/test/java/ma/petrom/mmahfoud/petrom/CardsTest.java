/*
 * Drives the card-account screens and services through login, card and vehicle sync, the summary
 * and detail lists, vehicle assignment and logout. Before each test, setUp starts the server and
 * imports the user table, and most tests then log in through Screens.logIn before opening an
 * account screen. After a fetch they wait a fixed settle time, then check both the widgets and the
 * database helpers that the screens write to. The cards helper builds the intent that the summary
 * and detail screens read their card numbers and date range from.
 */
package ma.petrom.mmahfoud.petrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ma.petrom.mmahfoud.petrom.carte.Carte;
import ma.petrom.mmahfoud.petrom.carte.CarteAdapter;
import ma.petrom.mmahfoud.petrom.carte.DetailAdapter;
import ma.petrom.mmahfoud.petrom.carte.Detail;
import ma.petrom.mmahfoud.petrom.carte.DetailActivity;
import ma.petrom.mmahfoud.petrom.carte.LoginActivity;
import ma.petrom.mmahfoud.petrom.carte.Recape;
import ma.petrom.mmahfoud.petrom.carte.RecapeActivity;
import ma.petrom.mmahfoud.petrom.carte.SenregistrerActivity;
import ma.petrom.mmahfoud.petrom.demandeCarte.DemandeCarteActivity;
import ma.petrom.mmahfoud.petrom.database.CarteDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.DetailDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;
import ma.petrom.mmahfoud.petrom.maVoiture.ListeCarteVoitureActivity;
import ma.petrom.mmahfoud.petrom.maVoiture.Voiture;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    private Context context;
    private String db;

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        context = RuntimeEnvironment.getApplication();
        db = context.getString(R.string.nom_db);
        new UserDatabaseHelper(context, db).importIfNotExist();
    }

    /**
     * CARDS holds card numbers (several cards are joined by "-", as in "11234-25678" below), DD
     * and DF hold the first and last day as yyyyMMdd, and CARDS_ALL is left empty, unlike the
     * "ALL" the list screen sends once every card is checked.
     */
    private Intent cards(Class<?> activity, String cards, String start, String end) {
        return new Intent(context, activity).putExtra("CARDS", cards).putExtra("DD", start).putExtra("DF", end).putExtra("CARDS_ALL", "");
    }

    @Test
    public void goodLoginStoresTheUserStartsTheSyncAndOpensTheCards() {
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        Screens.type(login, "editText1", "ahmed");
        Screens.type(login, "editText2", "petrom123");
        Screens.click(login, "button1");
        // The type "SCL" can only come from the user record the server returned, so it shows the
        // login stored that record.
        assertEquals("SCL", new UserDatabaseHelper(context, db).getUser().getType());
        assertEquals(ListeCarteVoitureActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The sync service is started on the application, not the activity, so it is read from the
        // application's shadow.
        assertEquals(GetCardAndVehiculeService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        Screens.type(login, "editText1", "ahmed");
        Screens.type(login, "editText2", "wrong");
        Screens.click(login, "button1");
        assertEquals("Données incorrectes", Screens.latestToast());
        // After a refusal getUser still returns an object, so "no user" shows up as a null login
        // rather than a null user.
        assertEquals(null, new UserDatabaseHelper(context, db).getUser().getLogin());
        // The register and card-request links must still work after a failed login.
        Screens.click(login, "senregistrer");
        assertEquals(SenregistrerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        Screens.click(login, "get_carte");
        assertEquals(DemandeCarteActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountSyncStoresTheCardsAndTheirVehicles() throws Exception {
        Screens.logIn();
        Robolectric.buildService(GetCardAndVehiculeService.class).create();
        VoitureDatabaseHelper vehicles = new VoitureDatabaseHelper(context, db);
        // Waits until at least two vehicles are stored, at most about 10 seconds.
        for (int i = 0; i < 100 && vehicles.getAllVoitures().size() < 2; i++) {
            Screens.settle(100);
        }
        // The vehicle 6789-B-6 points to card 25678, and that card's label is stored too, so a
        // single sync fills both tables.
        assertEquals("25678", vehicles.getVoitureByMat("6789-B-6").getPan_carte());
        assertEquals("Ahmed Flotte 2", new CarteDatabaseHelper(context, db).getCarteByPan("25678").getLibelle());
    }

    @Test
    public void cardsListFetchesTheCardsAndHistoriqueOpensTheSummaryOfAll() throws Exception {
        Screens.logIn();
        ListeCarteVoitureActivity list = Screens.open(ListeCarteVoitureActivity.class, new Intent());
        Screens.settle(1500);
        assertEquals(2, ((ListView) Screens.view(list, "list")).getCount());
        Carte stored = new CarteDatabaseHelper(context, db).getCarteByPan("11234");
        assertEquals("Ahmed Flotte 1", stored.getLibelle());
        // Checking all cards and then opening historique joins every card number with "-" in list
        // order and marks CARDS_ALL as "ALL".
        Screens.click(list, "checkedAll");
        Screens.click(list, "historique");
        Intent summary = shadowOf(list).getNextStartedActivity();
        assertEquals(RecapeActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("11234-25678", summary.getStringExtra("CARDS"));
        assertEquals("ALL", summary.getStringExtra("CARDS_ALL"));
    }

    @Test
    public void summaryFetchesTheDayOfTransactionsAndTotalsThem() throws Exception {
        Screens.logIn();
        // This is a single day, 2026-12-09, for card 11234; its two rows are 495.5 and 120.0, and
        // getMontant returns text that is parsed before it is summed.
        RecapeActivity summary = Screens.open(RecapeActivity.class, cards(RecapeActivity.class, "11234", "20261209", "20261209"));
        Screens.settle(1500);
        ListView list = (ListView) Screens.view(summary, "listRecape");
        assertEquals(2, list.getCount());
        double total = 0;
        for (int i = 0; i < list.getCount(); i++) {
            total += Double.parseDouble(((Recape) list.getItemAtPosition(i)).getMontant());
        }
        assertEquals(495.5 + 120.0, total, 0.001);
    }

    @Test
    public void aTransactionRowAssignsAVehicle() throws Exception {
        Screens.logIn();
        // Transaction 900 on card 11234 is stored with an empty second field, meaning no vehicle
        // yet; the list count below is read without any settle.
        new DetailDatabaseHelper(context, db).addDetail(new Detail(900, "", "11234", "Ahmed Flotte 1", "2026-12-10 08:00:00",
                "Station Agdal", null, "Carburant", "Gasoil", 10.0, 98.7, 0, "carte"));
        Voiture vehicle = new Voiture();
        vehicle.setImmatriculation("12345-A-1");
        // This is the only stored vehicle, so it is the one the dialog's positive button can
        // assign.
        new VoitureDatabaseHelper(context, db).addorUpdateVoiture(vehicle);
        DetailActivity details = Screens.open(DetailActivity.class, cards(DetailActivity.class, "11234", "20261210", "20261210"));
        assertEquals(1, ((ListView) Screens.view(details, "list_detail")).getCount());
        Screens.click(details, "affecte");
        ((AlertDialog) Screens.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        // Looking the transaction up by plate shows the assignment was saved, and the amount 98.7
        // confirms it is the same row.
        List<Detail> stored = new DetailDatabaseHelper(context, db).getDetailsByMat("12345-A-1");
        assertEquals(1, stored.size());
        assertEquals(98.7, stored.get(0).getMONTANT(), 0.001);
    }

    @Test
    public void logoutForgetsTheUserCardsAndDetails() throws Exception {
        Screens.logIn();
        new CarteDatabaseHelper(context, db).addCarte(new Carte("11234", "Ahmed Flotte 1", false));
        DetailActivity details = Screens.open(DetailActivity.class, cards(DetailActivity.class, "11234", "20261201", "20261217"));
        // Logout from the menu clears the user's login and the stored cards and then goes back to
        // Home.
        Screens.menu(details, "action_logout");
        assertEquals(null, new UserDatabaseHelper(context, db).getUser().getLogin());
        assertTrue(new CarteDatabaseHelper(context, db).getAllCartes().isEmpty());
        assertEquals(Home.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAfternoonTransactionKeepsItsHourInEachFetchOverTls() throws Exception {
        // This is a second account; transaction 507 at 16:20 must keep its afternoon hour through
        // three paths: the summary fetch, the detail refresh and the background service.
        Screens.logIn("sara", "flotte2026");
        DetailDatabaseHelper details = new DetailDatabaseHelper(context, db);
        Screens.open(RecapeActivity.class, cards(RecapeActivity.class, "39012", "20261210", "20261210"));
        Screens.settle(1500);
        assertEquals("2026-12-10 16:20:00", details.getDetail(507).getDH());

        // Deleting all details between paths makes each path write row 507 again, so each hour is
        // checked on its own.
        details.DeleteAllDetail();
        DetailActivity list = Screens.open(DetailActivity.class, cards(DetailActivity.class, "39012", "20261210", "20261210"));
        Screens.menu(list, "action_refresh");
        assertEquals("2026-12-10 16:20:00", details.getDetail(507).getDH());

        details.DeleteAllDetail();
        new CarteDatabaseHelper(context, db).addCarte(new Carte("39012", "Sara Flotte", false));
        Robolectric.buildService(GetTransactionUpdateService.class).create();
        // Until row 507 is stored, getDetail returns a Detail whose DH is null, so the loop polls
        // on that.
        for (int i = 0; i < 100 && details.getDetail(507).getDH() == null; i++) {
            Screens.settle(100);
        }
        assertEquals("2026-12-10 16:20:00", details.getDetail(507).getDH());
        // This is checked once, after all three fetches have sent the account's credentials.
        Screens.assertCredentialsWentOverTls();
    }

    @Test
    public void recycledRowsShowTheirOwnCardAndTransactionState() {
        String[] cardsAll = {"ALL"};
        List<Carte> list = java.util.Arrays.asList(new Carte("11234", "Ahmed Flotte 1", true), new Carte("25678", "Ahmed Flotte 2", false));
        // cardsAll is shared with the adapter; card 0 is checked and card 1 is not.
        CarteAdapter cardRows = new CarteAdapter(Robolectric.buildActivity(android.app.Activity.class).setup().get(), list, new ArrayList<String>(), cardsAll);
        ListView parent = new ListView(context);
        // Row 1 is built by reusing the view of row 0, which is how a ListView recycles rows;
        // binding the unchecked card must leave the "ALL" flag as it is.
        cardRows.getView(1, cardRows.getView(0, null, parent), parent);
        assertEquals("ALL", cardsAll[0]);

        DetailAdapter transactionRows = new DetailAdapter(context, java.util.Arrays.asList(
                new Detail(1, "12345-A-1", "11234", "", "2026-12-10 08:00:00", "Station Agdal", null, "Carburant", "Gasoil", 10.0, 98.7, 0, "carte"),
                new Detail(2, "", "11234", "", "2026-12-10 09:00:00", "Station Agdal", null, "Carburant", "Gasoil", 10.0, 98.7, 0, "carte")));
        // The reused row belongs to the first transaction, which has a plate; the second has none,
        // so its row must show the affecte button anyway.
        View row = transactionRows.getView(1, transactionRows.getView(0, null, parent), parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.affecte).getVisibility());
    }

    @Test
    public void assigningWithNoVehicleStoresNothing() throws Exception {
        Screens.logIn();
        new DetailDatabaseHelper(context, db).addDetail(new Detail(900, "", "11234", "Ahmed Flotte 1", "2026-12-10 08:00:00",
                "Station Agdal", null, "Carburant", "Gasoil", 10.0, 98.7, 0, "carte"));
        DetailActivity details = Screens.open(DetailActivity.class, cards(DetailActivity.class, "11234", "20261210", "20261210"));
        Screens.click(details, "affecte");
        ((AlertDialog) Screens.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        // No vehicle is stored here, so confirming the dialog must leave the plate empty.
        assertEquals("", new DetailDatabaseHelper(context, db).getDetail(900).getMAT_VOITURE());
    }
}
