/*
 * Exposes one SQLite table of user records through Android's content-provider interface.
 * UserDBHelper creates the table on first open and rebuilds it whenever the database version
 * changes. onCreate opens the writable database once and keeps it in db for query, delete and
 * update. Each call resolves its uri through sUriMatcher to either the whole table or a single
 * row, and a row uri adds an id condition to the caller's selection. Writes notify observers of
 * the affected uri, and query cursors register on the uri they were read from. Insert and update
 * swap any password value for its digest before writing.
 */
package com.valvobex.travels.jabalpurtourism.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.valvobex.travels.jabalpurtourism.utils.PrefManager;

import java.util.HashMap;

public class User_ExampleProvider extends ContentProvider {
    private UserDBHelper mDbHelper;
    /**
     * Opened in onCreate and shared by query, delete and update, so those calls depend on onCreate
     * having run first.
     */
    private SQLiteDatabase db;
    /**
     * Built once in the static block; any uri it does not recognise yields NO_MATCH, which every
     * switch below turns into an IllegalArgumentException.
     */
    private static final UriMatcher sUriMatcher;
    /**
     * Maps each column a query may name to itself. SQLiteQueryBuilder rewrites the projection
     * through this map, so a null projection selects all of these columns and a name missing from
     * the map is rejected.
     */
    private static final HashMap<String, String> sUSER_INFO_ColumnProjectionMap;

    /**
     * Match codes returned by sUriMatcher: the whole table, or one row addressed by a numeric id.
     */
    private static final int USER_INFO = 1;
    private static final int USER_INFO_ID = 2;

    /**
     * Owns the schema: it creates the user table when the database file is new and recreates it
     * when the version number changes.
     */
    private static class UserDBHelper extends SQLiteOpenHelper {
        /* User Table */
        private static final String SQL_QUERY_CREATE_USER_INFO_TABLE =
                "CREATE TABLE " + User_TableData.UserTable.TABLE_NAME_USER + " ("
                        + User_TableData.UserTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                        + User_TableData.UserTable.USER_ID + " TEXT , "
                        + User_TableData.UserTable.USERNAME + " TEXT , "
                        + User_TableData.UserTable.MOBILE_NO + " TEXT , "
                        + User_TableData.UserTable.EMAIL_ID + " TEXT , "
                        + User_TableData.UserTable.PASSWORD + " TEXT , "
                        + User_TableData.UserTable.IS_LOGIN + " BOOLEAN , "
                        + User_TableData.UserTable.TOKEN + " TEXT , "
                        + User_TableData.UserTable.EMERGENCY_CONTACT1 + " TEXT , "
                        + User_TableData.UserTable.EMERGENCY_CONTACT2 + " TEXT , "
                        + User_TableData.UserTable.ADDRESS + " TEXT "
                        + ");";




        /**
         * Used only by onUpgrade, so any version change discards every stored user row before the
         * table is rebuilt.
         */
        private static final String SQL_QUERY_USER_DROP = "DROP TABLE IF EXISTS " + User_TableData.UserTable.TABLE_NAME_USER + ";";



