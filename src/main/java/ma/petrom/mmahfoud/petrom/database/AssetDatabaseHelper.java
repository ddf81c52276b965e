/*
 * Base for helpers whose schema and data ship as an asset. importIfNotExist copies the asset over
 * the database path once, before any query, and the empty onCreate and onUpgrade leave the copied
 * tables untouched. The version is fixed at 1.
 */
package ma.petrom.mmahfoud.petrom.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The asset pattern of StationDatabaseHelper for the helpers written after it: the tables come
 * from the asset named like the database, copied once over the file SQLiteOpenHelper opens.
 */
public abstract class AssetDatabaseHelper extends SQLiteOpenHelper {
    protected Context context;
    protected String dbName;

    public AssetDatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
        this.context = context;
        this.dbName = name;
    }

    public void importIfNotExist() throws IOException {
        File file = context.getDatabasePath(dbName);
        if (!file.exists()) {
            // Opening the database first makes SQLiteOpenHelper create the file and its folder, so
            // the FileOutputStream below has a place to write.
            getReadableDatabase();
            InputStream input = context.getAssets().open(dbName);
            OutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.close();
            input.close();
            // Closing drops the handle on the empty file, so the next open reads the copied
            // tables.
            close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
