/*
 * Lets the user create a maintenance alert for one of their cars, or edit a stored one when
 * started with an "option" extra of "edit" and an "id_alert" extra. An alert fires either on a
 * date with a repeat period or on a distance. onCreate fills the service, period and car spinners
 * and, when editing, loads the stored alert into the form. The validate action reads the form into
 * fields, checks it with checkInput and passes an Alert to insertAlert. insertAlert sends it to
 * the web service, saves it locally on an "ok" reply and schedules a repeating notification from
 * the shared year, month, day and type_temps fields.
 */
package ma.petrom.mmahfoud.petrom.evenement;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import ma.petrom.mmahfoud.petrom.CustomOnItemSelectedListener;
import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.User;
import ma.petrom.mmahfoud.petrom.carte.ServiceHandler;
import ma.petrom.mmahfoud.petrom.database.AlertDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;
import ma.petrom.mmahfoud.petrom.maVoiture.Voiture;

public class CrudEventActivity extends ActionBarActivity {
    Spinner spinnerService,spinnerVoiture,spinnerTemps;
    ArrayAdapter<CharSequence>
            adapterService,
            adapterVoiture,
            adapterTemps;
     UserDatabaseHelper dbUser;
     AlertDatabaseHelper dbAlert;
     User user;
    VoitureDatabaseHelper dbVoiture;
    EditText EditText,tempsEditText,distanceEditText,distance_debutEditText,descriptionEditText;
    /**
     * Alert kind shared by the toggle button, checkInput and the save step: 1 is a time-based
     * alert with the time fields shown, 2 a distance-based one with the distance fields shown.
     */
    int type_alert=1;
    LinearLayout view_temps,view_distance;
    Button button_temps;
    /**
     * date_declenche holds the trigger date as yyyyMMdd and is rebuilt whenever year, month or day
     * change. type_temps keeps the chosen period label, which scheduleNotification reads later to
     * pick the repeat interval.
     */
    String type_temps,voiture_mat,service,date_declenche,description;
    /**
     * id_alert stays 0 for a new alert and holds the edited alert's id otherwise; insertAlert uses
     * that 0 to choose between adding and updating. The frequency fields of the kind not being
     * saved keep their previous value, 0 in a fresh activity.
     */
    int frequence_distance,frequence_date,Type_frequence_temps,distance_debut,id_alert;
    /**
     * Pieces of the web service address, joined in this order in insertAlert before the query
     * string is appended.
     */
    String  urlStart="https://serv",urlHost ="ice.", urlHostEnd ="example/a",
            urlPathStart="pi/mo",urlScriptName="bile.php?key";
    /**
     * Chosen trigger date. month is kept 1-based (1 to 12), so it is shifted by one wherever it
     * meets the 0-based months of DatePickerDialog and Calendar.
     */
    private int year;
    private int month;
    private int day;
    static final int DATE_DIALOG_ID_START = 100;
    private Button button_start;
    /**
     * Pads to at least two digits, so 7 becomes "07" while a four-digit year is left as it is;
     * this keeps date_declenche at eight characters.
     */
    DecimalFormat df = new DecimalFormat("00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crud_event);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //*******************spinner service********************************//
        spinnerService=(Spinner) findViewById(R.id.list_service);
        spinnerVoiture=(Spinner) findViewById(R.id.list_voitures);
        tempsEditText =(EditText) findViewById(R.id.temps);
        distanceEditText =(EditText) findViewById(R.id.distance);
        distance_debutEditText =(EditText) findViewById(R.id.distance_debut);
        descriptionEditText =(EditText) findViewById(R.id.description);
        button_temps = (Button) findViewById(R.id.button_temps);
        view_temps= (LinearLayout) findViewById(R.id.view_temps);
        view_distance= (LinearLayout) findViewById(R.id.view_distance);
        //************** set le type de l'alert**********************************//
        //1: temps ; 2 : distance :par defaut type_alert=1;
        button_temps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             switch (type_alert){
                 case 1:
                     type_alert=2;
                     view_temps.setVisibility(View.GONE);
                     view_distance.setVisibility(View.VISIBLE);
                     button_temps.setText("NON");
                     break;
                 case 2:
                     type_alert=1;
                     view_temps.setVisibility(View.VISIBLE);
                     view_distance.setVisibility(View.GONE);
                     button_temps.setText("OUI");
                     break;
             }
            }
        });
        spinnerService.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        adapterService = ArrayAdapter.createFromResource(this,
                                          R.array.list_service, android.R.layout.simple_spinner_item);
        adapterService.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerService.setAdapter(adapterService);

        spinnerTemps=(Spinner) findViewById(R.id.type_temps);
        spinnerTemps.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        // The labels of this array are matched literally in the edit branch, the validate action
        // and scheduleNotification, so each must read exactly "Jour(s)", "Mois" or "Année(s)" to
        // be mapped to a period.
        adapterTemps = ArrayAdapter.createFromResource(this,
                R.array.type_temps, android.R.layout.simple_spinner_item);
        adapterTemps.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTemps.setAdapter(adapterTemps);
        //*************** date debut*******************************************//
        final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 gives the 1-based month used everywhere else. For
        // day 7 of month 3 the button shows "07/03/" followed by the year, and date_declenche
        // becomes the year followed by "0307".
        month= calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        button_start = (Button) findViewById(R.id.date_debut);
        button_start
                .setText(new StringBuilder()
                        .append(df.format(day)).append("/")
                        .append(df.format(month)).append("/")
                        .append(year).append(" "));
        date_declenche= df.format(year)
                +df.format(month)
                + df.format(day);
        // Must run after button_start is found, since the listener is attached to it.
        addButtonListener();
        //********************************************************************//
        dbVoiture = new VoitureDatabaseHelper(this,getString(R.string.nom_db));
       List<String> list_mat= new ArrayList<>();
        List<Voiture> mesVoiture;
        // The car spinner lists the registration of each stored car in the order getAllVoitures
        // returns them. These strings become the matricule sent and stored with the alert, and the
        // edit branch selects a car by matching one of them.
        mesVoiture = dbVoiture.getAllVoitures();
        String[] mesVoitures= new String[mesVoiture.size()] ;
        for (int i = 0; i <mesVoiture.size();i++){
            mesVoitures[i]=mesVoiture.get(i).getImmatriculation();
        }
        // création de l'interface
        spinnerVoiture.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        adapterVoiture = new ArrayAdapter <>(this,
                android.R.layout.simple_spinner_item, mesVoitures);
        adapterVoiture.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerVoiture.setAdapter(adapterVoiture);
