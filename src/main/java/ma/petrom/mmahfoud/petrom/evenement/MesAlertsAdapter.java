/*
 * Shows each Alert of a caller-supplied list as a row and turns a stored trigger point into the
 * next due occurrence. Date alerts become a next date plus days left, and distance alerts become
 * kilometres left from the car's stored mileage. getView fills a cached ViewHolder per row and
 * wires the row's option icon to an edit or delete choice: a PopupMenu on API 11 and later, a list
 * dialog below that. Deleting through the popup asks the server first via deleteALert, and only an
 * "ok" answer removes the local row and cancels its alarm through deleteNotifcation. The context
 * must be an Activity, because the click handlers cast it to start or finish screens.
 */
package ma.petrom.mmahfoud.petrom.evenement;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.User;
import ma.petrom.mmahfoud.petrom.carte.ServiceHandler;
import ma.petrom.mmahfoud.petrom.database.AlertDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.CarteDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;
import ma.petrom.mmahfoud.petrom.maVoiture.Voiture;

/**
 * Adapter over the list passed to the constructor, which is kept by reference rather than copied,
 * so changes to that list appear once the list view is refreshed with notifyDataSetChanged.
 */
public class MesAlertsAdapter extends BaseAdapter {

    private List<Alert> listAlert = null;
    private int lastPosition = -1;
    LayoutInflater layoutInflater;
    /**
     * Pads day and month to two digits in the shown date, so 7 becomes "07".
     */
    DecimalFormat df = new DecimalFormat("00");
    AlertDatabaseHelper dbAlert;
    VoitureDatabaseHelper dbVoiture;
    CarteDatabaseHelper dbCarte;
    UserDatabaseHelper dbUser;
    User user;

    Context context;

    /**
     * The context is used for inflation, for the database helpers and for starting activities; a
     * context that is not an Activity makes the casts in the click handlers throw
     * ClassCastException.
     */
    public MesAlertsAdapter(Context context, final List<Alert> list) {
        listAlert = list;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return listAlert.size();
    }

    @Override
    public Alert getItem(int position) {
        return listAlert.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with an alert when the list
        // changes.
        return position;
    }

