/*
 * Drives the vehicle screens end to end against the app's SQLite helpers. setUp starts the server,
 * logs in the user from Screens.logIn, and stores one card and one vehicle that the tests build
 * on. Each test opens activities with Screens.open, acts through Screens.type, click and menu,
 * then checks what reached the database, the latest toast or the started intents. Several tests
 * end with Screens.assertCredentialsWentOverTls, which scans every request the server recorded.
 */
package ma.petrom.mmahfoud.petrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPopupMenu;

import ma.petrom.mmahfoud.petrom.carte.Carte;
import ma.petrom.mmahfoud.petrom.carte.Detail;
import ma.petrom.mmahfoud.petrom.database.CarteDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.DetailDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;
import ma.petrom.mmahfoud.petrom.maVoiture.CrudRefuelingActivity;
import ma.petrom.mmahfoud.petrom.maVoiture.CrudVoitureActivity;
import ma.petrom.mmahfoud.petrom.maVoiture.DetailVoitureActivity;
import ma.petrom.mmahfoud.petrom.maVoiture.InfosVoitureActivity;
import ma.petrom.mmahfoud.petrom.maVoiture.MesVoitureActivity;
import ma.petrom.mmahfoud.petrom.maVoiture.StatisticsActivity;
import ma.petrom.mmahfoud.petrom.maVoiture.Voiture;
import ma.petrom.mmahfoud.petrom.maVoiture.chart.ChartActivity;

