/*
 * Holds one detail record as plain and boxed values with getters and setters and no logic of its
 * own. The four argument constructors fill different subsets of fields, and whatever a constructor
 * skips keeps the Java default: 0 for NUM and Kilometrage, null for the strings and the Double
 * amounts. DetailActivity creates instances with the thirteen-argument form while reading the
 * server response. It then stores them through the detail database helper and shows them through
 * DetailAdapter.
 */
package ma.petrom.mmahfoud.petrom.carte;

public class Detail {
    private int NUM;
    private String PAN;
    private String NOM;
    private String DH;
    private String STATION;
    private String CATEGORIE;
    private String PRODUIT;
    /**
     * QUANTITE and MONTANT are boxed Doubles, so they can be null, and unboxing a null one into a
     * double throws NullPointerException.
     */
    private Double QUANTITE;
    private Double MONTANT;
    private String Ville;
    private String MAT_VOITURE;
    private int Kilometrage;

    public String getMode() {
        return Mode;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    public int getKilometrage() {
        return Kilometrage;
    }

    public void setKilometrage(int kilometrage) {
        Kilometrage = kilometrage;
    }

    /**
     * Declared after its accessors but an ordinary instance field; DetailActivity sets it to
     * "carte" for records read from the server.
     */
    private String Mode;

    /**
     * Leaves Ville, MAT_VOITURE and Mode null and Kilometrage at 0.
     */
    public Detail(int NUM, String PAN, String NOM, String DH, String STATION, String CATEGORIE, String PRODUIT, Double QUANTITE, Double MONTANT) {
        this.NUM = NUM;
        this.PAN = PAN;
        this.NOM = NOM;
        this.DH = DH;
        this.STATION = STATION;
        this.CATEGORIE = CATEGORIE;
        this.PRODUIT = PRODUIT;
        this.QUANTITE = QUANTITE;
        this.MONTANT = MONTANT;
    }

    /**
     * Same as the nine-argument form without NUM, which stays 0.
     */
    public Detail(String PAN, String NOM, String DH, String STATION, String CATEGORIE, String PRODUIT, Double QUANTITE, Double MONTANT) {
        this.PAN = PAN;
        this.NOM = NOM;
        this.DH = DH;
        this.STATION = STATION;
        this.CATEGORIE = CATEGORIE;
        this.PRODUIT = PRODUIT;
        this.QUANTITE = QUANTITE;
        this.MONTANT = MONTANT;
    }

    /**
     * The registration comes second, before PAN, whereas the twelve-argument form below takes PAN
     * first and the registration second; calling one form with the other's argument order stores
     * each value in the other field.
     */
    public Detail(int NUM, String MAT, String PAN, String NOM, String DH, String STATION ,String VILLE, String CATEGORIE, String PRODUIT, Double QUANTITE, Double MONTANT, int Kilometrage, String MODE) {
        this.NUM = NUM;
        this.PAN = PAN;
        this.NOM = NOM;
        this.DH = DH;
        this.STATION = STATION;
        this.Ville = VILLE;
        this.CATEGORIE = CATEGORIE;
        this.PRODUIT = PRODUIT;
        this.QUANTITE = QUANTITE;
        this.MONTANT = MONTANT;
        this.MAT_VOITURE = MAT;
        this.Kilometrage = Kilometrage;
        this.Mode = MODE;
    }
    /**
     * Fills every field except NUM, which stays 0.
     */
    public Detail(String PAN, String MAT_VOITURE, String NOM, String DH, String STATION, String ville, String CATEGORIE, String PRODUIT, Double QUANTITE, Double MONTANT, int Kilometrage, String MODE) {
        this.PAN = PAN;
        this.MAT_VOITURE = MAT_VOITURE;
        this.NOM = NOM;
        this.DH = DH;
        this.STATION = STATION;
        this.Ville = ville;
        this.CATEGORIE = CATEGORIE;
        this.PRODUIT = PRODUIT;
        this.QUANTITE = QUANTITE;
        this.MONTANT = MONTANT;
        this.Kilometrage = Kilometrage;
        this.Mode = MODE;
    }
    public Detail() {
    }

    public int getNUM() {
        return NUM;
    }

    public void setNUM(int NUM) {
        this.NUM = NUM;
    }

    public String getPAN() {
        return PAN;
    }

    public void setPAN(String PAN) {
        this.PAN = PAN;
    }

    public String getNOM() {
        return NOM;
    }

    public void setNOM(String NOM) {
        this.NOM = NOM;
    }

    /**
     * DH is kept as a plain string; the value DetailActivity puts here is formatted yyyy-MM-dd
     * HH:mm:ss.
     */
    public String getDH() {
        return DH;
    }

    public void setDH(String DH) {
        this.DH = DH;
    }

    public String getSTATION() {
        return STATION;
    }

    public void setSTATION(String STATION) {
        this.STATION = STATION;
    }

    public String getVille() {
        return Ville;
    }

    public void setVille(String ville) {
        Ville = ville;
    }

    public String getCATEGORIE() {
        return CATEGORIE;
    }

    public void setCATEGORIE(String CATEGORIE) {
        this.CATEGORIE = CATEGORIE;
    }

    public String getPRODUIT() {
        return PRODUIT;
    }

    public void setPRODUIT(String PRODUIT) {
        this.PRODUIT = PRODUIT;
    }

    public Double getQUANTITE() {
        return QUANTITE;
    }

    public void setQUANTITE(Double QUANTITE) {
        this.QUANTITE = QUANTITE;
    }

    public Double getMONTANT() {
        return MONTANT;
    }

    public String getMAT_VOITURE() {
        return MAT_VOITURE;
    }

    public void setMAT_VOITURE(String MAT_VOITURE) {
        this.MAT_VOITURE = MAT_VOITURE;
    }

    public void setMONTANT(Double MONTANT) {
        this.MONTANT = MONTANT;
    }
}
