/*
 * Gives tests a MediaStore of their own: install registers this provider under MediaStore's
 * authority, and onCreate builds an in-memory SQLite database with one table per media type and
 * volume, all sharing COLUMNS. addSong, addVideo and addPhoto each write a file under the emulated
 * external storage through file(), fill the common columns with row(), add their type's own
 * columns and insert through the application's ContentResolver, which routes the call to insert
 * here. table() turns every uri into a table name, so query, insert, update and delete hand the
 * caller's arguments straight to SQLite. The add methods insert through the resolver, so they rely
 * on install having run first.
 */
package com.aldenex.remote.multi.activity.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * The phone's MediaStore for tests: a provider under the "media" authority whose audio, video and images tables
 * (external and internal volume) are real SQLite tables, so the app's queries run with their own projection,
 * selection and order. The add methods write a small real file on the emulated external storage and insert its row.
 */
public class MediaRows extends ContentProvider {
    /**
     * All six tables share this column list, so any column an add method puts must appear here or
     * SQLite will not store that row.
     */
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " title TEXT, title_key TEXT, artist TEXT, album TEXT, mime_type TEXT, _size INTEGER, duration INTEGER,"
            + " resolution TEXT, width INTEGER, height INTEGER, date_added INTEGER, date_modified INTEGER";
    /**
     * Made in onCreate; create(null) keeps it in memory only, so its rows last only as long as
     * this provider instance.
     */
    private SQLiteDatabase db;

    /** Puts the provider in place of MediaStore's. */
    public static void install() {
        // Registering under MediaStore.AUTHORITY makes uris such as
        // Audio.Media.EXTERNAL_CONTENT_URI resolve to this provider.
        Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);
    }

    /** A WAV song of the given length (8 kHz, 8-bit mono silence) in the folder. */
    public static File addSong(String folder, String title, String artist, int seconds)
            throws IOException {
        File file = file(folder, title + ".wav");
        // 8000 one-byte samples per second, so 3 seconds gives 24000 data bytes.
        int size = seconds * 8000;
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(wavHeader(size));
            byte[] silence = new byte[size];
            // 8-bit PCM samples are unsigned, and 128 is their midpoint, so every sample is
            // silence.
            Arrays.fill(silence, (byte) 128);
            out.write(silence);
        }
        ContentValues v = row(file, "audio/x-wav");
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.TITLE_KEY, title.toLowerCase());
        v.put(MediaStore.Audio.Media.ARTIST, artist);
        v.put(MediaStore.Audio.Media.ALBUM, "Tests");
        // Duration is stored in milliseconds: 3 seconds becomes 3000.
        v.put(MediaStore.Audio.Media.DURATION, seconds * 1000);
        // Goes through the resolver to insert below, which maps the uri to the audio_external
        // table.
        resolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    /** A short video file (its bytes are not a real stream; nothing here decodes it) in the folder. */
    public static File addVideo(String folder, String fileName, int seconds) throws IOException {
        File file = file(folder, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        ContentValues v = row(file, "video/mp4");
        v.put(MediaStore.Video.Media.DURATION, seconds * 1000);
        // A fixed resolution string is stored whatever the file holds; width and height stay empty
        // for videos.
        v.put(MediaStore.Video.Media.RESOLUTION, "320x240");
        resolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    /** A PNG photo of the given size in the folder; returns its row's uri. */
    public static Uri addPhoto(String folder, String fileName, int width, int height,
                               long modified) throws IOException {
        File file = file(folder, fileName);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Red rises with x and green with y, and blue stays 0; for a 64x48 image, pixel
                // (32, 24) gets 32*255/64 = 127 red and 24*255/48 = 127 green.
                image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8);
            }
        }
        // The PNG is written before row() runs, so SIZE records the encoded file's real length.
        ImageIO.write(image, "png", file);
        ContentValues v = row(file, "image/png");
        v.put(MediaStore.Images.Media.WIDTH, width);
        v.put(MediaStore.Images.Media.HEIGHT, height);
        // This put replaces the DATE_MODIFIED that row() took from the file, so the caller's
        // seconds decide the photos' order by date.
        v.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        // Returns the table's uri with the new row id appended.
        return resolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static File file(String folder, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // Any mkdirs failure is ignored; an existing folder is reused.
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * Reads the file's length and time, so each add method calls it only after writing the file;
     * times are converted from milliseconds to seconds.
     */
    private static ContentValues row(File file, String mime) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        v.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        v.put(MediaStore.MediaColumns.SIZE, file.length());
        v.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        return v;
    }

    /**
     * A 44-byte PCM WAV header; the RIFF size is the 36 header bytes after that field plus the
     * data, so 24000 data bytes give 24036.
     */
    private static byte[] wavHeader(int dataSize) {
        int rate = 8000;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        le(h, 4, 36 + dataSize);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        le(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        le(h, 24, rate);
        le(h, 28, rate); // byte rate: 8 bits, one channel
        // Block align of one byte per frame, then 8 bits per sample; their high bytes are already
        // 0 in the new array.
        h[32] = 1;
        h[34] = 8;
        put(h, 36, "data");
        le(h, 40, dataSize);
        return h;
    }

    /**
     * Writes one byte per char, so only ASCII text comes out intact.
     */
    private static void put(byte[] b, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            b[at + i] = (byte) text.charAt(i);
        }
    }

    /**
     * Writes value little-endian over four bytes: 24036 (0x5DE4) becomes E4 5D 00 00.
     */
    private static void le(byte[] b, int at, int value) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (value >> (8 * i));
        }
    }

    // ---- the provider

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Builds six tables named type_volume, such as audio_external and images_internal.
        for (String volume : new String[]{"external", "internal"}) {
            for (String type : new String[]{"audio", "video", "images"}) {
                db.execSQL("CREATE TABLE " + type + "_" + volume + " (" + COLUMNS + ")");
            }
        }
        return true;
    }

    // content://media/{volume}/{audio|video|images}/media
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1) + "_" + uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having clause; a null projection returns every column.
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns the new row id, or -1 when the row is not stored, and that number is
        // appended to the caller's uri.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows deleted.
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed.
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }
}
