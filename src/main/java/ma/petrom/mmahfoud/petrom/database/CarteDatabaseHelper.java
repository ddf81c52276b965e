/*
 * Stores the user's cards, each a pan and a libelle, in the cartes table of the asset-backed
 * database. Each method opens the database, runs one statement and closes it again, so the caller
 * holds no handle.
 */
package ma.petrom.mmahfoud.petrom.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import ma.petrom.mmahfoud.petrom.carte.Carte;

public class CarteDatabaseHelper extends AssetDatabaseHelper {

    public CarteDatabaseHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * A card already stored under the same pan is replaced.
     */
    public void addCarte(Carte carte) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("pan", carte.getPan());
        values.put("libelle", carte.getLibelle());
        db.insertWithOnConflict("cartes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * Rows come in whatever order SQLite returns them, since no ORDER BY is given, and an empty
     * table gives an empty list. The third Carte argument is false for every row read.
     */
    public List<Carte> getAllCartes() {
        List<Carte> cartes = new ArrayList<Carte>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT pan, libelle FROM cartes", null);
        if (cursor.moveToFirst()) {
            do {
                cartes.add(new Carte(cursor.getString(0), cursor.getString(1), false));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return cartes;
    }

    /**
     * Never returns null: with no card of that pan, both fields of the Carte are null.
     */
    public Carte getCarteByPan(String pan) {
        Carte carte = new Carte();
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null pan into the text null, and that text is what then gets
        // looked up.
        Cursor cursor = db.rawQuery("SELECT pan, libelle FROM cartes WHERE pan = ?", new String[]{String.valueOf(pan)});
        if (cursor.moveToFirst()) {
            carte = new Carte(cursor.getString(0), cursor.getString(1), false);
        }
        cursor.close();
        db.close();
        return carte;
    }

    /**
     * Only the rows go; the table and its schema remain, so addCarte works right after.
     */
    public void DeleteAllCarte() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("cartes", null, null);
        db.close();
    }
}
