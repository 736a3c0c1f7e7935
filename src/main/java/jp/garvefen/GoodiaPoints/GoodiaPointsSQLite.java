/*
 * Creates and opens goodiapoints.db, whose one table holds a keyed row with the points value.
 * onCreate builds the table and inserts the single row that GoodiaPointsProvider reads and
 * updates, with key 'goodiapoints' and value 0. The provider and GoodiaPointsUtils share these
 * column names through PROJECTION_GOODIAPOINTS.
 */
package jp.garvefen.GoodiaPoints;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * GoodiaPointsを管理するSQLiteです
 */
public class GoodiaPointsSQLite extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "goodiapoints.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_GOODIAPOINTS = "goodiapoints";
    public static final String KEY_ID_GOODIAPOINTS = "key";
    /**
     * Key of the single row. It equals TABLE_GOODIAPOINTS, which the seed insert uses as the key,
     * so the provider's key='goodiapoints' filter finds the seeded row.
     */
    public static final String KEY_GOODIAPOINTS = "goodiapoints";

    /**
     * Its only entry, "value", is the column name used in ContentValues on both sides of the
     * provider and when reading the cursor.
     */
    public static final String[] PROJECTION_GOODIAPOINTS = new String[] {
            GoodiaPointsColums.COL_VALUE
    };

    private static final String CREATE_TABLE_GOODIAPOINTS = "CREATE TABLE " +
            TABLE_GOODIAPOINTS + " (" +
            GoodiaPointsColums._ID + " INT PRIMARY KEY, " +
            KEY_ID_GOODIAPOINTS + " TEXT, " +
            GoodiaPointsColums.COL_VALUE + " INT" +
            ")";

    /**
     * Leaves _id unset. The '0' text goes into an INT column, where integer affinity stores it as
     * 0.
     */
    private static final String INTIALIZE_GOODIAPOINTS = "INSERT INTO " +
            TABLE_GOODIAPOINTS + " ( " + 
            KEY_ID_GOODIAPOINTS + "," +
            GoodiaPointsColums.COL_VALUE + ") VALUES " + 
            "('" + TABLE_GOODIAPOINTS + "','0') ";

    public GoodiaPointsSQLite(Context context) {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
        Log.d("CONTENT_PROVIDER", "GoodiaPointsSQLite()");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("CONTENT_PROVIDER", "onCreate()");
        db.execSQL(CREATE_TABLE_GOODIAPOINTS);
        // Runs only when the database file is first created, so the row exists before any query or
        // update.
        db.execSQL(INTIALIZE_GOODIAPOINTS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs, so a version change leaves the schema and data as they are.
        Log.d("CONTENT_PROVIDER", "onUpgrade():" + oldVersion + ":" + newVersion);
    }
    
    public static final class GoodiaPointsColums implements BaseColumns {
        private GoodiaPointsColums() {};
        public static final String COL_KEY = KEY_ID_GOODIAPOINTS;
        public static final String COL_VALUE = "value";
    }
    
}
