package app.iptv.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteDoneException;

/** The parental-control password: one row, set first by the larger program. */
public final class ParentalPasswordStore extends SQLiteOpenHelper {
    public ParentalPasswordStore(Context context) {
        super(context, "parental.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE parental_password (password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored password, or the given default when none is stored. */
    public final String getPassword(String defaultPassword) {
        try {
            // If the table has several rows, LIMIT 1 returns whichever row SQLite yields first.
            return DatabaseUtils.stringForQuery(this.getReadableDatabase(), "SELECT password FROM parental_password LIMIT 1", null);
        } catch (SQLiteDoneException noRow) {
            return defaultPassword;
        }
    }

    /** Stores the new password; returns the number of rows changed, 0 when none was stored. */
    public final int updatePassword(String password) {
        ContentValues values = new ContentValues();
        values.put("password", password);
        // There is no where clause, so every stored row takes the new value. On an empty table
        // nothing is inserted and 0 comes back, so the first row has to be inserted elsewhere.
        return this.getWritableDatabase().update("parental_password", values, null, null);
    }
}
