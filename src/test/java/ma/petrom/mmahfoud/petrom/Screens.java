package ma.petrom.mmahfoud.petrom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import ma.petrom.mmahfoud.petrom.carte.LoginActivity;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import standin.StandInServer;

/**
 * Runs the app's screens under Robolectric as a person would: the stand-in server up, the main
 * looper and the background work given time, the activities that a screen starts opened in turn.
 */
public class Screens {

    /** The stand-in SMTP server: stubs/hosts names it as smtp.gmail.com. */
    public static GreenMail mail;

    /**
     * Starts the stand-in servers, or brings the back end's data back to stubs/data.json and
     * empties the mail box if they run.
     */
    public static void startServer() {
        try {
            if (mail == null) {
                mail = new GreenMail(new ServerSetup(587, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                        .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
                mail.start();
            }
            mail.purgeEmailFromAllMailboxes();
            StandInServer.start();
            new java.net.URL("http://stand-in/stand-in/reset").openStream().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Ships the app's database and stores the stand-in's account ahmed as the logged-in user. */
    public static void logIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserDatabaseHelper users = new UserDatabaseHelper(context, context.getString(R.string.nom_db));
        users.importIfNotExist();
        users.addUser(new User("ahmed", LoginActivity.md5("petrom123"), "SCL", "1001", "2"));
    }

    /** Lets the main looper, AsyncTasks and timers run for a while of clock and real time. */
    public static void settle(int millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T open(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        settle(300);
        return controller.get();
    }

    /** Opens the activity that this one started last, or returns null if it started none. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            return open((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Creates and starts the services that were asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        }
    }

    /** Turns the device's GPS on, at that location. */
    public static void setLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    public static View view(Activity activity, String id) {
        int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        return activity.findViewById(resId);
    }

    public static void click(Activity activity, String id) {
        view(activity, id).performClick();
        settle(1000);
    }

    public static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    public static void menu(Activity activity, String id) {
        shadowOf(activity).clickMenuItem(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
        settle(1500);
    }

    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown in the view tree, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Fails if a request that carried the user's login and password went over plain HTTP. */
    public static void assertCredentialsWentOverTls() {
        for (String request : StandInServer.requests) {
            if (request.contains("&U=")) {
                org.junit.Assert.assertTrue(request, request.startsWith("GET https://"));
            }
        }
    }

    /** Stores the stand-in's account as the logged-in user. */
    public static void logIn(String login, String password) {
        Context context = RuntimeEnvironment.getApplication();
        new UserDatabaseHelper(context, context.getString(R.string.nom_db)).addUser(new User(login, LoginActivity.md5(password), "CL", "1002", "2"));
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
