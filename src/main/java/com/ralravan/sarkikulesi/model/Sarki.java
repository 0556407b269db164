/*
 * Song record with media-store style metadata, covering identity keys, tags, file details and
 * timestamps. It can cross Android component boundaries as a Parcelable or be stored through Java
 * serialization. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, with a presence byte written before the nullable dbKey. Two songs count as equal when
 * they share a positive uid. Otherwise they are equal when title, artist, album and file size all
 * match.
 */
package com.ralravan.sarkikulesi.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class Sarki implements Parcelable, Serializable {

    /**
     * Rebuilds instances from a Parcel through the protected constructor. newArray only allocates
     * a null-filled array of the requested size.
     */
    public static final Creator<Sarki> CREATOR = new Creator<Sarki>() {
        @Override public Sarki createFromParcel(Parcel in) {
            return new Sarki(in);
        }

        @Override public Sarki[] newArray(int size) {
            return new Sarki[size];
        }
    };
    /**
     * Boxed so it can be null. The parcel encodes null as a 0 byte with no long after it, and any
     * non-null value as a 1 byte followed by the long.
     */
    private Long dbKey;
    private int order;
    private long uid;
    private String title;
    private String artist;
    private String album;
    private long duration;
    private String path;
    private long fileSize;
    private String coverUrl;
    private String fileName;
    private long addedTime;
    private long lastPlayed;
    private String comment;
    private String thumbnail;
    private String sortKey;
    private String subtitle;

    public Sarki() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: presence byte, optional key, then order,
     * uid, the strings and longs, ending with lastPlayed and then addedTime. Reordering either
     * side shifts every later read. For example, swapping lastPlayed and addedTime here would
     * silently exchange the two timestamps.
     */
    protected Sarki(Parcel in) {
        if (in.readByte() == 0) {
            dbKey = null;
        } else {
            dbKey = in.readLong();
        }
        order = in.readInt();
        uid = in.readLong();
        title = in.readString();
        artist = in.readString();
        album = in.readString();
        duration = in.readLong();
        path = in.readString();
        fileSize = in.readLong();
        coverUrl = in.readString();
        fileName = in.readString();
        lastPlayed = in.readLong();
        addedTime = in.readLong();
    }

    /**
     * Arguments are positional and several share a type. lastPlayed comes before comment and
     * addedTime comes last, so passing the two long timestamps in the wrong order still compiles
     * but stores each in the other's field.
     */
    public Sarki(Long dbKey, int order, long uid, String title, String artist,
                 String album, long duration, String path, long fileSize, String coverUrl,
                 String fileName, long lastPlayed, String comment,
                 long addedTime) {
        this.dbKey = dbKey;
        this.order = order;
        this.uid = uid;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.path = path;
        this.fileSize = fileSize;
        this.coverUrl = coverUrl;
        this.fileName = fileName;
        this.lastPlayed = lastPlayed;
        this.comment = comment;
        this.addedTime = addedTime;
    }

    public Long getDbKey() {
        return dbKey;
    }

    public void setDbKey(Long dbKey) {
        this.dbKey = dbKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLastPlayed(long lastPlayed) {
        this.lastPlayed = lastPlayed;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

    public long getDuration() {
        return duration;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public long getLastPlayed() {
        return lastPlayed;
    }

    public long getUid() {
        return uid;
    }

    public String getAlbum() {
        return album;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public String getArtist() {
        return artist;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Presence flag for the nullable key, matching the Parcel constructor
        if (dbKey == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(dbKey);
        }
        dest.writeInt(order);
        dest.writeLong(uid);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeLong(duration);
        dest.writeString(path);
        dest.writeLong(fileSize);
        dest.writeString(coverUrl);
        dest.writeString(fileName);
        dest.writeLong(lastPlayed);
        dest.writeLong(addedTime);
    }

    /**
     * For the positive-uid shortcut, two songs both with uid 42 are equal even when their titles
     * differ. When the other song has uid 0, the shortcut is skipped and the field comparison
     * decides.
     */
    @Override public boolean equals(Object o) {

        if (!(o instanceof Sarki)) {
            return false;
        } else {
            Sarki otherSong = (Sarki) o;
            // a matching positive uid is enough
            if (otherSong.uid > 0 && otherSong.uid == uid) return true;
            // TextUtils.equals treats two nulls as equal. For example, title "A", artist null,
            // album null and fileSize 3000 on both sides returns true.
            return TextUtils.equals(otherSong.title, title)
                    &&TextUtils.equals(otherSong.artist,artist)
                    && TextUtils.equals(otherSong.album,album)
                    && otherSong.fileSize == fileSize;
        }

    }

    /**
     * Equal songs share their fileSize (the uid alone also makes two songs equal, but a uid names one
     * media store row, whose values are the same).
     */
    @Override public int hashCode() {
        return Long.hashCode(fileSize);
    }

    public String getComment() {
        return comment;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
