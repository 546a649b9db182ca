/*
 * Keeps image records in the img_msginfo table, with an in-memory layer inherited from
 * LongKeyCache in front of it. The storage hands out local ids itself: the constructor seeds a
 * counter from the largest stored imgId, and each insert takes the next one. Inserts and updates
 * write only the columns an ImgMsgInfo marked dirty, then call super.remove for that id and notify
 * listeners, so a later getImgInfo reloads the row from the database. Lookups check the inherited
 * cache first and put freshly loaded rows into it.
 */
package com.lemon.faceu.common.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lemon.faceu.sdk.exception.ConvertException;
import com.lemon.faceu.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 存储图像相关的字段.
 */
public class ImgInfoStorage extends LongKeyCache {
    static final String TAG = "ImgInfoStorage";
    FaceuDbOpenHelper dbHelper;
    /**
     * Highest local id handed out so far; it starts at the table's max imgId and only grows
     * through nextLocalId.
     */
    long lastLocalId = 0;

    public ImgInfoStorage(FaceuDbOpenHelper dbHelper) {
        this.dbHelper = dbHelper;

        // An aggregate query returns one row even on an empty table, so the counter picks up after
        // the stored rows; for example, a max of 41 means the next insert gets 42.
        Cursor c = this.dbHelper.getWritableDatabase().rawQuery(String.format(Locale.ENGLISH, "select max(%s) from %s", ImgMsgInfo.COLUMN_IMG_ID, "img_msginfo"), null);
        if (c.moveToFirst()) {
            lastLocalId = c.getLong(0);
        }
        c.close();
        Logger2.i(TAG, "init image storage, max local id: " + lastLocalId);
    }

    @Override
    public Object cloneObject(Object obj) {
        return this.copyImgInfo((ImgMsgInfo) obj);
    }

    public ImgMsgInfo copyImgInfo(ImgMsgInfo imgInfo) {
        return new ImgMsgInfo(imgInfo);
    }

    public void close() {
        // After this, every database method dereferences a null helper and throws
        // NullPointerException, so close must be the last call.
        this.dbHelper = null;
    }

    public long insertImgInfo(ImgMsgInfo imgInfo){
        Logger2.d(TAG,"insert");
        // setLocalId also sets FLAG_IMG_ID, so the generated id is among the columns written
        // below.
        imgInfo.setLocalId(nextLocalId());
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        long ret = db.insert("img_msginfo", null, imgInfo.toContentValues());

        super.remove(imgInfo.getLocalId());
        this.notifyListeners(0, imgInfo.getLocalId(), -1L);

        // db.insert reports failure as -1, which matches INVALID_ID; on success the caller gets
        // the generated local id, not the SQLite row id.
        return ImgMsgInfo.INVALID_ID == ret ? ImgMsgInfo.INVALID_ID : imgInfo.getLocalId();
    }

    /**
     * 根据文件路径修改本地图片路径
     * @param imgLocalId 需要修改的图片ID
     * @param filePath 图片本地路径
     */
    public boolean updateImagePath(long imgLocalId, String filePath){
        Logger2.d(TAG,"updateImgFilePath imgLocalId = %d,filePath = %s",imgLocalId,filePath);
        //需要更新ImgFilePath
        ImgMsgInfo imgMsgInfo = new ImgMsgInfo();
        imgMsgInfo.setLocalId(imgLocalId);
        // A fresh object carries only FLAG_IMG_ID and FLAG_IMAGE_PATH (0x0009), so the update
        // rewrites imgId and imagePath and leaves every other column untouched.
        imgMsgInfo.setImagePath(filePath);

        return this.updateImgInfo(imgLocalId,imgMsgInfo);
    }

