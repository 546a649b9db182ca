/*
 * Holds one row of img_msginfo and tracks which fields were set. Every setter ORs a bit into
 * dirtyFlags, and toContentValues emits only the columns whose bits are set. This lets
 * ImgInfoStorage build partial updates from an object on which only a few setters were called.
 * Loading from a cursor goes through the same setters, so a loaded object marks all six columns
 * dirty, and nothing shown clears the flags.
 */
package com.lemon.faceu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.lemon.faceu.sdk.exception.ConvertException;

/**
 * 存储图片等本地的信息。
 */
public class ImgMsgInfo {

    /**
     * Returned in place of an id when an insert fails; it equals the -1 that SQLiteDatabase.insert
     * reports.
     */
    public static final int INVALID_ID = -1;
    /**
     * Each bit pairs one field with its column constant below, and toContentValuesByFlags tests
     * the bits one by one.
     */
    public static final int FLAG_IMG_ID = 0x0001;            // imgId
    public static final int FLAG_IMAGE_URL = 0x0004;                // imageUrl
    public static final int FLAG_IMAGE_PATH = 0x0008;               // 本地路径
    public static final int FLAG_CIPHER_STR = 0x0010;                    // cipherStr
    public static final int FLAG_FILE_URL = 0x0040;                     // fileUrl
    public static final int FLAG_ORIGINAL_PATH = 0x0080;                     // originalPath

    public static final String COLUMN_IMG_ID = "imgId";
    public static final String COLUMN_IMAGE_URL = "imageUrl";
    public static final String COLUMN_IMAGE_PATH = "imagePath";
    public static final String COLUMN_CIPHER_STR = "cipherStr";
    public static final String COLUMN_FILE_URL = "fileUrl";
    public static final String COLUMN_ORIGINAL_PATH = "originalPath";
    long localId;
    String imageUrl;
    String mImagePath;
    String cipherStr;
    String fileUrl;
    String originalPath;
    /**
     * OR of the FLAG_ bits for the fields assigned through setters since construction.
     */
    int dirtyFlags;

    public ImgMsgInfo() {
    }

    public ImgMsgInfo(ImgMsgInfo src) {
        this.localId = src.localId;
        this.imageUrl = src.imageUrl;
        this.mImagePath = src.mImagePath;
        // Dirty flags are copied too, so a copy writes the same columns as its source.
        this.dirtyFlags = src.dirtyFlags;
        this.cipherStr = src.cipherStr;
        this.fileUrl = src.fileUrl;
        this.originalPath = src.getOriginalPath();
    }

    public void loadFromCursor(Cursor c) throws ConvertException {
        try {
            // A missing column gives index -1 and the getter throws; any such exception is
            // rewrapped as ConvertException, so callers handle a single type.
            setLocalId(c.getLong(c.getColumnIndex(COLUMN_IMG_ID)));
            setImageUrl(c.getString(c.getColumnIndex(COLUMN_IMAGE_URL)));
            setImagePath(c.getString(c.getColumnIndex(COLUMN_IMAGE_PATH)));
            setCipherStr(c.getString(c.getColumnIndex(COLUMN_CIPHER_STR)));
            setFileUrl(c.getString(c.getColumnIndex(COLUMN_FILE_URL)));
            setOriginalPath(c.getString(c.getColumnIndex(COLUMN_ORIGINAL_PATH)));
        } catch (Exception e) {
            throw new ConvertException("CursorConvertException on ImgMsgInfo, ", e);
        }
    }

    public ContentValues toContentValues() {
        // For example, after setLocalId and setImagePath the flags are 0x0009, which gives values
        // for imgId and imagePath only.
        return toContentValuesByFlags(dirtyFlags);
    }

    public ContentValues toContentValuesByFlags(int flags) {
        ContentValues v = new ContentValues();
        // The bits are small positive ints, so a nonzero AND is always greater than zero.
        if( (flags & FLAG_IMG_ID)  > 0){
            v.put(COLUMN_IMG_ID, getLocalId());
        }

        if( (flags & FLAG_IMAGE_URL)  > 0){
            v.put(COLUMN_IMAGE_URL, getImageUrl());
        }
        if( (flags & FLAG_IMAGE_PATH)  > 0){
            // A null path is put as a null value, which an update stores as SQL NULL.
            v.put(COLUMN_IMAGE_PATH, getImagePath());
        }
        if( (flags & FLAG_CIPHER_STR)  > 0){
            v.put(COLUMN_CIPHER_STR, getCipherStr());
        }
        if( (flags & FLAG_FILE_URL)  > 0){
            v.put(COLUMN_FILE_URL, getFileUrl());
        }
        if( (flags & FLAG_ORIGINAL_PATH)  > 0){
            v.put(COLUMN_ORIGINAL_PATH, getOriginalPath());
        }
        return v;
    }

    public long getLocalId() {
        return this.localId;
    }

    /**
     * 图片本地ID
     */
    public void setLocalId(long localId) {
        this.dirtyFlags |= FLAG_IMG_ID;
        this.localId = localId;
    }

    public String getImageUrl(){
        return this.imageUrl;
    }

    /**
     * 图片文件url
     */
    public void setImageUrl(String imageUrl){
        this.dirtyFlags |= FLAG_IMAGE_URL;
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return this.mImagePath;
    }

    /**
     * 图片文件路径
     */
    public void setImagePath(String filepath){
        // Marks the column dirty even when filepath is null, so clearing the path still gets
        // written.
        this.dirtyFlags |= FLAG_IMAGE_PATH;
        this.mImagePath = filepath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.dirtyFlags |= FLAG_FILE_URL;
        this.fileUrl = fileUrl;
    }

    public String getCipherStr() {
        return cipherStr;
    }

    public void setCipherStr(String cipherStr) {
        this.dirtyFlags |= FLAG_CIPHER_STR;
        this.cipherStr = cipherStr;
    }

    public int getDirtyFlags() {
        return this.dirtyFlags;
    }

    public void setOriginalPath(String path) {
        this.dirtyFlags |= FLAG_ORIGINAL_PATH;
        originalPath = path;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
