/*
 * Holds the shared constants for the user store: its authority, database file name and version,
 * public content uri, MIME type, and the table's column names. Both the provider and its callers
 * build and match uris from these.
 */
package com.valvobex.travels.jabalpurtourism.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class User_TableData {
    public User_TableData() {
    }

    /**
     * Both sUriMatcher and CONTENT_URI_USER_INFO use this authority, which is why uris built here
     * resolve in the provider.
     */
    public static final String AUTHORITY_USER_DATABASE_INFO = "com.valvobex.travels.jabalpurtourism.db.User_TableData";
    public static final String DATABASE_NAME = "db_Jabalpur_Tourism.db";
    /**
     * Changing this value makes the helper drop and recreate the user table.
     */
    public static final int DATABASE_VERSION = 3;

    public static final Uri CONTENT_URI_USER_INFO = Uri.parse("content://"
            + AUTHORITY_USER_DATABASE_INFO + "/" + UserTable.TABLE_NAME_USER);
   public static final String CONTENT_TYPE_USER_INFO = "vnd.android.cursor.dir/vnd.tag.tb_User";


    /**
     * Column names for tb_User; _ID comes from BaseColumns and is the autoincrement key.
     */
    public class UserTable implements BaseColumns {
        private UserTable() {
        }
        public static final String TABLE_NAME_USER = "tb_User";
        public static final String USER_ID = "USER_ID";
        public static final String USERNAME = "USERNAME";
        public static final String MOBILE_NO = "MOBILE_NO";
        public static final String EMAIL_ID = "EMAIL_ID";
        public static final String PASSWORD = "PASSWORD";
        public static final String IS_LOGIN = "IS_LOGIN";
        public static final String TOKEN = "TOKEN";
        public static final String EMERGENCY_CONTACT1 = "EMERGENCY_CONTACT1";
        public static final String EMERGENCY_CONTACT2 = "EMERGENCY_CONTACT2";
        public static final String ADDRESS = "ADDRESS";


    }
}
