/*
 * Keeps station records in a local SQLite file through Android's SQLiteOpenHelper: the helper
 * creates the single stations table on first open and recreates it, empty, when the schema version
 * rises. Each CRUD method asks the helper for a database handle, builds ContentValues or a cursor,
 * and converts between table rows and Station objects. Reads depend on column positions. The
 * column order in onCreate and in the query projection must therefore stay in step with the index
 * numbers used when rows become Station objects.
 */
package ma.petrom.mmahfoud.petrom;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import ma.petrom.mmahfoud.petrom.station.Station;

/**
 * Every instance opens the same file name and version. SQLiteOpenHelper opens the file lazily on
 * the first getReadableDatabase or getWritableDatabase call, and that is when onCreate or
 * onUpgrade runs.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "StationManager.sqlite";

    // Stations table name
    private static final String TABLE_Stations = "stations";



    /**
     * Column names are shared by the CREATE statement, the ContentValues keys and the query
     * projections. onCreate only runs on a fresh file, so a renamed column reaches existing
     * installs only through onUpgrade, which drops all rows.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_NOM = "nom";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_ADRESSE = "adresse";
    private static final String KEY_TPE = "tpe";
    private static final String KEY_CARD = "card";
    private static final String KEY_CAFE = "cafe";
    private static final String KEY_VIDANGE = "vidange";
    private static final String KEY_ENTRETIEN = "entretien";
    private static final String KEY_RESTAURANT = "restaurant";
    private static final String KEY_LAVAGE = "lavage";
    private static final String KEY_SHOP = "shop";
    private static final String KEY_VILLE = "ville";
    private static final String KEY_MELANGE = "melange";
    private static final String KEY_TEL = "tel";

    public DatabaseHandler(Context context) {
        // A null cursor factory selects the default cursor. DATABASE_VERSION is compared with the
        // version stored in the file to decide whether onCreate or onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the indexes seen by SELECT *: id 0, nom 1, longitude 2, latitude
        // 3, adresse 4, tpe 5, card 6, cafe 7 through shop 12, ville 13, tel 14, melange 15.
        // SQLite has no real BOOLEAN type, so those columns hold integers, and id as INTEGER
        // PRIMARY KEY aliases the rowid and is assigned on insert when not given.
        String CREATE_Stations_TABLE =
                "CREATE TABLE " +
                        TABLE_Stations +
                        "(" +
                        KEY_ID + " INTEGER PRIMARY KEY," +
                        KEY_NOM + " TEXT," +
                        KEY_LONGITUDE + " FLOAT," +
                        KEY_LATITUDE + " FLOAT," +
                        KEY_ADRESSE + " TEXT," +
                        KEY_TPE + " TEXT," +
                        KEY_CARD + " BOOLEAN," +
                        KEY_CAFE + " BOOLEAN," +
                        KEY_VIDANGE + " BOOLEAN," +
                        KEY_ENTRETIEN + " BOOLEAN," +
                        KEY_RESTAURANT + " BOOLEAN," +
                        KEY_LAVAGE + " BOOLEAN," +
                        KEY_SHOP + " BOOLEAN," +
                        KEY_VILLE + " TEXT," +
                        KEY_TEL + " TEXT," +
                        KEY_MELANGE + " BOOLEAN" +
                ")";

        db.execSQL(CREATE_Stations_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Stations);

        // Creating tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, read, update, delete) Operations
     */

    // Adding new station
    public void addStation(Station Station) {
        // Only five columns are written here, and the id comes from SQLite's rowid. Every other
        // column, including the service flags, stays NULL, which later reads as 0 through getInt
        // and so as false.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NOM, Station.getNom()); // Station Name
        values.put(KEY_LONGITUDE, Station.getLongitude());
        values.put(KEY_LATITUDE, Station.getLatitude());
        values.put(KEY_ADRESSE, Station.getAdresse());
        values.put(KEY_VILLE, Station.getVille());

        // Inserting Row
        db.insert(TABLE_Stations, null, values);
        // Because the handle is closed here, the next call to the helper reopens the database.
        db.close(); // Closing database connection
    }

    // Getting single Station
    public Station getStation(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The projection order differs from the table order, so the indexes used below are
        // positions in this array: ville is 6, tel 13, card 14 and melange 15.
        Cursor cursor = db.query(TABLE_Stations, new String[] {
                        KEY_ID ,
                        KEY_NOM,
                        KEY_LONGITUDE,
                        KEY_LATITUDE,
                        KEY_ADRESSE,
                        KEY_TPE,
                        KEY_VILLE,
                        KEY_CAFE,
                        KEY_VIDANGE,
                        KEY_ENTRETIEN,
                        KEY_RESTAURANT,
                        KEY_LAVAGE,
                        KEY_SHOP,
                        KEY_TEL,
                        KEY_CARD,
                        KEY_MELANGE
                }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // The constructor receives values by projection index: 0 and 1 as strings, 2 and 3 as
        // floats, then 6, 4 and 5, the six flags 7 to 12 as getInt > 0, two literal 0f values, 13,
        // then 15 before 14, and a literal false. A NULL flag column gives getInt 0 and so false.
        Station station = new Station(cursor.getString(0),cursor.getString(1), cursor.getFloat(2),cursor.getFloat(3), cursor.getString(6), cursor.getString(4),cursor.getString(5), cursor.getInt(7) > 0,cursor.getInt(8) > 0,cursor.getInt(9) > 0,cursor.getInt(10) > 0,cursor.getInt(11) > 0,cursor.getInt(12) > 0,0f,0f,cursor.getString(13), cursor.getInt(15) > 0, cursor.getInt(14) > 0, false);
        cursor.close();
        // return Station
        return station;
    }

    // Getting All Stations
    public List<Station> getAllStations() {
        // Returns an empty list, not null, when the table has no rows, because the do-while only
        // starts after moveToFirst succeeds.
        List<Station> stationList = new ArrayList<Station>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Stations;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list

        if (cursor.moveToFirst()) {
            // Indexes follow the table order from onCreate because of SELECT *. tpe, card, tel and
            // melange are not copied, so those Station fields keep whatever the no-argument
            // constructor sets.
            do {
                Station station = new Station();
                station.setId(cursor.getString(0));
                station.setNom(cursor.getString(1));
                station.setLongitude(cursor.getFloat(2));
                station.setLatitude(cursor.getFloat(3));
                station.setAdresse(cursor.getString(4));
                station.setCafe(cursor.getInt(7)>0);
                station.setVidange(cursor.getInt(8)>0);
                station.setEntretien(cursor.getInt(9) > 0);
                station.setRestaurant(cursor.getInt(10) > 0);
                station.setLavage(cursor.getInt(11) > 0);
                station.setShop(cursor.getInt(12) > 0);
                station.setVille(cursor.getString(13));
                // Adding station to list
                stationList.add(station);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return Station list
        return stationList;
    }

    // Getting Stations Count
    public int getStationsCount() {
        // The count comes from loading every row and asking the cursor for its size, so the cost
        // grows with the table. On an empty table the result is 0.
        String countQuery = "SELECT  * FROM " + TABLE_Stations;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    // Updating single Station
    public int updateStation(Station station) {
        // Writes name, position, address, city and the six service flags, leaving tpe, card, tel
        // and melange as stored. The result is the number of rows matched by id, so 0 means no row
        // has that id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NOM, station.getNom());
        values.put(KEY_LONGITUDE, station.getLongitude());
        values.put(KEY_LATITUDE, station.getLatitude());
        values.put(KEY_ADRESSE, station.getAdresse());
        values.put(KEY_CAFE, station.getCafe());
        values.put(KEY_VIDANGE, station.getVidange());
        values.put(KEY_ENTRETIEN, station.getEntretien());
        values.put(KEY_RESTAURANT, station.getRestaurant());
        values.put(KEY_LAVAGE, station.getLavage());
        values.put(KEY_SHOP, station.getShop());
        values.put(KEY_VILLE, station.getVille());

        // updating row
        return db.update(TABLE_Stations, values, KEY_ID + " = ?",
                new String[]{String.valueOf(station.getId())});
    }

    // Deleting single Station
    public void deleteStation(Station station) {

    }
}
