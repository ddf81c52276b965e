package ma.petrom.mmahfoud.petrom.carte;

/**
 * One line of a card summary: the totals of a category and product, kept as the strings the
 * server sends.
 */
public class Recape {
    private String categorie;
    private String produit;
    private String quantite;
    private String montant;

    public Recape(String categorie, String produit, String quantite, String montant) {
        this.categorie = categorie;
        this.produit = produit;
        this.quantite = quantite;
        this.montant = montant;
    }

    public String getCategorie() {
        return categorie;
    }

    public String getProduit() {
        return produit;
    }

    public String getQuantite() {
        return quantite;
    }

    public String getMontant() {
        return montant;
    }
}
