/*
 * Keeps a prebuilt SQLite file of fuel stations on the device and reads and writes it.
 * importIfNotExist asks checkExist whether the file opens. If it does not, SQLiteOpenHelper
 * creates an empty file, which is then overwritten byte for byte with the asset of the same name.
 * onCreate and onUpgrade are empty, so the stations and version tables come only from that copied
 * file. The query and update methods then open the database, work on one table and close it again.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ma.petrom.mmahfoud.petrom.station.Station;

public class StationDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Used only to read the asset of the same name as the database.
     */
    private Context context;
    /**
     * Directory that holds the database file, ending in "/" so that db_path + dbName is the full
     * file path used by both checkExist and copyDatabase.
     */
    private String db_path;
    private String dbName;

    public StationDatabaseHelper(Context context, String name) {
        // Version 1 is passed, so onUpgrade is only called if this number is raised.
        super(context, name, null, 1);
        this.dbName = name;
        this.context = context;
        db_path = context.getDatabasePath(name).getParent() + "/";
    }

    /**
     * Returns true only if the file opens. Any exception, including a missing file, counts as
     * absent. OPEN_READONLY opens without the create flag, so this check never creates the
     * file.
     */
    public boolean checkExist() {
        boolean stat = true;
        SQLiteDatabase checkDB = null;
        String myPath = this.db_path + this.dbName;
        try {
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The handle is closed straight away so the check leaves no connection open.
        if (checkDB != null) {
            checkDB.close();
        }
        if (checkDB == null) {
            stat = false;
        }
        return stat;
    }

    public void importIfNotExist() throws IOException {
        if (!checkExist()) {
            // Opening through the helper creates the database directory and an empty file, so the
            // FileOutputStream in copyDatabase has a place to write.
            getReadableDatabase();
            try {
                copyDatabase();
            } catch (IOException e) {
                // The IOException is rethrown as an Error, which is unchecked, so callers catching
                // IOException will not catch it.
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
            // read returns -1 at the end of the asset; any length that is not positive ends the
            // copy.
            int length = myInput.read(buffer);
            if (length > 0) {
                myOutput.write(buffer, 0, length);
            } else {
                myOutput.flush();
                myOutput.close();
                myInput.close();
                // Closes the connection the helper opened in importIfNotExist, so the next
                // getReadableDatabase or getWritableDatabase opens the copied file afresh.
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
     * Returns every station sorted by ville in descending order. Each field is read by column
     * position 0 to 19, so the table's column order must match these indexes. Integer flags become
     * true when greater than 0.
     */
    public List<Station> getAllStations() {
        List<Station> stations = new ArrayList<Station>();
        // Select All Query
        String selectQuery = "SELECT  * FROM stations order by ville DESC ";
        // Get Data
        SQLiteDatabase database = this.getWritableDatabase();
        // Rows whose id contains the text 10075 are deleted from the file on every call, so they
        // never reach the list.
        database.delete("stations", "id like '%10075%'" ,null);
        Cursor cursor = database.rawQuery(selectQuery, null);
        // Last nonzero prices seen in query order, used for rows whose price is 0. Example: gasoil
        // values 11.5, 0, 12.0 yield 11.5, 11.5, 12.0. Zero rows before the first nonzero one keep
        // 0.
        float prix_G = 0;
        float prix_S = 0;
        if (cursor.moveToFirst()) {
            do {
                Station station = new Station();
                station.setId(cursor.getString(0));
                station.setNom(cursor.getString(1));
                station.setLongitude(cursor.getFloat(2));
                station.setLatitude(cursor.getFloat(3));
                station.setAdresse(cursor.getString(4));
                station.setLavage((cursor.getInt(5) > 0));
                station.setRestaurant((cursor.getInt(6) > 0));
                station.setCafe((cursor.getInt(7) > 0));
                station.setShop((cursor.getInt(8) > 0));
                station.setVidange((cursor.getInt(9) > 0));
                station.setEntretien((cursor.getInt(10) > 0));
                station.setVille(cursor.getString(11));
                station.setTpe(cursor.getString(12));
                station.setCard((cursor.getInt(13) > 0));
                // prix carburant
                if(cursor.getFloat(14) != 0.0f){
                    prix_G = cursor.getFloat(14);
                    station.setPrixGasoil(cursor.getFloat(14));
                }else{
                    station.setPrixGasoil(prix_G);
                }
                if(cursor.getFloat(15) != 0.0f){
                    prix_S  = cursor.getFloat(15);
                    station.setPrixSSP(cursor.getFloat(15));
                }else{
                    station.setPrixSSP(prix_S);
                }
                station.setTel(cursor.getString(16));
                station.setMelange(cursor.getInt(17) > 0);
                station.setElephant(cursor.getInt(18) > 0);
                station.setDate_mis_jour(cursor.getString(19));

                stations.add(station);

            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        // return station list
        return stations;
    }

    /**
     * Matches ville exactly and selects only the nom column, so each returned Station has only its
     * name set. A null nomV becomes the text "null" through String.valueOf.
     */
    public List<Station> getStationsByVille(String nomV) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("stations", new String[]{"nom"}, "ville=?",
                new String[]{String.valueOf(nomV)}, null, null, null, null);

        List<Station> stations = new ArrayList<Station>();
        if (cursor.moveToFirst()) {
            do {
                Station station = new Station();
                station.setNom(cursor.getString(0));
                stations.add(station);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return stations;
    }

    /**
     * Writes both prices and a date_prix stamp to the row whose id equals the station's id. When
     * no row matches, nothing changes.
     */
    public void UpdateStationPrice(Station station) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        // changed station price
        values.put("prixGasoil", station.getPrixGasoil());
        values.put("prixSSP", station.getPrixSSP());
        // Get the current date and time
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        values.put("date_prix", sdf.format(new Date()));
        db.update("stations", values, "id = ?", new String[]  { String.valueOf(station.getId()) });
        db.close();
    }

    public void UpdateVersion(int version) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", version);
        // A null where clause sets id on every row of the version table.
        db.update("version", values, null, null);
        db.close();
    }
    /**
     * Returns the id of the first row of the version table, or 0 when the table is empty.
     */
    public int getVersion(){

        int version = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("version", new String[]{"id"}, null,
                null, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()){
            version = cursor.getInt(0);
        }
        cursor.close();
        return version;
    }
    /**
     * Writes identity, position, service flags, ville, tpe, card, tel, melange and elephant, but
     * not the prices or the date. If the insert breaks a unique or primary-key constraint,
     * CONFLICT_REPLACE deletes the clashing row and inserts this one. Any column not put here then
     * takes its default value in the new row.
     */
    public void UpdateStation(Station station){
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("Id", station.getId());
        values.put("Nom", station.getNom());
        values.put("Longitude", station.getLongitude());
        values.put("Latitude", station.getLatitude());
        values.put("Adresse", station.getAdresse());
        values.put("Lavage", station.getLavage());
        values.put("Restaurant", station.getRestaurant());
        values.put("Cafe", station.getCafe());
        values.put("Shop", station.getShop());
        values.put("Vidange", station.getVidange());
        values.put("Entretien", station.getEntretien());

        values.put("Ville", station.getVille());
        values.put("Tpe", station.getTpe());
        values.put("Card", station.getCard());

        values.put("Tel", station.getTel());
        values.put("Melange", station.getMelange());
        values.put("Elephant", station.getElephant());
        db.insertWithOnConflict("stations", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }
}