        /**
         * The name and version come from User_TableData, so raising DATABASE_VERSION there is what
         * triggers onUpgrade here.
         */
        public UserDBHelper(Context context) {
            super(context, User_TableData.DATABASE_NAME, null, User_TableData.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_QUERY_CREATE_USER_INFO_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(SQL_QUERY_USER_DROP);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        mDbHelper = new UserDBHelper(context);
        // Opened eagerly so the other calls can use the shared db field without opening it
        // themselves; the provider reports failure only if this yields null.
        db = mDbHelper.getWritableDatabase();
        return (db != null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
         SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (sUriMatcher.match(uri)) {
            case USER_INFO_ID:
                // A row uri (as insert returns) reaches only the row with its id; then as below.
                selection = DatabaseUtils.concatenateWhere(selection, User_TableData.UserTable._ID + " = ?");
                // The id goes last because concatenateWhere appends its clause after the caller's
                // clause. For example, selection "USERNAME = ?" with args {"asha"} on uri
                // tb_User/5 becomes "(USERNAME = ?) AND (_id = ?)" with args {"asha","5"}.
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
            // Both match codes arrive here, the row case by falling through, and then query the
            // same table through the same column map.
            case USER_INFO:
                qb.setTables(User_TableData.UserTable.TABLE_NAME_USER);
                qb.setProjectionMap(sUSER_INFO_ColumnProjectionMap);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // There is no grouping or having clause, and the selection and its args are bound exactly
        // as built above.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Cursor observers are tied to the exact uri queried, so a notifyChange on that uri by
        // insert, update or delete prompts them to reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case USER_INFO_ID:
            case USER_INFO:
                return User_TableData.CONTENT_TYPE_USER_INFO;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Fetched again from the helper rather than taken from the db field.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        long rowID;
        // This runs before the uri is checked, and it rewrites the caller's ContentValues in
        // place.
        keepPasswordDigest(values);
        switch (sUriMatcher.match(uri)) {
            // Only the table uri is accepted here; a row uri falls to the default case and is
            // rejected.
            case USER_INFO:
                rowID = db.insert(User_TableData.UserTable.TABLE_NAME_USER,
                        null, values);
                // SQLiteDatabase.insert returns -1 on failure, which skips this branch and leaves
                // the switch for the exception below.
                if (rowID > 0) {
                    // The returned uri is built from the public content uri and the new row id, so
                    // it matches USER_INFO_ID in later calls.
                    Uri uri1 = ContentUris.withAppendedId(
                            User_TableData.CONTENT_URI_USER_INFO, rowID);
                    getContext().getContentResolver().notifyChange(uri1, null);
                    return uri1;
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        throw new IllegalArgumentException("<Illegal>Unknown URI: "
                + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        switch (sUriMatcher.match(uri)) {
            case USER_INFO_ID:
                // A row uri (as insert returns) reaches only the row with its id; then as below.
                selection = DatabaseUtils.concatenateWhere(selection, User_TableData.UserTable._ID + " = ?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
            case USER_INFO:
                count = db.delete(User_TableData.UserTable.TABLE_NAME_USER, selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Observers are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count = 0;
        // The caller's values are rewritten in place here too, before the uri is matched.
        keepPasswordDigest(values);
        switch (sUriMatcher.match(uri)) {
            case USER_INFO_ID:
                // A row uri (as insert returns) reaches only the row with its id; then as below.
                selection = DatabaseUtils.concatenateWhere(selection, User_TableData.UserTable._ID + " = ?");
                selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
            case USER_INFO:
                count = db.update(User_TableData.UserTable.TABLE_NAME_USER, values, selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    // Every writer hands the typed password in; the table keeps only its salted digest.
    private static void keepPasswordDigest(ContentValues values) {
        // Values that carry no PASSWORD key are left untouched, so an update of other columns
        // keeps the stored digest.
        if (values.containsKey(User_TableData.UserTable.PASSWORD)) {
            values.put(User_TableData.UserTable.PASSWORD, PrefManager.hashPassword(values.getAsString(User_TableData.UserTable.PASSWORD)));
        }
    }

    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(User_TableData.AUTHORITY_USER_DATABASE_INFO, User_TableData.UserTable.TABLE_NAME_USER,
                USER_INFO);
        // "#" matches only a run of digits, so a uri such as tb_User/abc matches neither pattern.
        sUriMatcher.addURI(User_TableData.AUTHORITY_USER_DATABASE_INFO, User_TableData.UserTable.TABLE_NAME_USER + "/#",
                USER_INFO_ID);

        sUSER_INFO_ColumnProjectionMap = new HashMap<String, String>();
        sUSER_INFO_ColumnProjectionMap.put(User_TableData.UserTable._ID, User_TableData.UserTable._ID);
        sUSER_INFO_ColumnProjectionMap.put(User_TableData.UserTable.USER_ID, User_TableData.UserTable.USER_ID);
        sUSER_INFO_ColumnProjectionMap.put(User_TableData.UserTable.USERNAME, User_TableData.UserTable.USERNAME);
        sUSER_INFO_ColumnProjectionMap.put(User_TableData.UserTable.MOBILE_NO, User_TableData.UserTable.MOBILE_NO);
        sUSER_INFO_ColumnProjectionMap.put(User_TableData.UserTable.EMAIL_ID, User_TableData.UserTable.EMAIL_ID);
        sUSER_INFO_ColumnProjectionMap.put(User_TableData.UserTable.PASSWORD, User_TableData.UserTable.PASSWORD);
        sUSER_INFO_ColumnProjectionMap.put(User_TableData.UserTable.IS_LOGIN, User_TableData.UserTable.IS_LOGIN);
        sUSER_INFO_ColumnProjectionMap.put(User_TableData.UserTable.TOKEN, User_TableData.UserTable.TOKEN);
        sUSER_INFO_ColumnProjectionMap.put(User_TableData.UserTable.EMERGENCY_CONTACT1, User_TableData.UserTable.EMERGENCY_CONTACT1);
        sUSER_INFO_ColumnProjectionMap.put(User_TableData.UserTable.EMERGENCY_CONTACT2, User_TableData.UserTable.EMERGENCY_CONTACT2);
        sUSER_INFO_ColumnProjectionMap.put(User_TableData.UserTable.ADDRESS, User_TableData.UserTable.ADDRESS);
    }
}
