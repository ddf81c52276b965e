/*
 * Records a manual refueling for one vehicle: the form is sent to a remote service first and
 * stored locally only when the service accepts it. onCreate loads the vehicle named by the
 * "matricule" intent extra and shows its details. It also fills the vehicle, city and station
 * spinners from the local database, and picking a city reloads the station list. The chosen date
 * and time live in the year to second fields and in two compact strings, date_transaction
 * (yyyyMMdd) and time_transaction (HHmmss), which setCurrentDate and both picker listeners keep up
 * to date. The validate action joins those strings into a timestamp, builds a Detail and passes it
 * to addRavitaillement. That method does the HTTP call and, only on an "ok" reply, saves the
 * record and updates the car's mileage.
 */
package ma.petrom.mmahfoud.petrom.maVoiture;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ma.petrom.mmahfoud.petrom.CustomOnItemSelectedListener;
import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.User;
import ma.petrom.mmahfoud.petrom.carte.Detail;
import ma.petrom.mmahfoud.petrom.carte.ServiceHandler;
import ma.petrom.mmahfoud.petrom.database.DetailDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.StationDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;
import ma.petrom.mmahfoud.petrom.station.Station;

/**
 * Activity behind the refueling form; it holds the form views, the database helpers and the date,
 * time and form values between callbacks.
 */
public class CrudRefuelingActivity extends ActionBarActivity {

    private Button dateButton;

    private Button timeButton;

    private EditText quantiteEditText;

    private EditText montantEditText;

    private EditText kilometrageEditText;

    Spinner spinnerVille;

    Spinner spinnerStation;

    /**
     * Vehicle loaded from the intent's plate number; its card PAN, fuel type and mileage feed the
     * record sent at validation.
     */
    Voiture voiture;

    ArrayAdapter<CharSequence> adapterVille;

    ArrayAdapter<String> adapterStation;

    ArrayAdapter<String> adapterTypeCarburant;

    ArrayAdapter<Voiture> adapterVoiture;

    Spinner spinnerVoiture;

    VoitureDatabaseHelper dbVoiture;

    VoitureDatabaseHelper dbCarte;

    DetailDatabaseHelper dbRefueling;

    StationDatabaseHelper dbStation;

    User user;

    UserDatabaseHelper dbUser;

    private int day;

    /**
     * Date part of the transaction timestamp as yyyyMMdd, for example "20240305", later joined
     * with time_transaction and parsed as yyyyMMddHHmmss.
     */
    private String date_transaction;

    private int year;

    private int month;

    private int hour;

    private int minute;

    private int second;

    private TextView marque_voitureTextView;

    private TextView model_voitureTextView;

    private TextView km_voitureTextView;

    private TextView capacite_reservoir_voitureTextView;

    private String voiture_selected;

    private String carburant_type_selected;

    /**
     * Boxed values that stay null until validation parses a non-empty field, because empty fields
     * are skipped rather than read as zero.
     */
    private Double quantite;

    private Double montant;

    private CheckBox pleinCheckBox;

    private EditText villeEditText;

    private EditText nom_stationEditText;

    /**
     * Time part of the transaction timestamp as HHmmss, for example "090703", always six digits
     * because of the "00" formatter.
     */
    private String time_transaction;

    private String nom_station;

    /**
     * Stays 0 unless the mileage field was non-empty at validation, and it is also written back to
     * the vehicle after a successful submission.
     */
    int kilometrage;

    String matricule;

    /**
     * Card number taken from the loaded vehicle and sent as the pan query parameter.
     */
    String pan;

    Boolean plein;

    private ImageView image_marque;

    String ville;

