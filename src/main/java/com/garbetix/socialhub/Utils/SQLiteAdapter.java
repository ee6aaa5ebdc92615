/*
 * Stores locked entries, each an id, a unique name, a website and an image string, in one SQLite
 * table. openToWrite must run first, since it creates the helper and the writable database the
 * other methods use; until then both fields are null and calls on them throw a
 * NullPointerException.
 */
package com.garbetix.socialhub.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteAdapter {
    private final Context context;

    private SQLiteHelper sqLiteHelper;
    private SQLiteDatabase sqLiteDatabase;

    /**
     * Only KEY_NAME is UNIQUE; KEY_ID is a plain integer column, so several rows may share an id.
     */
    private static final String CREATE_LOCK_TABLE = "create table if not exists " + AppConst.LOCK_TABLE +" (" + AppConst.KEY_ID + " integer," +
            AppConst.KEY_NAME + " text UNIQUE,"
            + AppConst.KEY_WEBSITE + " text," + AppConst.KEY_IMAGE + " text );";


    /**
     * Because of the UNIQUE name, inserting a name already stored replaces that row; the return
     * value is the new row ID, or -1 on error.
     */
    public long insertLocked(int id, String name, String website, String image) {
        ContentValues contentValues = createLockedContentValues(id, name, website, image);
        return sqLiteDatabase.insertWithOnConflict(AppConst.LOCK_TABLE, null,
                contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteLockedByName(String name){
        // String.valueOf turns a null name into the text "null", so a null argument matches only a
        // row stored under that word.
        sqLiteDatabase.delete(AppConst.LOCK_TABLE, AppConst.KEY_NAME + "=?", new String[]{String.valueOf(name)});
    }

    /**
     * Runs a DISTINCT select of all columns from the given table and leaves the cursor on its
     * first row, if any; the caller must close it.
     */
    public Cursor fetchLockedData(String tableName) throws SQLException {
        Cursor mCursor = sqLiteDatabase.query(true, tableName,
                null, null, null, null, null,
                null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public SQLiteAdapter(Context c) {
        context = c;
    }

    public SQLiteAdapter openToWrite() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, AppConst.MYDATABASE_NAME, null,
                AppConst.MYDATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        sqLiteHelper.close();
    }

    private ContentValues createLockedContentValues(int _id, String name, String website,
                                                      String image) {
        ContentValues values = new ContentValues();
        values.put(AppConst.KEY_ID, _id);
        values.put(AppConst.KEY_NAME, name);
        values.put(AppConst.KEY_WEBSITE, website);
        values.put(AppConst.KEY_IMAGE, image);
        return values;
    }

    private class SQLiteHelper extends SQLiteOpenHelper {

        SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                     int version) {
            super(context,  name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_LOCK_TABLE);

        }

        /**
         * Any version change drops the table and recreates it empty, losing every locked entry.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + AppConst.LOCK_TABLE);
            onCreate(db);
        }
    }
}
