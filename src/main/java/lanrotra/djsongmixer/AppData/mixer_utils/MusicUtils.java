/*
 * Queries the MediaStore external audio table for files whose MIME type is MPEG or WMA audio and
 * builds one MusicModel for each row. Each value is read by its column index, so the order of the
 * columns array decides which setter receives which value. The method returns an empty list when
 * the query gives null or no rows, and it closes the cursor before returning.
 */
package lanrotra.djsongmixer.AppData.mixer_utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import lanrotra.djsongmixer.AppData.mixer_model.MusicModel;

public class MusicUtils {
    public static List<MusicModel> getAllMusic(Activity activity) {

        // Indexes 0 to 10 used below follow this order; ALBUM_ID is read at index 10.
        String[] columns = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID};
        // Only MP3 and WMA files
        String selection = MediaStore.Audio.Media.MIME_TYPE + "=? or "
                + MediaStore.Audio.Media.MIME_TYPE + "=?";
        String[] selectionArgs = new String[]{"audio/mpeg", "audio/x-ms-wma"};
        Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, null);
        List<MusicModel> musicList = new ArrayList<>();
        // moveToFirst returns false for an empty cursor, so the loop never runs and the list stays
        // empty.
        if (cursor != null && cursor.moveToFirst()) {
            do {

                MusicModel music = new MusicModel();
                music.setId(cursor.getLong(0));
                music.setFileName(cursor.getString(1));
                music.setTitle(cursor.getString(2));
                music.setDuration(cursor.getInt(3));
                music.setSinger(cursor.getString(4));
                music.setAlbum(cursor.getString(5));
                music.setAlbumId(cursor.getLong(10));

                if (cursor.getString(6) != null) {
                    music.setYear(cursor.getString(6));
                } else {
                    music.setYear("unknown");
                }
                // The selection guarantees one of these two MIME types, so each row gets the type
                // "mp3" or "wma".
                if ("audio/mpeg".equals(cursor.getString(7).trim())) {
                    music.setType("mp3");
                } else if ("audio/x-ms-wma".equals(cursor.getString(7).trim())) {
                    music.setType("wma");
                }
                if (cursor.getString(8) != null) {
                    // Bytes are converted to megabytes and cut, not rounded, to four characters.
                    // For example, 1234567 bytes gives 1.1773748, which becomes "1.17M".
                    String sizeText = cursor.getInt(8)/1024f/1024f+"";
                    music.setSize(sizeText.substring(0, Math.min(4, sizeText.length()))+"M");
                } else {
                    music.setSize("unknown");
                }
                // When DATA is null the file URL is left unset.
                if (cursor.getString(9) != null) {
                    music.setFileUrl(cursor.getString(9));
                }

                musicList.add(music);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return musicList;
    }
}
