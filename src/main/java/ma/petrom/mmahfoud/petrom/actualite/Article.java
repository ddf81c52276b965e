package ma.petrom.mmahfoud.petrom.actualite;

/**
 * One news article as ARTICLES sends it; extrait is the start of the text shown in the list.
 */
public class Article {
    private String titre;
    private String texte;
    private String extrait;
    private String date;
    private String image;
    private String thumbnail;

    public Article(String titre, String texte, String extrait, String date, String image, String thumbnail) {
        this.titre = titre;
        this.texte = texte;
        this.extrait = extrait;
        this.date = date;
        this.image = image;
        this.thumbnail = thumbnail;
    }

    public String getTitre() {
        return titre;
    }

    public String getTexte() {
        return texte;
    }

    public String getExtrait() {
        return extrait;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }
}
