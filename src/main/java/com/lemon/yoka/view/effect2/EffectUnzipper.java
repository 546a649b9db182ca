/*
 * Extracts a downloaded beauty-effect zip into a per-effect folder under a caller-given root and
 * returns that folder's path. unzipEffect first clears any old destination and reads the archive's
 * catalog with MResFileReaderBase. It then extracts into a uniquely named scratch folder under
 * Constants.TEMP_DIR, checks that the archive held exactly one top-level directory, and moves that
 * directory into place through renameFolder. The scratch folder is deleted on every exit path.
 * Each failure surfaces as an IllegalStateException, IOException or JSONException rather than a
 * null return.
 */
package com.lemon.yoka.view.effect2;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.effect.BeautyEffectItem;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.openglfilter.gpuimage.base.MResFileReaderBase;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

public class EffectUnzipper {
    /**
     * When a redirect is set here, PatchProxy.isSupport returns true and each method hands its
     * call to PatchProxy.accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "EffectUnzipper";

    /**
     * 解压效果文件
     * @return 解压后的文件目录
     */
    public static String unzipEffect(BeautyEffectItem effectItem,
                                     String unzipRoot, String scratchZipPath) throws IOException, JSONException {
        if (PatchProxy.isSupport(new Object[]{effectItem, unzipRoot, scratchZipPath}, null, changeQuickRedirect, true, 10437, new Class[]{BeautyEffectItem.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{effectItem, unzipRoot, scratchZipPath}, null, changeQuickRedirect, true, 10437, new Class[]{BeautyEffectItem.class, String.class, String.class}, String.class);
        }
        // Example: root "/sdcard/fx", effect id 12, a safe name of "Glow" and version 3 give
        // "/sdcard/fx/12_Glow_3", so each version of an effect gets its own folder.
        String destUnzipPath = unzipRoot + "/" + effectItem.getEffectId() + "_" + StringUtils.toSafeName(effectItem.displayName)
                + "_" + effectItem.getVersion();

        // An old copy at the same path is removed up front; if it can't be removed, the method
        // stops before it opens the zip.
        if (IOUtil.isFileExist(destUnzipPath) && !IOUtil.deleteRecursively(destUnzipPath)) {
            throw new IllegalStateException("remove directory failed:" + destUnzipPath);
        }

        // The current time in milliseconds plus the item's hash code keep two extractions of the
        // same effect and version from sharing a scratch folder.
        File tmpDir = new File(Constants.TEMP_DIR + "/" + effectItem.getEffectId() + "_" + effectItem.getVersion() +
                        "_temp" + System.currentTimeMillis() + effectItem.hashCode());
        if (tmpDir.exists()) {
            IOUtils.safeDeleteFile(tmpDir);
        }
        try {
        // The archive is read twice, and this first stream is used up building the catalog of
        // entries.
        FileInputStream zipInputStream = new FileInputStream(scratchZipPath);
        Map<String, ArrayList<MResFileReaderBase.FileItem>> fileCatalog;
        try {
            fileCatalog = MResFileReaderBase.getFileListFromZip(zipInputStream);
        } finally {
            StringUtils.safeClose(zipInputStream);
        }

        // A null catalog means nothing could be listed, so extraction is not attempted.
        if (fileCatalog == null) {
            throw new IllegalStateException("empty zip:" + scratchZipPath);
        }

        // Extraction needs a fresh stream from the same path because the first one has already
        // been read and closed.
        FileInputStream zipInputStream2 = new FileInputStream(scratchZipPath);
        try {
            MResFileReaderBase.unzipToAFile(zipInputStream2, tmpDir, fileCatalog);
        } finally {
            StringUtils.safeClose(zipInputStream2);
        }

        // listFiles returns null when tmpDir doesn't exist or isn't a directory, which is the case
        // if extraction wrote nothing.
        File [] tmpUnzippedFolder = tmpDir.listFiles();
        if (tmpUnzippedFolder == null) {
            throw new IllegalStateException("unzip file? have not file");
        }

        // The archive must hold exactly one top-level entry; two or more entries fail here, and a
        // single plain file fails at the directory check below.
        if (tmpUnzippedFolder.length != 1) {
            throw new IllegalStateException("zip file have multiple files, count: " + tmpUnzippedFolder.length);
        }

        File unzippedResFolder = null;
        for (File subFile : tmpUnzippedFolder) {
            if (subFile.isDirectory()) {
                unzippedResFolder = subFile;
                break;
            }
        }

        if (unzippedResFolder == null) {
            throw new IllegalStateException("res folder can't found!");
        }

        // renameFolder reports failure with false, which is turned into an exception so callers
        // never receive a path that wasn't filled.
        if (!renameFolder(unzippedResFolder, destUnzipPath)) {
            throw new IllegalStateException(String.format("rename to %s failed!", destUnzipPath));
        }
        return destUnzipPath;
        } finally {
            // Runs on success and on every exception, so a failed unzip leaves no scratch data
            // behind; on success the moved folder is no longer under tmpDir.
            IOUtil.deleteRecursively(tmpDir.getAbsolutePath());
        }
    }

    // 将解压出的目录移动到目标路径，目标已存在时先删除
    static boolean renameFolder(File srcFolder, String dstFolder) {
        if (PatchProxy.isSupport(new Object[]{srcFolder, dstFolder}, null, changeQuickRedirect, true, 10438, new Class[]{File.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{srcFolder, dstFolder}, null, changeQuickRedirect, true, 10438, new Class[]{File.class, String.class}, Boolean.TYPE);
        } else if (IOUtil.isFileExist(dstFolder) && !IOUtil.deleteRecursively(dstFolder)) {
            Logger2.error(TAG, "remove directory failed, " + dstFolder);
            return false;
        } else if (!srcFolder.renameTo(new File(dstFolder))) {
            Logger2.error(TAG, "rename to %s failed!", dstFolder);
            return false;
        } else {
            IOUtil.deleteRecursively(srcFolder.getAbsolutePath());
            return true;
        }
    }
}
