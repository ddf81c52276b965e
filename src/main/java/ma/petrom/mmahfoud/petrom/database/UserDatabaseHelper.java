/*
 * Keeps the logged-in account in the users table of the asset-backed database. addUser writes it,
 * getUser reads it back and DeleteAllUser clears it, each opening and closing the database.
 */
package ma.petrom.mmahfoud.petrom.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ma.petrom.mmahfoud.petrom.User;

public class UserDatabaseHelper extends AssetDatabaseHelper {

    public UserDatabaseHelper(Context context, String name) {
        super(context, name);
    }

    public void addUser(User user) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("login", user.getLogin());
        values.put("password", user.getPassword());
        values.put("type", user.getType());
        values.put("idclient", user.getIdClient());
        values.put("ncarte", user.getnCarte());
        // This is a plain insert: a row already present stays beside the new one, and getUser
        // reads only the first row the query returns.
        db.insert("users", null, values);
        db.close();
    }

    /**
     * The stored user, or a User with every field null when nobody is logged in.
     */
    public User getUser() {
        User user = new User();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM users", null);
        if (cursor.moveToFirst()) {
            // SELECT * is read by position, so the table's columns must run login, password, type,
            // idclient, ncarte, the order the User constructor takes them.
            user = new User(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4));
        }
        cursor.close();
        db.close();
        return user;
    }

    public void DeleteAllUser() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("users", null, null);
        db.close();
    }
}
