/*
 * Unpacks filter resource zips into a directory and turns the first listed resource into an
 * indexed data file. extractRenamedZip and extractZip stream each zip entry to a file under the
 * target directory. Both skip directory entries and macOS metadata entries, and both reject any
 * path that resolves outside the target. The renamed variant also turns params.txt and
 * represent.txt into extension-less files and asset.zip into asset.pip. prepareFilterData reads
 * the JSON in the extension-less "params" file that the renamed variant produces, copies the first
 * listed resource into a timestamped .dat file behind a 16-byte zero header, writes a matching
 * .idx entry, then deletes the source.
 */
package com.lemon.yoka.filter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterAnalyzeHelper {
    private static final String TAG = "FilterAnalyzeHelper";
    /**
     * Patch hook read by the PatchProxy guard at the top of each public method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Separates the fields of an .idx entry (name, offset, size).
     */
    private static final String FIELD_SEPARATOR = ":";
    /**
     * Ends each .idx entry.
     */
    private static final String ENTRY_SEPARATOR = ";";

    public static void extractRenamedZip(InputStream zipFilePath, File outputDirectory) throws IOException {
        // If a Robust patch is installed for this method, the call is dispatched to it and the
        // body is skipped; the same guard opens each public method below.
        if (PatchProxy.isSupport(new Object[]{zipFilePath, outputDirectory}, null, changeQuickRedirect, true, 6753, new Class[]{InputStream.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{zipFilePath, outputDirectory}, null, changeQuickRedirect, true, 6753, new Class[]{InputStream.class, File.class}, Void.TYPE);
            return;
        }
        ZipInputStream inputStream = new ZipInputStream(new BufferedInputStream(zipFilePath));
        try {
            ZipEntry zipEntry = null;
            // One buffer is reused for every entry, because entries are copied one after another.
            byte[] buffer = new byte[8192];
            while ((zipEntry = inputStream.getNextEntry()) != null) {
                // Directories, .DS_Store files, __MACOSX trees and hidden files are never written;
                // parent directories are created on demand below.
                if (zipEntry.isDirectory() || zipEntry.getName().endsWith(".DS_Store")
                        || zipEntry.getName().contains("__MACOSX")
                        || IOUtils.getFileName(zipEntry.getName()).startsWith(".")) {
                    continue;
                }
                String newFilePath = zipEntry.getName();
                // Strips the extension while keeping any folder prefix, so "x/params.txt" becomes
                // "x/params".
                if (newFilePath.endsWith("params.txt")) {
                    // The exact match needs its own branch: split("params.txt") on "params.txt"
                    // itself yields an empty array, so indexing [0] would throw.
                    if ("params.txt".equals(newFilePath)) {
                        newFilePath = "params";
                    } else {
                        newFilePath = newFilePath.split("params.txt")[0] + "params";
                    }
                }
                if (newFilePath.endsWith("represent.txt")) {
                    if ("represent.txt".equals(newFilePath)) {
                        newFilePath = "represent";
                    } else {
                        newFilePath = newFilePath.split("represent.txt")[0] + "represent";
                    }
                }
                // A nested asset.zip is written as asset.pip, so the prefix-keeping rule above
                // also applies here: "x/asset.zip" becomes "x/asset.pip".
                if (newFilePath.endsWith("asset.zip")) {
                    if ("asset.zip".equals(newFilePath)) {
                        newFilePath = "asset.pip";
                    } else {
                        newFilePath = newFilePath.split("asset.zip")[0] + "asset.pip";
                    }
                }

                File file = new File(outputDirectory, newFilePath);
                // Runs before any directory is created or byte written; a throw here aborts the
                // whole extraction, and files already written stay on disk.
                ensureInsideDirectory(file, outputDirectory);
                File dir = zipEntry.isDirectory() ? file : file.getParentFile();
                // Creates missing parent folders; if mkdirs fails the extraction stops with
                // FileNotFoundException.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                }
                if (zipEntry.isDirectory()) {
                    continue;
                }
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    int count = -1;
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry.
                    while ((count = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, count);
                    }
                } finally {
                    // Only the entry's output file is closed here; the zip stream stays open for
                    // the next getNextEntry.
                    StringUtils.safeClose(outputStream);
                }
            }
        } finally {
            StringUtils.safeClose(inputStream);
        }
    }

    /**
     * 解压缩功能.
     * 解压指定的ZIP文件到指定目录.
     * 如果指定目录不存在,可以自动创建,不合法的路径将导致不可预知的结果
     *
     * @param zipFilePath 指定的ZIP文件输入流,不可为空,否则抛出异常
     * @param outputDirectory  解压到的指定目录,该目录可以不存在
     */
    public static void extractZip(InputStream zipFilePath, File outputDirectory) throws IOException {
        if (PatchProxy.isSupport(new Object[]{zipFilePath, outputDirectory}, null, changeQuickRedirect, true, 6754, new Class[]{InputStream.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{zipFilePath, outputDirectory}, null, changeQuickRedirect, true, 6754, new Class[]{InputStream.class, File.class}, Void.TYPE);
            return;
        }
        ZipInputStream inputStream = new ZipInputStream(new BufferedInputStream(zipFilePath));
        try {
            ZipEntry zipEntry = null;
            byte[] buffer = new byte[8192];
            while ((zipEntry = inputStream.getNextEntry()) != null) {
                if (zipEntry.isDirectory() || zipEntry.getName().endsWith(".DS_Store")
                        || zipEntry.getName().contains("__MACOSX")
                        || IOUtils.getFileName(zipEntry.getName()).startsWith(".")) {
                    // Skipped entries are logged here, unlike in extractRenamedZip.
                    Logger2.d(TAG, " extractFileFromZipNormal ");
                    continue;
                }
                // Entry names are used unchanged, so params.txt keeps its extension and
                // prepareFilterData would not find it.
                String newFilePath = zipEntry.getName();
                File file = new File(outputDirectory, newFilePath);
                ensureInsideDirectory(file, outputDirectory);
                File dir = zipEntry.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                }
                if (zipEntry.isDirectory()) {
                    continue;
                }
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    int count = -1;
                    while ((count = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, count);
                    }
                } finally {
                    StringUtils.safeClose(outputStream);
                }
            }
        } finally {
            StringUtils.safeClose(inputStream);
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks, so an entry named "../x" resolves above the
     * target and is rejected.
     */
    private static void ensureInsideDirectory(File file, File outputDirectory) throws IOException {
        String basePath = outputDirectory.getCanonicalPath();
        // The trailing separator stops a sibling from passing the prefix test: "/out/dir2/a" does
        // not start with "/out/dir/".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Zip entry is outside of the target directory: " + file.getPath());
        }
    }

    /**
     * Returns false if the directory, the params file or the first resource is missing, if the
     * JSON fails to parse, or if either write fails. Returns true without writing anything when
     * urlpre is empty or res is missing or empty.
     */
    public static boolean prepareFilterData(@NonNull final String fileDir) {
        if (PatchProxy.isSupport(new Object[]{fileDir}, null, changeQuickRedirect, true, 6755, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileDir}, null, changeQuickRedirect, true, 6755, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        File fileDirFile = new File(fileDir);
        if (!fileDirFile.exists()) {
            return false;
        }
        String txtPath = fileDir + "/params";
        File txtFile = new File(txtPath);
        if (!txtFile.exists()) {
            Logger2.i(TAG, "txtPath is non-existent");
            return false;
        }

        String idxFileName = null;
        String datFileName = null;
        File dataFile = null;

        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            //读json文件，得到文件列表，生成idx文件和dat文件
            fis = new FileInputStream(txtFile);
            String jsonStr = IOUtils.readStream(fis);
            JSONObject jsonObject = new JSONObject(jsonStr);
            String urlPre = jsonObject.optString("urlpre");
            JSONArray urls = jsonObject.optJSONArray("res");

            // Nothing to index, which counts as success.
            if (TextUtils.isEmpty(urlPre) || urls == null || urls.length() == 0) {
                return true;
            }

            //取第一个资源文件作为原始dat文件
            String name = urls.getString(0);
            dataFile = new File(fileDir, name);
            if (!dataFile.exists()) {
                return false;
            }
        } catch (Exception e) {
            Logger2.e(TAG, "json file analyze, errMsg: " + e.getMessage());
            return false;
        } finally {
            StringUtils.safeClose(fis);
        }

        // The size is read before copying and recorded in the .idx entry as the payload length.
        long datSize = dataFile.length();
        int headerStatus = 1;//新dat文件是否写入成功，成功为1

        // Both names share one timestamp so the pair can be matched, e.g. fres_<ms>.idx with
        // fres_<ms>.dat.
        long currentTime = System.currentTimeMillis();
        idxFileName = "fres_" + currentTime + ".idx";
        datFileName = "fres_" + currentTime + ".dat";

        try {
            //生成新的dat文件，并在首部空出16个字节
            fos = new FileOutputStream(new File(fileDir, datFileName));
            // The 16 zero bytes put the payload at offset 16, the offset written into the .idx
            // entry below.
            for (int i = 0; i < 16; i++) {
                fos.write(0);
            }

            //写dat文件操作
            byte[] buffer = new byte[8192];
            fis = new FileInputStream(dataFile);

            int bytesRead;
            while ((bytesRead = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }
        } catch (FileNotFoundException e) {
            headerStatus = 0;
            Logger2.e(TAG, "can't find data file, errMsg: " + e.getMessage());
        } catch (IOException e) {
            headerStatus = 0;
            Logger2.e(TAG, "write file failed, errMsg: " + e.getMessage());
        } finally {
            StringUtils.safeClose(fos);
            StringUtils.safeClose(fis);
        }

        if (headerStatus == 0) {
            return false;
        }

        StringBuilder sb = new StringBuilder();
        // For a 52000-byte source named "a.bin", the entry is "a.bin:16:52000;".
        sb.append(dataFile.getName()).append(FIELD_SEPARATOR).append(16)
                .append(FIELD_SEPARATOR).append(datSize).append(ENTRY_SEPARATOR);

        boolean ret = false;
        FileOutputStream fileOutput = null;
        try {
            //idx文件
            fileOutput = new FileOutputStream(new File(fileDir, idxFileName));
            fileOutput.write(sb.toString().getBytes("UTF-8"));
            ret = true;
        } catch (Exception e) {
            Logger2.e(TAG, "writeLinesToFile failed!", e);
        } finally {
            StringUtils.safeClose(fileOutput);
        }

        //删除原始dat文件
        IOUtils.safeDeleteFile(dataFile);
        return ret;
    }
}
