/*
 * Records praised articles by content_id in the SQLite table like through DBHelper. Each call
 * opens and closes its own database. select returns one map per matching row, so a non-empty
 * result means the id has been recorded at least once.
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
 * Articles praised on this device, in table like.
 */
public class LikeDao {
    private Context context;

    public LikeDao(Context context) {
        super();
        this.context = context;
    }

    public void insert(String content_id) {
        DBHelper dbhelper = new DBHelper(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("content_id", content_id);
        db.insert("like", null, values);
        db.close();
    }

    /**
     * The rows for this article, keyed content_id; empty when it was not praised here.
     */
    public List<Map<String, String>> select(String content_id) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        DBHelper dbhelper = new DBHelper(context);
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        // The id goes in as a bound ? argument and is not spliced into the SQL text, so quotes
        // inside it cannot change the statement.
        Cursor cursor = db.rawQuery("select content_id from like where content_id=?",
                new String[] { content_id });
        // Only the matched column is read back, so each map holds just the id that was asked for.
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("content_id", cursor.getString(0));
            list.add(map);
        }
        cursor.close();
        db.close();
        return list;
    }
}
