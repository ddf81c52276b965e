/*
 * Stores the user's vehicles in a prebuilt SQLite file shipped as an asset, with the same
 * open-or-copy start: importIfNotExist copies the asset over a freshly created empty file when
 * checkExist cannot open it. Vehicles live in the voitures table and are looked up by immatricule.
 * The mat_pan table links registration numbers to card numbers. Writes come in three strengths:
 * addVoiture replaces a whole row, addorUpdateVoiture inserts only when the key is new, and
 * ModifierVoiture changes an existing row in place.
 */
package ma.petrom.mmahfoud.petrom.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ma.petrom.mmahfoud.petrom.maVoiture.Voiture;

public class VoitureDatabaseHelper extends SQLiteOpenHelper {
    private Context context;
    private String db_path;
    private String dbName;

    /**
     * The name is both the asset to copy and the file name under the app's database directory.
     */
    public VoitureDatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
        this.dbName = name;
        this.context = context;
        // Parent directory of the database file plus "/", so appending dbName gives the path that
        // checkExist opens and copyDatabase writes.
        db_path = context.getDatabasePath(name).getParent() + "/";
    }

    /**
     * Returns true only if the file opens read-only (OPEN_READONLY). A missing file raises an exception
     * and yields false; the file is never created here.
     */
    public boolean checkExist() {
        boolean stat = true;
        SQLiteDatabase db = null;
        String myPath = this.db_path + this.dbName;
        try {
            db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (db != null) {
            db.close();
        }
        if (db == null) {
            stat = false;
        }
        return stat;
    }

    public void importIfNotExist() throws IOException {
        if (!checkExist()) {
            // Lets the helper create the directory and an empty file first, so copyDatabase can
            // open its output stream there.
            getReadableDatabase();
            try {
                copyDatabase();
            } catch (IOException e) {
                // IOException becomes an unchecked Error, so an IOException handler in the caller
                // will not see it.
                throw new Error("Error copying database");
            }
        }
    }

    private void copyDatabase() throws IOException {
        InputStream myInput = this.context.getAssets().open(this.dbName);
        // Path to the just created empty db
        String outFileName = this.db_path + this.dbName;
        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[4096];
        while (true) {
            // read returns -1 at the end of the asset, and any length of 0 or less ends the loop.
            int length = myInput.read(buffer);
            if (length > 0) {
                myOutput.write(buffer, 0, length);
            } else {
                myOutput.flush();
                myOutput.close();
                myInput.close();
                // Closes the connection opened by getReadableDatabase in importIfNotExist, so
                // later calls open the copied file rather than the empty one.
                close();
                return;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Reads every vehicle row by column position 0 to 15, so these indexes depend on the declared
     * column order of voitures. kmcourant is not read here; only getVoitureByMat fills it.
     */
    public List<Voiture> getAllVoitures() {
        List<Voiture> voitures = new ArrayList<Voiture>();
        // Select All Query
        String selectQuery = "SELECT  * FROM voitures ";
        // Get Data
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Voiture voiture = new Voiture();
                voiture.setImmatriculation(cursor.getString(0));
                voiture.setNom(cursor.getString(1));
                voiture.setEtat_reservoir(cursor.getInt(2));
                voiture.setKm_initial(cursor.getInt(3));
                voiture.setCarburant(cursor.getString(4));
                voiture.setCapacite_reservoir(cursor.getInt(5));
                voiture.setMarque(cursor.getString(6));
                voiture.setModel(cursor.getString(7));
                voiture.setAnnee(cursor.getInt(8));
                voiture.setTaille_pneu_arriere(cursor.getInt(9));
                voiture.setTaille_pneu_avant(cursor.getInt(10));
                voiture.setPression_pneu_arriere(cursor.getInt(11));
                voiture.setPression_pneu_avant(cursor.getInt(12));
                voiture.setNote(cursor.getString(13));
                voiture.setPan_carte(cursor.getString(14));
                voiture.setType_vehicule(cursor.getString(15));
                voitures.add(voiture);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        // return voiture list
        return voitures;
    }

    /**
     * Writes every field except kmcourant. If the insert clashes with a unique or primary key,
     * CONFLICT_REPLACE deletes the old row first, so its kmcourant falls back to the column
     * default.
     */
    public void addVoiture(Voiture voiture) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("immatricule", voiture.getImmatriculation());
        values.put("nom", voiture.getNom());
        values.put("etatreservoir", voiture.getEtat_reservoir());
        values.put("kminitial", voiture.getKm_initial());
        values.put("carburant", voiture.getCarburant());
        values.put("capacite", voiture.getCapacite_reservoir());
        values.put("marque", voiture.getMarque());
        values.put("model", voiture.getModel());
        values.put("annee", voiture.getAnnee());
        values.put("taillepneuarriere", voiture.getTaille_pneu_arriere());
        values.put("taillepneuavant", voiture.getTaille_pneu_avant());
        values.put("pressionpneuarriere", voiture.getPression_pneu_arriere());
        values.put("pressionpneuavant", voiture.getPression_pneu_avant());
        values.put("note", voiture.getNote());
        values.put("carte", voiture.getPan_carte());
        values.put("type_vehicule", voiture.getType_vehicule());
        db.insertWithOnConflict("voitures", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * Records one registration and card pair. A pair that breaks a unique constraint of mat_pan
     * replaces the clashing row.
     */
    public void addMat_Pan(Voiture voiture) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("matricule", voiture.getImmatriculation());
        values.put("pan", voiture.getPan_carte());
        db.insertWithOnConflict("mat_pan", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * LIKE makes % and _ in pan act as wildcards, and SQLite compares ASCII letters without case
     * here. A null pan is sent as the text "null". Each result is the first column of a matching
     * mat_pan row.
     */
    public List<String> getMatriculeByPan(String pan) {
        List<String> matricules = new ArrayList<String>();
        // Select the matricules linked to this pan
        String selectQuery = "SELECT  * FROM mat_pan where pan like ? ";
        // Get Data
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(pan)});
        if (cursor.moveToFirst()) {
            do {
                matricules.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        // return matricule list
        return matricules;
    }

    /**
     * With CONFLICT_IGNORE, an existing row with the same key is left untouched. A new row gets
     * only immatricule and carte, and every other column takes its default.
     */
    public void addorUpdateVoiture(Voiture voiture) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("immatricule", voiture.getImmatriculation());
        values.put("carte", voiture.getPan_carte());
        db.insertWithOnConflict("voitures", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
    }

    /**
     * Updates the row matched by the vehicle's own immatricule, and it is the only write that sets
     * kmcourant. Because the key in the values equals the key in the where clause, this call
     * cannot rename a registration. When no row matches, nothing is written.
     */
    public void ModifierVoiture(Voiture voiture) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("immatricule", voiture.getImmatriculation());
        values.put("nom", voiture.getNom());
        values.put("etatreservoir", voiture.getEtat_reservoir());
        values.put("kminitial", voiture.getKm_initial());
        values.put("kmcourant", voiture.getKm_courant());
        values.put("carburant", voiture.getCarburant());
        values.put("capacite", voiture.getCapacite_reservoir());
        values.put("marque", voiture.getMarque());
        values.put("model", voiture.getModel());
        values.put("annee", voiture.getAnnee());
        values.put("taillepneuarriere", voiture.getTaille_pneu_arriere());
        values.put("taillepneuavant", voiture.getTaille_pneu_avant());
        values.put("pressionpneuarriere", voiture.getPression_pneu_arriere());
        values.put("pressionpneuavant", voiture.getPression_pneu_avant());
        values.put("note", voiture.getNote());
        values.put("carte", voiture.getPan_carte());
        values.put("type_vehicule", voiture.getType_vehicule());
        db.update("voitures", values, "immatricule = ?", new String[]{String.valueOf(voiture.getImmatriculation())});
        db.close();
    }

    public void DeleteVoiture(String matricule) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes only the voitures row. Links in mat_pan for that registration stay.
        db.delete("voitures", "immatricule = ?", new String[]{matricule});
        db.close();
    }
    public void DeleteAllVoiture() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row of voitures.
        db.delete("voitures", null ,null);
        db.close();
    }
    /**
     * Names all 17 columns explicitly, so indexes here do not depend on the table's column order.
     * With no match, it returns a blank new Voiture rather than null.
     */
    public Voiture getVoitureByMat(String matricule) {
        // Lecture
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("voitures", new String[]{"immatricule","nom","etatreservoir",
                        "kminitial","carburant","capacite","marque","model","annee",
                        "taillepneuarriere","taillepneuavant","pressionpneuarriere","pressionpneuavant",
                        "note","carte","type_vehicule","kmcourant"}, "immatricule=?",
                new String[]{String.valueOf(matricule)}, null, null, null, null);
        Voiture voiture = new Voiture();
        if (cursor != null && cursor.moveToFirst()){
            // kmcourant is the last queried column, index 16, but it goes in as the fifth
            // constructor argument, right after kminitial.
            voiture = new Voiture(cursor.getString(0),cursor.getString(1),cursor.getInt(2),
                    cursor.getInt(3),cursor.getInt(16),cursor.getString(4),
                    cursor.getInt(5),cursor.getString(6),cursor.getString(7),
                    cursor.getInt(8),cursor.getInt(9),cursor.getInt(10),
                    cursor.getInt(11),cursor.getInt(12),cursor.getString(13),
                    cursor.getString(14),cursor.getString(15)) ;
        }
        return voiture;
    }
}
