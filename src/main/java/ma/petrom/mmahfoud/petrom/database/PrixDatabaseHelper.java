/*
 * Reads the single price row from the prix table of the asset-backed database.
 */
package ma.petrom.mmahfoud.petrom.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ma.petrom.mmahfoud.petrom.station.Prix;

public class PrixDatabaseHelper extends AssetDatabaseHelper {

    public PrixDatabaseHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * The first row of prix, or a Prix of zeros when the table is empty.
     */
    public Prix getPrix() {
        Prix prix = new Prix();
        SQLiteDatabase db = this.getReadableDatabase();
        // SELECT * is read by position, so the first six columns must hold the six floats in the
        // order the Prix constructor takes them. Only the first row counts.
        Cursor cursor = db.rawQuery("SELECT * FROM prix", null);
        if (cursor.moveToFirst()) {
            prix = new Prix(cursor.getFloat(0), cursor.getFloat(1), cursor.getFloat(2),
                    cursor.getFloat(3), cursor.getFloat(4), cursor.getFloat(5));
        }
        cursor.close();
        db.close();
        return prix;
    }
}
