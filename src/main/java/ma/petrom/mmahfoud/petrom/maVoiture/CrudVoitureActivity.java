/*
 * Shows a form for adding a new vehicle or editing an existing one, sends it to a remote web
 * service, and saves it to the local database only after the service accepts it. onCreate fills
 * the spinners. The card spinner lists locally stored cards as "libelle:pan". The brand spinner
 * uses listOfMarques, and the model spinner follows it through the parallel listOfModels. The fuel
 * and vehicle-type spinners use fixed lists. An "edit" option in the launching intent switches to
 * update mode, loads the vehicle by its plate and preselects every field. The validate action
 * reads the form into a Voiture and passes it to insertVehicule, which waits for the service
 * reply, and OpAddVehicule decides whether the request and the local write insert or update.
 */
package ma.petrom.mmahfoud.petrom.maVoiture;

import android.app.AlertDialog;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ma.petrom.mmahfoud.petrom.CustomOnItemSelectedListener;
import ma.petrom.mmahfoud.petrom.R;
import ma.petrom.mmahfoud.petrom.User;
import ma.petrom.mmahfoud.petrom.carte.Carte;
import ma.petrom.mmahfoud.petrom.carte.ServiceHandler;
import ma.petrom.mmahfoud.petrom.database.CarteDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.UserDatabaseHelper;
import ma.petrom.mmahfoud.petrom.database.VoitureDatabaseHelper;

/**
 * Its fields hold both the widget references and the last values read from them, so numeric values
 * carry over from one validation attempt to the next.
 */
public class CrudVoitureActivity extends ActionBarActivity {
    /**
     * True for a new vehicle and set to false only by the "edit" launch option; insertVehicule
     * reads it twice, once for the op parameter ("insert" or "update") and once to choose between
     * addVoiture and ModifierVoiture.
     */
    private Boolean OpAddVehicule = true;
    private Boolean matriculeAffecte = false;
    /**
     * The helpers are created on demand with the database name from R.string.nom_db; dbVoiture is
     * reassigned with a fresh helper in several callbacks, so no code may rely on one instance
     * living across them.
     */
    VoitureDatabaseHelper dbVoiture;
    CarteDatabaseHelper dbCarte;
    UserDatabaseHelper dbUser;
    User user;

    /**
     * insertVehicule joins these seven strings in field order to start the request: the host
     * parts, the script name, the key parameter with apiAccessToken as its value, and then the
     * action parameter.
     */
    String apiHostPrefix="https://fuelcard";
    String apiHostSuffix=".example/api/m";
    String apiScriptName="obile.php?";
    String apiKeyParam="key=";
    String apiAccessToken="API_KEY_PLACEHOLDER";
    String apiActionPrefix="&todo=";
    /**
     * insertVehicule appends a further literal suffix to this name before the user parameters, so
     * the action value actually sent is longer than this string.
     */
    String apiActionName="INSERTVEH";
    /**
     * Holds the last five characters of the selected card entry and starts empty; it is
     * overwritten only when the entry is longer than five characters, so a short or missing entry
     * keeps the previous value. Example: the entry "Flotte:12345" gives "12345".
     */
    private String pan="";
    /**
     * Holds everything before the last five characters of the card entry, including the ":"
     * separator, e.g. "Flotte:" for "Flotte:12345"; it is set only on validation and is not passed
     * to the Voiture.
     */
    private String nom_carte;
    private String carte_selected;
    private String carburant_type_selected;
    private String vehicule_type_selected;
    Spinner spinnerVehiculeType,spinnerMarque, spinnerModel,spinnerCarte ,spinnerCarburantType,spinnerMatricule ;
    ArrayAdapter<String> adapterCarte,adapterMatricule,adapterTypeCarburant,adapterTypeVehicule,adapterMarque,adapterModel;
    /**
     * Some of these boxes, such as the tyre pressure and size ones, are never bound in onCreate
     * and stay null, so code must not read them without first finding their views.
     */
    private EditText nomEditText, kminitialEditText, capacitereservoirEditText, anneeEditText, numimmatriculationEditText
            ,noteEditText,pressionpneuarriereEditText, pressionpneuavantEditText, taillepneuarriereEditText, taillepneuavantEditText;
    private String nom = "", note, marque, model,numimmatriculation ;
    /**
     * All start at 0; on validation, kminitial, capacitereservoir and annee are overwritten only
     * from non-empty boxes, while the tyre values and etatreservoir get no input from the form
     * here.
     */
    private int etatreservoir = 0, kminitial = 0, capacitereservoir = 0, annee = 0,taillepneuarriere=0,taillepneuavant=0
            ,pressionpneuarriere=0,pressionpneuavant=0;
    Switch switchCarte ;
    /**
     * Parallel to listOfMarques: entry i holds the model names for brand i, so both lists must
     * keep the same order and the same length, 79 entries each, or a brand shows another brand's
     * models.
     */
    ArrayList<String[]> listOfModels = new ArrayList<String[]> ();
    /**
     * Plates stored locally for the current card pan; the list is reloaded whenever the card
     * changes or the switch is turned on.
     */
    List<String> listOfMatricule =new ArrayList<String> ();
    /**
     * The array currently behind the model spinner; the brand listener compares it by reference,
     * not by content, to decide whether to rebuild the model adapter.
     */
    String[] models;
    /**
     * A brand's position here is used directly as the index into listOfModels; for example,
     * position 7 "BMW" selects the eighth array added in onCreate, which is the BMW list.
     */
    String[] listOfMarques = {"Acura", "Alfa Romeo", "Aptera", "Aston Martin", "Audi", "Austin", "Bentley", "BMW", "Bugatti", "Buick", "Cadillac", "Chevrolet", "Chrysler", "Citroën", "Corbin", "Daewoo", "Daihatsu", "Dodge", "Eagle", "Fairthorpe", "Ferrari", "FIAT", "Fillmore", "Foose", "Ford", "Geo", "GMC", "Hillman", "Holden", "Honda", "HUMMER", "Hyundai", "Infiniti", "Isuzu", "Jaguar", "Jeep", "Jensen", "Kia", "Lamborghini", "Land Rover", "Lexus", "Lincoln", "Lotus", "Maserati", "Maybach", "Mazda", "McLaren", "Mercedes-Benz", "Mercury", "Merkur", "MG", "MINI", "Mitsubishi", "Morgan", "Nissan", "Oldsmobile", "Panoz", "Peugeot", "Plymouth", "Pontiac", "Porsche", "Ram", "Rambler", "Renault", "Rolls-Royce", "Saab", "Saturn", "Scion", "Shelby", "Smart", "Spyker", "Spyker Cars", "Studebaker", "Subaru", "Suzuki", "Tesla", "Toyota", "Volkswagen", "Volvo"};

