/*
 * Keeps a user's id, nickname and score in the SQLite table login through DBHelper. Every method
 * opens the database for one statement and then closes it, so the Context is the only state held.
 * insert adds a row, deleteAll empties the table and selectuser reads back whatever rows are
 * there. insert does not clear earlier rows itself, so a caller that wants a single user clears
 * the table first.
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
 * The signed-in user, in table login. Screens build this in field initializers, so the
 * constructor only keeps the Context and each call opens the database itself.
 */
public class UserDao {
    private Context context;

    public UserDao(Context context) {
        super();
        this.context = context;
    }

    public void insert(String user_id, String nick_name, String score) {
        DBHelper dbhelper = new DBHelper(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", user_id);
        values.put("nick_name", nick_name);
        values.put("score", score);
        db.insert("login", null, values);
        db.close();
    }

    public void deleteAll() {
        DBHelper dbhelper = new DBHelper(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        db.delete("login", null, null);
        db.close();
    }

    /**
     * Every stored user row, keyed user_id, nick_name and score; an empty list when none.
     */
    public List<Map<String, String>> selectuser() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        DBHelper dbhelper = new DBHelper(context);
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        // The column order here fixes the getString indexes below: 0 is user_id, 1 is nick_name, 2
        // is score.
        Cursor cursor = db.rawQuery("select user_id, nick_name, score from login", null);
        // One map per row. With no user stored the loop never runs.
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", cursor.getString(0));
            map.put("nick_name", cursor.getString(1));
            map.put("score", cursor.getString(2));
            list.add(map);
        }
        cursor.close();
        db.close();
        return list;
    }
}