    /**
     * 修改图片的远程key和url
     * @param imgLocalId 需要修改的图片ID
     * @param key 图片远程key
     * @param url 图片远程url
     */
    public boolean updateImgUrl(long imgLocalId, String key, String url){
        Logger2.d(TAG,"updateImgUrl imgLocalId = %d,key =%s ,filePath = %s", imgLocalId, key, url);
        ImgMsgInfo imgMsgInfo = new ImgMsgInfo();
        imgMsgInfo.setLocalId(imgLocalId);
        // The remote key goes into the imageUrl column and the url into fileUrl, making the dirty
        // flags 0x0045.
        imgMsgInfo.setImageUrl(key);
        imgMsgInfo.setFileUrl(url);

        return this.updateImgInfo(imgLocalId,imgMsgInfo);
    }
    public boolean updateImgInfo(long imgLocalId,ImgMsgInfo imgInfo){
        Logger2.d(TAG,"update imgLocalId = %d,imgInfo = "+imgInfo,imgLocalId);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // Only the columns dirty in imgInfo are written, and the row is matched by the imgLocalId
        // argument, not by imgInfo's own id.
        int ret = db.update("img_msginfo", imgInfo.toContentValues(),
                ImgMsgInfo.COLUMN_IMG_ID + "=?", new String[]{String.valueOf(imgLocalId)});

        super.remove(imgLocalId);
        // The dirty flags are passed along, so listeners receive which columns this update wrote.
        this.notifyListeners(2, imgLocalId, imgInfo.getDirtyFlags());
        // True when at least one row matched imgLocalId.
        return 0 != ret;
    }

    /**
     * 根据imgLocalId获取图片信息
     * @param imageLocalId 图片ID
     * @return 返回ImgMsgInfo
     */
    public ImgMsgInfo getImgInfo(long imageLocalId){
        Logger2.d(TAG,"getImgInfo imgLocalId = %d", imageLocalId);
        // A cache hit is returned as is, without touching the database.
        ImgMsgInfo ret = (ImgMsgInfo) this.get(imageLocalId);
        if (null != ret) {
            // 缓存包含这一条数据;
            return ret;
        }

        String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d",
                "img_msginfo", ImgMsgInfo.COLUMN_IMG_ID, imageLocalId);

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            ret = new ImgMsgInfo();
            try {
                ret.loadFromCursor(c);
                // Only a fully converted row is cached; if no row matches or conversion fails, the
                // method returns null and caches nothing.
                put(imageLocalId, ret);
            } catch (ConvertException e) {
                Logger2.e(TAG, "getImgInfo failed, " + e.getMessage());
                ret = null;
            }
        }
        c.close();
        return ret;
    }

    /**
     * 查询所有存储路径不为空,cipher为空的图片字段
     * @return 返回List<ImgMsgInfo>
     */
    public List<ImgMsgInfo> getImgMsgInfoListForDel(){
        Logger2.d(TAG,"getImgMsgInfoListForDel");
        // Selects rows that still have a local path but no cipher string.
        String sql = String.format(Locale.ENGLISH, "select * from %s where %s is null and %s is not null",
                "img_msginfo", ImgMsgInfo.COLUMN_CIPHER_STR,ImgMsgInfo.COLUMN_IMAGE_PATH);
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery(sql, null);
        List<ImgMsgInfo> ret = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                ImgMsgInfo imgInfo = new ImgMsgInfo();
                try {
                    imgInfo.loadFromCursor(c);
                } catch (ConvertException e) {
                    Logger2.e(TAG, "CursorConvertException failed, " + e.getMessage());
                    imgInfo = null;
                }
                if (null == imgInfo) {
                    // In a do-while, continue jumps to the moveToNext condition, so a row that
                    // fails conversion is skipped without ending the loop.
                    continue;
                }

                ret.add(imgInfo);
            } while (c.moveToNext());
        }

        c.close();
        return ret;
    }

    /**
     * 根据图片本地ID清空本地图片路径
     */
    public boolean deleteImgMsgByImgLocalId(long imgLocalId){
        Logger2.d(TAG,"deleteImgMsgByImgLocalId imglocalId = %d", imgLocalId);
        ImgMsgInfo imgMsgInfo = new ImgMsgInfo();
        imgMsgInfo.setLocalId(imgLocalId);
        // The row is kept and only its imagePath becomes NULL, which also drops it from
        // getImgMsgInfoListForDel results.
        imgMsgInfo.setImagePath(null);
        return this.updateImgInfo(imgLocalId,imgMsgInfo);
    }

    /**
     * Synchronized so that concurrent inserts never receive the same id.
     */
    synchronized long nextLocalId() {
        return ++lastLocalId;
    }

    /**
     * Forwards to the inherited listener registration under the given id.
     */
    public void addListener7(int msgLocalId, Listener listener) {
        super.addListener(msgLocalId, listener);
    }

    public void removeListener7(int msgLocalId, Listener listener) {
        super.removeListener(msgLocalId, listener);
    }

}
