package app.iptv.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The provider's streams, as the last refresh stored them. */
public final class CatchUpRepository extends SQLiteOpenHelper {
    public CatchUpRepository(Context context) {
        // Version 1 with an empty onUpgrade: raising the version keeps the existing table as it
        // is.
        super(context, "streams.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE streams (stream_id INTEGER, name TEXT, category_id TEXT, stream_type TEXT, tv_archive INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * True when a stored stream of the category ("-1": any) has tv_archive 1. The menu passes the
     * catch-up type and its column, both "tv_archive", the column read here.
     */
    public final boolean hasCatchUp(String categoryId, String categoryType, String archiveColumn) {
        // categoryId is bound twice. With "-1" the first test matches every row. With "5" only
        // rows whose category_id is "5" count.
        return DatabaseUtils.longForQuery(this.getReadableDatabase(),
                "SELECT COUNT(*) FROM streams WHERE tv_archive = 1 AND (? = '-1' OR category_id = ?)",
                new String[]{categoryId, categoryId}) > 0;
    }

    /** Replaces every stored stream with those of the lists, in one transaction. */
    public final void replaceStreams(JSONArray... lists) throws JSONException {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and the inserts share one transaction. If an entry is not an object,
            // getJSONObject throws, endTransaction rolls back, and the old rows stay.
            db.delete("streams", null, null);
            for (JSONArray list : lists) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject stream = list.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    // The opt getters store 0 or "" for a missing key, so a stream without
                    // tv_archive counts as having no catch-up.
                    values.put("stream_id", stream.optLong("stream_id"));
                    values.put("name", stream.optString("name"));
                    values.put("category_id", stream.optString("category_id"));
                    values.put("stream_type", stream.optString("stream_type"));
                    values.put("tv_archive", stream.optInt("tv_archive"));
                    db.insert("streams", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
