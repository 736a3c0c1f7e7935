/*
 * Exposes one points row through a ContentProvider at a fixed authority built from appName. query
 * returns a cursor on that row and update stores a new value; both act only when the URI matches
 * the one registered path. update expects a value encoded by GoodiaPointsCrypto with this
 * provider's appName, decodes it, clamps it to 0..9999 and writes the plain number. insert, delete
 * and getType do nothing.
 */
package jp.garvefen.GoodiaPoints;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

/**
 * GoodiaPoints共有ContentProviderです
 */
public class GoodiaPointsProvider extends ContentProvider {

    private static final String appName = "WigTyurun";
    private static final String authority = "jp.exampledev." + appName + ".GoodiaPoints.provider";
    private static final String uri = "content://" + authority + "/goodiapoints";

    private final String TAG = "GoodiaPointsProvider";
    private GoodiaPointsSQLite db = null;

    private static final int GOODIAPOINT_ID = 1;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static{
        // Only the goodiapoints path under this authority maps to GOODIAPOINT_ID. Any other URI
        // falls to the default branches, which return null from query and 0 from update.
        uriMatcher.addURI(authority, "goodiapoints", GOODIAPOINT_ID );
    }

    public static final Uri CONTENT_URI = Uri.parse(uri);

    /**
     * Null defaults that callers can pass to query; query ignores all of its selection and sort
     * arguments.
     */
    public static final String SELECTION = null;
    public static final String[] SELECTION_ARGS = null;
    public static final String SORT_ORDER = null;

    public GoodiaPointsProvider() {

    }

    @Override
    public boolean onCreate() {
        Log.v(TAG, "onCreate");
        db = new GoodiaPointsSQLite(getContext());
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.v(TAG, "query()");
        Cursor c = null;
        switch(uriMatcher.match(uri)){
            case GOODIAPOINT_ID:
                // The caller's projection, selection and sort order are ignored. It always reads
                // the value column of the row whose key is 'goodiapoints', which is the row seeded
                // by GoodiaPointsSQLite.onCreate.
                c = db.getWritableDatabase().query(
                        GoodiaPointsSQLite.TABLE_GOODIAPOINTS,
                        GoodiaPointsSQLite.PROJECTION_GOODIAPOINTS,
                        GoodiaPointsSQLite.KEY_ID_GOODIAPOINTS + "='" + GoodiaPointsSQLite.KEY_GOODIAPOINTS + "'",
                        null,
                        null,
                        null,
                        null);
                break;
            default:
                break;
        }
        return c;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.v(TAG, "update()");
        int rowNum = 0;

        // Decoding and parsing run before the URI check below. A value that does not decode to an
        // integer throws NumberFormatException, whatever the URI.
        String value = values.getAsString(GoodiaPointsSQLite.PROJECTION_GOODIAPOINTS[0]);
        value = GoodiaPointsCrypto.decode(appName, value);

        int goodiaPoints = limitedGoodiaPoints(Integer.parseInt(value));

        ContentValues cv = new ContentValues();
        // The clamped number is stored as text; the INT column's integer affinity keeps it as a
        // number.
        cv.put(
                GoodiaPointsSQLite.PROJECTION_GOODIAPOINTS[0],
                "" + goodiaPoints);

        switch(uriMatcher.match(uri)){
            case GOODIAPOINT_ID:
                rowNum = db.getWritableDatabase().update(
                        GoodiaPointsSQLite.TABLE_GOODIAPOINTS,
                        cv,
                        GoodiaPointsSQLite.KEY_ID_GOODIAPOINTS + "='" + GoodiaPointsSQLite.KEY_GOODIAPOINTS + "'",
                        null);
                break;
            default:
                break;
        }
        // This is 1 when the seeded row was updated, and 0 for an unmatched URI or a missing row.
        return rowNum;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        Log.v(TAG, "delete()");
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        Log.v(TAG, "getType()");
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        Log.v(TAG, "insert()");
        return null;
    }

    /**
     * GoodiaPointsに上限と下限を設け、強制的に範囲内におさめます
     */
    private int limitedGoodiaPoints(int points) {
        // For example, 12000 becomes 9999, -5 becomes 0 and 150 stays 150.
        final int max = 9999;
        final int min = 0;

        if (points >= max) return max;
        if (points <= min) return min;

        return points;
    }
}
