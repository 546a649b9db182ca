/*
 * Keeps a list of IndexEntry records and persists it as JSON. load replaces the list with whatever
 * Gson parses from a file, and save serializes the whole list as one line through IOUtils. The
 * static helpers form a separate write path: writeLinesToPath splits a path into directory and
 * name, and writeLinesToFile asks createFile for the target, which creates missing parent
 * directories. writeLinesToFile then writes each line followed by a newline and reports any
 * failure as a logged IOException.
 */
package com.lemon.yoka.gallery.cache;

import com.google.gson.reflect.TypeToken;
import com.lemon.faceu.common.faceutils.GsonUtil;
import com.lemon.faceu.sdk.utils.FileUtils;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IndexList {
    static final String TAG = "IndexList";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and reassigned by load, so a reference taken before a load keeps pointing to the old
     * list.
     */
    public ArrayList<IndexEntry> entries = new ArrayList<>();

    public void load(File srcFile) throws IOException, ClassNotFoundException {
        if (PatchProxy.isSupport(new Object[]{srcFile}, this, changeQuickRedirect, false, 6993, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{srcFile}, this, changeQuickRedirect, false, 6993, new Class[]{File.class}, Void.TYPE);
            return;
        }
        String json = IOUtils.readStringFromFile(srcFile.getAbsolutePath());

        // The TypeToken keeps the generic element type at runtime; given a raw ArrayList class
        // instead, Gson would build maps instead of IndexEntry objects.
        Type type = new TypeToken<ArrayList<IndexEntry>>() {}.getType();//获取type
        entries = GsonUtil.getGson().fromJson(json, type);
    }

    public void save(File dstFile) throws IOException {
        if (PatchProxy.isSupport(new Object[]{dstFile}, this, changeQuickRedirect, false, 6994, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dstFile}, this, changeQuickRedirect, false, 6994, new Class[]{File.class}, Void.TYPE);
            return;
        }
        // The whole index becomes one JSON array string, written as a one-element line list.
        String json = GsonUtil.getGson().toJson(entries);
        List<String> list = new ArrayList<>();
        list.add(json);
        IOUtils.writeLinesToFile(dstFile.getParent(), dstFile.getName(), list);
    }

    /**
     * Splits path with File into parent directory and file name and delegates, so writes follow
     * writeLinesToFile's overwrite and error rules.
     */
    public static void writeLinesToPath(String path, List<String> lines) throws IOException {
        if (PatchProxy.isSupport(new Object[]{path, lines}, null, changeQuickRedirect, true, 6995, new Class[]{String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, lines}, null, changeQuickRedirect, true, 6995, new Class[]{String.class, List.class}, Void.TYPE);
            return;
        }

        // A path with no separator has a null parent, so createFile returns null and the failure
        // is logged and thrown as an IOException.
        File file = new File(path);
        writeLinesToFile(file.getParent(), file.getName(), lines);
    }

    public static void writeLinesToFile(String dstDir, String dstFile, List<String> lines) throws IOException {
        if (PatchProxy.isSupport(new Object[]{dstDir, dstFile, lines}, null, changeQuickRedirect, true, 6996, new Class[]{String.class, String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dstDir, dstFile, lines}, null, changeQuickRedirect, true, 6996, new Class[]{String.class, String.class, List.class}, Void.TYPE);
            return;
        }

        BufferedOutputStream os = null;

        // Every failure, write errors included, is caught and logged below, then passed to the
        // caller as an IOException.
        try {
            File file = createFile(dstDir, dstFile);
            if (file == null) {
                throw new Exception("create file failed");
            }
            // FileOutputStream without append truncates an existing file, so afterwards the file
            // holds only these lines.
            os = new BufferedOutputStream(new FileOutputStream(file));
            for (int i = 0; i < lines.size(); i++) {
                // getBytes uses the platform default charset; for lines "a" and "b" the file ends
                // up as a, newline, b, newline.
                os.write(lines.get(i).getBytes());
                os.write("\n".getBytes());
            }
        } catch (Exception ex) {
            Logger2.errorWithTrace(TAG, "writeLinesToFile failed!", ex);
            throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
        } finally {
            // Runs on success and failure alike, and os is still null when the failure came before
            // the stream was opened.
            FileUtils.closeQuietly(os);
        }
    }

    /**
     * Only makes sure the directory exists and builds the File; the file itself appears when it is
     * first opened for writing. Returns null for a null argument or when dstDir cannot become a
     * directory, for example because a regular file already has that path.
     */
    public static File createFile(String dstDir, String dstFile) {
        if (PatchProxy.isSupport(new Object[]{dstDir, dstFile}, null, changeQuickRedirect, true, 6997, new Class[]{String.class, String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{dstDir, dstFile}, null, changeQuickRedirect, true, 6997, new Class[]{String.class, String.class}, File.class);
        }

        if (dstDir == null || dstFile == null) {
            return null;
        }
        if (!new File(dstDir).isDirectory() && !new File(dstDir).mkdirs()) {
            Logger2.error(TAG, "create parent directory failed, " + dstDir);
            return null;
        }
        String path = dstDir + "/" + dstFile;
        return new File(path);
    }
}
