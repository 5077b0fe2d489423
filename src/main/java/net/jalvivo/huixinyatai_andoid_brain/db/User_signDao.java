/*
 * Keeps a user signature string in the sign table of DBHelper's database. Each method opens its
 * own connection and closes it before returning, so the methods can be called in any order.
 */
package net.jalvivo.huixinyatai_andoid_brain.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class User_signDao {
    private Context context;

    public User_signDao(Context context) {
        super();
        this.context = context;
    }

    public void insert(String user_sign) {
        DBHelper dbhelper = new DBHelper(context);
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_sign", user_sign);
        db.insert("sign", null, values);
        db.close();
    }
    public void deleteAll() {
        DBHelper dbhelper = new DBHelper(context);
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        // Autoincrement ids start at 1, so the condition _id >= 0 matches every row and clears the
        // whole table.
        db.delete("sign", "_id>=?", new String[] { "0" });
        db.close();
    }
    public String selectUserSign() {
        String user_sign = null;
        DBHelper dbhelper = new DBHelper(context);
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from sign ", null);
        // Each row overwrites the previous value, so the result is the user_sign of the last row
        // the cursor yields, or null when the table is empty.
        while (cursor.moveToNext()) {
            user_sign = cursor.getString(cursor.getColumnIndex("user_sign"));

        }
        cursor.close();
        db.close();
        return user_sign;
    }
}
