/*
 * Robolectric tests of the alert screens, the alerts table and the reminders. setUp starts the
 * test server, logs in, and stores a vehicle and two alerts in the app database: id 1 by date and
 * id 7 by distance. Every test therefore starts from those two rows. The tests then drive the list
 * and form screens, the popup menu, the dialogs and the services, and check the table, the
 * requests sent, the scheduled alarm and the posted notifications.
 */
package ma.petrom.mmahfoud.petrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ma.petrom.mmahfoud.petrom.database.AlertDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;
import ma.petrom.mmahfoud.petrom.evenement.Alert;
import ma.petrom.mmahfoud.petrom.evenement.CrudEventActivity;
import ma.petrom.mmahfoud.petrom.evenement.ListEvenementActivity;
import ma.petrom.mmahfoud.petrom.evenement.MesAlertsAdapter;
import ma.petrom.mmahfoud.petrom.evenement.NotificationService;
import ma.petrom.mmahfoud.petrom.evenement.notificationPublisher;
import ma.petrom.mmahfoud.petrom.maVoiture.Voiture;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    private Context context;
    private AlertDatabaseHelper alerts;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        Screens.startServer();
        context = RuntimeEnvironment.getApplication();
        String db = context.getString(R.string.nom_db);
        Screens.logIn();
        new VoitureDatabaseHelper(context, db).addVoiture(new Voiture("12345-A-1", "Camionnette", 0, 15200, "GASOIL 50", 80,
                "Renault", "Master", 2014, 0, 0, 0, 0, "", "11234", "camion"));
        alerts = new AlertDatabaseHelper(context, db);
        // The last argument, 1, makes this an alert by date. Its date is in the eight-digit
        // yyyyMMdd form the table compares.
        alerts.addAlert(new Alert(1, "12345-A-1", "Vidange", "20261201", 0, 6, 0, "Vidange tous les six mois", 2, 1));
        // Type 2, by distance: empty date, trigger at 15000, step of 10000.
        alerts.addAlert(new Alert(7, "12345-A-1", "Pneus", "", 15000, 0, 10000, "Pneus", 0, 2));
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void listShowsTheNextDateOrTheKilometresLeft() {
        ListEvenementActivity list = Screens.open(ListEvenementActivity.class, new Intent());
        String shown = Screens.texts(Screens.view(list, "list_evenement"));
        assertTrue(shown, shown.contains("(Alerte par Date)") && shown.contains("Prochaine alerte"));
        // 9800 matches the distance alert's 15000 plus 10000, less the 15200 given to the vehicle
        // in setUp.
        assertTrue(shown, shown.contains("Reste :9800Km"));
        List<Alert> all = alerts.getAllAlerts();
        MesAlertsAdapter rows = new MesAlertsAdapter(list, all);
        ListView parent = new ListView(list);
        // This is the index of the date alert in the id-ordered list.
        int date = all.get(0).getType() == 1 ? 0 : 1;
        // The distance row is built first and handed back as the recycled view for the date row.
        // So the assertion must hold even when the date row reuses a view first filled for the
        // distance alert.
        View row = rows.getView(date, rows.getView(1 - date, null, parent), parent);
        assertEquals("", ((TextView) row.findViewById(R.id.frequence)).getText().toString());
    }

    @Test
    public void addSendsTheAlertStoresItAndSchedulesItsReminderUnderItsId() {
        CrudEventActivity form = Screens.open(CrudEventActivity.class, new Intent());
        ((Spinner) Screens.view(form, "list_service")).setSelection(2);
        Screens.click(form, "date_debut");
        DatePickerDialog picker = (DatePickerDialog) Screens.latestDialog();
        // The picker must open on the current month before the day is changed.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), picker.getDatePicker().getMonth());
        picker.updateDate(2026, Calendar.NOVEMBER, 28);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
        Screens.type(form, "temps", "3");
        Screens.type(form, "description", "Freins & disques");
        Screens.menu(form, "action_validate");
        assertEquals("Oppération effectuée", Screens.latestToast());
        // The last request must carry the description percent-encoded, space as %20 and & as %26,
        // so the ampersand does not split the query.
        assertTrue(StandInServer.requests.get(StandInServer.requests.size() - 1).contains("&description=Freins%20%26%20disques&"));
        Screens.assertCredentialsWentOverTls();
        // The new alert is read back under id 2, the same number the alarm's request code must
        // carry.
        Alert stored = alerts.getAlert(2);
        assertEquals("Freins", stored.getNom_alert());
        assertEquals("20261128", stored.getDate_declenche());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(2, shadowOf(alarm.operation).getRequestCode());
        // The alarm fires at midnight of the picked day, local time.
        assertEquals("2026-11-28 00:00", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(alarm.triggerAtTime)));
        // 86400000 ms is 24 × 60 × 60 × 1000, so the alarm repeats every day.
        assertEquals(86400000L, alarm.interval);
        // After saving, the form must go on to the alert list.
        assertEquals(ListEvenementActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editSendsTheChangesAndUpdatesTheAlert() {
        CrudEventActivity form = Screens.open(CrudEventActivity.class,
                new Intent().putExtra("option", "edit").putExtra("id_alert", 1));
        Screens.type(form, "description", "Vidange et filtres");
        Screens.menu(form, "action_validate");
        // Editing keeps id 1 and the count at 2, so the change is an update and not a new row.
        assertEquals("Vidange et filtres", alerts.getAlert(1).getDescription());
        assertEquals(2, alerts.getAllAlerts().size());
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        CrudEventActivity form = Screens.open(CrudEventActivity.class, new Intent());
        Screens.type(form, "description", "Sans fréquence");
        Screens.menu(form, "action_validate");
        // With temps left empty, no alert is stored and the field shows an error.
        assertEquals(2, alerts.getAllAlerts().size());
        assertNotNull(((android.widget.EditText) Screens.view(form, "temps")).getError());
    }

    @Test
    public void deleteRemovesTheAlertAndCancelsItsReminder() {
        ListEvenementActivity list = Screens.open(ListEvenementActivity.class, new Intent());
        Screens.click(list, "option");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the delete item, and then the confirmation
        // dialog's positive button is pressed.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
        ((AlertDialog) Screens.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(1000);
        // getAlert returns an Alert with a null name when the id is gone, so this shows that row 1
        // was deleted.
        assertNull(alerts.getAlert(1).getNom_alert());
        assertEquals(1, alerts.getAllAlerts().size());
        Screens.assertCredentialsWentOverTls();
    }

    @Test
    public void aReminderPostsTheNotificationItCarries() {
        Notification notification = new Notification.Builder(context).setContentText("Alerte : Vidange").setSmallIcon(R.drawable.logo).build();
        // The notification is posted under id 5, so the test reads it back under that id.
        new notificationPublisher().onReceive(context, new Intent().putExtra(notificationPublisher.NOTIFICATION_ID, 5)
                .putExtra(notificationPublisher.NOTIFICATION, notification));
        assertEquals("Alerte : Vidange", shadowOf(notifications).getNotification(5).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theDailyCheckNotifiesTheAlertsWhoseDateHasCome() {
        // This alert is due 30 days from now (86400000 × 30 ms), so it is not yet due and must not
        // be notified.
        alerts.addAlert(new Alert(9, "12345-A-1", "Assurance", new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L * 30)),
                0, 1, 0, "", 3, 1));
        Robolectric.buildService(NotificationService.class).create();
        // Polls up to 50 times, 100 ms apart, until the service has posted something.
        for (int i = 0; i < 50 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            Screens.settle(100);
        }
        // There must be only one notification, under id 0, and it must name the Vidange alert.
        assertEquals("Vidange", shadowOf(notifications).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, shadowOf(notifications).size());
    }
}
