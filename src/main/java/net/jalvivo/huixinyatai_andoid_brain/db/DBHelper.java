/*
 * Opens or creates the local SQLite file "naojias.db" at schema version 3, building five tables
 * and a unique index on keyword the first time. When the version rises, onUpgrade rebuilds only
 * the for_the_first_time table and leaves the other tables as they are.
 */
package net.jalvivo.huixinyatai_andoid_brain.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, "naojias.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table login (_id integer primary key autoincrement,user_id varchar,nick_name varchar , score varchar)");
        db.execSQL("create table sign (_id integer primary key autoincrement,user_sign varchar)");
        db.execSQL("create table key (_id integer primary key autoincrement,keyword varchar)");
        db.execSQL("create table for_the_first_time (_id integer primary key autoincrement,fors varchar)");
        db.execSQL("create table like (_id integer primary key autoincrement,content_id varchar)");
        db.execSQL("CREATE UNIQUE INDEX index_key ON key(keyword)");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating this table empties it on every upgrade. A table added only to
        // onCreate would not be created here for databases that already exist.
        db.execSQL("DROP TABLE IF EXISTS for_the_first_time");
        db.execSQL("create table for_the_first_time (_id integer primary key autoincrement,fors varchar)");
    }

}
