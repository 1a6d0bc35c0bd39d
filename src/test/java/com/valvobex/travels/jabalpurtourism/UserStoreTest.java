/*
 * Robolectric tests of the user content provider through the app's ContentResolver. They cover an
 * insert, query, update and delete cycle selected by email, the same operations addressed by a row
 * URI, and refusal of a path the provider does not know. nameOf reads USERNAME from the row whose
 * EMAIL_ID matches byEmail, or null when none does.
 */
package com.valvobex.travels.jabalpurtourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.valvobex.travels.jabalpurtourism.db.User_TableData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri users = User_TableData.CONTENT_URI_USER_INFO;
    /**
     * Selection argument shared by nameOf and by the update and delete calls in the first test.
     */
    private final String[] byEmail = {"asha@example.com"};

    private String nameOf() {
        try (Cursor cursor = resolver.query(users, null, "EMAIL_ID = ?", byEmail, null)) {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("USERNAME")) : null;
        }
    }

    @Test
    public void insertQueryUpdateDeleteUserRows() {
        ContentValues values = new ContentValues();
        values.put("USER_ID", "7");
        values.put("USERNAME", "Asha");
        values.put("EMAIL_ID", byEmail[0]);
        Uri row = resolver.insert(users, values);
        // Insert answers with the table URI followed by a slash and the new row's id.
        assertTrue(row.toString().startsWith(users.toString() + "/"));
        assertEquals("Asha", nameOf());

        values.put("USERNAME", "Asha Patel");
        // Exactly one row carries this email, so update and delete each report one row.
        assertEquals(1, resolver.update(users, values, "EMAIL_ID = ?", byEmail));
        assertEquals("Asha Patel", nameOf());

        assertEquals(1, resolver.delete(users, "EMAIL_ID = ?", byEmail));
        assertEquals(null, nameOf());
    }

    @Test
    public void aRowUriReachesOnlyItsRow() {
        ContentValues values = new ContentValues();
        values.put("USERNAME", "Asha");
        Uri asha = resolver.insert(users, values);
        values.put("USERNAME", "Bina");
        resolver.insert(users, values);

        values.put("USERNAME", "Asha Patel");
        // A URI ending in Asha's row id limits update, query and delete to that row even with no
        // selection, which leaves Bina's as the only row.
        assertEquals(1, resolver.update(asha, values, null, null));
        try (Cursor cursor = resolver.query(asha, null, null, null, null)) {
            assertTrue(cursor.moveToFirst() && cursor.getCount() == 1);
            assertEquals("Asha Patel", cursor.getString(cursor.getColumnIndex("USERNAME")));
        }
        assertEquals(1, resolver.delete(asha, null, null));
        try (Cursor cursor = resolver.query(users, null, null, null, null)) {
            assertTrue(cursor.moveToFirst() && cursor.getCount() == 1);
            assertEquals("Bina", cursor.getString(cursor.getColumnIndex("USERNAME")));
        }
    }

    @Test
    public void unknownUriIsRefused() {
        Uri other = Uri.parse("content://" + User_TableData.AUTHORITY_USER_DATABASE_INFO + "/tb_Other");
        // Both a read and a write on an unknown table path throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(other, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(other, new ContentValues()));
    }
}
