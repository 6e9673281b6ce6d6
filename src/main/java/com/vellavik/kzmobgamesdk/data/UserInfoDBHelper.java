/*
 * Keeps user ids in a local SQLite table. getInstance creates one shared helper and opens the
 * static writable handle that insertUserID, getUserId and delete all use. insertUserID appends a
 * row, getUserId reads the id from the last row, and delete empties the table.
 */
package com.vellavik.kzmobgamesdk.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 用户信息数据库
public class UserInfoDBHelper extends SQLiteOpenHelper {
    public final static int DATABASE_VERSION = 1;
    public final static String DATABASE_NAME = "userinfo.db";
    public final static String TABLE_NAME = "userinfo";
    public final static String ID = "_ID";
    public final static String USER_ID = "USERID";
    public final static String NUMBER = "NUMBER";
    public final static String HAS_UPLOADER = "HAS_UPLOADER";
    public final static String DATE_CREATE = "DATE_CREATE";
    public final static String HAS_OPERATION = "HAS_OPERATION";
    private static UserInfoDBHelper userInfoDBHelper;
    /**
     * This handle is static and public, so every caller shares it; getInstance reopens it when it
     * finds it closed.
     */
    public static SQLiteDatabase mWritableDatabase = null;

    public UserInfoDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; the context from the
     * first call is the one kept.
     */
    public synchronized static UserInfoDBHelper getInstance(Context context) {
        if (userInfoDBHelper == null) {
            userInfoDBHelper = new UserInfoDBHelper(context);
        }
        if (mWritableDatabase == null || !mWritableDatabase.isOpen()) {
            if (userInfoDBHelper != null) {
                mWritableDatabase = userInfoDBHelper.getWritableDatabase();
            }
        }
        return userInfoDBHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only the _ID and USERID columns are created; the other column-name constants are not
        // part of this table.
        String sql = "create table if not exists " + TABLE_NAME + " (" + ID
                + " INTEGER primary key autoincrement, " + USER_ID
                + " VARCHAR);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new row id, or -1 when SQLite reports that the insert failed.
     */
    public long insertUserID(String userid) {
        if (mWritableDatabase == null) {
            mWritableDatabase = getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put(USER_ID, userid);
        return mWritableDatabase.insert(TABLE_NAME, null, values);
    }

    public String getUserId() {
        String userId = null;
        if (mWritableDatabase == null) {
            mWritableDatabase = getWritableDatabase();
        }

        Cursor userInfoCursor = mWritableDatabase.query(TABLE_NAME, null, null,
                null, null, null, null);
        // The query gives no ORDER BY, so the last row is the last one in SQLite's returned order;
        // an empty table leaves userId null.
        if (userInfoCursor.moveToLast()) {
            userId = userInfoCursor.getString(userInfoCursor
                    .getColumnIndex(USER_ID));

        }
        userInfoCursor.close();
        return userId;
    }

    /**
     * Requires the shared handle to be set already by getInstance, insertUserID or getUserId;
     * removes every row.
     */
    public void delete() {
        mWritableDatabase.delete(TABLE_NAME, null, null);
    }

}