@RunWith(RobolectricTestRunner.class)
public class VehiclesTest {
    private Context context;
    private String db;
    private VoitureDatabaseHelper vehicles;

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        context = RuntimeEnvironment.getApplication();
        db = context.getString(R.string.nom_db);
        Screens.logIn();
        new CarteDatabaseHelper(context, db).addCarte(new Carte("11234", "Ahmed Flotte 1", false));
        vehicles = new VoitureDatabaseHelper(context, db);
        vehicles.addVoiture(new Voiture("12345-A-1", "Camionnette", 0, 15200, "GASOIL 50", 80, "Renault", "Master", 2014,
                0, 0, 0, 0, "", "11234", "camion"));
    }

    /**
     * Builds an intent for the setUp vehicle and its card, which is what the vehicle screens read
     * from their extras.
     */
    private Intent vehicle(Class<?> activity) {
        return new Intent(context, activity).putExtra("matricule", "12345-A-1").putExtra("pan", "11234");
    }

    @Test
    public void listShowsTheVehiclesAndARowOpensItsInfos() {
        MesVoitureActivity list = Screens.open(MesVoitureActivity.class, new Intent());
        ListView rows = (ListView) Screens.view(list, "list");
        assertEquals(1, rows.getCount());
        // A row shows the vehicle name followed by its card's label in parentheses.
        assertTrue(Screens.texts(rows).contains("Camionnette(Ahmed Flotte 1)"));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // getNextStartedActivity consumes the intent, which is then opened by hand to check the
        // type field.
        Intent infos = shadowOf(list).getNextStartedActivity();
        assertEquals(InfosVoitureActivity.class.getName(), infos.getComponent().getClassName());
        assertEquals("camion", ((TextView) Screens.view(Screens.open(InfosVoitureActivity.class, infos), "type")).getText().toString());
    }

    @Test
    public void addSendsTheVehicleThenStoresItWithItsType() {
        CrudVoitureActivity form = Screens.open(CrudVoitureActivity.class, new Intent());
        Screens.type(form, "nom", "Utilitaire");
        // No type is chosen here, so the stored type must come out as the default, voiture, and
        // the card as the one added in setUp.
        Screens.type(form, "kminitial", "1000");
        Screens.type(form, "numimmatriculation", "555-A-5");
        Screens.menu(form, "action_validate");
        assertEquals("Oppération effectuée", Screens.latestToast());
        Voiture stored = vehicles.getVoitureByMat("555-A-5");
        assertEquals("Utilitaire", stored.getNom());
        assertEquals("11234", stored.getPan_carte());
        assertEquals("voiture", stored.getType_vehicule());
        // Reads the tank column with raw SQL, so the check runs against the stored value rather
        // than through Voiture.
        android.database.Cursor tank = vehicles.getReadableDatabase().rawQuery("SELECT etatreservoir FROM voitures WHERE immatricule = ?", new String[]{"555-A-5"});
        tank.moveToFirst();
        assertEquals("0", tank.getString(0));
        tank.close();
        Screens.assertCredentialsWentOverTls();
    }

    @Test
    public void editRestoresTheModelAndTypeAndARefusedSaveKeepsTheForm() {
        vehicles.addVoiture(new Voiture("777-C-7", "Moto", 0, 1000, "GASOIL 50", 20, "Toyota", "Corolla", 2012,
                0, 0, 0, 0, "", "11234", "motorcycle"));
        // The Toyota Corolla motorcycle must come back selected in both spinners when the form is
        // opened for editing.
        CrudVoitureActivity form = editForm("777-C-7");
        assertEquals("Corolla", ((Spinner) Screens.view(form, "model")).getSelectedItem());
        assertEquals("motorcycle", ((Spinner) Screens.view(form, "liste_type_vehicule")).getSelectedItem());

        form = Screens.open(CrudVoitureActivity.class, new Intent());
        // The registration of the setUp vehicle is reused, so saving must be refused with a toast
        // while the form stays open and no screen is started.
        Screens.type(form, "numimmatriculation", "12345-A-1");
        Screens.menu(form, "action_validate");
        assertEquals("Véhicule exist déjà", Screens.latestToast());
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** Opens the vehicle's infos and, from their menu, its edit form. */
    private CrudVoitureActivity editForm(String matricule) {
        // putExtra with the same key replaces the matricule set by vehicle, so the infos screen
        // shows the given vehicle.
        InfosVoitureActivity infos = Screens.open(InfosVoitureActivity.class, vehicle(InfosVoitureActivity.class).putExtra("matricule", matricule));
        Screens.menu(infos, "action_edit_voiture");
        // The edit menu item must start CrudVoitureActivity; follow opens it and the cast fails
        // otherwise.
        return (CrudVoitureActivity) Screens.follow(infos);
    }

    @Test
    public void editFromInfosOpensTheFilledFormAndKeepsTheTypeAlsoForASyncedVehicle() {
        CrudVoitureActivity form = editForm("12345-A-1");
        assertEquals("Camionnette", ((TextView) Screens.view(form, "nom")).getText().toString());
        Screens.type(form, "kminitial", "16000");
        Screens.menu(form, "action_validate");
        // Saving the edited form updates the kilometres in place and keeps the camion type that
        // the form did not touch.
        assertEquals(16000, vehicles.getVoitureByMat("12345-A-1").getKm_initial());
        assertEquals("camion", vehicles.getVoitureByMat("12345-A-1").getType_vehicule());

        // A vehicle as the account sync stores it: registration, card and the "no brand" value 1.
        Voiture synced = new Voiture();
        synced.setImmatriculation("6789-B-6");
        synced.setMarque("1");
        synced.setPan_carte("11234");
        // Stored through addorUpdateVoiture with only a registration, a brand of 1 and a card, so
        // the edit form must still open and save a vehicle whose other fields are empty.
        vehicles.addorUpdateVoiture(synced);
        form = editForm("6789-B-6");
        Screens.type(form, "nom", "Fourgon");
        Screens.menu(form, "action_validate");
        assertEquals("Fourgon", vehicles.getVoitureByMat("6789-B-6").getNom());
    }

    @Test
    public void deleteFromTheRowPopupRemovesTheVehicle() {
        MesVoitureActivity list = Screens.open(MesVoitureActivity.class, new Intent());
        // Clicking the row's option view must raise a popup; its listener is invoked directly with
        // the delete item, and the confirm dialog's positive button finishes the delete.
        Screens.click(list, "option");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
        ((AlertDialog) Screens.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(1000);
        // The lookup is expected to return a Voiture with no registration rather than null once
        // the row is gone.
        assertNull(vehicles.getVoitureByMat("12345-A-1").getImmatriculation());
        Screens.assertCredentialsWentOverTls();
    }

    /** Opens the vehicle's refuel form with 30 L for 296.1 Dh at 16000 Km. */
    private CrudRefuelingActivity filledRefuel() {
        // Every refuel test starts from these three typed values on the setUp vehicle.
        CrudRefuelingActivity refuel = Screens.open(CrudRefuelingActivity.class, vehicle(CrudRefuelingActivity.class));
        Screens.type(refuel, "quantite", "30");
        Screens.type(refuel, "montant", "296.1");
        Screens.type(refuel, "kilometrage", "16000");
        return refuel;
    }

    @Test
    public void refuelStoresTheTransactionAndTheKilometres() {
        CrudRefuelingActivity refuel = filledRefuel();
        Screens.menu(refuel, "action_validate");
        assertEquals("Oppération effectuée", Screens.latestToast());
        assertEquals(296.1, new DetailDatabaseHelper(context, db).getDetailsByMat("12345-A-1").get(0).getMONTANT(), 0.001);
        // A refuel at 16000 Km must also move the vehicle's kilometre count from 15200 to 16000.
        assertEquals(16000, vehicles.getVoitureByMat("12345-A-1").getKm_initial());
    }

    @Test
    public void refuelAtAnAfternoonTimeKeepsItsHour() {
        CrudRefuelingActivity refuel = filledRefuel();
        Screens.click(refuel, "time");
        TimePickerDialog picker = (TimePickerDialog) Screens.latestDialog();
        // 14:30 is an afternoon hour, so the stored time must keep the 24-hour form and contain
        // 14:30, not 02:30.
        picker.updateTime(14, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.menu(refuel, "action_validate");
        assertTrue(new DetailDatabaseHelper(context, db).getDetailsByMat("12345-A-1").get(0).getDH().contains(" 14:30:"));
    }

    @Test
    public void refuelWithEmptyFieldsStoresNothingAndGoesOn() {
        CrudRefuelingActivity refuel = Screens.open(CrudRefuelingActivity.class, vehicle(CrudRefuelingActivity.class));
        Screens.menu(refuel, "action_validate");
        // With nothing typed the save fails, no transaction is stored, yet the screen still moves
        // on to the vehicle list.
        assertEquals("Oppération n'est pas effectuée", Screens.latestToast());
        assertTrue(new DetailDatabaseHelper(context, db).getDetailsByMat("12345-A-1").isEmpty());
        assertEquals(MesVoitureActivity.class.getName(), shadowOf(refuel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vehicleTransactionsAreFetchedAndListed() {
        DetailVoitureActivity details = Screens.open(DetailVoitureActivity.class, vehicle(DetailVoitureActivity.class));
        // The six transactions come from the server's data for this vehicle and must all be stored
        // locally.
        Screens.click(details, "get_transactions");
        assertEquals(6, new DetailDatabaseHelper(context, db).getDetailsByMat("12345-A-1").size());
    }

    @Test
    public void vehicleTransactionsGiveEachCarItsKilometresAndKeepTheirHour() {
        // Replaces ahmed by sara, whose card 39012 carries this vehicle, so the refresh fetches
        // that account's transactions.
        new UserDatabaseHelper(context, db).DeleteAllUser();
        Screens.logIn("sara", "flotte2026");
        vehicles.addVoiture(new Voiture("4321-D-8", "Camion", 0, 1000, "GASOIL 50", 300, "Renault", "Alliance", 2016,
                0, 0, 0, 0, "", "39012", "camion"));
        DetailVoitureActivity details = Screens.open(DetailVoitureActivity.class,
                new Intent(context, DetailVoitureActivity.class).putExtra("matricule", "4321-D-8").putExtra("pan", "39012"));
        Screens.menu(details, "action_refresh");
        // The fetched transactions must set the vehicle's kilometres to 91000 and keep transaction
        // 507's hour as sent.
        assertEquals(91000, vehicles.getVoitureByMat("4321-D-8").getKm_initial());
        assertEquals("2026-12-10 16:20:00", new DetailDatabaseHelper(context, db).getDetail(507).getDH());
        Screens.assertCredentialsWentOverTls();
    }

    @Test
    public void statisticsSumTheVehicleTransactions() {
        DetailDatabaseHelper details = new DetailDatabaseHelper(context, db);
        details.addDetail(new Detail(1, "12345-A-1", "11234", "", "2015-03-14 08:30:00", "Station Agdal", null, "Carburant", "GASOIL 50", 40.0, 360.0, 0, "carte"));
        details.addDetail(new Detail(2, "12345-A-1", "11234", "", "2015-06-20 10:10:00", "Station Maarif", null, "Carburant", "GASOIL 50", 45.0, 405.0, 0, "carte"));
        details.addDetail(new Detail(3, "12345-A-1", "11234", "", "2015-06-21 10:10:00", "Station Maarif", null, "Carburant", "GASOIL 50", 5.0, 45.0, 0, "carte"));
        // The three amounts sum to 360 + 405 + 45 = 810, shown as 810,00Dh; only the last two fall
        // in June, giving 405 + 45 = 450 in the juin field.
        StatisticsActivity statistics = Screens.open(StatisticsActivity.class, vehicle(StatisticsActivity.class));
        String shown = Screens.texts(statistics.getWindow().getDecorView());
        assertTrue(shown, shown.contains("810,00Dh"));
        assertTrue(shown, shown.contains("Station Maarif"));
        assertEquals("450,00Dh", ((TextView) Screens.view(statistics, "juin")).getText().toString());
    }

    @Test
    public void chartDrawsTheYearGasoilBars() {
        new DetailDatabaseHelper(context, db).addDetail(new Detail(1, "12345-A-1", "11234", "", "2015-03-14 08:30:00", "Station Agdal",
                null, "Carburant", "GASOIL 50", 400.0, 3600.0, 0, "carte"));
        ChartActivity chart = Screens.open(ChartActivity.class, vehicle(ChartActivity.class));
        // The chart layout holds one chart view after opening.
        assertEquals(1, ((LinearLayout) Screens.view(chart, "chart")).getChildCount());
        ((Spinner) Screens.view(chart, "year")).setSelection(4);
        Screens.settle(300);
        ((Spinner) Screens.view(chart, "year")).setSelection(3);
        Screens.settle(300);
        assertEquals(1, ((LinearLayout) Screens.view(chart, "chart")).getChildCount());
        View view = ((LinearLayout) Screens.view(chart, "chart")).getChildAt(0);
        // Draws the chart onto a bitmap-backed canvas so the shadow records every rectangle with
        // its paint.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        int redBars = 0;
        for (int i = 0; i < shadowOf(canvas).getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent bar = shadowOf(canvas).getDrawnRect(i);
            // A bar counts only if it is red and taller than a third of the chart's height, so
            // small marks and other colours are ignored; exactly one such bar is expected.
            if (bar.paint.getColor() == Color.RED && bar.bottom - bar.top > view.getHeight() / 3) {
                redBars++;
            }
        }
        assertEquals(1, redBars);
    }
}
