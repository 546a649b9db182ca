/*
 * Stores bitmaps as JPEG bytes appended to a fixed set of 25 random-access data files in one
 * directory, with an index that maps each int key to the file suffix, start offset and byte length
 * of its bytes. open() restores the last written suffix from shared preferences, loads the index
 * file into a SparseArray and opens every data file; put() appends bytes and records an entry, and
 * get() seeks to an entry and decodes it. When no data file is below the size threshold, the file
 * after the last written one is wiped with its index entries and reused, so files are recycled in
 * round-robin order. sync() and quit() write the index and the suffix back to disk.
 */
package com.lemon.yoka.gallery.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.lemon.faceu.common.faceutils.CollectionUtils;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.gallery.bitmap.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GalleryDiskCache
{
    static final String TAG = "GalleryDiskCache";
    /**
     * Each method first asks PatchProxy.isSupport, using this field and the method's number,
     * whether the call is redirected; if so, PatchProxy.accessDispatch handles it, its result is
     * returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static final String CACHE_INDEX_FILE_NAME = "cache.idx";
    static final String CACHE_DATA_FILE_NAME = "cache.data";
    static final int MAX_DATA_FILE_SIZE = 50 * 1024 * 1024;
    /**
     * Suffixes run from 0 to 24, and the full open in openDataFile builds a list with exactly this
     * many handles.
     */
    static final int DATA_FILE_COUNT = 25;
    /**
     * Preference key under which currentSuffix survives restarts, so recycling resumes where it
     * stopped.
     */
    static final String PREF_KEY_SUFFIX = "com.lemon.yoka.gallery.cache.suffix";

    File saveDir;
    /**
     * Only keys present in this map can be read back by get, whatever bytes remain in the data
     * files.
     */
    SparseArray<IndexEntry> indexNodes;
    /**
     * Starts true, so the first sync() writes the index and suffix even if nothing was put.
     */
    boolean indexDirty = true;
    /**
     * The position in this list equals the file suffix; the list is null after a failed open,
     * which makes put and get return early.
     */
    List<RandomAccessFile> dataFiles;
    /**
     * Suffix of the file last written by put; when every file is full, chooseWritableSuffix
     * recycles the one after it.
     */
    int currentSuffix;

    /**
     * Throws IllegalArgumentException for a null directory; the mkdirs result is only logged, so a
     * directory that cannot be made shows up later as a failure in openDataFile.
     */
    GalleryDiskCache( File saveDir )
    {
        if ( saveDir == null )
        {
            throw new IllegalArgumentException( "save dir is null" );
        }

        if ( !saveDir.isDirectory() )
        {
            boolean res = saveDir.mkdirs();
            Logger2.d( TAG, "dir[%s] not exist, try to create it, result[%B]",
                       saveDir.getAbsolutePath(), res );
        }

        this.saveDir = saveDir;
        indexNodes = new SparseArray<>();
    }

    /**
     * Leaves the map untouched when the index file is missing or empty.
     */
    void loadIndex()
    {
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 6930, new Class[0], Void.TYPE ) )
        {
            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 6930, new Class[0], Void.TYPE );
            return;
        }
        File idxFile = new File( saveDir, CACHE_INDEX_FILE_NAME );
        if ( !idxFile.exists() || ( idxFile.length() == 0 ) )
        {
            Logger2.d( TAG, "index file is not exist or empty file" );
            return;
        }

        IndexList idxList = new IndexList();

        try
        {
            idxList.load( idxFile );
        }
        catch ( Exception e )
        {
            Logger2.e( TAG, "load index file error", e );
            // A corrupt index is discarded through clearSuffix(-1), which returns at once if no
            // data files are open yet; the empty list then leaves the map empty.
            clearSuffix( -1 );

            idxList = new IndexList();
        }

        // Cleared before filling so the map mirrors the file; a key repeated in the file keeps its
        // last entry.
        indexNodes.clear();
        if ( CollectionUtils.isEmpty( idxList.entries ) )
        {
            return;
        }

        for ( IndexEntry node : idxList.entries )
        {
            indexNodes.put( node.key, node );
        }
    }

    synchronized void openDataFile( int fileSuffix )
    {
        if ( PatchProxy.isSupport( new Object[] { new Integer( fileSuffix ) }, this, changeQuickRedirect, false, 6931, new Class[] { Integer.TYPE },
                                   Void.TYPE ) )
        {
            PatchProxy.accessDispatch( new Object[] { new Integer( fileSuffix ) }, this, changeQuickRedirect, false, 6931, new Class[] { Integer.TYPE },
                                       Void.TYPE );
            return;
        }
        try
        {
            // Replaces just one handle. For suffix 3, index 3 is removed and the new handle is
            // inserted at 3, so list positions still equal suffixes.
            if ( ( fileSuffix >= 0 ) && ( dataFiles != null ) )
            {
                RandomAccessFile f = new RandomAccessFile( new File( saveDir, dataFileName( fileSuffix ) ), "rw" );
                dataFiles.remove( fileSuffix );
                dataFiles.add( fileSuffix, f );

            }
            else
            {
                // Mode "rw" creates any data file that does not exist yet.
                dataFiles = new ArrayList<>();

                for ( int suffix = 0; suffix < DATA_FILE_COUNT; ++suffix )
                {
                    RandomAccessFile f = new RandomAccessFile( new File( saveDir, dataFileName( suffix ) ), "rw" );
                    dataFiles.add( f );
                }
            }
        }
        catch ( Exception e )
        {
            // On any open error the files in the current list are closed and the list set to null,
            // disabling put and get.
            Logger2.e( TAG, "create data file error", e );
            closeDataFiles();
            dataFiles = null;
            return;
        }
    }

    void clearSuffix( int fileSuffix )
    {
        if ( PatchProxy.isSupport( new Object[] { new Integer( fileSuffix ) }, this, changeQuickRedirect, false, 6932, new Class[] { Integer.TYPE },
                                   Void.TYPE ) )
        {
            PatchProxy.accessDispatch( new Object[] { new Integer( fileSuffix ) }, this, changeQuickRedirect, false, 6932, new Class[] { Integer.TYPE },
                                       Void.TYPE );
            return;
        }

        // Does nothing, not even index removal, when no data files are open.
        if ( ( dataFiles == null ) || ( dataFiles.size() <= 0 ) )
        {
            return;
        }

        // A negative suffix wipes everything: the index file, the map and all 25 data files.
        if ( fileSuffix < 0 )
        {
            IOUtil.safeDeleteFile( new File( saveDir, CACHE_INDEX_FILE_NAME ) );

            indexNodes.clear();
        }
        else
        {
            // Keeps every entry whose bytes live in another file, dropping those that point into
            // the file being deleted.
            SparseArray<IndexEntry> newIndexNodes = new SparseArray<>();

            for ( int i = 0; i < indexNodes.size(); ++i )
            {
                IndexEntry node = indexNodes.valueAt( i );

                if ( node.fileSuffix != fileSuffix )
                {
                    newIndexNodes.put( indexNodes.keyAt( i ), node );
                }
                Logger2.v( TAG, "indexNode " + node );
            }

            indexNodes = newIndexNodes;
            // Saved at once so a restart never loads entries pointing into the deleted file.
            saveIndex();
        }
        if ( fileSuffix < 0 )
        {
            closeDataFiles();

            for ( int i = 0; i < DATA_FILE_COUNT; i++ )
            {
                File dataFile = new File( saveDir, dataFileName( i ) );

                IOUtil.safeDeleteFile( dataFile );
            }
        }
        else
        {
            // The closed handle stays in the list; resetIndexAndData reopens it through
            // openDataFile so the slot holds a usable file again.
            RandomAccessFile raf = dataFiles.get( fileSuffix );
            closeQuietly( raf );

            File dataFile = new File( saveDir, dataFileName( fileSuffix ) );
            IOUtil.safeDeleteFile( dataFile );
        }
    }

    void resetIndexAndData( int fileSuffix )
    {
        if ( PatchProxy.isSupport( new Object[] { new Integer( fileSuffix ) }, this, changeQuickRedirect, false, 6933, new Class[] { Integer.TYPE },
                                   Void.TYPE ) )
        {
            PatchProxy.accessDispatch( new Object[] { new Integer( fileSuffix ) }, this, changeQuickRedirect, false, 6933, new Class[] { Integer.TYPE },
                                       Void.TYPE );
            return;
        }

        Logger2.d( TAG, "jacks reset Index and Data: %d", fileSuffix );

        // Clearing comes first so the old file is deleted before openDataFile creates a fresh
        // empty file under the same name.
        clearSuffix( fileSuffix );
        openDataFile( fileSuffix );
    }

    /**
     * Ignores null and logs close failures instead of throwing, so callers can close in error
     * paths.
     */
    static void closeQuietly( Closeable c )
    {
        if ( PatchProxy.isSupport( new Object[] { c }, null, changeQuickRedirect, true, 6934, new Class[] { Closeable.class },
                                   Void.TYPE ) )
        {
            PatchProxy.accessDispatch( new Object[] { c }, null, changeQuickRedirect, true, 6934, new Class[] { Closeable.class },
                                       Void.TYPE );
            return;
        }
        if ( c == null )
        {
            return;
        }

        try
        {
            c.close();
        }
        catch ( Exception e )
        {
            Logger2.e( TAG, "want close %s fail: %s", c.getClass().getName(), e.getMessage() );
            e.printStackTrace();
        }
    }

    public static GalleryDiskCache open( File saveDir )
    {
        if ( PatchProxy.isSupport( new Object[] { saveDir }, null, changeQuickRedirect, true, 6935, new Class[] { File.class },
                                   GalleryDiskCache.class ) )
        {
            return (GalleryDiskCache) PatchProxy.accessDispatch( new Object[] { saveDir }, null, changeQuickRedirect, true, 6935,
                                                                 new Class[] { File.class },
                                                                 GalleryDiskCache.class );
        }
        // Order matters: the suffix and index are loaded before any data file is opened, and -1
        // opens all 25 files.
        GalleryDiskCache c = new GalleryDiskCache( saveDir );

        c.loadSuffix();
        c.loadIndex();
        c.openDataFile( -1 );

        return c;
    }

    public void sync()
    {
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 6936, new Class[0], Void.TYPE ) )
        {
            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 6936, new Class[0], Void.TYPE );
            return;
        }
        // Nothing is written unless a put succeeded since the last sync.
        if ( !indexDirty )
        {
            return;
        }

        // Cleared before writing; saveIndex only logs errors, so a failed save is not retried
        // until another put sets the flag.
        indexDirty = false;

        saveIndex();
        // Closes every handle and opens a new list of all 25 files.
        closeDataFiles();
        openDataFile( -1 );

        saveSuffix();
    }

    public void quit()
    {
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 6937, new Class[0], Void.TYPE ) )
        {
            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 6937, new Class[0], Void.TYPE );
            return;
        }
        // Unlike sync, writes unconditionally; the closed handles stay in dataFiles and are not
        // reopened.
        saveIndex();
        closeDataFiles();

        saveSuffix();
    }

    void saveIndex()
    {
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 6938, new Class[0], Void.TYPE ) )
        {
            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 6938, new Class[0], Void.TYPE );
            return;
        }

        IndexList idxList = new IndexList();

        for ( int i = 0; i < indexNodes.size(); ++i )
        {
            // Inserting at position 0 stores entries in reverse key order, which is harmless since
            // loadIndex puts them into a SparseArray by key.
            idxList.entries.add( 0, indexNodes.valueAt( i ) );
        }

        File idxFile = new File( saveDir, CACHE_INDEX_FILE_NAME );

        try
        {
            idxList.save( idxFile );
        }
        catch ( Exception e )
        {
            // A failed save is only logged; the previous file, if any, is whatever idxList.save
            // left on disk.
            Logger2.e( TAG, "save index data error", e );
        }
    }

    synchronized void closeDataFiles()
    {
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 6939, new Class[0], Void.TYPE ) )
        {
            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 6939, new Class[0], Void.TYPE );
            return;
        }
        if ( ( dataFiles == null ) || ( dataFiles.size() <= 0 ) )
        {
            return;
        }

        for ( RandomAccessFile f : dataFiles )
        {
            closeQuietly( f );
        }
    }

    int chooseWritableSuffix()
    {
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 6940, new Class[0], Integer.TYPE ) )
        {
            return ( (Integer) PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 6940, new Class[0], Integer.TYPE ) ).intValue();
        }
        // Returns -1 when no data files are open, which put treats as a failure.
        if ( ( dataFiles == null ) || ( dataFiles.size() <= 0 ) )
        {
            return -1;
        }

        int suffix = findNotFullSuffix();
        if ( suffix < 0 )
        {
            // every data file is full: recycle the one after the current suffix
            Logger2.d( TAG, "check Data Size currentSuffix: %d", currentSuffix );
            // Wraps around: currentSuffix 24 gives 0, currentSuffix 7 gives 8.
            suffix = ( currentSuffix + 1 >= DATA_FILE_COUNT ) ? 0 : currentSuffix + 1;
            // The recycled file loses its bytes and every index entry pointing into it.
            resetIndexAndData( suffix );
        }

        return suffix;
    }

    public void put( int key, Bitmap value )
    {
        if ( PatchProxy.isSupport( new Object[] { new Integer( key ), value }, this, changeQuickRedirect, false, 6941,
                                   new Class[] { Integer.TYPE, Bitmap.class },
                                   Void.TYPE ) )
        {
            PatchProxy.accessDispatch( new Object[] { new Integer( key ), value }, this, changeQuickRedirect, false, 6941,
                                       new Class[] { Integer.TYPE, Bitmap.class },
                                       Void.TYPE );
            return;

        }
        if ( ( dataFiles == null ) || ( dataFiles.size() <= 0 ) )
        {
            Logger2.e( TAG, "want to put bitmap, but data file is null" );
            return;
        }

        if ( null == value )
        {
            Logger2.e( TAG, "put bmp, value error: null" );
            return;
        }

        Logger2.d( TAG, "put bmp key[%d] size[%d, %d]", key, value.getWidth(), value.getHeight() );

        int suffix = chooseWritableSuffix();
        if ( suffix < 0 )
        {
            Logger2.e( TAG, "put bmp, file suffix < 0" );
            return;
        }

        // An existing entry is reused and repointed; its old bytes stay in their former file but
        // are no longer referenced.
        IndexEntry node = indexNodes.get( key );
        if ( node == null )
        {
            node = new IndexEntry();
            node.key = key;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try
        {
            // Compresses fully in memory first, so nothing touches the data file if compression
            // fails.
            value.compress( Bitmap.CompressFormat.JPEG, 100, bos );
        }
        catch ( Exception e )
        {
            Logger2.e( TAG, "compress bmp error:%s", e.getMessage() );
            closeQuietly( bos );
            return;
        }
        catch ( OutOfMemoryError e )
        {
            Logger2.e( TAG, "write data error:%s", e.getMessage() );
            return;
        }

        try
        {
            RandomAccessFile f = dataFiles.get( suffix );

            // Always appends at the end of the file. For a 1,500,000-byte file and 300,000 bytes
            // of JPEG, beginPos is 1,500,000 and the file grows to 1,800,000, still under 2 MiB,
            // so the next put picks the same file.
            node.beginPos = f.length();
            node.fileSuffix = suffix;
            node.length = bos.size();
            byte[] data = bos.toByteArray();

            f.seek( node.beginPos );
            f.write( data );
            // currentSuffix advances only after a successful write.
            currentSuffix = suffix;
        }
        catch ( Exception e )
        {
            Logger2.e( TAG, "write data error:%s", e.getMessage() );

            // A write failure drops the whole file along with every index entry pointing into it.
            clearSuffix( suffix );
            return;
        }
        catch ( OutOfMemoryError e )
        {
            clearSuffix( suffix );
            Logger2.e( TAG, "write data error:%s", e.getMessage() );
            return;
        }
        finally
        {
            closeQuietly( bos );
        }

        // The entry is stored and the index marked dirty only after a successful write.
        indexDirty = true;
        indexNodes.put( key, node );
    }

    public Bitmap get( int key )
    {
        if ( PatchProxy.isSupport( new Object[] { new Integer( key ) }, this, changeQuickRedirect, false, 6942, new Class[] { Integer.TYPE },
                                   Bitmap.class ) )
        {
            return (Bitmap) PatchProxy.accessDispatch( new Object[] { new Integer( key ) }, this, changeQuickRedirect, false, 6942,
                                                       new Class[] { Integer.TYPE },
                                                       Bitmap.class );
        }
        if ( ( dataFiles == null ) || ( dataFiles.size() <= 0 ) )
        {
            Logger2.e( TAG, "want to get bitmap, but data file is null" );
            return null;
        }

        IndexEntry node = indexNodes.get( key );
        if ( node == null )
        {
            return null;
        }

        // The buffer is sized from the stored length, so the read covers exactly the bytes put()
        // wrote.
        byte[] imgData = new byte[node.length];
        try
        {
            Logger2.d( TAG, "read data, beg pos %d, length %d", node.beginPos, node.length );
            RandomAccessFile f = dataFiles.get( node.fileSuffix );

            f.seek( node.beginPos );
            f.read( imgData, 0, node.length );
        }
        catch ( Exception e )
        {
            Logger2.w( TAG, "read data fail, key[%d]: %s", key, e.getMessage() );
            // Removing the entry makes later calls miss instead of failing the same read again.
            indexNodes.remove( key );
            return null;
        }

        Bitmap bmp = BitmapUtil.decodeBytes( imgData );
        if ( bmp != null )
        {
            Logger2.d( TAG, "get bitmap from disk cache ok, wh[%d, %d]", bmp.getWidth(), bmp.getHeight() );
        }
        else
        {
            // Bytes that do not decode also drop their entry, so get returns null for this key
            // from then on.
            indexNodes.remove( key );
        }

        return bmp;
    }

    public String dataFileName( int suffix )
    {
        if ( PatchProxy.isSupport( new Object[] { new Integer( suffix ) }, this, changeQuickRedirect, false, 6943, new Class[] { Integer.TYPE },
                                   String.class ) )
        {
            return (String) PatchProxy.accessDispatch( new Object[] { new Integer( suffix ) }, this, changeQuickRedirect, false, 6943,
                                                       new Class[] { Integer.TYPE },
                                                       String.class );
        }
        // Suffix 0 maps to "cache.data" and suffix 3 to "cache.data3".
        return CACHE_DATA_FILE_NAME + ( ( suffix == 0 ) ? "" : suffix );
    }

    public synchronized int findNotFullSuffix()
    {
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 6944, new Class[0], Integer.TYPE ) )
        {
            return ( (Integer) PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 6944, new Class[0], Integer.TYPE ) ).intValue();
        }
        if ( ( dataFiles == null ) || ( dataFiles.size() <= 0 ) )
        {
            // Returns 0 when no files are open, unlike chooseWritableSuffix, which checks that
            // case first and returns -1.
            return 0;
        }

        // Stays -1 when every file is at least 2 MiB, or when reading a length throws before a
        // smaller file is found.
        int r = -1;
        try
        {
            int i = -1;
            Iterator<RandomAccessFile> iterator = dataFiles.iterator();
            // Scans from suffix 0 upward, so the lowest file with room wins.
            while ( iterator.hasNext() )
            {
                RandomAccessFile f = iterator.next();
                i++;
                long flen = f.length();

                // first data file still below 2 MB
                if ( flen < 2097152L )
                {
                    r = i;
                    break;
                }
            }
        }
        catch ( IOException e )
        {
            Logger2.e( TAG, "get file size failed, errMsg: %s", e.getMessage() );
        }

        return r;
    }

    public int loadSuffix()
    {
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 6945, new Class[0], Integer.TYPE ) )
        {
            return ( (Integer) PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 6945, new Class[0], Integer.TYPE ) ).intValue();
        }
        // Reads the private preferences named by MediaScannerHolder.getModuleName(), defaulting to
        // suffix 0 when nothing was saved.
        SharedPreferences prefs = MediaScannerHolder.getContext().getSharedPreferences( MediaScannerHolder.getModuleName(), Context.MODE_PRIVATE );

        this.currentSuffix = prefs.getInt( PREF_KEY_SUFFIX, 0 );
        return this.currentSuffix;
    }

    public void saveSuffix()
    {
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 6946, new Class[0], Void.TYPE ) )
        {
            PatchProxy.accessDispatch( new Object[0], this, changeQuickRedirect, false, 6946, new Class[0], Void.TYPE );
            return;
        }
        // commit writes synchronously.
        MediaScannerHolder.getContext().getSharedPreferences( MediaScannerHolder.getModuleName(), Context.MODE_PRIVATE ).edit()
                          .putInt( PREF_KEY_SUFFIX, this.currentSuffix )
                          .commit();
    }
}
