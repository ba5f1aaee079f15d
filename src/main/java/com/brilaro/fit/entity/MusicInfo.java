/*
 * Holds one audio track's metadata and two flags: a favorite flag kept with the record and a
 * checked flag used only in memory. The full constructor sets every stored field; the short one
 * sets only id and title. Favorite can be read and written through two pairs of accessors that
 * share one field.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

/**
 * A local audio file of the sleep music list, stored by gen/MusicInfoDao (table MUSIC_INFO, key
 * id = the media store _id). checked is the selection state of the add-music page and is not
 * stored.
 */
public class MusicInfo implements Serializable {

    /**
     * Key of the record; setId can change it after construction.
     */
    private long id;
    private String title;
    private String album;
    private int albumId;
    private String artist;
    private int duration;
    private long size;
    private String url;
    private boolean isFavorite;

    /**
     * transient: Java serialization skips it, so a deserialized copy starts unchecked.
     */
    private transient boolean checked;

    public MusicInfo(long id, String title, String album, int albumId, String artist, int duration,
                     long size, String url, boolean isFavorite) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.albumId = albumId;
        this.artist = artist;
        this.duration = duration;
        this.size = size;
        this.url = url;
        this.isFavorite = isFavorite;
    }

    /**
     * album, artist and url stay null, and albumId, duration and size stay 0, so callers must not
     * assume they are set.
     */
    public MusicInfo(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * getIsFavorite/setIsFavorite and isFavorite/setFavorite touch the same field, so a change
     * through one pair is seen through the other.
     */
    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
