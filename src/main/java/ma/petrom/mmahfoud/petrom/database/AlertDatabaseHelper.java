/*
 * Reads and writes alerts in the alerts table of the asset-backed database. Every read goes
 * through getAlerts, which maps each row by column position into an Alert, and both writes share
 * the one column mapping in values. Each method opens the database and closes it before returning,
 * so no handle stays open between calls.
 */
package ma.petrom.mmahfoud.petrom.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ma.petrom.mmahfoud.petrom.evenement.Alert;

/**
 * The alerts table, its columns in Alert's order. date_declenche is "yyyyMMdd"; type 1 is an
 * alert by date, type 2 by distance.
 */
public class AlertDatabaseHelper extends AssetDatabaseHelper {

    public AlertDatabaseHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * Rows come back ordered by id, and a null where reads every row. Columns are read by index,
     * so a table whose columns were reordered would put values into the wrong Alert fields.
     */
    private List<Alert> getAlerts(String where, String[] arguments) {
        List<Alert> alerts = new ArrayList<Alert>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("alerts", null, where, arguments, null, null, "id");
        if (cursor.moveToFirst()) {
            do {
                alerts.add(new Alert(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6),
                        cursor.getString(7), cursor.getInt(8), cursor.getInt(9)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return alerts;
    }

    public List<Alert> getAllAlerts() {
        return getAlerts(null, null);
    }

    /**
     * Never returns null: with no alert of that id, an Alert with every field empty.
     */
    public Alert getAlert(int id) {
        List<Alert> alerts = getAlerts("id = ?", new String[]{String.valueOf(id)});
        return alerts.isEmpty() ? new Alert() : alerts.get(0);
    }

    /**
     * The alerts by date whose date has come.
     */
    public List<Alert> getProchAlertsByDate() {
        // Eight-digit, zero-padded dates order the same whether they are compared as text or as
        // numbers. So an alert due today or earlier matches, and one due tomorrow does not.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        return getAlerts("type = 1 and date_declenche <= ?", new String[]{today});
    }

    private ContentValues values(Alert alert) {
        ContentValues values = new ContentValues();
        values.put("id", alert.getId());
        values.put("matricule", alert.getMatricule());
        values.put("nom_alert", alert.getNom_alert());
        values.put("date_declenche", alert.getDate_declenche());
        values.put("distance_declenche", alert.getDistance_declenche());
        values.put("frequence_date", alert.getFrequence_date());
        values.put("frequence_distance", alert.getFrequence_distance());
        values.put("description", alert.getDescription());
        values.put("type_frequence_temps", alert.getType_frequence_temps());
        values.put("type", alert.getType());
        return values;
    }

    public void addAlert(Alert alert) {
        SQLiteDatabase db = this.getWritableDatabase();
        // A row that clashes with a unique key of the table is deleted and this one is inserted in
        // its place, so adding the same alert again overwrites it instead of failing.
        db.insertWithOnConflict("alerts", null, values(alert), SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    public void UpdateAlert(Alert alert) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows are matched by id only; when no row has that id, nothing is written and no row is
        // added.
        db.update("alerts", values(alert), "id = ?", new String[]{String.valueOf(alert.getId())});
        db.close();
    }

    public void DeleteAlert(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("alerts", "id = ?", new String[]{String.valueOf(id)});
        db.close();
    }
}
