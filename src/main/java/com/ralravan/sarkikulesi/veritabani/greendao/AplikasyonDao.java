/*
 * Maps Sarki objects to rows of the SarkiKulesiT SQLite table for greenDAO. createTable and
 * dropTable build and remove the table. The two bindValues overloads write an entity's getters
 * into statement slots 1 to 14 in the table's column order, and the two readEntity methods turn a
 * cursor row back into an entity, starting at the given column offset. Each getter bound to slot n
 * is read back by the matching setter from cursor column offset plus n minus 1, so a write
 * followed by an in-place refill round-trips. The row id is the key: an insert leaves it to SQLite
 * when unset, and updateKeyAfterInsert copies the assigned id back onto the entity.
 */
package com.ralravan.sarkikulesi.veritabani.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralravan.sarkikulesi.model.Sarki;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AplikasyonDao extends AbstractDao<Sarki, Long> {

    /**
     * The same name is written out again inside createTable and dropTable, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "SarkiKulesiT";

    /**
     * Properties of entity {@link Sarki}, one per table column.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, 0 to 13, which matches both the CREATE
         * TABLE column order and the cursor offsets read in readEntity; Id is the only property
         * flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Type = new Property(1, int.class, "type", false, "type");
        public final static Property SongId = new Property(2, long.class, "song_id", false, "song_id");
        public final static Property Title = new Property(3, String.class, "title", false, "title");
        public final static Property Artist = new Property(4, String.class, "artist", false, "artist");
        public final static Property Album = new Property(5, String.class, "album", false, "album");
        public final static Property AlbumId = new Property(6, long.class, "album_id", false, "album_id");
        public final static Property CoverPath = new Property(7, String.class, "cover_path", false, "cover_path");
        public final static Property Duration = new Property(8, long.class, "duration", false, "duration");
        public final static Property Data = new Property(9, String.class, "_data", false, "_data");
        public final static Property DisplayName = new Property(10, String.class, "_display_name", false, "_display_name");
        public final static Property Size = new Property(11, long.class, "_size", false, "_size");
        public final static Property VideoId = new Property(12, String.class, "video_id", false, "video_id");
        public final static Property DateModified = new Property(13, long.class, "date_modified", false, "date_modified");
    }

    public AplikasyonDao(DaoConfig config, SarkiDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; onCreate
        // passes false because the database has just been created there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns behind primitive properties are NOT NULL, as is _data; the other TEXT columns
        // accept NULL, which is what bindValues leaves in any slot whose string getter returns
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"SarkiKulesiT\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"type\" INTEGER NOT NULL ," + // 1: type
                "\"song_id\" INTEGER NOT NULL ," + // 2: song_id
                "\"title\" TEXT," + // 3: title
                "\"artist\" TEXT," + // 4: artist
                "\"album\" TEXT," + // 5: album
                "\"album_id\" INTEGER NOT NULL ," + // 6: album_id
                "\"cover_path\" TEXT," + // 7: cover_path
                "\"duration\" INTEGER NOT NULL ," + // 8: duration
                "\"_data\" TEXT NOT NULL ," + // 9: _data
                "\"_display_name\" TEXT," + // 10: _display_name
                "\"_size\" INTEGER NOT NULL," + // 11: _size
                "\"video_id\" TEXT," + // 12: video_id
                "\"date_modified\" INTEGER NOT NULL );"); // 13: date_modified
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing ifExists as true keeps the drop from failing when the table is missing, which
        // DevOpenHelper.onUpgrade depends on.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SarkiKulesiT\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's column values to a database statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Sarki entity) {
        // Statements are reused, and null strings are skipped rather than bound, so clearing first
        // makes every skipped slot NULL instead of a value left over from the previous entity.
        stmt.clearBindings();

        Long id = entity.getDbKey();
        // A null key leaves slot 1 NULL, so on insert the AUTOINCREMENT primary key gives the row
        // a fresh id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrder());
        stmt.bindLong(3, entity.getUid());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(5, artist);
        }

        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(6, album);
        }
        stmt.bindLong(7, entity.getDuration());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(8, path);
        }
        stmt.bindLong(9, entity.getFileSize());
        // getCoverUrl is bound with no null check, and its target column _data is NOT NULL, so
        // every stored entity needs a non-null value here.
        stmt.bindString(10, entity.getCoverUrl());

        String displayName = entity.getFileName();
        if (displayName != null) {
            stmt.bindString(11, displayName);
        }
        stmt.bindLong(12, entity.getLastPlayed());

        String videoId = entity.getComment();
        if (videoId != null) {
            stmt.bindString(13, videoId);
        }
        stmt.bindLong(14, entity.getAddedTime());
    }

    /**
     * Binds the entity's column values to an Android SQLite statement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Sarki entity) {
        // Same slot order and null handling as the DatabaseStatement overload; a change to one
        // must be copied to the other, or rows written through the two paths would differ.
        stmt.clearBindings();

        Long id = entity.getDbKey();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrder());
        stmt.bindLong(3, entity.getUid());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(5, artist);
        }

        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(6, album);
        }
        stmt.bindLong(7, entity.getDuration());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(8, path);
        }
        stmt.bindLong(9, entity.getFileSize());
        stmt.bindString(10, entity.getCoverUrl());

        String displayName = entity.getFileName();
        if (displayName != null) {
            stmt.bindString(11, displayName);
        }
        stmt.bindLong(12, entity.getLastPlayed());

        String videoId = entity.getComment();
        if (videoId != null) {
            stmt.bindString(13, videoId);
        }
        stmt.bindLong(14, entity.getAddedTime());
    }

    /**
     * Reads the primary key from the cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset+0, the same position readEntity reads the id from; offset is
        // nonzero only when other columns come before this table's columns in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a {@link Sarki} from the cursor row.
     */
    @Override
    public Sarki readEntity(Cursor cursor, int offset) {
        // Columns are read in table order, offset+0 to offset+13; NULL checks guard the key and
        // the title, artist, album, cover_path and _display_name columns, while the NOT NULL
        // numeric columns and _data are read directly.
        Sarki entity = new Sarki(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // type
                cursor.getLong(offset + 2), // song_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // artist
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // album
                cursor.getLong(offset + 6), // album_id
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cover_path
                cursor.getLong(offset + 8), // duration
                cursor.getString(offset + 9), // _data
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // _display_name
                cursor.getLong(offset + 11), // _size
                cursor.getString(offset + 12), // video_id
                cursor.getLong(offset + 13)  // date_modified
        );
        // A station's favourite key is its stream address, which _data keeps.
        if (entity.getOrder() == 2) entity.setThumbnail(entity.getCoverUrl());
        return entity;
    }

    /**
     * Fills an existing {@link Sarki} from the cursor row, in the same column order as readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, Sarki entity, int offset) {
        // Reads the same positions through setters, each the counterpart of the getter that
        // bindValues puts in the next slot; for example, setDuration takes offset+6 because
        // getDuration is bound to slot 7.
        entity.setDbKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrder(cursor.getInt(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArtist(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlbum(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDuration(cursor.getLong(offset + 6));
        entity.setPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileSize(cursor.getLong(offset + 8));
        entity.setCoverUrl(cursor.getString(offset + 9));
        entity.setFileName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLastPlayed(cursor.getLong(offset + 11));
        entity.setComment(cursor.getString(offset + 12));
        entity.setAddedTime(cursor.getLong(offset + 13));
        // As in the constructing readEntity, an order of 2 copies the cover URL into the
        // thumbnail, so both read paths leave such entities in the same state.
        if (entity.getOrder() == 2) entity.setThumbnail(entity.getCoverUrl());
    }

    /**
     * Stores the row id assigned on insert as the entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Sarki entity, long rowId) {
        // After this, the entity carries its assigned row id, so getKey and hasKey see it.
        entity.setDbKey(rowId);
        return rowId;
    }

    /**
     * Returns the entity's key, or null for a null entity.
     */
    @Override
    public Long getKey(Sarki entity) {
        if (entity != null) {
            return entity.getDbKey();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity. It returns true once a key has been set, for
     * example after insert.
     */
    @Override
    public boolean hasKey(Sarki entity) {
        return entity.getDbKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
