/*
 * Plain holder for one card row: a label, a card number and a selected flag that the list adapter
 * reads when binding a row and flips when the user ticks the row's check box.
 */
package ma.petrom.mmahfoud.petrom.carte;

public class Carte{

    private String libelle;
    private String pan;
    private boolean selected;

    /**
     * Takes the number first and the label second, which is stored in libelle.
     */
    public Carte(String pan, String name, boolean selected) {
        this.libelle = name;
        this.pan = pan;
        this.selected = selected;
    }
    public Carte() {
    }
    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
