/*
 * Plain holder for one car's summary figures: total and mean amount, total and mean quantity,
 * transaction count and a station name. Nothing is derived here; the caller supplies each mean
 * alongside its total, and StatisticsActivity only reads the getters.
 */
package ma.petrom.mmahfoud.petrom.maVoiture;

public class Statistique {
    private double montant_total;
    private double montant_moyen;
    private double quantite_total;
    private double quantite_moyen;
    private int nbr_transaction;
    private String sation_most_used;

    /**
     * Leaves the doubles and the count at 0 and the station name null until the setters are
     * called.
     */
    public Statistique(){

    }

    /**
     * Arguments follow field order; the means are stored as given, so they need not equal total
     * divided by count.
     */
    public Statistique(double montant_total, double montant_moyen, double quantite_total, double quantite_moyen, int nbr_transaction, String sation_most_used) {
        this.montant_total = montant_total;
        this.montant_moyen = montant_moyen;
        this.quantite_total = quantite_total;
        this.quantite_moyen = quantite_moyen;
        this.nbr_transaction = nbr_transaction;
        this.sation_most_used = sation_most_used;
    }

    public double getMontant_total() {
        return montant_total;
    }

    public void setMontant_total(double montant_total) {
        this.montant_total = montant_total;
    }

    public double getMontant_moyen() {
        return montant_moyen;
    }

    public void setMontant_moyen(double montant_moyen) {
        this.montant_moyen = montant_moyen;
    }

    public double getQuantite_total() {
        return quantite_total;
    }

    public void setQuantite_total(double quantite_total) {
        this.quantite_total = quantite_total;
    }

    public double getQuantite_moyen() {
        return quantite_moyen;
    }

    public void setQuantite_moyen(double quantite_moyen) {
        this.quantite_moyen = quantite_moyen;
    }

    public int getNbr_transaction() {
        return nbr_transaction;
    }

    public void setNbr_transaction(int nbr_transaction) {
        this.nbr_transaction = nbr_transaction;
    }

    public String getSation_most_used() {
        return sation_most_used;
    }

    public void setSation_most_used(String sation_most_used) {
        this.sation_most_used = sation_most_used;
    }
}
