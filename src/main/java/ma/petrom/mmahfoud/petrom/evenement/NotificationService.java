/*
 * Runs a timer for as long as the service lives: one second after creation and then once a day, it
 * makes sure the alert database exists and reads the upcoming date alerts. When there is at least
 * one, it posts a notification named after the first of them. Tapping the notification opens
 * ListEvenementActivity with its parent screens on the back stack. The service refuses binding,
 * and onDestroy cancels the timer so no further runs happen.
 */
package ma.petrom.mmahfoud.petrom.evenement;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.database.AlertDatabaseHelper;

@SuppressLint("NewApi")
public class NotificationService extends Service {
	private static final String TAG = NotificationService.class
			.getSimpleName();

	private Timer timer;
	AlertDatabaseHelper dbAlert;

	@Override
	public IBinder onBind(Intent arg) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Log.i(TAG, "Service creating");
		// The timer runs its task on its own background thread, so the database work stays off the
		// main thread.
		timer = new Timer("NotificationTimer");

		long delay = 1000;

		// Timer.schedule with a period repeats at a fixed delay, so each run is timed from when
		// the previous one actually ran, and a late run pushes later ones back.
		long intevalPeriod = AlarmManager.INTERVAL_DAY;

		// schedule task
		timer.schedule(updateTask, delay, intevalPeriod);
	}

	// task to run goes here
	private TimerTask updateTask = new TimerTask() {
		@Override
		public void run() {
			//get new version of the database it's not exist..
			dbAlert = new AlertDatabaseHelper(NotificationService.this,getString(R.string.nom_db));
			try {
				// An import failure is only logged, and the query below still runs against
				// whatever database is present.
				dbAlert.importIfNotExist();
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("ERROR::::", "" + e.getLocalizedMessage());
			}
			dbAlert = new AlertDatabaseHelper(NotificationService.this,getString(R.string.nom_db));
			List<Alert> l_alert = new ArrayList<Alert>();
			l_alert = dbAlert.getProchAlertsByDate();
			// Only the first upcoming alert's name is shown, however many alerts are returned.
			if(l_alert.size()>0){
				NotificationCompat.Builder mBuilder =
						new NotificationCompat.Builder(NotificationService.this)
								.setSmallIcon(R.drawable.logo)
								.setContentTitle("Fuelcard Alert")
								.setContentText(l_alert.get(0).getNom_alert());
				Intent resultIntent = new Intent(NotificationService.this,ListEvenementActivity.class);
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(NotificationService.this);
				stackBuilder.addParentStack(ListEvenementActivity.class);
				stackBuilder.addNextIntent(resultIntent);
				PendingIntent resultPendingIntent =
						stackBuilder.getPendingIntent(
								0,
								PendingIntent.FLAG_UPDATE_CURRENT
						);
				mBuilder.setContentIntent(resultPendingIntent);
				NotificationManager mNotificationManager =
						(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// mId allows you to update the notification later on.
				//on supprime la notificat =>cancel
				mBuilder.setAutoCancel(true);
				// The fixed id 0 makes each new notification replace the previous one instead of
				// adding another.
				mNotificationManager.notify(0, mBuilder.build());
			}
			Log.i(TAG, "Timer task doing work");
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "Service destroying");

		// Cancelling stops all future runs, while a run already in progress is allowed to finish.
		timer.cancel();
		timer = null;
	}
}