//****************si edit appels d'un alert selon son id***********************//
        Intent intent= getIntent();
        String option = intent.getStringExtra("option");
        // Without an "option" extra the form stays in create mode, with id_alert 0 and today's
        // date.
        if(option != null){
            switch (option){
                case "edit":
                    id_alert= intent.getIntExtra("id_alert",0);
                    dbAlert = new AlertDatabaseHelper(this,getString(R.string.nom_db));
                    Alert alert=dbAlert.getAlert(id_alert);
                    distanceEditText.setText(String.valueOf(alert.getDistance_declenche()));
                    Log.d("alert Nom ","1"+alert.getNom_alert());
                    // Selects the stored service by its label, so the stored name must equal an
                    // entry of the service array.
                    spinnerService.setSelection(adapterService.getPosition(alert.getNom_alert()));
                    String type_tmp="";
                    // Maps the stored period code back to a spinner label. Codes 1, 2 and 3
                    // reverse the mapping in the validate action, and any other code leaves the
                    // label empty.
                    switch (alert.getType_frequence_temps()){
                        case 1:
                            type_tmp="Jour(s)";
                            break;
                        case 2:
                            type_tmp="Mois";
                            break;
                        case 3:
                            type_tmp="Année(s)";
                            break;
                    }
                    // date stockée au format yyyyMMdd
                    if(alert.getDate_declenche().length()>7){
                        year=Integer.parseInt(alert.getDate_declenche().substring(0,4));
                        month=Integer.parseInt(alert.getDate_declenche().substring(4,6));
                        day=Integer.parseInt(alert.getDate_declenche().substring(6,8));
                    }
                    button_start
                            .setText(new StringBuilder()
                                    .append(df.format(day)).append("/")
                                    .append(df.format(month)).append("/")
                                    .append(df.format(year)).append(" "));
                    // Rebuilt so that saving without opening the date picker keeps the stored date
                    // instead of today's.
                    date_declenche= df.format(year)
                            +df.format(month)
                            + df.format(day);
                    spinnerVoiture.setSelection(adapterVoiture.getPosition(alert.getMatricule()));
                    spinnerTemps.setSelection(adapterTemps.getPosition(type_tmp));
                    tempsEditText.setText(String.valueOf(alert.getFrequence_date()));
                    distanceEditText.setText(String.valueOf(alert.getFrequence_distance()));
                    distance_debutEditText.setText(String.valueOf(alert.getDistance_declenche()));
                    descriptionEditText.setText(String.valueOf(alert.getDescription()));
                    // Restores the toggle to match the stored alert type; a type other than 1 or 2
                    // keeps the create-mode default of 1.
                    if(alert.getType()==1){
                        button_temps.setText("OUI");
                        view_temps.setVisibility(View.VISIBLE);
                        view_distance.setVisibility(View.GONE);
                        type_alert=1;
                    }else if(alert.getType()==2){
                        button_temps.setText("Non");
                        view_temps.setVisibility(View.GONE);
                        view_distance.setVisibility(View.VISIBLE);
                        type_alert=2;
                    }
                    break;
            }
        }
    }
    /**
     * The click opens the dialog registered under DATE_DIALOG_ID_START, which onCreateDialog
     * builds.
     */
    public void addButtonListener() {
        button_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID_START);
                Log.d("date_declenche :",">"+date_declenche);
            }
        });
    }

    // afficher le dialog date
    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog calls this once per id and reuses the dialog afterwards. month - 1 converts
        // back to the 0-based month that DatePickerDialog expects.
        switch (id) {
            case DATE_DIALOG_ID_START:
                // set date picker as current date
                return new DatePickerDialog(this, datePickerListener_start,
                        year, month - 1, day);
        }
        // Any other id gets no dialog.
        return null;
    }

    // choisir la date depuis le DatePicker
    private DatePickerDialog.OnDateSetListener datePickerListener_start
            = new DatePickerDialog.OnDateSetListener() {
        // Quand l'utilisateur choisit la date
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            // DatePicker reports a 0-based month, hence the +1. Formatting with df and parsing
            // back leaves each number unchanged.
            year  = Integer.parseInt(df.format(selectedYear));
            month = Integer.parseInt(df.format(selectedMonth))+1;
            day   = Integer.parseInt(df.format(selectedDay));

            // afficher la date dans l'interface
            button_start
                    .setText(new StringBuilder()
                            .append(df.format(day)).append("/")
                            .append(df.format(month)).append("/")
                            .append(df.format(year)).append(" "));
            // Same yyyyMMdd rebuild as in onCreate, so date_declenche always follows the last
            // chosen date.
            date_declenche= df.format(year)
                    +df.format(month)
                    + df.format(day);
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crud_event, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){

            // Asks for confirmation; on yes the form closes without saving and the alert list is
            // opened again.
            case R.id.action_cancel:
                new AlertDialog.Builder(this)
                        .setTitle("AUTOSUIVI")
                        .setMessage("Voulez vous vraiment quitter?")
                        .setNegativeButton(android.R.string.no, null)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The list is started from this activity while it is finishing, so
                                // it is created anew and reads the alerts again.
                                Intent intent = new Intent(CrudEventActivity.this, ListEvenementActivity.class);
                                finish();
                                startActivityForResult(intent, 1);// Activity is started with requestCode 1

                            }
                        }).create().show();
                break;
                case R.id.action_validate:
                    // These fields are read before checkInput, which tests voiture_mat, and before
                    // insertAlert and scheduleNotification, which use them.
                    service=String.valueOf(spinnerService.getSelectedItem());
                    // With no cars stored, getSelectedItem returns null and String.valueOf turns
                    // it into the text "null".
                    voiture_mat=String.valueOf(spinnerVoiture.getSelectedItem());
                    type_temps =String.valueOf(spinnerTemps.getSelectedItem());
                    // Converts the period label to code 1, 2 or 3; an unmatched label keeps the
                    // previous code.
                    switch (type_temps){
                        case "Jour(s)":
                            Type_frequence_temps=1;
                            break;
                        case "Mois":
                            Type_frequence_temps =2;
                            break;
                        case "Année(s)":
                            Type_frequence_temps =3;
                            break;
                    }
                    // Stops before any number is parsed when a required field is empty, leaving
                    // the error hints on the form.
                    if (!checkInput()) break;
                    // Only the fields of the current alert kind are parsed; the other kind's
                    // fields keep their previous values.
                    switch (type_alert){

                        case 1:
                            frequence_date=Integer.valueOf(String.valueOf(tempsEditText.getText()));
                            break;
                        case 2:
                            frequence_distance =Integer.valueOf(String.valueOf(distanceEditText.getText()));
                            distance_debut =Integer.valueOf(String.valueOf(distance_debutEditText.getText()));
                            break;
                    }
                        description=String.valueOf(descriptionEditText.getText());
                        dbAlert = new AlertDatabaseHelper(this,getString(R.string.nom_db));
                            // The result of insertAlert is not used, and the list reopens whatever
                            // the server answered.
                            insertAlert(new Alert(id_alert,voiture_mat, service, date_declenche, distance_debut, frequence_date, frequence_distance, description, Type_frequence_temps, type_alert));
                            Intent intent = new Intent(CrudEventActivity.this, ListEvenementActivity.class);
                            finish();
                            startActivityForResult(intent, 1);// Activity is started with requestCode 1
                    break;
        }

        // Every item, handled above or not, is also passed to the base implementation, whose
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the alert to the web service with the stored user's login and password, then mirrors
     * the reply locally. On a reply starting with "ok", a new alert (id_alert 0) takes the id the
     * server returns after "|" and is added, while an edited one is updated, and in both cases its
     * notification is scheduled. Every outcome shows only a toast, and the method returns true in
     * all cases.
     */
    private boolean insertAlert(Alert alert) {
        // The credentials come from the stored user, and that helper is closed before the network
        // call.
        dbUser= new UserDatabaseHelper(this,getString(R.string.nom_db));
       user = new User();
        user=dbUser.getUser();
        dbUser.close();
        // Text values are encoded with Uri.encode, while numeric values are appended as they are.
        String url= urlStart+ urlHost + urlHostEnd +urlPathStart + urlScriptName + "=YOUR_API_KEY&todo=INSERTALERT&U="+Uri.encode(user.getLogin())+"&P="+Uri.encode(user.getPassword())+"&matricule="+Uri.encode(alert.getMatricule())+
                    "&id="+alert.getId()+"&nom_alert="+Uri.encode(alert.getNom_alert())+"&date_declenche="+Uri.encode(alert.getDate_declenche())+"&distance_declenche="+alert.getDistance_declenche()+
                    "&frequence_date="+alert.getFrequence_date()+
                    "&frequence_distance="+alert.getFrequence_distance()+"&description="+Uri.encode(alert.getDescription())+
                    "&type_frequence_temps="+alert.getType_frequence_temps()+"&type="+alert.getType() ;
        ServiceHandler sh = new ServiceHandler();
            // Any space still left in the assembled string becomes %20.
            url=url.replaceAll(" ","%20");
        Log.d("url","INSERTALERT id="+alert.getId());
        try {
            String resultat = sh.makeServiceCall(url, 1);
            if(resultat!=null) {
                try {
                    Log.d("resultat",resultat);
                    // split takes a regular expression, so the bar is quoted; unquoted, "|"
                    // matches the empty string and would split between every character. A reply of
                    // "ok|42" gives ["ok", "42"], and 42 becomes the new alert's id.
                    String[] alertResult = resultat.split(Pattern.quote("|"));
                    Log.d("result alert : ", alertResult[0]);
                    if (alertResult[0].equals("ok")) {

                        Log.d("resultat",resultat);
                        dbAlert = new AlertDatabaseHelper(this,getString(R.string.nom_db));
                        // id_alert, not the id inside alert, decides between adding and updating.
                        if (id_alert== 0){
                            alert.setId(Integer.parseInt(alertResult[1]));
                            dbAlert.addAlert(alert);
                        }else{
                            dbAlert.UpdateAlert(alert);
                        }
                        dbAlert.close();
                        // The alarm is set only after the local save and is keyed on the alert id,
                        // so each alert owns one alarm.
                        scheduleNotification(getNotification(alert.getNom_alert()),alert.getId());
                        Toast.makeText(getApplicationContext(),"Oppération effectuée", Toast.LENGTH_LONG).show();
                    } else if (resultat.equals("exist")) {
                        Toast.makeText(getApplicationContext(),"Alert exist déjà", Toast.LENGTH_LONG).show();
                    } else{
                        Toast.makeText(getApplicationContext(),"Oppération n'est pas effectuée", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Problème connextion internet", Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(getApplicationContext(),"Problème connextion internet", Toast.LENGTH_LONG).show();
            }
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"Problème connextion internet", Toast.LENGTH_LONG).show();
            }

        return true;
    }

    /**
     * Sets a repeating alarm that broadcasts the notification to notificationPublisher at midnight
     * of the chosen trigger date. It then repeats every day, every 30 days or every 365 days,
     * according to type_temps. The request code is the alert id with FLAG_UPDATE_CURRENT, so
     * scheduling the same id again updates the extras and replaces that alarm instead of adding a
     * second one.
     */
    private void scheduleNotification(Notification notification, int id) {

        Intent notificationIntent = new Intent(this, notificationPublisher.class);
        notificationIntent.putExtra(notificationPublisher.NOTIFICATION_ID, id);
        notificationIntent.putExtra(notificationPublisher.NOTIFICATION, notification);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.clear();
        int myMonth = 0;
        Log.d("year ",year +"    ;month   "+month +"     ;day   "+day);
        // Converts the 1-based month to Calendar's 0-based value, so month 3 becomes 2; a month
        // outside 1 to 12 falls back to 0.
        switch (month){
            case 1:
                myMonth = 0;
                break;
            case 2:
                myMonth = 1;
                break;
            case 3:
                myMonth =2;
                break;
            case 4:
                myMonth = 3;
                break;
            case 5:
                myMonth = 4;
                break;
            case 6:
                myMonth = 5;
                break;
            case 7:
                myMonth = 6;
                break;
            case 8:
                myMonth = 7;
                break;
            case 9:
                myMonth = 8;
                break;
            case 10:
                myMonth = 9;
                break;
            case 11:
                myMonth = 10;
                break;
            case 12:
                myMonth = 11;
                break;

        }
        long interval=0;
        // The 30-day value is 30 × 86,400,000 ms and the yearly one is 365 × 86,400,000 ms. A
        // label matching none of the cases leaves interval at 0.
        switch (type_temps){
            case "Jour(s)":
                interval=AlarmManager.INTERVAL_DAY;
                break;
            case "Mois":
                interval=2592000000L;// 30 jours;
                break;
            case "Année(s)":
                interval=31536000000L;// 365 jours;
                break;

        }
        // The calendar fields were cleared, so this gives 00:00:00 local time on the trigger date.
        // A date already past makes the alarm go off right away.
        calendar.set(year,myMonth,day,0,0,0);
        Log.d("year ",year +"    ;month   "+myMonth +"     ; day   "+day+" ;type_temps :"+type_temps+" ;interval :"+interval);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, pendingIntent);

    }

    /**
     * Builds a notification titled AutoSuivi, with the alert's service name in its text and the
     * default notification sound.
     */
    private Notification getNotification(String content) {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle("AutoSuivi");
        builder.setContentText("Alerte : "+content);
        builder.setSmallIcon(R.drawable.logo);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(soundUri);
           return builder.build();
    }
    // vérifier saisie
    private boolean checkInput(){
        boolean envoie=true;
        if (voiture_mat== "") {
            envoie=false;
        }
        switch (type_alert){
            case 1:
                if (tempsEditText.getText().toString().trim().equals("")){
                    envoie=false;
                    tempsEditText.setError ("Ce champ est obligatoire!");
                }
                break;
            case 2:
                if (distanceEditText.getText().toString().trim().equals("")){
                    envoie=false;
                    distanceEditText.setError ("Ce champ est obligatoire!");
                }
                if (distanceEditText.getText().toString().trim().equals("")){
                    envoie=false;
                    distanceEditText.setError ("Ce champ est obligatoire!");
                }
                break;
        }
        if (descriptionEditText.getText().toString().trim().equals("")){
            envoie=false;
            descriptionEditText.setError ("Ce champ est obligatoire!");
        }

        return envoie;
    }
}
