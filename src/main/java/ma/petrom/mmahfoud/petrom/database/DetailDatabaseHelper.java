/*
 * Wraps an SQLite file that is seeded once from a same-named asset, and reads and writes rows of
 * its details table as Detail objects or numeric summaries. Callers run importIfNotExist before
 * the first query. checkExist tries a read-only open, and when that fails the helper creates an
 * empty database that copyDatabase then overwrites byte by byte with the asset. Each query opens
 * the database through the helper, maps cursor columns to Detail setters by position, and closes
 * the cursor; most also close the database, so each call stands alone. Card filters take one
 * string of card numbers joined by "-", which is split into a bound IN list, and statistics come
 * back as a Statistique or as 17-slot arrays indexed by month.
 */
package ma.petrom.mmahfoud.petrom.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ma.petrom.mmahfoud.petrom.carte.Detail;
import ma.petrom.mmahfoud.petrom.maVoiture.Statistique;

public class DetailDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Name of both the asset to copy and the database file; the same name goes to
     * SQLiteOpenHelper, so the helper and the copy refer to one file.
     */
    private String dbName ;
    /**
     * Directory of the database file with a trailing "/", so db_path + dbName is the full path
     * used by checkExist and copyDatabase.
     */
    private String db_path ;

    /**
     * Kept so copyDatabase can reach the app's assets.
     */
    private Context context;


    public DetailDatabaseHelper(Context context,  String dbName) {
        // Version 1 with empty onCreate and onUpgrade: the helper never builds tables itself and
        // depends on the copied asset holding the schema.
        super(context,dbName, null, 1);
        this.dbName = dbName ;
        this.context=context;
        this.db_path = context.getDatabasePath(dbName).getParent() + "/";
    }

    public boolean checkExist() {
        SQLiteDatabase checkDB = null;
        try {
            // Opening read-only throws when the file is absent or cannot be opened. The exception
            // is only printed and checkDB stays null, so the method returns false instead of
            // propagating the error.
            checkDB =  SQLiteDatabase.openDatabase(db_path + this.dbName, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }catch (Exception ep) {
            ep.printStackTrace();
        }

        if(checkDB != null){
            // The handle is only a probe, so it is closed at once rather than kept open while
            // copyDatabase writes over the same file.
            checkDB.close();
        }

        return checkDB != null;
    }

    /**
     * Must run before the first query on a fresh install. Once the file exists it does nothing, so
     * calling it again later leaves existing rows untouched.
     */
    public void importIfNotExist() throws IOException {
        boolean dbExist = checkExist();
        if (!dbExist) {
            // Opening through the helper creates the databases directory and an empty file at
            // db_path + dbName, which the FileOutputStream in copyDatabase then overwrites.
            // Without this step the output path may not exist yet.
            this.getReadableDatabase();
            try {
                copyDatabase();
            } catch (IOException e) {
                // An IOException from the copy is rethrown as an Error, so the throws clause of
                // this method never fires from this step and callers catching IOException will not
                // see it.
                throw new Error("Error copying database");
            }

        }
    }

    /**
     * Copies database from local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * */
    private void copyDatabase() throws IOException {
        //Open your local db as the input stream
        InputStream is = this.context.getAssets().open(this.dbName);
        //Open the empty db as the output stream
        OutputStream os = new FileOutputStream(this.db_path + this.dbName);
        //Transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[4096];
        int length;
        // read returns -1 at end of stream, which ends the loop. Each pass writes only the bytes
        // actually read, so a short final read of 1000 bytes writes 1000, not the whole 4096-byte
        // buffer.
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
        //Close the streams
        os.flush();
        // After both streams close, the helper itself is closed. This drops the handle opened by
        // getReadableDatabase in importIfNotExist, so the next query reopens the file with the
        // copied contents.
        os.close();
        is.close();
        //Close database
        this.close();
    }

    /**
     * Left empty because tables come only from the copied asset; a database created without
     * importIfNotExist has no details table and the queries below throw.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * Reads every row through SELECT *, so each getter index depends on the physical column order
     * of the details table rather than on a projection list. Index 11 is skipped and index 12 goes
     * to setMode.
     */
    public List<Detail> getAllDetails() {
        List<Detail> detailList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM details";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst is false on an empty result, so the do-while body never runs and an empty
        // list is returned; the same holds for every query loop below.
        if(cursor.moveToFirst()){
            do {
                Detail detail = new Detail();
                detail.setNUM(cursor.getInt(0));
                detail.setNOM(cursor.getString(1));
                detail.setPAN(cursor.getString(2));
                detail.setDH(cursor.getString(3));
                detail.setSTATION(cursor.getString(4));
                detail.setVille(cursor.getString(5));
                detail.setCATEGORIE(cursor.getString(6));
                detail.setPRODUIT(cursor.getString(7));
                detail.setQUANTITE(cursor.getDouble(8));
                detail.setMONTANT(cursor.getDouble(9));
                detail.setMAT_VOITURE(cursor.getString(10));
                detail.setMode(cursor.getString(12));
                detailList.add(detail);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return detailList;
    }
    /**
     * Builds a new array with all of o1 followed by all of o2, e.g. {"a","b"} and {"x","y"} give
     * {"a","b","x","y"}. A null argument throws NullPointerException at .length.
     */
    public static String[] objArrayConcat(String[] o1, String[] o2) {
        String[] ret = new String[o1.length + o2.length];
        System.arraycopy(o1, 0, ret, 0, o1.length);
        System.arraycopy(o2, 0, ret, o1.length, o2.length);
        return ret;
    }

    /**
     * matricule is matched with LIKE, so % and _ inside it act as wildcards and ASCII letters
     * match regardless of case. BETWEEN includes both date ends, and rows come newest first.
     */
    public List<Detail> getDetailsByMatriculeAndDate(String matricule,String date_start,String date_end) {
        List<Detail> detailList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        String[] arguments = new String[]{matricule,date_start,date_end};

        // The projection puts mode before matricule, so index 10 goes to setMode and 11 to
        // setMAT_VOITURE, the reverse of getAllDetails.
        Cursor cursor = db.query("details", new String[] { "id",
                        "libelle","pan","date",
                        "station","ville","categorie","produit",
                        "quantite","montant","mode","matricule"}, "matricule like ? and date BETWEEN ? and ?",
                        arguments , null, null, "date DESC", null);

        if(cursor.moveToFirst()){
            do {
                Detail detail = new Detail();
                detail.setNUM(cursor.getInt(0));
                detail.setNOM(cursor.getString(1));
                detail.setPAN(cursor.getString(2));
                detail.setDH(cursor.getString(3));
                detail.setSTATION(cursor.getString(4));
                detail.setVille(cursor.getString(5));
                detail.setCATEGORIE(cursor.getString(6));
                detail.setPRODUIT(cursor.getString(7));
                detail.setQUANTITE(cursor.getDouble(8));
                detail.setMONTANT(cursor.getDouble(9));
                detail.setMode(cursor.getString(10));
                detail.setMAT_VOITURE(cursor.getString(11));

                detailList.add(detail);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return detailList;
    }


    public List<Detail> getDetailsByPanAndDate(String pans,String date_start,String date_end) {

        List<Detail> detailList = new ArrayList<>();
        // Card numbers arrive joined by "-", e.g. "111-222" splits into {"111","222"}.
        // String.split drops trailing empty strings, so "111-" gives one element and "" gives one
        // empty element.
        String[] ar = pans.split("-");
        // one placeholder per card number
        String par="";
        for(int i=0;i<ar.length;i++){
            par+=",?";
        }
        // For two numbers the loop builds ",?,?" and substring(1) drops the leading comma to give
        // "?,?". A string made only of "-" splits into no elements, which leaves par empty, and
        // substring(1) then throws StringIndexOutOfBoundsException.
        par=par.substring(1);
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d("par Lambert", ">" + par);
        // Card numbers come first and the two dates last, matching the placeholder order in the
        // selection (IN list, then BETWEEN ? and ?). For "111-222" the array is
        // {"111","222",date_start,date_end}.
        String[] arguments = objArrayConcat(ar,new String[]{date_start,date_end});

        Cursor cursor = db.query("details", new String[] { "id",
                        "libelle","pan",
                        "date","station",
                        "ville","categorie","produit",
                        "quantite","montant","mode","matricule"}, "pan IN ("+par+") and date BETWEEN ? and ?",
                arguments , null, null, "date DESC", null);
        Log.d("objArrayConcat Lambert", ">" + arguments.length);
        Log.d("pans", ">" + pans);

        if(cursor.moveToFirst()){
            do {
                Detail detail = new Detail();
                detail.setNUM(cursor.getInt(0));
                detail.setNOM(cursor.getString(1));
                detail.setPAN(cursor.getString(2));
                detail.setDH(cursor.getString(3));
                detail.setSTATION(cursor.getString(4));
                detail.setVille(cursor.getString(5));
                detail.setCATEGORIE(cursor.getString(6));
                detail.setPRODUIT(cursor.getString(7));
                detail.setQUANTITE(cursor.getDouble(8));
                detail.setMONTANT(cursor.getDouble(9));
                detail.setMode(cursor.getString(10));
                detail.setMAT_VOITURE(cursor.getString(11));

                detailList.add(detail);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return detailList;
    }
    /**
     * Same IN-list building as getDetailsByPanAndDate but with no date bound, oldest first. mode
     * and matricule are not selected, so those fields keep whatever the no-argument Detail
     * constructor sets.
     */
    public List<Detail> getDetailsByPan(String pans) {
        List<Detail> detailList = new ArrayList<>();
        String[] ar = pans.split("-");
        String par="";
        for(int i=0;i<ar.length;i++){
            par+=",?";
        }
        par=par.substring(1);
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d("par Lambert", ">" + par);
        String[] arguments = ar;
        Cursor cursor = db.query("details", new String[] { "id","libelle",
                        "pan","date","station",
                        "ville","categorie","produit",
                        "quantite","montant"}, "pan IN ("+par+")",
                arguments , null, null, "date", null);
        Log.d("pans", ">" + pans);

        if(cursor.moveToFirst()){
            do {
                Detail detail = new Detail();
                detail.setNUM(cursor.getInt(0));
                detail.setNOM(cursor.getString(1));
                detail.setPAN(cursor.getString(2));
                detail.setDH(cursor.getString(3));
                detail.setSTATION(cursor.getString(4));
                detail.setVille(cursor.getString(5));
                detail.setCATEGORIE(cursor.getString(6));
                detail.setPRODUIT(cursor.getString(7));
                detail.setQUANTITE(cursor.getDouble(8));
                detail.setMONTANT(cursor.getDouble(9));

                detailList.add(detail);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return detailList;
    }

    /**
     * Unlike getDetailsByPanAndDate, id is not selected. Every index shifts down by one starting
     * with libelle at 0, setNUM is never called, and results are sorted oldest first.
     */
    public List<Detail> getDetailsAthersByPanAndDate(String pans,String date_start,String date_end) {

        List<Detail> detailList = new ArrayList<>();
        String[] ar = pans.split("-");
        String par="";
        for(int i=0;i<ar.length;i++){
            par+=",?";
        }
        par=par.substring(1);
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d("par Lambert", ">" + par);
        String[] arguments = objArrayConcat(ar,new String[]{date_start,date_end});

        Cursor cursor = db.query("details", new String[] {
                        "libelle","pan","date",
                        "station","ville","categorie","produit",
                        "quantite","montant"}, "pan IN ("+par+") and date BETWEEN ? and ?",
                arguments , null, null, "date", null);
        Log.d("objArrayConcat Lambert", ">" + arguments.length);
        Log.d("pans", ">" + pans);

        if(cursor.moveToFirst()){
            do {
                Detail detail = new Detail();
                detail.setNOM(cursor.getString(0));
                detail.setPAN(cursor.getString(1));
                detail.setDH(cursor.getString(2));
                detail.setSTATION(cursor.getString(3));
                detail.setVille(cursor.getString(4));
                detail.setCATEGORIE(cursor.getString(5));
                detail.setPRODUIT(cursor.getString(6));
                detail.setQUANTITE(cursor.getDouble(7));
                detail.setMONTANT(cursor.getDouble(8));

                detailList.add(detail);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return detailList;
    }
     /**
      * Same card-only filter as getDetailsByPan but without id. matricule is read at index 9,
      * while mode is not read at all.
      */
     public List<Detail> getDetailsAthersByPan(String pan) {
        List<Detail> detailList = new ArrayList<>();
        String[] ar = pan.split("-");
        String par="";
        for(int i=0;i<ar.length;i++){
            par+=",?";
        }
        par=par.substring(1);
        SQLiteDatabase db = this.getWritableDatabase();
        Log.d("par Lambert", ">" + par);
        Cursor cursor = db.query("details", new String[] {
                        "libelle","pan",
                        "date","station",
                        "ville","categorie","produit",
                        "quantite","montant","matricule"}, "pan IN ("+par+")",
                ar , null, null, "date", null);
        Log.d("objArrayConcat Lambert", ">" + ar.length);
        Log.d("pan", ">" + pan);

        if(cursor.moveToFirst()){
            do {
                Detail detail = new Detail();
                detail.setNOM(cursor.getString(0));
                detail.setPAN(cursor.getString(1));
                detail.setDH(cursor.getString(2));
                detail.setSTATION(cursor.getString(3));
                detail.setVille(cursor.getString(4));
                detail.setCATEGORIE(cursor.getString(5));
                detail.setPRODUIT(cursor.getString(6));
                detail.setQUANTITE(cursor.getDouble(7));
                detail.setMONTANT(cursor.getDouble(8));
                detail.setMAT_VOITURE(cursor.getString(9));


                detailList.add(detail);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return detailList;
    }

    /**
     * Exact match on matricule, unlike the LIKE in getDetailsByMatriculeAndDate. String.valueOf
     * turns a null mat into the text "null", which is bound as that string rather than SQL NULL.
     */
    public List<Detail> getDetailsAthersByMat(String mat) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Detail> detailList = new ArrayList<>();

        Cursor cursor = db.query("details", new String[] {
                        "libelle","pan","date",
                        "station","ville","categorie","produit",
                        "quantite","montant","matricule","mode"}, "matricule=?",
                new String[]{String.valueOf(mat)},null, null, "date", null);

        if(cursor.moveToFirst()){
            do {
                Detail detail = new Detail();
                detail.setNOM(cursor.getString(0));
                detail.setPAN(cursor.getString(1));
                detail.setDH(cursor.getString(2));
                detail.setSTATION(cursor.getString(3));
                detail.setVille(cursor.getString(4));
                detail.setCATEGORIE(cursor.getString(5));
                detail.setPRODUIT(cursor.getString(6));
                detail.setQUANTITE(cursor.getDouble(7));
                detail.setMONTANT(cursor.getDouble(8));
                detail.setMAT_VOITURE(cursor.getString(9));
                detail.setMode(cursor.getString(10));
                detailList.add(detail);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return detailList;
    }


    public List<Detail> getDetailsAthersByMatAndMonth(String mat,int year,String month) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Detail> detailList = new ArrayList<>();

        // The date pattern is year, "-", month, "-%", so month "03" gives "<year>-03-%". month is
        // used as given, so "3" produces "<year>-3-%", which only matches dates stored without
        // zero padding.
        Cursor cursor = db.query("details", new String[] {
                        "libelle","pan","date",
                        "station","ville","categorie","produit",
                        "quantite","montant","matricule","mode"}, "date like ? and matricule=?",
                new String[]{year+"-"+month+"-%",String.valueOf(mat)},null, null, "date", null);

        if(cursor.moveToFirst()){
            do {
                Detail detail = new Detail();
                detail.setNOM(cursor.getString(0));
                detail.setPAN(cursor.getString(1));
                detail.setDH(cursor.getString(2));
                detail.setSTATION(cursor.getString(3));
                detail.setVille(cursor.getString(4));
                detail.setCATEGORIE(cursor.getString(5));
                detail.setPRODUIT(cursor.getString(6));
                detail.setQUANTITE(cursor.getDouble(7));
                detail.setMONTANT(cursor.getDouble(8));
                detail.setMAT_VOITURE(cursor.getString(9));
                detail.setMode(cursor.getString(10));
                detailList.add(detail);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return detailList;
    }
    /**
     * Same projection and filter as getDetailsAthersByMat but with no ORDER BY, so row order is
     * whatever SQLite returns.
     */
    public List<Detail> getDetailsByMat(String mat) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Detail> detailList = new ArrayList<>();

        Cursor cursor = db.query("details", new String[] {
                "libelle","pan","date",
                "station","ville","categorie","produit",
                "quantite","montant","matricule","mode"}, "matricule=?",
                new String[]{String.valueOf(mat)},null, null, null, null);
        if(cursor.moveToFirst()){
            do {
                Detail detail = new Detail();
                detail.setNOM(cursor.getString(0));
                detail.setPAN(cursor.getString(1));
                detail.setDH(cursor.getString(2));
                detail.setSTATION(cursor.getString(3));
                detail.setVille(cursor.getString(4));
                detail.setCATEGORIE(cursor.getString(5));
                detail.setPRODUIT(cursor.getString(6));
                detail.setQUANTITE(cursor.getDouble(7));
                detail.setMONTANT(cursor.getDouble(8));
                detail.setMAT_VOITURE(cursor.getString(9));
                detail.setMode(cursor.getString(10));
                detailList.add(detail);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return detailList;
    }

    /**
     * Writes a Detail including its id. With CONFLICT_REPLACE, a row that clashes on a unique
     * constraint such as the id is removed and the new values take its place, so adding the same
     * id again updates the row instead of failing.
     */
    public void addDetail(Detail detail) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("id", detail.getNUM());
        values.put("libelle", detail.getNOM());
        values.put("pan", detail.getPAN());
        values.put("date", detail.getDH());
        values.put("station", detail.getSTATION());

        values.put("ville", detail.getVille());

        values.put("categorie", detail.getCATEGORIE());
        values.put("produit", detail.getPRODUIT());
        values.put("quantite", detail.getQUANTITE());
        values.put("montant", detail.getMONTANT());
        // getMAT_VOITURE must be non-null here because equals is called on it, and any value other
        // than the "FFFFF-F-FF" marker is stored unchanged. In the fallback, indexOf is
        // case-sensitive, so only a lowercase i selects the libelle, and getNOM must then be
        // non-null.
        if ( ! detail.getMAT_VOITURE().equals("FFFFF-F-FF")  )
        {  values.put("matricule", detail.getMAT_VOITURE());  }
        else
        {
            // no plate set: fall back to the libelle when it contains an "i", otherwise leave empty
            if(detail.getNOM().indexOf("i")!=-1)
            { values.put("matricule", detail.getNOM());}
            else { values.put("matricule", "");}
        }
        values.put("mode", detail.getMode());

        db.insertWithOnConflict("details", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * Writes a Detail without its id, so the id comes from the table's definition. matricule is
     * stored exactly as given with no marker check, unlike addDetail.
     */
    public void addDetailManuel(Detail detail) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("libelle", detail.getNOM());
        values.put("matricule", detail.getMAT_VOITURE());
        Log.d("Matricule add", ">"+detail.getMAT_VOITURE());
        values.put("pan", detail.getPAN());
        values.put("date", detail.getDH());
        values.put("station", detail.getSTATION());

        values.put("ville", detail.getVille());

        values.put("categorie", detail.getCATEGORIE());
        values.put("produit", detail.getPRODUIT());
        values.put("quantite", detail.getQUANTITE());
        values.put("montant", detail.getMONTANT());
        values.put("mode", detail.getMode());
        db.insertWithOnConflict("details", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * Removes rows whose id equals the given value; an unknown id deletes nothing and raises no
     * error.
     */
    public void DeleteDetail(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("details", "id = ?", new String[] { String.valueOf(id) });
        db.close();
    }

    /**
     * A null where clause deletes every row of details, while the table itself remains.
     */
    public void DeleteAllDetail() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("details",null ,null);
        db.close();
    }

    /**
     * Returns the latest date for one card as text. MAX over no matching rows still yields one row
     * holding NULL, so date becomes null and the later fallback replaces it; the first default
     * survives only if the cursor has no row at all.
     */
    public String getlastDetailByPan(String pan) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("details", new String[] {
                        "max(date)"}, "pan=?",
                new String[] { pan }, null, null, null, null);
        String date="20120101 00-00-00";
        if (cursor != null) {
            if (cursor.moveToFirst()){
                date=cursor.getString(0) ;
            }
            cursor.close();
        }
        if(date==null){date="2012-01-01 00:00:00" ;}
        return date;
    }
    /**
     * If no row has this id, the Detail from the no-argument constructor is returned. The
     * projection follows the constructor's arguments: id, matricule, pan, libelle, date, station,
     * ville, and so on.
     */
    public Detail getDetail(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // kilometrage is selected only here and passed as an int at index 11. The id at index 0 is
        // read as text and parsed, and quantite and montant at 9 and 10 go in as doubles.
        Cursor cursor = db.query("details", new String[] {
                        "id","matricule","pan",
                        "libelle","date","station","ville",
                        "categorie","produit","quantite",
                        "montant","kilometrage","mode"}, "id=?",
                new String[] { String.valueOf(id) }, null, null, "date", null);

        Detail detail =new Detail();
        if (cursor != null) {
            if (cursor.moveToFirst()){
                detail = new Detail(Integer.parseInt(cursor.getString(0)),
                        cursor.getString(1),cursor.getString(2),
                        cursor.getString(3),cursor.getString(4),
                        cursor.getString(5),cursor.getString(6),
                        cursor.getString(7),cursor.getString(8),
                        cursor.getDouble(9),cursor.getDouble(10),
                        cursor.getInt(11),cursor.getString(12));
            }
            cursor.close();
        }
        return detail;
    }


    /**
     * Fills a Statistique for one car from two queries on the same open database.
     */
    public Statistique getStatistiqueByMatricule(String mat) {
        Statistique statistique=new Statistique();
        SQLiteDatabase db = this.getWritableDatabase();
        // Aggregates without GROUP BY always return exactly one row, even when nothing matches;
        // count(*) is then 0 and the SUM and AVG columns are NULL.
        Cursor cursor = db.query("details",
                new String[] {"SUM(montant)",
                        "AVG(montant)",
                        "SUM(quantite)",
                        "AVG(quantite)","count(*)"},
                "matricule = ? ", new String[] { mat },
                null, null, null, null);
        // station used most often for this car
        Cursor cursor1 = db.query("details",
                new String[] {"count(station)","station"},
                "matricule = ? ", new String[] { mat },
                "station", null,"count(station) DESC", "1");
        // Because the aggregate cursor always has a row, this branch runs on every call. The
        // station is set only when cursor1 has a group, so a car with no rows keeps the
        // Statistique's default station, and a tie for the top count keeps whichever group SQLite
        // orders first.
        if (cursor.moveToFirst()) {

            statistique.setMontant_total(cursor.getFloat(0));
            statistique.setMontant_moyen(cursor.getFloat(1));
            statistique.setQuantite_total(cursor.getFloat(2));
            statistique.setQuantite_moyen(cursor.getFloat(3));

            statistique.setNbr_transaction(cursor.getInt(4));

            if (cursor1.moveToFirst())
                {statistique.setSation_most_used(cursor1.getString(1));}
        }
        cursor.close();
        cursor1.close();
        db.close();
        return statistique;
    }

    // indexes 1..12 hold monthly totals; 13..16 hold yearly sum, average, min and max
    public double[] getStatistiqueByYear(String year, String mat) {
        // Slot 0 is never written, and a month with no rows keeps 0.0.
        double[] listMontant=new double[17] ;
        SQLiteDatabase db = this.getWritableDatabase();
        // Groups one year's rows for one car by the two-digit month that strftime extracts, e.g.
        // "03". The year filter is a text prefix, so it only matches dates stored with the year
        // first followed by "-".
        Cursor cursor = db.query("details",
                new String[] {"SUM(montant)",
                        "strftime('%m', date)"},
                "date like ? and matricule = ? ", new String[] { year+"-%" , mat },
                "strftime('%m', date)", null, null, null);
        // The yearly aggregates come back as one row; with no matches all four columns are NULL.
        Cursor cursor1= db.query("details",
                new String[] {"SUM(montant)",
                        "AVG(montant)",
                        "MIN(montant)",
                        "MAX(montant)"},
                "date like ? and matricule = ? ", new String[] { year+"-%" , mat },
                null, null, null, "1");



        if (cursor.moveToFirst()) {
            do {
                // parseInt turns "03" into 3, placing March's sum at index 3. A date that strftime
                // cannot parse gives a NULL month, which getString returns as null and parseInt
                // rejects with NumberFormatException.
                listMontant[Integer.parseInt(cursor.getString(1))]=cursor.getDouble(0);
                Log.d("test mois  :", ">"+cursor.getInt(1)+"+++++"+cursor.getDouble(0));
                Log.d("test mois String :", ">"+cursor.getString(1)+"+++++"+cursor.getDouble(0));

            } while (cursor.moveToNext());
        }
        if (cursor1.moveToFirst()) {
            listMontant[13]=cursor1.getDouble(0);
            listMontant[14]=cursor1.getDouble(1);
            listMontant[15]=cursor1.getDouble(2);
            listMontant[16]=cursor1.getDouble(3);
        }


        cursor1.close();
        cursor.close();
        db.close();
        return listMontant;
    }


    /**
     * Monthly sums for one car and year, limited to one product. Only indexes 1..12 are filled, so
     * 13..16 stay 0.0 and the array keeps the same shape as getStatistiqueByYear's.
     */
    public double[] getGasoilStatistiqueByYear(String year, String mat) {
        double[] listMontant=new double[17] ;
        SQLiteDatabase db = this.getWritableDatabase();
        // LIKE with no wildcard in the pattern acts as an equality that ignores ASCII case, so a
        // product stored as "gasoil 50" also matches.
        Cursor cursor = db.query("details",
                new String[] {"SUM(montant)",
                        "strftime('%m', date)"},
                "date like ? and matricule = ? and produit like ?"
                , new String[] { year+"-%" , mat ,"GASOIL 50"},
                "strftime('%m', date)", null, null, null);

        if (cursor.moveToFirst()) {
            do {
                // getInt lets SQLite convert the month text, e.g. "07" to 7, before it indexes the
                // array.
                listMontant[cursor.getInt(1)]=cursor.getDouble(0);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return listMontant;
    }

    /**
     * Same as getGasoilStatistiqueByYear, for the other product name bound in the selection.
     */
    public double[] getSuperStatistiqueByYear(String year, String mat) {
        double[] listMontant=new double[17] ;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("details",
                new String[] {"SUM(montant)",
                        "strftime('%m', date)"},
                "date like ? and matricule = ? and produit like ?"
                , new String[] { year+"-%" , mat ,"Super sans plomb"},
                "strftime('%m', date)", null, null, null);

        if (cursor.moveToFirst()) {
            do {
                listMontant[cursor.getInt(1)]=cursor.getDouble(0);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return listMontant;
    }


    /**
     * Monthly sums for every product except the two named ones. NOT IN compares exactly, case
     * included, unlike the LIKE filters above, and rows whose produit is NULL are left out because
     * NOT IN yields NULL for them.
     */
    public double[] getAtherStatistiqueByYear(String year, String mat) {
        double[] listMontant=new double[17] ;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("details",
                new String[] {"SUM(montant)",
                        "strftime('%m', date)"},
                "date like ? and matricule = ? and produit not in ( ?, ?) "
                , new String[] { year+"-%" , mat ,"GASOIL 50","Super sans plomb"},
                "strftime('%m', date)", null, null, null);

        if (cursor.moveToFirst()) {
            do {
                listMontant[cursor.getInt(1)]=cursor.getDouble(0);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return listMontant;
    }


}