    /**
     * Builds all the lists and listeners first and applies edit mode last, so the edit
     * preselections override the defaults set earlier in the method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crud_voiture);
        getSupportActionBar().setDisplayOptions(10);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        spinnerCarburantType = (Spinner) findViewById(R.id.list_type_carburant);
        spinnerVehiculeType= (Spinner) findViewById(R.id.liste_type_vehicule);
        spinnerMarque= (Spinner) findViewById(R.id.marque);
        spinnerModel= (Spinner) findViewById(R.id.model);
        spinnerCarte =(Spinner) findViewById (R.id.list_carte);
        spinnerMatricule =(Spinner) findViewById (R.id.list_matricule_spinner);
        nomEditText = (EditText) findViewById(R.id.nom);
        kminitialEditText = (EditText) findViewById(R.id.kminitial);
        capacitereservoirEditText = (EditText) findViewById(R.id.capacitereservoir);
        anneeEditText = (EditText) findViewById(R.id.annee);
        numimmatriculationEditText  = (EditText) findViewById(R.id.numimmatriculation);
        noteEditText  = (EditText) findViewById(R.id.note);
        switchCarte =(Switch)findViewById (R.id.switch_carte);
        // Each array holds one brand's models; the add calls below must follow the order of
        // listOfMarques exactly.
        String[] Acura = {"Legend", "Integra", "NSX", "Vigor", "TL", "RL", "SLX", "CL", "MDX", "RSX", "TSX", "RDX", "ZDX"} ;
        String[] Alfa_Romeo = {"164", "Spider"} ;
        String[] Aptera = {"Typ-1", "2e"} ;
        String[] Aston_Martin = {"DB9", "Vanquish S", "DB9 Volante", "V8 Vantage", "Vantage", "DBS", "Rapide", "V8 Vantage S", "V12 Vantage", "Virage"} ;
        String[] Audi = {"5000S", "4000s", "Quaro", "Coupe GT", "5000CS Quaro", "4000s Quaro", "4000CS Quaro", "4000", "5000CS", "90", "80/90", "80", "100", "200", "V8", "Coupe Quaro", "S4", "Cabriolet", "riolet", "S6", "A6", "A4", "A8", "", "S8", "Allroad", "RS6", "RS 6", "A3", "Q7", "RS4", "RS 4", "S5", "R8", "A5", "Q5", "A7"} ;
        String[] Austin = {"Mini", "Mini Cooper", "Mini Cooper S"} ;
        String[] Bentley = {"Arnage", "Continental", "Azure", "Continental GT", "Continental Flying Spur", "Continental GTC", "Brooklands", "Continental Super", "Azure T", "Mulsanne", "Continental"} ;
        String[] BMW = {"600", "6 Series", "3 Series", "5 Series", "7 Series", "8 Series", "M5", "M3", "Z3", "X5", "M", "Z8", "525", "530", "745", "760", "Z4", "325", "545", "645", "X3", "330", "550", "650", "750", "M6", "M Roadster", "Z4 M", "Alpina B7", "1 Series", "X6", "Z4 M Roadster", "X5 M", "X6 M"} ;
        String[] Bugatti = {"Veyron"} ;
        String[] Buick = {"Special", "Riviera", "Electra", "Century", "Skyhawk", "Somerset", "LeSabre", "Regal", "Skylark", "Reaa", "Estate", "Coachbuilder", "Park Avenue", "Roadmaster", "Hearse", "Rendezvous", "Rainier", "LaCrosse", "Terraza", "Lucerne", "Enclave", "Verano"} ;
        String[] Cadillac = {"Fleetwood", "Seville", "Allante", "Brougham", "DeVille", "Eldorado", "Sixty Special", "Catera", "Escalade", "Escalade EXT", "CTS", "Escalade ESV", "SRX", "XLR", "STS", "DTS", "XLR-V", "CTS-V", "STS-V"} ;
        String[] Chevrolet = {"Corvee", "Corvair", "Corvair 500", "Camaro", "Bel Air", "Vega", "Monte Carlo", "Monza", "Caprice", "LUV", "Citation", "1500", "2500", "3500", "APV", "Astro", "Berea", "Blazer", "Cavalier", "Corsica", "G-Series G10", "G-Series G20", "G-Series G30", "Lumina", "Lumina APV", "S10 Blazer", "S10", "Sportvan G10", "Sportvan G20", "Sportvan G30", "Suburban 1500", "Suburban 2500", "Caprice Classic", "Impala SS", "Impala", "K5 Blazer", "Tahoe", "Express 1500", "Express 2500", "Express 3500", "G-Series 1500", "G-Series 2500", "Malibu", "G-Series 3500", "Venture", "Metro", "Prizm", "Tracker", "Silverado", "Silverado 1500", "Silverado 2500", "Silverado 3500", "Avalanche", "Trailblazer", "Avalanche 1500", "Avalanche 2500", "SSR", "Aveo", "Classic", "Colorado", "Cobalt", "Equinox", "Uplander", "Suburban", "Silverado 3500HD", "HHR Panel", "Malibu Maxx", "HHR", "Silverado Hybrid", "Express", "Cobalt SS", "Traverse", "Volt", "Cruze", "Sonic"} ;
        String[] Chrysler = {"Fifth Ave", "Imperial", "LeBaron", "New Yorker", "Town & Country", "Concorde", "LHS", "Cirrus", "Sebring", "300M", "300", "Grand Voyager", "Voyager", "PT Cruiser", "Prowler", "Crossfire", "Pacifica", "300C", "Crossfire Roadster", "Aspen", "200"} ;
        String[] Citroen = {"2CV", "SM", "CX"} ;
        String[] Corbin = {"Sparrow"} ;
        String[] Daewoo = {"Lanos", "Leganza", "Nubira"} ;
        String[] Daihatsu = {"Charade", "Rocky"} ;
        String[] Dodge = {"Charger", "Aspen", "Omni", "Aries", "Daytona", "Caravan", "Colt", "Viper", "D150 Club", "D150", "D250 Club", "D250", "D350 Club", "D350", "Dakota Club", "Dakota", "Dynasty", "Grand Caravan", "Monaco", "Ram 50", "Ram Van B150", "Ram Van B250", "Ram Van B350", "Ram Wagon B150", "Ram Wagon B250", "Ram Wagon B350", "Ramcharger", "Shadow", "Spirit", "Stealth", "Viper RT/10", "Intrepid", "Ram", "Ram 1500", "Ram 2500", "Ram 3500", "Avenger", "Neon", "Ram 1500 Club", "Ram 2500 Club", "Ram 3500 Club", "Ram Van 1500", "Ram Van 2500", "Ram Van 3500", "Stratus", "Durango", "Ram", "Ram Van 1500", "Magnum", "Sprinter", "Nitro", "Caliber", "Challenger", "Journey", } ;
        String[] Eagle = {"Talon", "Premier", "Summit", "Vision"} ;
        String[] Fairthorpe = {"Rockee", "F430", "612 Scagliei", "F430 Spider", "599 GTB Fiorano", "430 Scuderia", "California", "458 Italia", "FF"} ;
        String[] Ferrari = {"F430", "612 Scaglietti", "F430 Spider", "599 GTB Fiorano", "430 Scuderia", "California", "458 Italia", "FF"} ;
        String[] FIAT = {"500", "Nuova 500"} ;
        String[] Fillmore = {"Fillmore"} ;
        String[] Foose = {"Hemisfear"} ;
        String[] Ford = {"Thunderbird", "E-Series", "Mustang", "Galaxie", "Fairlane", "Falcon", "Country", "Torino", "Bronco II", "Laser", "EXP", "Ranger", "Escort", "Tempo", "LTD", "F250", "F150", "E250", "LTD Crown Victoria", "Bronco", "E150", "F-Series", "Taurus", "Aerostar", "Courier", "Festiva", "Probe", "Explorer", "Crown Victoria", "Club Wagon", "Econoline E150", "Econoline E250", "Econoline E350", "F350", "Lightning", "Aspire", "Windstar", "Contour", "Expedition", "Th!nk", "Explorer Sport Trac", "Escape", "Excursion", "Explorer Sport", "Focus", "Explorer Sport Trac", "Fiesta", "ZX2", "Escort ZX2", "Explorer", "Freestar", "E350", "Explorer Sport", "GT", "Freestyle", "Five Hundred", "F-250 Super Duty", "F-350 Super Duty", "E-350 Super Duty", "E-350 Super Duty Van", "Fusion", "F-Series Super Duty", "GT500", "Edge", "Expedition EL", "Taurus X", "F450", "Flex", "Transit Connect", "C-MAX Hybrid", "Focus ST"} ;
        String[] Geo = {"Metro", "Prizm", "Storm", "Tracker"} ;
        String[] GMC = {"1500", "2500", "3500", "1500 Club Coupe", "2500 Club Coupe", "3500 Club Coupe", "Jimmy", "Rally Wagon 1500", "Rally Wagon 2500", "Rally Wagon 3500", "Safari", "Sonoma Club", "Sonoma", "Suburban 1500", "Suburban 2500", "Vandura 1500", "Vandura 2500", "Vandura 3500", "Yukon", "Sonoma Club Coupe", "Rally Wagon G2500", "Rally Wagon G3500", "Vandura G1500", "Vandura G2500", "Vandura G3500", "Savana 1500", "Savana 2500", "Savana 3500", "Envoy", "EV1", "Sierra 1500", "Sierra 2500", "Sierra 3500", "Yukon Denali", "Yukon XL 1500", "Yukon XL 2500", "Envoy XL", "Canyon", "Envoy XUV", "Sierra Denali", "Sierra 3500HD", "Sierra 2500HD", "Yukon XL", "Savana Cargo Van", "Sierra Hybrid", "Savana", "Acadia", "Sierra", "Terrain"} ;
        String[] Hillman = {"Minx Magnificent"} ;
        String[] Holden = {"VS Commodore", "Monaro"} ;
        String[] Honda = {"Civic", "Accord", "CR-X", "Prelude", "del Sol", "Passport", "Odyssey", "CR-V", "Insight", "S2000", "Pilot", "Element", "Civic Si", "Civic GX", "Ridgeline", "Fit", "Accord Crosstour", "CR-Z", "FCX Clarity", "Crosstour"} ;
        String[] HUMMER = {"H1", "H2", "H2 SUT", "H2 SUV", "H3", "H3T"} ;
        String[] Hyundai = {"Elantra", "Excel", "Scoupe", "Sonata", "Accent", "Tiburon", "Santa Fe", "XG300", "XG350", "Tucson", "Azera", "Veracruz", "Entourage", "Genesis", "Genesis Coupe", "Equus", "HED-5", "Veloster"} ;
        String[] Infiniti = {"G", "M", "Q", "J", "I", "QX", "G35", "FX", "QX56", "G37", "EX", "G25", "IPL G", "JX"} ;
        String[] Isuzu = {"Amigo", "Impulse", "Rodeo", "Space", "Stylus", "Trooper", "Hombre", "Oasis", "Hombre Space", "VehiCROSS", "Rodeo Sport", "Axiom", "Ascender", "i-Series", "i-280", "i-350", "i-290", "i-370"} ;
        String[] Jaguar = {"XJ Series", "XK Series", "S-Type", "X-Type", "XK", "XJ", "XF"} ;
        String[] Jeep = {"Cherokee", "Comanche", "Wrangler", "Grand Cherokee", "Liberty", "Commander", "Compass", "Patriot"} ;
        String[] Jensen = {"Interceptor"} ;
        String[] Kia = {"Sephia", "Sportage", "Mentor", "Spectra", "Rio", "Optima", "Sedona", "Sorento", "Amanti", "Spectra5", "Carens", "Rondo", "Rio5", "Mohave/Borrego", "Borrego", "Soul", "Forte"} ;
        String[] Lamborghini = {"Countach", "Diablo", "Murciélago", "Gallardo", "Reventón", "Murciélago LP640", "Aventador"} ;
        String[] Land_Rover = {"Range Rover", "Sterling", "Defender", "Range Rover Classic", "Defender 110", "Discovery", "Defender 90", "Discovery Series II", "Freelander", "LR3", "Range Rover Sport", "LR2", "LR4", "Defender Ice Edition", "Range Rover Evoque"} ;
        String[] Lexus = {"LS", "ES", "SC", "GS", "LX", "RX", "IS", "GX", "RX Hybrid", "IS-F", "IS F", "LS Hybrid", "HS", "CT", "LFA"} ;
        String[] Lincoln = {"Town Car", "Continental", "Mark VII", "Continental Mark VII", "Mark VIII", "Navigator", "LS", "Blackwood", "Aviator", "Zephyr", "Mark LT", "MKX", "MKZ", "Navigator L", "MKS", "MKT"} ;
        String[] Lotus = {"Esprit Turbo", "Esprit", "Elan", "Exige", "Elise", "Evora"} ;
        String[] Maserati = {"Quaroporte", "Biturbo", "228", "430", "Spyder", "Karif", "Gran Sport", "Coupe", "GranSport", "GranTurismo"} ;
        String[] Maybach = {"57", "62", "57S", "Landaulet"} ;
        String[] Mazda = {"626", "RX-7", "GLC", "Familia", "B2000", "B-Series", "929", "B2600", "MX-6", "MPV", "MX-5", "Navajo", "323", "Protege", "MX-3", "B-Series Plus", "Miata MX-5", "Millenia", "B2500", "Tribute", "Protege5", "Mazda6", "Mazda3", "RX-8", "Mazda6 5-Door", "Mazda5", "Mazda6 Sport", "Mazdaspeed6", "CX-7", "Mazdaspeed 3", "CX-9", "Mazda2", "CX-5", "MAZDA6"} ;
        String[] McLaren = {"MP4-12C"} ;
        String[] Mercedes_Benz = {"W123", "W126", "S-Class", "E-Class", "W201", "SL-Class", "190E", "300CE", "300D", "300E", "300SD", "300SE", "300SL", "300TE", "400E", "400SE", "500E", "500SEL", "500SL", "600SEL", "C-Class", "400SEL", "500SEC", "600SEC", "600SL", "SLK-Class", "M-Class", "CL-Class", "CLK-Class", "G-Class", "SLR McLaren", "CLS-Class", "G55 AMG", "SL65 AMG", "R-Class", "GL-Class", "SLK55 AMG", "CL65 AMG", "Sprinter", "GLK-Class", "SLS AMG", "SLS-Class", "Sprinter 2500", "Sprinter 3500"} ;
        String[] Mercury = {"Cougar", "Topaz", "Grand Marquis", "Lynx", "Capri", "Marquis", "Sable", "Tracer", "Villager", "Mystique", "Mountaineer", "Marauder", "Monterey", "Montego", "Mariner", "Milan"} ;
        String[] Merkur = {"XR4Ti"} ;
        String[] MG = {"MGB"} ;
        String[] MINI = {"MINI", "Cooper", "Clubman", "Cooper Clubman", "Countryman", "Cooper Countryman"} ;
        String[] Mitsubishi = {"Space", "Galant", "Mirage", "Starion", "Pajero", "Cordia", "Tredia", "Truck", "Chariot", "Mighty Max", "Precis", "Excel", "L300", "Sigma", "Eclipse", "GTO", "Diamante", "RVR", "3000GT", "Expo", "Mighty Max Macro", "Montero", "Expo LRV", "Challenger", "Montero Sport", "Lancer", "Lancer Evolution", "Outlander", "Endeavor", "Raider", "Tundra", "Outlander Sport", "i-MiEV"} ;
        String[] Morgan = {"Aero 8", "280ZX", "Maxima", "Datsun/Nissan Z-car", "300ZX", "Sentra", "240SX", "NX", "Pathfinder", "Stanza", "Altima", "Quest", "200SX", "Frontier", "Xterra", "350Z", "Murano", "Titan", "Pathfinder Armada", "Armada", "350Z Roadster", "Versa", "Rogue", "Cube", "GT-R", "370Z", "Leaf", "JUKE", "NV1500", "NV2500", "NV3500"} ;
        String[] Nissan = {"280ZX", "Maxima", "Datsun/Nissan Z-car", "300ZX", "Sentra", "240SX", "NX", "Pathfinder", "Stanza", "Altima", "Quest", "200SX", "Frontier", "Xterra", "350Z", "Murano", "Titan", "Pathfinder Armada", "Armada", "350Z Roadster", "Versa", "Rogue", "Cube", "GT-R", "370Z", "Leaf", "JUKE", "NV1500", "NV2500", "NV3500"} ;
        String[] Oldsmobile = {"Toronado", "88", "98", "Achieva", "Bravada", "Ciera", "Custom Cruiser", "Cutlass Supreme", "Silhouee", "Cutlass Cruiser", "Aurora", "Cutlass", "LSS", "Regency", "Intrigue", "Alero"} ;
        String[] Panoz = {"Esperante"} ;
        String[] Peugeot = {"207"} ;
        String[] Plymouth = {"Fury", "Roadrunner", "Volare", "Horizon", "Reliant", "Voyager", "Laser", "Acclaim", "Colt", "Colt Vista", "Grand Voyager", "Sundance", "Neon", "Breeze", "Prowler"} ;
        String[] Pontiac = {"Tempest", "Grand Prix", "GTO", "LeMans", "Bonneville", "Firebird", "6000", "Sunbird", "1000", "Parisienne", "Fiero", "Firefly", "Grand Am", "Safari", "Gemini", "Firebird Trans Am", "Chevee", "Turbo Firefly", "Trans Sport", "Grand Prix Turbo", "Firebird Formula", "Sunfire", "Montana", "Aztek", "Vibe", "G6", "Daewoo Kalos", "Monterey", "Montana SV6", "Torrent", "Solstice", "G5", "G8", "G3"} ;
        String[] Porsche = {"914", "944", "911", "928", "924 S", "924", "968", "Boxster", "Cayenne", "Carrera GT", "Cayman", "Panamera"} ;
        String[] Ram = {"1500", "2500", "3500", "Dakota", "C/V"} ;
        String[] Rambler = {"Classic"} ;
        String[] Renault = {"Alliance"} ;
        String[] Rolls_Royce = {"Phantom", "Ghost"} ;
        String[] Saab = {"900", "9000", "9-3", "9-5", "9-7X", "9-2X", "9-4X"} ;
        String[] Saturn = {"S-Series", "L-Series", "VUE", "Ion", "Relay", "Outlook", "Aura", "Sky", "Astra"} ;
        String[] Scion = {"xA", "xB", "tC", "xD", "iQ", "FR-S"} ;
        String[] Shelby = {"GT500", "GT350"} ;
        String[] Smart = {"Fortwo"} ;
        String[] Spyker = {"C8 Spyder", "C8 Spyder Wide Body", "C8 Laviolee", "C8 Double 12 S"} ;
        String[] Spyker_Cars = {"C8"} ;
        String[] Studebaker = {"Avanti"} ;
        String[] Subaru = {"Brat", "XT", "Leone", "Justy", "Legacy", "Loyale", "Alcyone SVX", "SVX", "Impreza", "Forester", "Outback", "Outback Sport", "Baja", "Tribeca", "B9 Tribeca", "Impreza WRX", "BRZ"} ;
        String[] Suzuki = {"SJ 410", "Cultus", "SJ", "Swift", "Sidekick", "Samurai", "Esteem", "X-90", "Vitara", "Grand Vitara", "XL-7", "Aerio", "Daewoo Lacei", "Daewoo Magnus", "Forenza", "Verona", "Reno", "XL7", "SX4", "Equator", "Kizashi"} ;
        String[] Tesla = {"Roadster", "Model S"} ;
        String[] Toyota = {"Celica", "MR2", "Truck Xtracab SR5", "Previa", "Camry", "4Runner", "Corolla", "Cressida", "Land Cruiser", "Paseo", "Supra", "Tercel", "Xtra", "T100", "Avalon", "T100 Xtra", "Tacoma", "Tacoma Xtra", "RAV4", "Sienna", "Solara", "Tundra", "Ipsum", "Echo", "Highlander", "Prius", "Sequoia", "Matrix", "Yaris", "Camry Solara", "Highlander Hybrid", "Camry Hybrid", "FJ Cruiser", "TundraMax", "Venza", "Prius v", "Prius Plug-in Hybrid", "Prius c", "Prius Plug-in"} ;
        String[] Volkswagen = {"Beetle", "Golf", "Jea", "Vanagon", "Scirocco", "Quantum", "GTI", "Cabriolet", "Passat", "Type 2", "Fox", "Corrado", "Eurovan", "riolet", "Golf III", "Jea III", "rio", "New Beetle", "Touareg", "R32", "Phaeton", "Rabbit", "Eos", "GLI", "Touareg 2", "CC", "Tiguan", "Routan"} ;
        String[] Volvo = {"240", "740", "940", "960", "850", "S90", "V90", "C70", "S70", "V70", "S80", "S40", "V40", "S60", "XC90", "XC70", "V50", "C30", "XC60", "XC90"} ;
        // Adding or removing a brand in only one of the two lists shifts every later brand onto
        // the wrong model list, so change both together.
        listOfModels.add(Acura);
        listOfModels.add(Alfa_Romeo);
        listOfModels.add(Aptera);
        listOfModels.add(Aston_Martin);
        listOfModels.add(Audi);
        listOfModels.add(Austin);
        listOfModels.add(Bentley);
        listOfModels.add(BMW);
        listOfModels.add(Bugatti);
        listOfModels.add(Buick);
        listOfModels.add(Cadillac);
        listOfModels.add(Chevrolet);
        listOfModels.add(Chrysler);
        listOfModels.add(Citroen);
        listOfModels.add(Corbin);
        listOfModels.add(Daewoo);
        listOfModels.add(Daihatsu);
        listOfModels.add(Dodge);
        listOfModels.add(Eagle);
        listOfModels.add(Fairthorpe);
        listOfModels.add(Ferrari);
        listOfModels.add(FIAT);
        listOfModels.add(Fillmore);
        listOfModels.add(Foose);
        listOfModels.add(Ford);
        listOfModels.add(Geo);
        listOfModels.add(GMC);
        listOfModels.add(Hillman);
        listOfModels.add(Holden);
        listOfModels.add(Honda);
        listOfModels.add(HUMMER);
        listOfModels.add(Hyundai);
        listOfModels.add(Infiniti);
        listOfModels.add(Isuzu);
        listOfModels.add(Jaguar);
        listOfModels.add(Jeep);
        listOfModels.add(Jensen);
        listOfModels.add(Kia);
        listOfModels.add(Lamborghini);
        listOfModels.add(Land_Rover);
        listOfModels.add(Lexus);
        listOfModels.add(Lincoln);
        listOfModels.add(Lotus);
        listOfModels.add(Maserati);
        listOfModels.add(Maybach);
        listOfModels.add(Mazda);
        listOfModels.add(McLaren);
        listOfModels.add(Mercedes_Benz);
        listOfModels.add(Mercury);
        listOfModels.add(Merkur);
        listOfModels.add(MG);
        listOfModels.add(MINI);
        listOfModels.add(Mitsubishi);
        listOfModels.add(Morgan);
        listOfModels.add(Nissan);
        listOfModels.add(Oldsmobile);
        listOfModels.add(Panoz);
        listOfModels.add(Peugeot);
        listOfModels.add(Plymouth);
        listOfModels.add(Pontiac);
        listOfModels.add(Porsche);
        listOfModels.add(Ram);
        listOfModels.add(Rambler);
        listOfModels.add(Renault);
        listOfModels.add(Rolls_Royce);
        listOfModels.add(Saab);
        listOfModels.add(Saturn);
        listOfModels.add(Scion);
        listOfModels.add(Shelby);
        listOfModels.add(Smart);
        listOfModels.add(Spyker);
        listOfModels.add(Spyker_Cars);
        listOfModels.add(Studebaker);
        listOfModels.add(Subaru);
        listOfModels.add(Suzuki);
        listOfModels.add(Tesla);
        listOfModels.add(Toyota);
        listOfModels.add(Volkswagen);
        listOfModels.add(Volvo);
        // dbCarte stays in a field because edit mode uses it again for getCarteByPan further down.
        dbCarte=new CarteDatabaseHelper(this,getString(R.string.nom_db));
        List<Carte> mesCarte = new ArrayList<Carte> ();
        mesCarte =dbCarte.getAllCartes();
        // Each card becomes "libelle:pan"; edit mode rebuilds the same format to find the spinner
        // position, and pan extraction takes the trailing five characters. With no stored cards
        // the array is empty and the card spinner has no selection.
        String [] mesCartes = new String[mesCarte.size()];
        for (int i = 0; i < mesCarte.size(); i++) {
            mesCartes[i]=mesCarte.get(i).getLibelle()+":"+mesCarte.get(i).getPan();
        }

        // The plain listener set here is replaced by the one attached to spinnerCarte further down
        // in this method.
        spinnerCarte.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        adapterCarte = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mesCartes);
        adapterCarte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCarte.setAdapter(adapterCarte);

        // Edit mode selects by an exact string match with voiture.getCarburant(), so stored fuel
        // values must use these spellings to be found.
        String[] typeCarburant ={"GASOIL 50","Super sans plomb","Melange"};
        spinnerCarburantType.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        adapterTypeCarburant = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeCarburant);
        adapterTypeCarburant.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCarburantType.setAdapter(adapterTypeCarburant);

        // Edit mode selects by an exact string match with voiture.getType_vehicule(); validation
        // sends the selected label as the motorisation parameter.
        String[] typeVehicule ={"voiture","motorcycle","camion"};
        spinnerVehiculeType.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        adapterTypeVehicule = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeVehicule);
        adapterTypeVehicule.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerVehiculeType.setAdapter(adapterTypeVehicule);

        // A brand selection swaps the model spinner's adapter, using the selected position as the
        // index into listOfModels.
        spinnerMarque.setOnItemSelectedListener(new CustomOnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // the models already shown for this brand (and the edited vehicle's model) stay
                if (models == listOfModels.get(position)) return;
                models = listOfModels.get(position);
                // A new adapter resets the model selection to the first entry of the brand's list,
                // which is why the reference check above avoids rebuilding needlessly.
                adapterModel = new ArrayAdapter<String>(CrudVoitureActivity.this, android.R.layout.simple_spinner_item, models);
                adapterModel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerModel.setAdapter(adapterModel);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        // The listener is already attached when this adapter is set, so the first selection event
        // will report position 0.
        adapterMarque = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listOfMarques);
        adapterMarque.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMarque.setAdapter(adapterMarque);



        spinnerModel.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        // Starts with the first brand's models so the model spinner is filled before any selection
        // event; because this is the same array object as listOfModels.get(0), the brand
        // listener's reference check skips rebuilding when position 0 is first reported.
        models=listOfModels.get(0);
        Log.d("listOfModels size "   , ">"+listOfModels.size());
        Log.d("Models length "   , ">"+models.length);

        adapterModel = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, models);
                adapterModel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerModel.setAdapter(adapterModel);




        // Toggles the plate input between the free text box and a spinner of plates already stored
        // locally for the selected card.
        switchCarte.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (switchCarte.isChecked()) {
                    numimmatriculationEditText.setVisibility(View.GONE);
                    spinnerMatricule.setVisibility(View.VISIBLE);
                    // String.valueOf of a null selection gives "null", which has four characters
                    // and fails the length test, so pan keeps its previous value.
                    carte_selected = String.valueOf((spinnerCarte.getSelectedItem()));
                    if (carte_selected.length()>5)
                        pan = carte_selected.substring(carte_selected.length()-5);
                    // Loads the plates stored for this pan and replaces listOfMatricule; the new
                    // adapter has no dropdown resource set, unlike the other spinners.
                    dbVoiture = new VoitureDatabaseHelper(CrudVoitureActivity.this, getString(R.string.nom_db));
                    listOfMatricule=dbVoiture.getMatriculeByPan(String.valueOf(pan));
                    adapterMatricule = new ArrayAdapter<String>(CrudVoitureActivity.this, android.R.layout.simple_spinner_item, listOfMatricule);
                    spinnerMatricule.setAdapter(adapterMatricule);
                } else {
                    //The switch is disabled
                    numimmatriculationEditText.setVisibility(View.VISIBLE);
                    // When the switch is off, the plate spinner is only hidden and keeps its list;
                    // validation then reads the text box instead.
                    spinnerMatricule.setVisibility(View.GONE);
                }

            }
        });
        // Replaces the listener attached earlier, so every card selection recomputes pan and
        // reloads the plate list even while the switch is off, which keeps the list ready for when
        // it is turned on.
        spinnerCarte.setOnItemSelectedListener(new CustomOnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                carte_selected = String.valueOf((spinnerCarte.getSelectedItem()));
                if (carte_selected.length()>5)
                    pan = carte_selected.substring(carte_selected.length()-5);
                dbVoiture = new VoitureDatabaseHelper(CrudVoitureActivity.this, getString(R.string.nom_db));
                listOfMatricule=dbVoiture.getMatriculeByPan(String.valueOf(pan));
                adapterMatricule = new ArrayAdapter<String>(CrudVoitureActivity.this, android.R.layout.simple_spinner_item, listOfMatricule);
                spinnerMatricule.setAdapter(adapterMatricule);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // The launching intent decides the mode: only the "edit" option changes anything, while a
        // missing or other option leaves add mode.
        Intent intent = getIntent();
        String option = intent.getStringExtra("option");
        if (option!=null) {
            switch (option){
                case "edit":
                    OpAddVehicule=false;
                    // Edit mode needs a "matricule" extra, and the vehicle is loaded from the
                    // local database by that plate.
                    String matricule = intent.getStringExtra("matricule");
                    dbVoiture = new VoitureDatabaseHelper(CrudVoitureActivity.this,getString(R.string.nom_db));
                    Voiture voiture = dbVoiture.getVoitureByMat(matricule);
                    nomEditText.setText(voiture.getNom());
                    kminitialEditText.setText(Integer.toString(voiture.getKm_initial()));
                    capacitereservoirEditText.setText(Integer.toString(voiture.getCapacite_reservoir()));
                    anneeEditText.setText(Integer.toString(voiture.getAnnee()));
                    numimmatriculationEditText.setText(voiture.getImmatriculation());
                    // Locks the plate box, which holds the value this screen loaded the vehicle
                    // by, so the user cannot type over it.
                    numimmatriculationEditText.setCursorVisible(false);
                    numimmatriculationEditText.setFocusable(false);
                    noteEditText.setText(voiture.getNote());
                    Carte carte = new Carte();
                    // Looks up the vehicle's card by its stored pan, then rebuilds the
                    // "libelle:pan" text to find its position in the card spinner.
                    carte= dbCarte.getCarteByPan(voiture.getPan_carte());
                    Log.d("Pan-carte voiture  :" , ">"+voiture.getPan_carte());
                    Log.d("Pan  Carte:" , ">"+carte.getPan());
                    Log.d("Libelle  Carte:" , ">"+carte.getLibelle());
                    Log.d("Marque voiture:" , ">"+voiture.getMarque());
                    spinnerCarte.setSelection(adapterCarte.getPosition(carte.getLibelle()+":"+carte.getPan()));
                    // Turning off focus and enabled keeps the vehicle's card fixed during an edit;
                    // the card listener still runs for this programmatic selection and loads its
                    // plates.
                    spinnerCarte.setFocusable(false);
                    spinnerCarte.setEnabled(false);

                    // A null brand or the value "1" skips brand and model preselection, leaving
                    // the first brand and its first model selected.
                    if (voiture.getMarque()!= null && !voiture.getMarque().equals("1")){
                        spinnerMarque.setSelection(adapterMarque.getPosition(voiture.getMarque()));
                        // Sets the model list directly instead of waiting for the brand listener,
                        // so the stored model can be selected right away; because models then
                        // equals the list at that position, the listener's reference check keeps
                        // this selection when it fires later.
                        models=listOfModels.get(adapterMarque.getPosition(voiture.getMarque()));
                        adapterModel = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, models);
                        adapterModel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerModel.setAdapter(adapterModel);
                        Log.d("  Position Marque " , ">"+adapterMarque.getPosition(voiture.getMarque()));
                        spinnerModel.setSelection(adapterModel.getPosition(voiture.getModel()));
                    }

                    // getPosition needs an exact match with the fixed labels defined above.
                    spinnerCarburantType.setSelection(adapterTypeCarburant.getPosition(voiture.getCarburant()));
                    spinnerVehiculeType.setSelection(adapterTypeVehicule.getPosition(voiture.getType_vehicule()));


                    break;
                default:
                    break;

            }
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crud_voiture, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Only the cancel and validate actions are handled here; any other item, Home/Up included,
        // goes to the superclass.
        switch (id) {
            case R.id.action_cancel:
                // Asks for confirmation first: "no" just closes the dialog, while "yes" leaves for
                // the vehicle list.
                new AlertDialog.Builder(this)
                        .setTitle("FUELCARD")
                        .setMessage("Voulez vous vraiment quitter?")
                        .setNegativeButton(android.R.string.no, null)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(CrudVoitureActivity.this, MesVoitureActivity.class);

                                // Finishes this screen and opens MesVoitureActivity with request
                                // code 1, so this form is not kept in the back stack.
                                finish();
                                startActivityForResult(intent, 1);

                            }

                        }).create().show();

                return true;
            case R.id.action_validate:
                // Reads the card again from the spinner at validation time instead of relying on
                // the pan computed by the listeners.
                carte_selected = String.valueOf((spinnerCarte.getSelectedItem()));
                if (carte_selected.length()>5)
                    pan = carte_selected.substring(carte_selected.length()-5);
                if (carte_selected.length()>5)
                nom_carte = carte_selected.substring(0,carte_selected.length()-5);
                carburant_type_selected = String.valueOf((spinnerCarburantType.getSelectedItem()));
                nom = String.valueOf(nomEditText.getText());
                // An empty box is skipped and the field keeps its previous value; non-empty text
                // goes through Integer.parseInt.
                if (!String.valueOf(kminitialEditText.getText()).equals(""))
                kminitial = Integer.parseInt(String.valueOf(kminitialEditText.getText()));
                if (!String.valueOf(capacitereservoirEditText.getText()).equals(""))
                capacitereservoir = Integer.parseInt(String.valueOf(capacitereservoirEditText.getText()));
                // The brand and model are sent as the labels shown in the spinners, which edit
                // mode later matches by exact text.
                marque = String.valueOf(spinnerMarque.getSelectedItem());
                model = String.valueOf(spinnerModel.getSelectedItem());
                if (!String.valueOf(anneeEditText.getText()).equals(""))
                annee = Integer.parseInt(String.valueOf(anneeEditText.getText()));
                 // The plate's source follows the switch: the stored-plate spinner when it is on,
                 // the text box when it is off.
                 if (switchCarte.isChecked()) {
                     numimmatriculation = String.valueOf(spinnerMatricule.getSelectedItem());
                } else {
                     numimmatriculation = String.valueOf(numimmatriculationEditText.getText());
                }
                note =String.valueOf(noteEditText.getText());
                    vehicule_type_selected = String.valueOf((spinnerVehiculeType.getSelectedItem()));
                // The reservoir level is always sent to the Voiture as 0 from this form.
                etatreservoir=0;

                // The constructor takes its arguments by position, so their order must match the
                // Voiture constructor exactly.
                Voiture v = new Voiture( numimmatriculation, nom, etatreservoir, kminitial,
                        carburant_type_selected, capacitereservoir, marque, model, annee, taillepneuarriere,
                        taillepneuavant, pressionpneuarriere, pressionpneuavant, note, pan, vehicule_type_selected);

                // The screen closes only when insertVehicule reports "ok"; otherwise it stays with
                // the input in place for another try, after insertVehicule has shown the reason as
                // a toast.
                if (insertVehicule(v)) {
                    Intent intent1 = new Intent(this, MesVoitureActivity.class);

                    finish();
                    startActivityForResult(intent1, 1);
                }


                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back is handled like a confirmed cancel but without the dialog, and the superclass is not
     * called, so the default back behaviour does not run.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CrudVoitureActivity.this, MesVoitureActivity.class);

        finish();
        startActivityForResult(intent, 1);
    }
    /**
     * Sends the vehicle to the service, mirrors it into the local database only on an "ok" reply,
     * and returns true only in that case.
     */
    private boolean insertVehicule (Voiture vehicule){
        // The account is read from the local user table, whose helper is closed right away; its
        // login and password are passed as the U and P query parameters.
        dbUser = new UserDatabaseHelper(this,getString(R.string.nom_db));
        user = new User();
        user =dbUser.getUser();
        dbUser.close();
        // The op parameter follows OpAddVehicule, the same flag that later chooses the local
        // write, so the server and the local store always receive the same kind of operation.
        String op="";
        if (OpAddVehicule)
        op="insert";
        else
        op="update";
        // Text values go through Uri.encode, while integers are appended directly; for example, a
        // capacity of 50 adds "&reservoir=50".
        String url= apiHostPrefix +apiHostSuffix +apiScriptName +apiKeyParam +apiAccessToken
                +apiActionPrefix +apiActionName + "ICULE&U=" +Uri.encode(user.getLogin()) +"&P="+Uri.encode(user.getPassword())
                +"&matricule=" +Uri.encode(vehicule.getImmatriculation()) +"&libelle="+Uri.encode(vehicule.getNom())+"&marque=" +Uri.encode(vehicule.getMarque()) +"&modele="
                +Uri.encode(vehicule.getModel()) +"&motorisation="+Uri.encode(vehicule.getType_vehicule()) +"&carburant="+Uri.encode(vehicule.getCarburant()) +"&reservoir="
                +vehicule.getCapacite_reservoir() +"&km_courant="+vehicule.getKm_initial()+"&pan_carte="+Uri.encode(vehicule.getPan_carte())+"&op="+op;
        ServiceHandler sh = new ServiceHandler();
        // Replaces any literal spaces still left in the assembled request after the encoding
        // steps.
        url=url.replaceAll(" ","%20");
        // The service reply string decides the outcome below, and a null reply is treated as a
        // connection problem.
        String resultat = sh.makeServiceCall(url, 1);
        if (resultat!= null) {
            Log.d("resultat", resultat);

            // The comparison is exact and case-sensitive, so any other reply text counts as a
            // failure.
            if (resultat.equals("ok")) {
                Log.d("resultat", resultat);
                // The local record is written only after the server has accepted it; this helper
                // is closed after use, unlike the ones opened in the listeners.
                dbVoiture = new VoitureDatabaseHelper(this, getString(R.string.nom_db));
                if (OpAddVehicule)
                    dbVoiture.addVoiture(vehicule);
                else
                    dbVoiture.ModifierVoiture(vehicule);
                dbVoiture.close();
                Toast.makeText(getApplicationContext(), "Oppération effectuée", Toast.LENGTH_LONG).show();
            } else {
                // An "exist" reply gets its own message and leaves the local database unchanged.
                if (resultat.equals("exist")) {
                    Toast.makeText(getApplicationContext(), "Véhicule exist déjà", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Oppération n'est pas effectuée", Toast.LENGTH_LONG).show();
                }
            }
        }else {
                Toast.makeText(getApplicationContext(), "Problème connextion internet", Toast.LENGTH_LONG).show();
            }
        // The null check comes first so a missing reply returns false instead of calling equals on
        // null.
        return resultat != null && resultat.equals("ok");
    }
}