    public void image() {

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Holder reuse: a fresh row inflates the layout and caches its views in the tag, and a
        // recycled row reads them back, which avoids a findViewById lookup per view on every
        // scroll.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.row_alert, null);
            holder = new ViewHolder();

            holder.nomView = (TextView) convertView.findViewById(R.id.nom);
            holder.frequenceView = (TextView) convertView.findViewById(R.id.frequence);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.voitureView = (TextView) convertView.findViewById(R.id.voiture);
            holder.type_alert_dort = (TextView) convertView.findViewById(R.id.type_alert_dort);
            holder.days_reste_View = (TextView) convertView.findViewById(R.id.temps_reste);
            holder.id_View = (TextView) convertView.findViewById(R.id.immatricule);
            holder.separator = convertView.findViewById(R.id.separator);
            holder.option = (ImageView) convertView.findViewById(R.id.option);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Type 1 is a date alert and type 2 a distance alert; rows of any other type get no text
        // set here.
        if (getItem(position).getType() == 1) {
            holder.voitureView.setText("Matricule :" + getItem(position).getMatricule());
            // Rows without a trigger date get no date text in this branch.
            if (getItem(position).getDate_declenche() != null) {
                // The stored date begins with four digits of year, two of month and two of day,
                // read by fixed character positions 0-3, 4-5 and 6-7.
                String date = getItem(position).getDate_declenche();
                int day, month, year;
                year = Integer.parseInt(date.substring(0, 4));
                month = Integer.parseInt(date.substring(4, 6));
                day = Integer.parseInt(date.substring(6, 8));

                holder.nomView.setText(getItem(position).getNom_alert());
                holder.type_alert_dort.setText("(Alerte par Date)");

                Calendar date_now = Calendar.getInstance();
                Calendar date_alert = Calendar.getInstance();
                // Calendar months are zero-based, hence month - 1; hour and minute go to midnight,
                // while seconds and milliseconds keep the values taken from getInstance.
                date_alert.set(year, month - 1, day, 0, 0);

                // Negative when the trigger date is already behind the current time.
                long tmps_reste_mseceonde = date_alert.getTime().getTime() - date_now.getTime().getTime();
                Log.d("Frequence_date :", ">" + getItem(position).getFrequence_date());

                int frequence_date = getItem(position).getType_frequence_temps();


                // Converts the repeat interval to days using fixed month and year lengths: 2
                // months gives 60 days and 1 year gives 365 days.
                switch (getItem(position).getType_frequence_temps()){
                    case 1://jours

                        frequence_date = getItem(position).getFrequence_date();
                        break;
                    case 2://mois
                        frequence_date = getItem(position).getFrequence_date() * 30;
                        break;
                    case 3://annéé
                        frequence_date = getItem(position).getFrequence_date() * 365;
                        break;
                    default:
                        break;
                }
                // The multiplication by the long AlarmManager.INTERVAL_DAY (one day in
                // milliseconds) is done in long arithmetic, so a span of many years still fits.
                long frequence_mseceonde = frequence_date * AlarmManager.INTERVAL_DAY;
                Log.d("frequence_mseceonde :", ">" + frequence_mseceonde);

                // Division truncates toward zero, so this is negative only when the trigger lies
                // at least one full day in the past; a trigger less than a day ahead or behind
                // gives 0.
                int theCalcDays = (int) (tmps_reste_mseceonde / AlarmManager.INTERVAL_DAY);
                Log.d("theCalcDays :", ">" + tmps_reste_mseceonde);

                // A past trigger is rolled forward to its next repeat. With a zero frequency the
                // first branch is taken and the modulo throws ArithmeticException.
                if (theCalcDays < 0) {

                    long temps_reste;

                    // When at least one full interval has elapsed, the time left is the rest of
                    // the current interval. For a trigger 10 days ago with a 7-day frequency, 10 %
                    // 7 = 3 days have run, so 4 days remain and the next date is now plus 4 days.
                    if (-tmps_reste_mseceonde >= frequence_mseceonde) {
                        temps_reste = frequence_mseceonde - ((date_now.getTime().getTime() - date_alert.getTime().getTime()) % frequence_mseceonde);
                        long time = (temps_reste + date_now.getTime().getTime());
                        Log.d("temps_reste :", ">" + temps_reste);
                        date_alert.setTime(new Date(time));
                        month = date_alert.get(Calendar.MONTH) + 1;
                    } else {
                        Log.d("tmps_reste_mseceonde2 :", ">" + tmps_reste_mseceonde);
                        Log.d("frequence_mseceonde2 :", ">" + frequence_mseceonde);
                        Log.d("Matricule2 :", ">" + getItem(position).getMatricule());
                        long time = (date_alert.getTime().getTime() + frequence_mseceonde);
                        temps_reste = time - date_now.getTime().getTime();
                        date_alert.setTime(new Date(time));
                        Log.d("date_alert :", ">" + date_alert.getTime());

                        month = date_alert.get(Calendar.MONTH) + 1;
                    }
                    // Day, month and year are read again from the rolled date, so the row shows
                    // the next occurrence and not the stored trigger.
                    theCalcDays = (int) (temps_reste / AlarmManager.INTERVAL_DAY);
                    day = date_alert.get(Calendar.DAY_OF_MONTH);
                    year = date_alert.get(Calendar.YEAR);

                    dbAlert = new AlertDatabaseHelper(context, context.getString(R.string.nom_db));
                    // Truncation dropped the partial day, so one is added to count it as a whole
                    // day left.
                    theCalcDays = theCalcDays + 1;
                } else if (theCalcDays > 0) {
                    // A future trigger is rounded up the same way; a count of 0, meaning less than
                    // a day away, stays 0.
                    theCalcDays = theCalcDays + 1;
                }

                // A recycled row may come from a distance alert, which hides this view, so it is
                // made visible again here.
                holder.dateView.setVisibility(View.VISIBLE);
                holder.frequenceView.setText("");
                holder.dateView.setText("Prochaine alerte:" + df.format(day) + "-" + df.format(month) + "-" + df.format(year));
                holder.days_reste_View.setText("Reste :" + theCalcDays + " jours");
                // Fewer than 5 days left shows in red and anything else in black. The colour is
                // set in every case because recycled rows keep their last colour.
                if (theCalcDays < 10) {
                    if (theCalcDays < 5) {
                        holder.days_reste_View.setTextColor(Color.RED);
                    } else {
                        holder.days_reste_View.setTextColor(Color.BLACK);
                    }
                } else {
                    holder.days_reste_View.setTextColor(Color.BLACK);
                }
            }
        } else if (getItem(position).getType() == 2) {
            // The car is looked up by plate each time the row is drawn, and its km_initial value
            // is the mileage that the distance left is measured from.
            dbVoiture = new VoitureDatabaseHelper(context, context.getString(R.string.nom_db));
            Voiture voiture = dbVoiture.getVoitureByMat(getItem(position).getMatricule());
            dbVoiture.close();
            int reste;
            // While the trigger is still ahead, left = trigger - mileage. Otherwise the distance
            // rolls over by the frequency: trigger 10000, mileage 12500 and frequency 1000 give
            // 2500 % 1000 = 500 run, so 500 km are left. Equal mileage or an exact multiple such
            // as 12000 gives a full 1000, and a zero frequency throws ArithmeticException.
            if (getItem(position).getDistance_declenche() > voiture.getKm_initial()) {
                reste = (getItem(position).getDistance_declenche() - voiture.getKm_initial());
            } else {
                reste = getItem(position).getFrequence_distance() - ((voiture.getKm_initial() - getItem(position).getDistance_declenche()) % getItem(position).getFrequence_distance());
            }


            holder.voitureView.setText("Matricule :" + getItem(position).getMatricule());
            holder.nomView.setText(getItem(position).getNom_alert());
            holder.type_alert_dort.setText("(Alerte par Distance)");
            holder.dateView.setText("Prochaine alerte à :");
            // The next-date line is hidden because distance alerts carry no date.
            holder.dateView.setVisibility(View.GONE);
            holder.days_reste_View.setText("Reste :" + reste + "Km");

            holder.voitureView.setText("Matricule :" + getItem(position).getMatricule());
            holder.frequenceView.setText("Tous " + Integer.toString(getItem(position).getFrequence_distance()) + "Km ");
        }
        // Build.VERSION.SDK is a string, hence the parse; greater than GINGERBREAD_MR1 means API
        // 11 or later, where PopupMenu is available.
        if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {
            final ViewHolder holderRef = holder;
            holder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is anchored on this row's option icon and is inflated from
                    // popup_crud_alert again on each click.
                    PopupMenu popup = new PopupMenu(context, holderRef.option);
                    MenuInflater inflate = popup.getMenuInflater();
                    inflate.inflate(R.menu.popup_crud_alert, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            int id = item.getItemId();
                            switch (id) {
                                case R.id.edit:
                                    // The edit screen receives the mode "edit" and the alert id,
                                    // and the list screen stays open beneath it.
                                    Intent intent = new Intent(context, CrudEventActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("option", "edit");
                                    intent.putExtra("id_alert", getItem(position).getId());
                                    ((Activity) context).startActivity(intent);
                                    break;
                                case R.id.delete:
                                    new AlertDialog.Builder(context)
                                            .setTitle("FUELCARD")
                                            .setMessage("Voulez vous vraiment supprimer cette alerte?")
                                            .setNegativeButton(android.R.string.no, null)
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // deleteALert shows its own success or failure
                                                    // toast, and the list screen is started again
                                                    // whatever the outcome.
                                                    deleteALert(getItem(position).getId());
                                                    Intent intent = new Intent(context, ListEvenementActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    ((Activity) context).startActivity(intent);
                                                }
                                            })
                                            .create()
                                            .show();


                                    break;
                            }
                            // Returns true for every item, so the click always counts as handled.
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        } //less than 11
        else {
            // Below API 11 the choices are shown in a list dialog, where item 0 is edit and item 1
            // is delete, matching the order of this array.
            String[] option = new String[2];
            option[0] = "Edit";
            option[1] = "Delete";
            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                    (context, android.R.layout.select_dialog_item, option);
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(context);
            builder.setTitle("Select Option");
            builder.setAdapter(adapter,
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            switch (which) {
                                // On this path the current screen is finished before the edit
                                // screen starts.
                                case 0:
                                    Intent intent = new Intent(context, CrudEventActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("option", "edit");
                                    intent.putExtra("id_alert", getItem(position).getId());
                                    ((Activity) context).finish();
                                    ((Activity) context).startActivity(intent);
                                    break;
                                case 1:
                                    new AlertDialog.Builder(context)
                                            .setTitle("FUELCARD")
                                            .setMessage("Voulez vous vraiment supprimer cette alerte?")
                                            .setNegativeButton(android.R.string.no, null)
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int arg1) {
                                                    // This path deletes only from the local database,
                                                    // without the server request or the alarm
                                                    // cancellation that deleteALert performs.
                                                    dbAlert = new AlertDatabaseHelper(context, context.getString(R.string.nom_db));
                                                    dbAlert.DeleteAlert(getItem(position).getId());
                                                    ((Activity) context).finish();
                                                    Intent intent = new Intent(context, ListEvenementActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    ((Activity) context).startActivity(intent);
                                                }
                                            }).create().show();
                                    break;
                            }
                        }
                    });
            // The dialog is built once per getView call and then shown on each click of the option
            // icon.
            final AlertDialog dialog = builder.create();
            holder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                }
            });
        }

        lastPosition = position;
        return convertView;
    }
    static class ViewHolder {
        TextView nomView;
        TextView frequenceView;
        TextView dateView;
        TextView voitureView;
        TextView type_alert_dort;
        TextView days_reste_View;
        TextView id_View;
        ImageView option;
        View separator;
    }


    /**
     * Scales by 10^places, rounds with Math.round and scales back: round(3.14159, 2) gives
     * 314.159, then 314, then 3.14. A negative place count throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Asks the server to delete the alert and, only when the response is exactly "ok", removes the
     * local row and cancels its alarm. Every outcome ends in a toast, and the method returns true
     * in all cases.
     */
    private boolean deleteALert(int id){
        dbUser = new UserDatabaseHelper(context, context.getString(R.string.nom_db));
        user = new User();
        // The user comes from the local user table, and login and password are URL-encoded so that
        // special characters survive in the query string.
        user = dbUser.getUser();
        dbUser.close();
        String url = "https://card.example/api/mobile.php?key=API_KEY_PLACEHOLDER&todo=DELETEALERTE&U="+Uri.encode(user.getLogin())+"&P="+Uri.encode(user.getPassword())+"&id_alert="+id;
        // the url carries the user's credentials, so only the alert id is logged
        Log.d("url delete","id_alert="+id);
        try{
            ServiceHandler sh = new ServiceHandler();
            // Any spaces still present are percent-encoded before the request is made.
            url = url.replaceAll(" ","%20");
            Log.d("url","id_alert="+id);
            String resultat = sh.makeServiceCall(url, 1);
            // A null response and any thrown exception are both reported to the user as a
            // connection problem.
            if(resultat!=null){
                Log.d("resultat",resultat);
                if(resultat.equals("ok")){
                    Log.d("resultat",resultat);
                    dbAlert= new AlertDatabaseHelper(context,context.getString(R.string.nom_db));
                    dbAlert.DeleteAlert(id);
                    // The alert's scheduled alarm is cancelled as well as its database row.
                    deleteNotifcation(id);
                    dbAlert.close();
                    Toast.makeText(context,"L'alerte a été bien supprimée",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(context,"Problème lors de la supprission..",Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(context,"Problème connextion internet",Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(context,"Problème connextion internet",Toast.LENGTH_LONG).show();
        }
        return true;
    }

    /**
     * Rebuilds a broadcast PendingIntent for notificationPublisher using the alert id as request
     * code. PendingIntents are matched on request code and intent, so only an alarm registered
     * with that same pair is cancelled, and then the PendingIntent itself is cancelled.
     */
    private void deleteNotifcation(int id){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent_notification = new Intent(context.getApplicationContext(), notificationPublisher.class);
        PendingIntent pendingIntent_notification = PendingIntent.getBroadcast(context.getApplicationContext(), id, intent_notification, 0);
        alarmManager.cancel(pendingIntent_notification);
        pendingIntent_notification.cancel();
    }
}
