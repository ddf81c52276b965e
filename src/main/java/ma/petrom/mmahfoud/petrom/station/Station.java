/*
 * Describes one fuel station for display: its identity, position, address, contact, two fuel
 * prices, a distance and yes/no service flags, all reached through getters and setters.
 * StationListAdapter reads it to fill one list row and treats a distance or gasoil price of 0 as
 * unknown. The two constructors fill different subsets of the fields, so callers must set the rest
 * before the station is shown.
 */
package ma.petrom.mmahfoud.petrom.station;

public class Station  {
    private String nom;
    /**
     * Stored as double, although the constructors and one setter overload take float; a float
     * argument is widened and keeps only float precision, about seven significant digits.
     */
    private double longitude;
    private double latitude;
    private String ville;
    private String adresse;
    /**
     * A distance of 0 means no distance is known, and the adapter then shows no distance text.
     */
    private float distance = 0;
    private String tpe;
    /**
     * Service flags are boxed Booleans. The adapter unboxes cafe, vidange, entretien, restaurant,
     * lavage, shop and card in if tests, so each of these must be non-null before the station is
     * displayed, or drawing its row throws NullPointerException.
     */
    private Boolean cafe;
    private Boolean vidange;
    private Boolean entretien;
    private Boolean restaurant;
    private Boolean lavage;
    private Boolean shop;
    /**
     * A gasoil price of 0 makes the adapter show placeholder text for both prices, so a nonzero
     * prixSSP stays hidden while prixGasoil is still 0.
     */
    private float prixGasoil = 0;
    private float prixSSP = 0;
    private String tel;
    private Boolean melange;
    private Boolean card;
    private Boolean elephant;
    private String id;
    /**
     * Kept as an unparsed String; no format is enforced here.
     */
    private String date_mis_jour;

    public Station() {
    }

    /**
     * Leaves id, ville and date_mis_jour null and both prices at 0. The adapter calls equals on
     * ville and adresse, so adresse must be non-null and setVille must be called with a non-null
     * value before this station is shown.
     */
    public Station(String nom, float longitude, float latitude, String adresse,  String tpe, Boolean cafe, Boolean vidange, Boolean entretien, Boolean restaurant, Boolean lavage, Boolean shop, String tel, Boolean melange, Boolean card, Boolean elephant ) {
        this.nom = nom;
        this.longitude = longitude;
        this.latitude = latitude;
        this.adresse = adresse;
        this.cafe = cafe;
        this.vidange = vidange;
        this.entretien = entretien;
        this.restaurant = restaurant;
        this.lavage = lavage;
        this.shop = shop;
        this.tpe = tpe;
        this.tel = tel;
        this.melange = melange;
        this.card = card;
        this.elephant = elephant;
    }

    /**
     * prixGasoil is a boxed Float while prixSSP is a primitive, so passing null for prixGasoil
     * throws NullPointerException when it is unboxed in the assignment; date_mis_jour is still
     * left null.
     */
    public Station(String id, String nom, float longitude, float latitude, String ville, String adresse, String tpe, Boolean cafe, Boolean vidange, Boolean entretien, Boolean restaurant,
                   Boolean lavage, Boolean shop, Float prixGasoil, float prixSSP, String tel, Boolean melange, Boolean card, Boolean elephant) {

        this.id = id;
        this.nom = nom;
        this.longitude = longitude;
        this.latitude = latitude;
        this.ville = ville;
        this.adresse = adresse;
        this.tpe = tpe;
        this.cafe = cafe;
        this.vidange = vidange;
        this.entretien = entretien;
        this.restaurant = restaurant;
        this.lavage = lavage;
        this.shop = shop;
        this.prixGasoil = prixGasoil;
        this.prixSSP = prixSSP;
        this.tel = tel;
        this.melange = melange;
        this.card = card;
        this.elephant = elephant;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The float and double overloads of setLongitude and setLatitude write the same field; a float
     * argument selects the float overload and is widened the same way as in the constructors.
     */
    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(float altitude) {
        this.latitude = altitude;
    }

    public String getVille() {
        return ville;
    }

    public void setVille(String ville) {
        this.ville = ville;
    }

    public String getAdresse() {
        return adresse;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public String getTpe() {
        return tpe;
    }

    public void setTpe(String tpe) {
        this.tpe = tpe;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Boolean getLavage() {
        return lavage;
    }

    public void setLavage(Boolean lavage) {
        this.lavage = lavage;
    }

    public Boolean getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Boolean restaurant) {
        this.restaurant = restaurant;
    }

    public Boolean getCafe() {
        return cafe;
    }

    public void setCafe(Boolean cafe) {
        this.cafe = cafe;
    }

    public Boolean getShop() {
        return shop;
    }

    public void setShop(Boolean shop) {
        this.shop = shop;
    }

    public Boolean getVidange() {
        return vidange;
    }

    public void setVidange(Boolean vidange) {
        this.vidange = vidange;
    }

    public Boolean getEntretien() {
        return entretien;
    }

    public void setEntretien(Boolean entretien) {
        this.entretien = entretien;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getPrixGasoil() {
        return prixGasoil;
    }

    public void setPrixGasoil(float prixGasoil) {
        this.prixGasoil = prixGasoil;
    }

    public float getPrixSSP() {
        return prixSSP;
    }

    public void setPrixSSP(float prixSSP) {
        this.prixSSP = prixSSP;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Boolean getMelange() {
        return melange;
    }

    public void setMelange(Boolean melange) {
        this.melange = melange;
    }

    public Boolean getCard() {
        return card;
    }

    public void setCard(Boolean card) {
        this.card = card;
    }

    public Boolean getElephant() {
        return elephant;
    }

    public void setElephant(Boolean elephant) {
        this.elephant = elephant;
    }

    public String getDate_mis_jour() {
        return date_mis_jour;
    }

    public void setDate_mis_jour(String date_mis_jour) {
        this.date_mis_jour = date_mis_jour;
    }

    /**
     * Only the name, coordinates and address are included, so two stations that differ in other
     * fields can print identically.
     */
    @Override
    public String toString() {
        return "Station{" +
                "nom='" + nom + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", adresse='" + adresse + '\'' +
                '}';
    }
}
