// Stand-in for the phone's contacts database (the com.android.contacts provider), which a
// Robolectric run does not have. It keeps the rows it is given in an in-memory SQLite table and
// answers the two queries the app makes: Phone.CONTENT_URI with the app's selection, and
// PhoneLookup.CONTENT_FILTER_URI/<number>.
package co.evlazo.views.profile.whatsapp.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContactsStandIn extends ContentProvider {

    static final String TABLE = "phones";
    SQLiteDatabase db;

    /**
     * Registers a new, empty provider for the contacts authority.
     */
    public static ContactsStandIn register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        return Robolectric.buildContentProvider(ContactsStandIn.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + Phone.DISPLAY_NAME + " TEXT, " + Phone.NUMBER + " TEXT, "
                + Phone.PHOTO_THUMBNAIL_URI + " TEXT, " + Phone.PHOTO_URI + " TEXT, "
                + ContactsContract.RawContacts.ACCOUNT_TYPE + " TEXT)");
        return true;
    }

    /**
     * One phone row. photoUri may be null; the thumbnail and the photo are the same picture.
     */
    public void add(String name, String number, String accountType, String photoUri) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        values.put(Phone.PHOTO_THUMBNAIL_URI, photoUri);
        values.put(Phone.PHOTO_URI, photoUri);
        values.put(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType);
        db.insert(TABLE, null, values);
    }

    /**
     * Reads "name;number;account type;photo file" lines; a photo file is looked up in photos/
     * beside the list. Lines starting with # are skipped.
     */
    public ContactsStandIn load(File list) throws IOException {
        File photos = new File(list.getParentFile(), "photos");
        for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split(";", -1);
            String photo = fields[3].trim().isEmpty() ? null
                    : Uri.fromFile(new File(photos, fields[3].trim())).toString();
            add(fields[0].trim(), fields[1].trim(), fields[2].trim(), photo);
        }
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        if (path.startsWith("/phone_lookup/")) {
            return db.query(TABLE, projection, Phone.NUMBER + " = ?", new String[]{uri.getLastPathSegment()}, null, null, null);
        }
        if (path.equals("/data/phones")) {
            return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
