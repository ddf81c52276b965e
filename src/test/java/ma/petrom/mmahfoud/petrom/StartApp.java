package ma.petrom.mmahfoud.petrom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.widget.TabHost;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPopupMenu;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;

import ma.petrom.mmahfoud.petrom.evenement.notificationPublisher;
import ma.petrom.mmahfoud.petrom.station.MapsActivity;

/**
 * The start command (see README): starts the launcher activity, or the one named by -Dactivity,
 * as am start does (with -Dlocation=LATITUDE,LONGITUDE, the device's GPS knows that location); runs the main looper through the splash, the services it starts and the
 * screens each opens; plays -Dsteps on the screen it ends on; then prints that screen's texts and
 * writes it to -Dscreen as a PNG.
 * Steps, comma separated: "click ID", "type ID TEXT", "menu ID", "row ID N" (the Nth row of a
 * list, from 0), "select ID N" (a spinner's Nth choice), "back", and on the dialog shown
 * last: "date YEAR MONTH DAY" (a date picker, month 1 to 12), "item N" (a list's Nth choice,
 * from 0), "button positive|negative|neutral"; "popup ID" picks an item of the popup menu shown last;
 * "start NAME" opens that activity on the same app data, "tab N" taps the screen's Nth tab, and
 * "fire" sets off the alarms that are set. It then prints the alarms set, the notifications posted
 * and, on the map screen, the markers, the route and the camera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    /** The screens under the current one, as Back would return to them. */
    private static final Deque<Activity> stack = new ArrayDeque<Activity>();

    @Test
    public void start() throws Exception {
        Screens.startServer();
        String location = System.getProperty("location", "");
        if (!location.isEmpty()) {
            Screens.setLocation(Double.parseDouble(location.split(",")[0]), Double.parseDouble(location.split(",")[1]));
        }
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        Activity activity = settleAndFollow(start(System.getProperty("activity", "")));
        String steps = System.getProperty("steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            String[] words = step.trim().split(" ", 3);
            System.out.println("> " + step.trim());
            if (words[0].equals("click")) {
                Screens.click(activity, words[1]);
            } else if (words[0].equals("type")) {
                Screens.type(activity, words[1], words.length > 2 ? words[2] : "");
            } else if (words[0].equals("menu")) {
                Screens.menu(activity, words[1]);
            } else if (words[0].equals("date")) {
                ((DatePickerDialog) Screens.latestDialog()).updateDate(Integer.parseInt(words[1]), Integer.parseInt(words[2].split(" ")[0]) - 1,
                        Integer.parseInt(words[2].split(" ")[1]));
                ((DatePickerDialog) Screens.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (words[0].equals("item")) {
                ListView list = ((AlertDialog) Screens.latestDialog()).getListView();
                int n = Integer.parseInt(words[1]);
                list.performItemClick(list.getChildAt(n), n, n);
            } else if (words[0].equals("button")) {
                int button = words[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE
                        : words[1].equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
                ((AlertDialog) Screens.latestDialog()).getButton(button).performClick();
            } else if (words[0].equals("row")) {
                ListView list = (ListView) Screens.view(activity, words[1]);
                int n = Integer.parseInt(words[2]);
                list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
            } else if (words[0].equals("select")) {
                ((android.widget.Spinner) Screens.view(activity, words[1])).setSelection(Integer.parseInt(words[2]));
            } else if (words[0].equals("popup")) {
                PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(
                        activity.getResources().getIdentifier(words[1], "id", activity.getPackageName())));
            } else if (words[0].equals("start")) {
                stack.push(activity);
                activity = start(words[1]);
            } else if (words[0].equals("tab")) {
                ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(Integer.parseInt(words[1]));
            } else if (words[0].equals("fire")) {
                for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                    shadowOf(alarms).fireAlarm(alarm);
                }
            } else if (words[0].equals("back")) {
                activity.onBackPressed();
                Screens.settle(500);
            }
            activity = settleAndFollow(activity);
            while (activity.isFinishing() && !stack.isEmpty()) {
                activity = stack.pop();
                System.out.println("Back to: " + activity.getClass().getName());
            }
        }
        System.out.println("Activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        System.out.println(Screens.texts(root));
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Notification carried = shadowOf(alarm.operation).getSavedIntent().getParcelableExtra(notificationPublisher.NOTIFICATION);
            System.out.println("Alarm: req=" + shadowOf(alarm.operation).getRequestCode() + " at=" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(alarm.triggerAtTime))
                    + " every=" + alarm.interval / 86400000 + "d text=" + (carried == null ? null : carried.extras.getString(Notification.EXTRA_TEXT)));
        }
        for (StatusBarNotification posted : ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            System.out.println("Notification: id=" + posted.getId() + " title=" + posted.getNotification().extras.getString(Notification.EXTRA_TITLE)
                    + " text=" + posted.getNotification().extras.getString(Notification.EXTRA_TEXT));
        }
        if (activity instanceof MapsActivity) {
            GoogleMap map = ((SupportMapFragment) ((MapsActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            for (Marker marker : map.getMarkers()) {
                System.out.println("Marker: " + marker.getTitle() + " at " + marker.getPosition());
            }
            for (Polyline route : map.getPolylines()) {
                System.out.println("Route: " + route.getPoints().size() + " points");
            }
            System.out.println("Camera: " + (map.getCamera() == null ? null : map.getCamera().target));
        }
        Dialog dialog = Screens.latestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + Screens.texts(dialog.getWindow().getDecorView()));
        }
        System.out.println("Toast: " + Screens.latestToast());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String screen = System.getProperty("screen", "target/screen.png");
        FileOutputStream out = new FileOutputStream(screen);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen: " + screen);
    }

    /** Opens the activity named from the app's package, or the launcher activity if none, as am start does. */
    @SuppressWarnings("unchecked")
    private static Activity start(String name) throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = name.isEmpty() ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName)
                : new Intent().setClassName(packageName, name.contains(packageName) ? name : packageName + "." + name.replaceFirst("^\\.", ""));
        return Screens.open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Gives the screen time, starts the services it asked for, and opens the screens it started. */
    private static Activity settleAndFollow(Activity activity) throws Exception {
        while (true) {
            Screens.settle(activity instanceof splashActivity ? 6000 : 1000);
            Screens.runStartedServices();
            Screens.settle(2500);
            Activity next = Screens.follow(activity);
            if (next == null) {
                return activity;
            }
            System.out.println("Opened: " + next.getClass().getName());
            stack.push(activity);
            activity = next;
        }
    }
}
