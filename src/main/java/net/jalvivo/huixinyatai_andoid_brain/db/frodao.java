/*
 * Tracks whether the app has run before, using the SQLite table for_the_first_time through
 * DBHelper. selectAll's list stays empty until insert has stored a row. Each call opens and closes
 * its own database, so both methods can be used from any screen in any order.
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
 * The first-launch marker, in table for_the_first_time.
 */
public class frodao {
    private Context context;

    public frodao(Context context) {
        super();
        this.context = context;
    }

    public void insert(String fors) {
        DBHelper dbhelper = new DBHelper(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fors", fors);
        // Each call adds another row rather than replacing one, so repeated calls make selectAll
        // return several maps.
        db.insert("for_the_first_time", null, values);
        db.close();
    }

    /**
     * Every marker row, keyed fors; empty on a first launch.
     */
    public List<Map<String, String>> selectAll() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        DBHelper dbhelper = new DBHelper(context);
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        // fors is the only column read, and its stored text goes into each map unchanged.
        Cursor cursor = db.rawQuery("select fors from for_the_first_time", null);
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("fors", cursor.getString(0));
            list.add(map);
        }
        cursor.close();
        db.close();
        return list;
    }
}
