/*
 * Holds one alert record as mutable fields with getters and setters and no logic of its own. The
 * two field-setting constructors differ only in id. The shorter one leaves id at its default 0
 * until setId is called. Dates are kept as strings, and distances, frequencies and types as plain
 * ints, so no format or range is checked here.
 */
package ma.petrom.mmahfoud.petrom.evenement;

public class Alert {
    /**
     * Stays 0 when the object comes from the no-argument or the id-less constructor.
     */
    private int id;
    private String matricule;
    private String nom_alert;
    /**
     * Stored as a raw String; nothing here parses it or checks its format.
     */
    private String date_declenche;
    private int distance_declenche;
    private int frequence_date;
    private int frequence_distance;
    private String description;
    private int type_frequence_temps;
    private int type;

    /**
     * Leaves every int at 0 and every String at null; the fields must then be filled through the
     * setters.
     */
    public Alert() {

    }

    /**
     * Copies each argument unchanged. Several int parameters sit side by side, so swapped
     * arguments still compile and silently store values in the wrong fields.
     */
    public Alert(int id, String matricule, String nom_alert, String date_declenche, int distance_declenche, int frequence_date, int frequence_distance, String description, int type_frequence_temps, int type) {
        this.id = id;
        this.matricule = matricule;
        this.nom_alert = nom_alert;
        this.date_declenche = date_declenche;
        this.distance_declenche = distance_declenche;
        this.frequence_date = frequence_date;
        this.frequence_distance = frequence_distance;
        this.description = description;
        this.type_frequence_temps = type_frequence_temps;
        this.type = type;

    }

    /**
     * Same as the full constructor without id, which stays 0.
     */
    public Alert(String matricule, String nom_alert, String date_declenche, int distance_declenche, int frequence_date, int frequence_distance, String description, int type_frequence_temps, int type) {
        this.matricule = matricule;
        this.nom_alert = nom_alert;
        this.date_declenche = date_declenche;
        this.distance_declenche = distance_declenche;
        this.frequence_date = frequence_date;
        this.frequence_distance = frequence_distance;
        this.description = description;
        this.type_frequence_temps = type_frequence_temps;
        this.type = type;
    }


    /**
     * Each getter and setter reads or assigns its field directly, with no validation or copying.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMatricule() {
        return matricule;
    }

    public void setMatricule(String matricule) {
        this.matricule = matricule;
    }

    public String getNom_alert() {
        return nom_alert;
    }

    public void setNom_alert(String nom_alert) {
        this.nom_alert = nom_alert;
    }

    public String getDate_declenche() {
        return date_declenche;
    }

    public void setDate_declenche(String date_declenche) {
        this.date_declenche = date_declenche;
    }

    public int getDistance_declenche() {
        return distance_declenche;
    }

    public void setDistance_declenche(int distance_declenche) {
        this.distance_declenche = distance_declenche;
    }

    public int getFrequence_date() {
        return frequence_date;
    }

    public void setFrequence_date(int frequence_date) {
        this.frequence_date = frequence_date;
    }

    public int getFrequence_distance() {
        return frequence_distance;
    }

    public void setFrequence_distance(int frequence_distance) {
        this.frequence_distance = frequence_distance;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType_frequence_temps() {
        return type_frequence_temps;
    }

    public void setType_frequence_temps(int type_frequence_temps) {
        this.type_frequence_temps = type_frequence_temps;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
