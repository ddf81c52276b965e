/*
 * Mutable record for one vehicle, with every field exposed through a getter and a setter. Two full
 * constructors differ only in whether the current kilometre reading is supplied.
 * StatisticsActivity reads the registration, marque, model, pan_carte and current kilometres from
 * it.
 */
package ma.petrom.mmahfoud.petrom.maVoiture;

public class Voiture {

    private String immatriculation;
    private String nom;
    private int etat_reservoir;
    private int km_initial;
    /**
     * Separate from km_initial; the 16-argument constructor leaves this at 0, so it must be set
     * afterwards if the current reading matters, since StatisticsActivity otherwise prints "0 Km".
     */
    private int km_courant;
    /**
     * The capitalised field name differs from the lowercase parameter used in the constructors and
     * setter, which is why assigning it without "this." works there; renaming a parameter to
     * Carburant would shadow the field.
     */
    private String Carburant;
    private int capacite_reservoir;
    private String marque;
    private String model;
    private int annee;
    private int taille_pneu_arriere;
    private int taille_pneu_avant;
    private int pression_pneu_arriere;
    private int pression_pneu_avant;
    private String note;
    private String pan_carte;
    private String type_vehicule;

    public int getKm_courant() {
        return km_courant;
    }

    public void setKm_courant(int km_courant) {
        this.km_courant = km_courant;
    }

    /**
     * All int fields start at 0 and all String fields at null; the setters fill the record
     * afterwards.
     */
    public Voiture() {

    }

    /**
     * Seventeen arguments in field order; the parameter carte is stored in pan_carte.
     */
    public Voiture(String immatriculation, String nom, int etat_reservoir, int km_initial, int km_courant, String carburant, int capacite_reservoir, String marque, String model, int annee, int taille_pneu_arriere, int taille_pneu_avant, int pression_pneu_arriere, int pression_pneu_avant, String note, String carte, String type_vehicule) {
        this.immatriculation = immatriculation;
        this.nom = nom;
        this.etat_reservoir = etat_reservoir;
        this.km_initial = km_initial;
        this.km_courant = km_courant;
        Carburant = carburant;
        this.capacite_reservoir = capacite_reservoir;
        this.marque = marque;
        this.model = model;
        this.annee = annee;
        this.taille_pneu_arriere = taille_pneu_arriere;
        this.taille_pneu_avant = taille_pneu_avant;
        this.pression_pneu_arriere = pression_pneu_arriere;
        this.pression_pneu_avant = pression_pneu_avant;
        this.note = note;
        this.pan_carte = carte;
        this.type_vehicule = type_vehicule;
    }

    /**
     * Sixteen arguments, the same as the constructor above minus km_courant, so the two overloads
     * are told apart by count. km_courant keeps its default of 0: a car built here with km_initial
     * 50000 still reports getKm_courant() as 0.
     */
    public Voiture(String immatriculation, String nom, int etat_reservoir, int km_initial, String carburant, int capacite_reservoir, String marque, String model, int annee, int taille_pneu_arriere, int taille_pneu_avant, int pression_pneu_arriere, int pression_pneu_avant, String note, String carte, String type_vehicule) {
        this.immatriculation = immatriculation;
        this.nom = nom;
        this.etat_reservoir = etat_reservoir;
        this.km_initial = km_initial;
        this.Carburant = carburant;
        this.capacite_reservoir = capacite_reservoir;
        this.marque = marque;
        this.model = model;
        this.annee = annee;
        this.taille_pneu_arriere = taille_pneu_arriere;
        this.taille_pneu_avant = taille_pneu_avant;
        this.pression_pneu_arriere = pression_pneu_arriere;
        this.pression_pneu_avant = pression_pneu_avant;
        this.note = note;
        this.pan_carte = carte;
        this.type_vehicule = type_vehicule;
    }
    /**
     * StatisticsActivity uses this value both for the yearly query and as the "matricule" extra
     * passed to ChartActivity.
     */
    public String getImmatriculation() {
        return immatriculation;
    }

    public void setImmatriculation(String immatriculation) {
        this.immatriculation = immatriculation;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public int getEtat_reservoir() {
        return etat_reservoir;
    }

    public void setEtat_reservoir(int etat_reservoir) {
        this.etat_reservoir = etat_reservoir;
    }

    public int getKm_initial() {
        return km_initial;
    }

    public void setKm_initial(int km_initial) {
        this.km_initial = km_initial;
    }

    public String getCarburant() {
        return Carburant;
    }

    public void setCarburant(String carburant) {
        Carburant = carburant;
    }

    public int getCapacite_reservoir() {
        return capacite_reservoir;
    }

    public void setCapacite_reservoir(int capacite_reservoir) {
        this.capacite_reservoir = capacite_reservoir;
    }

    public String getMarque() {
        return marque;
    }

    public void setMarque(String marque) {
        this.marque = marque;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getAnnee() {
        return annee;
    }

    public void setAnnee(int annee) {
        this.annee = annee;
    }

    public int getTaille_pneu_arriere() {
        return taille_pneu_arriere;
    }

    public void setTaille_pneu_arriere(int taille_pneu_arriere) {
        this.taille_pneu_arriere = taille_pneu_arriere;
    }

    public int getTaille_pneu_avant() {
        return taille_pneu_avant;
    }

    public void setTaille_pneu_avant(int taille_pneu_avant) {
        this.taille_pneu_avant = taille_pneu_avant;
    }

    public int getPression_pneu_arriere() {
        return pression_pneu_arriere;
    }

    public void setPression_pneu_arriere(int pression_pneu_arriere) {
        this.pression_pneu_arriere = pression_pneu_arriere;
    }

    public int getPression_pneu_avant() {
        return pression_pneu_avant;
    }

    public void setPression_pneu_avant(int pression_pneu_avant) {
        this.pression_pneu_avant = pression_pneu_avant;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Holds the constructors' carte argument; StatisticsActivity shows it directly as text.
     */
    public String getPan_carte() {
        return pan_carte;
    }

    public void setPan_carte(String pan_carte) {
        this.pan_carte = pan_carte;
    }

    public String getType_vehicule() {
        return type_vehicule;
    }

    public void setType_vehicule(String type_vehicule) {
        this.type_vehicule = type_vehicule;
    }


}
