/*
 * Sums quantities and amounts per category and product over the details table, for a set of pans
 * and a date range, giving one Recape per group.
 */
package ma.petrom.mmahfoud.petrom.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import ma.petrom.mmahfoud.petrom.carte.Recape;

/**
 * The summary of the chosen cards, summed from the stored details.
 */
public class RecapeDatabaseHelper extends AssetDatabaseHelper {

    public RecapeDatabaseHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * pans is dash separated, as in DetailDatabaseHelper.getDetailsByPanAndDate; both dates are
     * included.
     */
    public List<Recape> getRecapeByPanAndDate(String pans, String date_start, String date_end) {
        List<Recape> recapes = new ArrayList<Recape>();
        // The placeholder count is arguments.length - 2, so the two dates must be the last two
        // arguments. With pans 111-222 there are four arguments and the loop builds ?,?. An empty
        // pans still splits into one empty pan, which gives one placeholder.
        String[] arguments = DetailDatabaseHelper.objArrayConcat(pans.split("-"), new String[]{date_start, date_end});
        String par = "";
        for (int i = 0; i < arguments.length - 2; i++) {
            par += i == 0 ? "?" : ",?";
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT categorie, produit, SUM(quantite), SUM(montant) FROM details"
                + " WHERE pan IN (" + par + ") and date BETWEEN ? and ? GROUP BY categorie, produit", arguments);
        if (cursor.moveToFirst()) {
            do {
                // Because of getDouble followed by String.valueOf, a sum of 12 reads as 12.0.
                recapes.add(new Recape(cursor.getString(0), cursor.getString(1),
                        String.valueOf(cursor.getDouble(2)), String.valueOf(cursor.getDouble(3))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return recapes;
    }
}
