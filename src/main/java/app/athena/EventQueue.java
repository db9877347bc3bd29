/*
 * Stores events in one SQLite table and hands them out in insertion order: add inserts a row, peek
 * reads the oldest rows as JSON, and remove deletes a batch by the highest id it holds. The
 * AUTOINCREMENT id gives both the order and the cut-off, so a peek followed by a remove of that
 * same list drops the rows read and none added after them.
 */
package app.athena;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Events waiting on the device for upload, oldest first.
 */
public final class EventQueue extends SQLiteOpenHelper {

    public EventQueue(final Context context) {
        super(context, "athena_events.db", null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // params holds a JSON object as text; peek parses it back, so a row whose params is not
        // valid JSON makes peek throw JSONException.
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, tid INTEGER, app TEXT, name TEXT, params TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    public void add(final int tid, final String app, final String name, final String params, final long time) {
        final ContentValues values = new ContentValues();
        values.put("tid", tid);
        values.put("app", app);
        values.put("name", name);
        values.put("params", params);
        values.put("time", time);
        getWritableDatabase().insert("events", null, values);
    }

    /**
     * The oldest events, at most limit, each as its row id and the JSON the collector receives.
     */
    public List<IndexedValue> peek(final int limit) throws JSONException {
        final List<IndexedValue> events = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id, tid, app, name, params, time FROM events ORDER BY id LIMIT ?", new String[]{String.valueOf(limit)})) {
            while (cursor.moveToNext()) {
                final int id = cursor.getInt(0);
                final int tid = cursor.getInt(1);
                final String app = cursor.getString(2);
                final String name = cursor.getString(3);
                // Only id, tid, app and name vary in the key; the third and sixth arguments are
                // always 0 and true here.
                final RecordKey key = new RecordKey(id, tid, 0, app, name, true);
                events.add(new IndexedValue(id, new JSONObject()
                        .put("key", key.toKeyString())
                        .put("tid", tid)
                        .put("app", app)
                        .put("name", name)
                        .put("time", cursor.getLong(5))
                        .put("params", new JSONObject(cursor.getString(4)))));
            }
        }
        return events;
    }

    /**
     * Drops events up to and including the last of an uploaded batch.
     */
    public void remove(final List<IndexedValue> uploaded) {
        // Example: a batch whose last index is 52 deletes every row with id 52 or less. An empty
        // list throws IndexOutOfBoundsException, so only non-empty batches may be passed.
        final int last = uploaded.get(uploaded.size() - 1).index;
        getWritableDatabase().delete("events", "id <= ?", new String[]{String.valueOf(last)});
    }

}
