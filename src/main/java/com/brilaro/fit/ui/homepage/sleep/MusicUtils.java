/*
 * Reads audio entries from the content resolver at MusicQuery.contentUri into MusicInfo objects.
 * Two filters apply: the query keeps only rows whose size exceeds 100 KB, and the loop keeps only
 * rows whose duration exceeds 1000. The result is never null: an empty cursor or any exception
 * yields the tracks collected so far, possibly none. It does blocking I/O, so callers such as
 * AddMusicActivity run it off the main thread.
 */
package com.brilaro.fit.ui.homepage.sleep;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.brilaro.fit.entity.MusicInfo;
import com.brilaro.fit.entity.MusicQuery;

import java.util.ArrayList;
import java.util.List;

public class MusicUtils {

  public static List<MusicInfo> queryMusic(Context context) {
    List<MusicInfo> musicList;

    ContentResolver contentResolver = context.getContentResolver();
    musicList = new ArrayList<>();

    try {
      // The selection keeps files larger than 1024*100 = 102,400 bytes, so short clips and tiny
      // files are skipped by the provider.
      Cursor cursor = contentResolver.query(MusicQuery.contentUri, MusicQuery.projection, "_size > 1024*100  ", null, null);
      if (cursor != null && cursor.moveToFirst()) {
        // Column indexes are looked up once, then reused for every row.
        int index_title = cursor.getColumnIndex("_display_name");
        int index_album = cursor.getColumnIndex("album");
        int index_id = cursor.getColumnIndex("_id");
        int index_duration = cursor.getColumnIndex("duration");
        int index_size = cursor.getColumnIndex("_size");
        int index_artist = cursor.getColumnIndex("artist");
        int index_url = cursor.getColumnIndex("_data");
        int index_album_id = cursor.getColumnIndex("album_id");

        do {
            String title = cursor.getString(index_title);
            String album = cursor.getString(index_album);
            long id = cursor.getLong(index_id);
            int duration = cursor.getInt(index_duration);
            long size = cursor.getLong(index_size);
            String artist = cursor.getString(index_artist);
            String url = cursor.getString(index_url);
            int albumId = cursor.getInt(index_album_id);

            // Rows passing the size filter are still dropped when their duration is 1000 or less.
            if (duration > 1000) {
              MusicInfo info = new MusicInfo(id, title);
              info.setAlbum(album);
              info.setDuration(duration);
              info.setSize(size);
              info.setArtist(artist);
              info.setUrl(url);
              info.setAlbumId(albumId);
              musicList.add(info);

              System.out.println(" Url:" + info.getUrl());
              System.out.println(" album:" + info.getAlbum());
              System.out.println(" album Id:" + info.getAlbumId());
            }
        } while (cursor.moveToNext());
      }

      if (cursor != null) {
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return musicList;
  }


}