    String nom_carte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crud_refueling);

        getSupportActionBar().setDisplayOptions(getSupportActionBar().DISPLAY_SHOW_HOME | getSupportActionBar().DISPLAY_SHOW_TITLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        dateButton = (Button) findViewById(R.id.date);
        timeButton = (Button) findViewById(R.id.time);

        quantiteEditText = (EditText) findViewById(R.id.quantite);
        montantEditText = (EditText) findViewById(R.id.montant);
        kilometrageEditText = (EditText) findViewById(R.id.kilometrage);
        spinnerVille = (Spinner) findViewById(R.id.ville);
        spinnerStation = (Spinner) findViewById(R.id.station);
        marque_voitureTextView = (TextView) findViewById(R.id.marque_voiture);
        model_voitureTextView = (TextView) findViewById(R.id.model_voiture);
        km_voitureTextView = (TextView) findViewById(R.id.km_voiture);
        capacite_reservoir_voitureTextView = (TextView) findViewById(R.id.capacite_reservoir_voiture);
        image_marque = (ImageView) findViewById(R.id.image_marque);
        pleinCheckBox = (CheckBox) findViewById(R.id.plein);



        // The extra must name a stored vehicle, since the result of getVoitureByMat is
        // dereferenced right away to fill the header views.
        matricule=((String)getIntent().getStringExtra("matricule"));

        dbVoiture = new VoitureDatabaseHelper(this,getString(R.string.nom_db));
        voiture = dbVoiture.getVoitureByMat(matricule);
        marque_voitureTextView.setText(voiture.getMarque());
        model_voitureTextView.setText(voiture.getModel());
        km_voitureTextView.setText(voiture.getKm_initial()+"Km");
        capacite_reservoir_voitureTextView.setText(voiture.getCapacite_reservoir()+"L");

        pan = voiture.getPan_carte();

        Log.d("Pan voiture: ",">" + pan);

        // A switch on a null String throws NullPointerException, so the brand is checked first; a
        // null brand leaves the image without a background.
        if(voiture.getMarque()!=null)
        {
            // Matching is exact and case-sensitive, so "MINI" and "Mini" each need their own case,
            // and any brand not listed falls to the default generic icon.
            switch (voiture.getMarque())
            {
                case "BMW": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.bmw)); break;
                case "Daf": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.daf)); break;
                case "Yamaha": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.yamaha)); break;
                case "Ford": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.ford)); break;
                case "Hyundai": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.hyundai)); break;
                case "Mercedes": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.mercedes)); break;
                case "Mitsubishi": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.mitsubishi)); break;
                case "Nissan": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.nissan)); break;
                case "Peugeot": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.peugeot)); break;
                case "Renault": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.renault)); break;
                case "Toyota": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.toyota)); break;
                case "Volswagen": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.volkswagen)); break;
                case "Volvo": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.volvo)); break;
                case "Mini": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.mini)); break;
                case "Cadillac": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.cadillac)); break;
                case "Porsche": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.porsche)); break;
                case "1": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.vicon)); break;
                case "AlfaRomeo": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.alfa_romeo)); break;
                case "Audi": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.audi)); break;
                case "Bentley": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.bentley)); break;
                case "Bugatti": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.bugatti)); break;
                case "Chevrolet": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.chevrolet)); break;
                case "Chrysler": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.chrysler)); break;
                case "Citroën": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.citroen)); break;
                case "Daewoo": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.daewoo)); break;
                case "Daihatsu": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.daihatsu)); break;
                case "Dodge": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.dodge)); break;
                case "Ferrari": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.ferrari)); break;
                case "FIAT": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.fiat)); break;
                case "GMC": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.gmc)); break;
                case "Honda": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.honda)); break;
                case "HUMMER": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.hummer)); break;
                case "Infiniti": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.infiniti)); break;
                case "Isuzu": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.isuzu)); break;
                case "Jaguar": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.jaguar)); break;
                case "Jeep": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.jeep)); break;
                case "Kia": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.kia)); break;
                case "Lamborghini": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.lamborghini)); break;
                case "LandRover": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.land_rover)); break;
                case "Lexus": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.lexus)); break;
                case "Lotus": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.lotus)); break;
                case "Maserati": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.maserati)); break;
                case "Mazda": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.mazda)); break;
                case "Mercedes-Benz": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.mercedes)); break;
                case "MG": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.mg)); break;
                case "MINI": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.mini)); break;
                case "Panoz": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.peugeot)); break;
                case "Saab": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.saab)); break;
                case "Smart": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.smart)); break;
                case "Subaru": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.subaru)); break;
                case "Suzuki": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.suzuki)); break;
                case "Volkswagen": image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.volkswagen)); break;
                default:
                    image_marque.setBackgroundDrawable(getResources().getDrawable(R.drawable.vicon));
                    break;}
        }


        // Captures the current moment into the date and time fields; setCurrentDate then reads the
        // clock again and also sets the button labels and the two compact strings.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day= c.get(Calendar.DAY_OF_MONTH);
        hour= c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
        setCurrentDate();
        addButtonListener();

        // A fresh helper lists every stored vehicle for the vehicle spinner and is closed once the
        // list is read.
        dbVoiture = new VoitureDatabaseHelper(this,getString(R.string.nom_db));
        List<Voiture> mesVoiture = dbVoiture.getAllVoitures();
        dbVoiture.close();
        String voiture[]=new String[mesVoiture.size()];
        for (int i=0;i<mesVoiture.size();i++)
        {
            voiture[i]=mesVoiture.get(i).getNom()+":"+mesVoiture.get(i).getImmatriculation();

        }

        String[] items = new String[]{ "GASOIL 50", "Super sans plomb","Melange"};

        spinnerVoiture = (Spinner) findViewById(R.id.list_voiture);
        spinnerVoiture.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        // The adapter holds Voiture objects, so at validation the selected item is turned into
        // text with String.valueOf.
        adapterVoiture= new SelectVoitureAdapter(this, mesVoiture);
        adapterVoiture.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        spinnerVoiture.setAdapter(adapterVoiture);

        //Ville
        //getting the stations of the selected ville
        spinnerVille.setOnItemSelectedListener(new CustomOnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The city label shown in the spinner is the key used to look up stations.
                stations = dbStation.getStationsByVille(String.valueOf(spinnerVille.getSelectedItem()));
                Log.d("Ville", ">" + spinnerVille.getSelectedItem());
                // nomStations is shared with the initial load below, so it is cleared first to
                // avoid piling one city's stations on top of another's.
                nomStations.clear();
                for (int i=0;i<stations.size();i++)
                {
                    nomStations.add(stations.get(i).getNom());
                }
                adapterStation = new ArrayAdapter<String> (CrudRefuelingActivity.this, android.R.layout.simple_spinner_item, nomStations);
                adapterStation.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
                spinnerStation.setAdapter(adapterStation);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        //getting all ville on first time
        adapterVille= ArrayAdapter.createFromResource(this, R.array.villes_array, android.R.layout.simple_spinner_item);
        adapterVille.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        spinnerVille.setAdapter(adapterVille);

        //Station
        //Fetching stations from station Database
        dbStation = new StationDatabaseHelper(this,getString(R.string.nom_db));
        // Starts with every station; the list is narrowed as soon as the city spinner reports its
        // first selection.
        stations = dbStation.getAllStations();
        for (int i=0;i<stations.size();i++)
        {
            nomStations.add(stations.get(i).getNom());
        }
        spinnerStation.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        adapterStation= new ArrayAdapter<> (this, android.R.layout.simple_spinner_item, nomStations);
        adapterStation.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
        spinnerStation.setAdapter(adapterStation);


    }

    /**
     * Shared between onCreate and the city listener; nomStations holds the display names shown by
     * adapterStation, in the same order as stations.
     */
    List<Station> stations = new ArrayList<>();
    ArrayList<String> nomStations = new ArrayList<>();

    /**
     * Pads numbers to at least two digits, so 5 becomes "05" and 12 stays "12", while a year such
     * as 2024 keeps all four digits.
     */
    DecimalFormat df = new DecimalFormat("00");

    /**
     * Resets the timestamp to now. Calendar months are 0-based, so one is added for display and
     * for the compact string. Example: 5 March 2024 at 9:07:03 gives month 2, a label of
     * "05/03/2024 ", date_transaction "20240305" and time_transaction "090703".
     */
    public void setCurrentDate() {
        dateButton = (Button) findViewById(R.id.date);

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day= c.get(Calendar.DAY_OF_MONTH);
        hour= c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
        dateButton.setText(df.format(day) + "/" + df.format(month+1) + "/" + year + " ");
        date_transaction = df.format(year)+ df.format(month+1) + df.format(day);
        timeButton.setText(df.format(hour) + ":"+ df.format(minute) +":"+ df.format(second)+ " ");
        time_transaction = df.format(hour) + df.format(minute);

        time_transaction = df.format(hour) + df.format(minute) + df.format(second);
    }

    // add a click listener to the button
    public void addButtonListener() {
        dateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID_DATE);
            }

        });
        timeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID_TIME);
            }

        });
    }

    /**
     * Dialog ids that tie each button to its case in onCreateDialog.
     */
    static final int DATE_DIALOG_ID_DATE = 100;
    static final int DATE_DIALOG_ID_TIME = 101;

    /**
     * The activity calls this only the first time an id is shown and then reuses the dialog, so
     * the start values are the fields as they were at that first opening.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID_DATE:
                // set date picker as current date
                return new DatePickerDialog(this, datePickerListener, year, month, day);

            case DATE_DIALOG_ID_TIME:
                // set time picker as current time
                return new TimePickerDialog(this, timePickerListener, hour, minute, false);



        }
        // Any other id yields no dialog.
        return null;
    }

    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // Formatting with "00" and parsing back returns the same integer, for example 7 to
            // "07" to 7. The picker month stays 0-based, so month + 1 is used in the label and the
            // compact date.
            year = Integer.parseInt(df.format(selectedYear));
            month = Integer.parseInt(df.format(selectedMonth));
            day = Integer.parseInt(df.format(selectedDay));
            dateButton.setText(df.format(day) + "/" + df.format((month + 1)) + "/" + df.format(year) + " ");
            // Example: picking 9 January 2025 gives month 0, so date_transaction is "20250109".
            date_transaction = df.format(year)+ df.format(month+1) + df.format(day);


        }
    };

    private TimePickerDialog.OnTimeSetListener timePickerListener
            = new TimePickerDialog.OnTimeSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onTimeSet(TimePicker view, int selectedHour,int selectedMinute) {
            // The picker returns an hour from 0 to 23 and a minute, which are stored as they are.
            hour = Integer.parseInt(df.format(selectedHour));
            minute= Integer.parseInt(df.format(selectedMinute));

            final Calendar c = Calendar.getInstance();
            // The time picker has no seconds, so the current clock second is used to keep
            // time_transaction six digits long.
            second = Integer.parseInt(df.format(c.get(Calendar.SECOND)));


            timeButton.setText(df.format(hour) + ":" + df.format(minute) +":"+ df.format(second)  + " ");
            // Example: 14:05 picked at second 42 gives the label "14:05:42 " and time_transaction
            // "140542".
            time_transaction = df.format(hour) + df.format(minute) + df.format(second);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crud_transaction, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch(id)
        {

            // Cancel asks for confirmation first; the "no" button has a null listener, so it only
            // closes the dialog.
            case R.id.action_cancel:

                new AlertDialog.Builder(this) // set title and message
                        .setTitle("FUELAPP")
                        .setMessage("Voulez vous vraiment annuler?")
                        .setNegativeButton(android.R.string.no, null)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                //Stop the activity
                                Intent intent = new Intent(CrudRefuelingActivity.this, MesVoitureActivity.class);
                                // Ends this screen, then opens the vehicle list.
                                finish();
                                startActivityForResult(intent, 1);
                            }

                        })
                        .create().show();

                return true;


            case R.id.action_validate:

                voiture_selected = String.valueOf(spinnerVoiture.getSelectedItem());
                // Empty fields are skipped and keep their earlier values; text that is not a
                // number makes parseDouble or parseInt throw NumberFormatException.
                if (!String.valueOf(quantiteEditText.getText()).equals(""))
                quantite = Double.parseDouble(String.valueOf(quantiteEditText.getText()));
                if (!String.valueOf(montantEditText.getText()).equals(""))
                montant = Double.parseDouble(String.valueOf(montantEditText.getText()));
                if (!String.valueOf(kilometrageEditText.getText()).equals(""))
                kilometrage = Integer.parseInt(String.valueOf(kilometrageEditText.getText()));
                // Station and city are sent as the text shown in their spinners.
                nom_station = String.valueOf(spinnerStation.getSelectedItem());
                ville = String.valueOf(spinnerVille.getSelectedItem());

                dbRefueling = new DetailDatabaseHelper(this, getString(R.string.nom_db));

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // Example: "20240305" + "090703" parses as 5 March 2024 09:07:03, which formatter
                // then writes as "2024-03-05 09:07:03".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = null;
                Log.d("time_transaction", ">" + time_transaction);
                try {
                    // If parsing fails, the stack trace is printed and date stays null.
                    date = sdf.parse(date_transaction + time_transaction);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The product sent is the fuel type stored on the vehicle loaded from the intent.
                carburant_type_selected = voiture.getCarburant();
                //Convert Date to String type
                String dateTime_transaction = formatter.format(date);

                // The record is always filed under category "Carburant" with payment mode
                // "espece", and the result of addRavitaillement is not checked.
                addRavitaillement(new Detail(pan,matricule,nom_carte,dateTime_transaction,nom_station,ville,"Carburant",carburant_type_selected,quantite,montant,kilometrage,"espece"));



                // Whatever the server replied, the form closes and the vehicle list opens after
                // the toast has been shown.
                Intent intent = new Intent(CrudRefuelingActivity.this, MesVoitureActivity.class);
                finish();
                startActivityForResult(intent, 1);
                return true;



        }

        // Actions not handled above, such as the home-as-up button, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * These pieces are joined in addRavitaillement into the request address, with the key as the
     * first query parameter.
     */
    String urlStart="https://service";
    String urlBasePath=".fuelapp.example/api/mob";
    String urlScriptName="ile.php?key=";
    String apiKey="API_KEY_PLACEHOLDER";//api key

    /**
     * Sends the refueling over HTTP as the stored user, then acts on the reply. "ok" saves the
     * record locally and updates the car's mileage. "exist" and any other text only show a
     * message. A null reply is treated as a connection failure. It returns true on every path.
     */
    private boolean addRavitaillement(Detail monDetail) {
        //Read user info from database
        dbUser = new UserDatabaseHelper(this,getString(R.string.nom_db));
        user =  new User();
        // Credentials come from the single stored user and are sent as the U and P parameters.
        user = dbUser.getUser();
        dbUser.close();

        // Text values go through Uri.encode, while quantity, amount and mileage are added by
        // string conversion, so 40.5 becomes "40.5" and a null Double becomes "null".
        String url = urlStart + urlBasePath + urlScriptName+apiKey+"&todo=INSERTTRANSACTION&" +
                "U="+Uri.encode(user.getLogin())+"&P="+Uri.encode(user.getPassword())+"&pan="+Uri.encode(monDetail.getPAN())+
                "&date="+Uri.encode(monDetail.getDH())+"&idStation="+Uri.encode(monDetail.getSTATION())+"&ville="+Uri.encode(monDetail.getVille())+"&categorie=Carburant"+
                "&produit="+Uri.encode(monDetail.getPRODUIT())+"&quantite="+monDetail.getQUANTITE()+"&montant="+monDetail.getMONTANT()+
                "&matricule="+Uri.encode(monDetail.getMAT_VOITURE())+"&kilometrage="+monDetail.getKilometrage()+"&mode=espece";

        ServiceHandler sh = new ServiceHandler();

        // Uri.encode already turns spaces in encoded values into %20, so this only affects spaces
        // left in parts that were not encoded.
        url = url.replaceAll(" ", "%20");
        // the password is masked in the log
        Log.d("url", url.replaceAll("&P=[^&]*", "&P=***"));
        String resultat = sh.makeServiceCall(url,1);

        // A null result is treated as no answer from the server.
        if (resultat!= null){

            Log.d("resultat", resultat);
            // Only the exact reply "ok" counts as success.
            if(resultat.equals("ok")){
                Log.d("resultat", resultat);

                // The record is stored locally only after the server accepted it, so a failed
                // request leaves no local trace.
                dbRefueling = new DetailDatabaseHelper(this, getString(R.string.nom_db));
                dbRefueling.addDetailManuel(monDetail);
                dbRefueling.close();

                //update voiture kilometrage
                voiture.setKm_initial(kilometrage);
                dbVoiture.ModifierVoiture(voiture);
                dbVoiture.close();
                //fin update voiture

                Toast.makeText(getApplicationContext(), "Oppération effectuée",
                        Toast.LENGTH_LONG).show();


            }
            else if (resultat.equals("exist"))
            {
                Toast.makeText(getApplicationContext(), "Véhicule exist déjà",
                        Toast.LENGTH_LONG).show();
            }

            else{
                // Any reply other than "ok" or "exist" is reported as not carried out.
                Toast.makeText(getApplicationContext(), "Oppération n'est pas effectuée",
                        Toast.LENGTH_LONG).show();
            }

        }else {
            Toast.makeText(getApplicationContext(), "Problème connextion internet",
                    Toast.LENGTH_LONG).show();

        }
        return true;
    }
}
