/*
 * Acts as the device's media store for tests. video and image write real files under the app's
 * external files directory and append a row to one shared list; the row's position plus one is its
 * id in the returned uri. The provider answers queries by id or by file path and opens files from
 * that list, and video also tells the shadow media player the file's duration. install must run
 * first in each test to empty the list.
 */
package com.drarerio.video360;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part of the host: its media store (the "media" provider, with the videos' and
 * pictures' files, durations and dates) and what its media decoder knows about the files.
 */
public class Device extends ContentProvider {
    /**
     * Each row is id, file path, duration as text (null for pictures) and date; pictures share
     * this list with videos, so ids run on across both.
     */
    static final List<Object[]> videos = new ArrayList<>();

    static void install() {
        videos.clear();
        Robolectric.setupContentProvider(Device.class, MediaStore.AUTHORITY);
    }

    /** A video file on the device, known to the media store; spherical files carry the GSpherical marker. */
    static Uri video(String name, boolean spherical, long durationMs) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] block = new byte[64 * 1024];
            for (int i = 0; i < block.length; i++) {
                block[i] = (byte) (i * 31);
            }
            out.write(block);
            // The marker sits between two 64 KiB blocks, giving 131,072 bytes plus the marker for
            // spherical files and exactly 131,072 for plain ones.
            out.write(spherical ? "\n<rdf:SphericalVideo><GSpherical:Spherical>true</GSpherical:Spherical>\n".getBytes() : new byte[0]);
            out.write(block);
        }
        videos.add(new Object[]{videos.size() + 1L, file.getAbsolutePath(), String.valueOf(durationMs), "1700000000000"});
        // The id is the list size after adding, so the third file added gets .../media/3.
        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videos.size());
        // A media player opened on this uri then reports durationMs, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        return uri;
    }

    /** A picture in the device's gallery. */
    static Uri image(String name, int bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        videos.add(new Object[]{videos.size() + 1L, file.getAbsolutePath(), null, "1700000000000"});
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, videos.size());
    }

    static String path(Uri uri) {
        // Ids start at 1, so id 1 reads index 0; an id beyond the list throws.
        return (String) videos.get((int) ContentUris.parseId(uri) - 1)[1];
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] v : videos) {
            boolean wanted = uri.getPathSegments().size() > 3 ? (long) v[0] == ContentUris.parseId(uri)
                    : selection == null || v[1].equals(args[0]);
            if (wanted) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Any column other than id, data or duration gets the date value.
                    row[i] = projection[i].equals(MediaStore.MediaColumns._ID) ? v[0]
                            : projection[i].equals(MediaStore.MediaColumns.DATA) ? v[1]
                            : projection[i].equals(MediaStore.Video.Media.DURATION) ? v[2] : v[3];
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(path(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows come only from video and image; inserts, deletes and updates change nothing.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "video/mp4";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
