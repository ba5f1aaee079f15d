/*
 * Gathers shared settings and helpers for listing audio through Android MediaStore: content URIs,
 * a column projection, a filter clause and a sort order. It also provides cursor readers and
 * helpers for file names and durations. Non-final statics such as contentUri, where, sortOrder and
 * PLAY_PAGE act as global state that every caller sees.
 */
package com.brilaro.fit.entity;

import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 获取系统的音频文件
 */
public class MusicQuery {

    public static final int TYPE_ALLMUSIC = 0;
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_ARTIST = 2;
    public static final int TYPE_PLAYLIST = 3;
    public static final Uri URI_ALLMUSIC = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    public static final Uri URI_ALBUM = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
    public static final Uri URI_ARTIST = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
    public static final Uri URI_PLAYLIST = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
    public static final Uri URI_GENRE = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI; //流派

    public static Uri contentUri = URI_ALLMUSIC;
    /**
     * The string and integer helpers look up columns by name, so reordering these entries does not
     * affect them.
     */
    public static final String[] projection = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE
    };
    public static String where =" is_music != 0 ";
    public static final int FALSH_PGAE = 0; //Flash(arm)
    public static final int SD_PGAE = 1; //SD卡
    public static final int HDD_PGAE = 2; //U盘
    /**
     * The list through album page values reuse 1 and 2 from the storage values above, so the two
     * groups must be held in separate variables.
     */
    public static final int LIST_PGAE = 1; //列表
    public static final int ALL_PGAE = 2; //全部
    public static final int ARTIST_PGAE = 3;  //歌手
    public static final int ALBUM_PGAE = 4; //专辑


    public static int PLAY_PAGE = FALSH_PGAE; //默认
    // 按照文件名排序
    public static String sortOrder = MediaStore.Audio.Media.DATA;

    public static final int ALBUM_MEMBER = 10;
    public static final int ARTIST_MEMBER = 20;
    public static final int GENRE_MEMBER = 30;
    public static final int PLAYLIST_MEMBER = 40;

    public static Typeface TF_SQUARE, TF_CS;

    //get data begin with pos
    public static String string(int pos, String name, Cursor cursor) {
        // Moves the caller's cursor to pos as a side effect. A null or closed cursor, or an
        // out-of-range position, returns null.
        if ((cursor != null) && (!cursor.isClosed()) && cursor.moveToPosition(pos)) {
            return cursor.getString(cursor.getColumnIndex(name));
        }
        return null;
    }

    public static int integer(int pos, String name, Cursor cursor) {
        if ((cursor != null) && (!cursor.isClosed()) && cursor.moveToPosition(pos)) {
            return cursor.getInt(cursor.getColumnIndex(name));
        }
        // This -1 for an unusable cursor cannot be told apart from a column that really stores -1.
        return -1;
    }

    // Returns the text after the last '.', or null when there is none past the first character
    public static String getType(String pathname) {
        if (pathname == null) {
            return null;
        }
        int nEndIdx = pathname.length();
        int nIndex = nEndIdx;
        // Scans backward from the last character and stops before index 0. For example,
        // "/a/b.song.mp3" gives "mp3", "x." gives an empty string and ".mp3" gives null.
        while (--nIndex > 0) {
            if (pathname.charAt(nIndex) == '.') {
                return pathname.substring(nIndex + 1, nEndIdx);
            }
        }
        return null;
    }

    public static String getName(String pathname) {
        if (pathname == null) {
            return null;
        }
        String name = null;
        // Keeps everything before the last dot, path included. For example, "/music/a.mp3" gives
        // "/music/a", a name with no dot gives null and ".mp3" gives an empty string.
        int start = pathname.lastIndexOf(".");
        if (start != -1) {
            name = pathname.substring(0, start);
        }
        return name;
    }

    public static String getTime(int mil) {
        // Integer division drops the leftover milliseconds: 125999 becomes 125 seconds, which is 2
        // minutes and 5 seconds, shown as "02:05". Minutes are not capped at 59, so 3725000 gives
        // "62:05".
        int sec = mil / 1000;
        int min = sec / 60;
        sec = sec % 60;
        return toStr(min) + ":" + toStr(sec);
    }

    public static String toStr(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return String.valueOf(i);
        }
    }
}
