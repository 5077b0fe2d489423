/*
 * Stores and reads search keywords in the SQLite table key through DBHelper. Each call builds its
 * own helper, opens the database, runs one statement and closes it again. Nothing stays open
 * between calls, so the methods can be called in any order.
 */
package net.jalvivo.huixinyatai_andoid_brain.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search history, in table key. Its unique index keeps each keyword once.
 */
public class KeyDao {
    private Context context;

    public KeyDao(Context context) {
        super();
        this.context = context;
    }

    /**
     * A keyword already stored is left as it is.
     */
    public void insert(String keyword) {
        DBHelper dbhelper = new DBHelper(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        // CONFLICT_IGNORE skips a clashing row instead of throwing, so the earlier row and its
        // _id, which sets the list order, stay unchanged.
        db.insertWithOnConflict("key", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
    }

    public void deleteAll() {
        DBHelper dbhelper = new DBHelper(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // A null where-clause deletes every row.
        db.delete("key", null, null);
        db.close();
    }

    /**
     * Every stored keyword in the order first searched, keyed keyword.
     */
    public List<Map<String, String>> selectKeywords() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        DBHelper dbhelper = new DBHelper(context);
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        // Ordering by _id gives the oldest first. An empty table gives an empty list, never null.
        Cursor cursor = db.rawQuery("select keyword from key order by _id", null);
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("keyword", cursor.getString(0));
            list.add(map);
        }
        cursor.close();
        db.close();
        return list;
    }
}
