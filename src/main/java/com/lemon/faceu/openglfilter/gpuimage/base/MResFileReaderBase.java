/*
 * Lists and extracts an effect resource zip read from a stream. getFileListFromZip walks the
 * entries once and, for each non-directory entry, records its full name and declared size under
 * the part of the name before the last slash. unzipToAFile takes such a map, reads the zip again
 * from a second stream, and writes only the entries whose full name appears in the map.
 */
package com.lemon.faceu.openglfilter.gpuimage.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads an effect resource zip: getFileListFromZip lists its files by folder, unzipToAFile writes the
 * listed files under a folder.
 */
public class MResFileReaderBase {

    /**
     * One zip entry: its full path inside the zip and the uncompressed size from ZipEntry.getSize,
     * which is -1 when the entry does not declare it.
     */
    public static class FileItem {
        public final String name;
        public final long size;

        public FileItem(String name, long size) {
            this.name = name;
            this.size = size;
        }
    }

    /** The zip's files keyed by the folder that holds them ("" for the top level). */
    public static Map<String, ArrayList<FileItem>> getFileListFromZip(InputStream inputStream) throws IOException {
        Map<String, ArrayList<FileItem>> folders = new HashMap<>();
        ZipInputStream zip = new ZipInputStream(inputStream);
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (entry.isDirectory()) {
                continue;
            }
            String name = entry.getName();
            // For "a/b/c.png" the folder key is "a/b"; a name without a slash goes under "".
            int slash = name.lastIndexOf('/');
            String folder = slash < 0 ? "" : name.substring(0, slash);
            ArrayList<FileItem> items = folders.get(folder);
            if (items == null) {
                items = new ArrayList<>();
                folders.put(folder, items);
            }
            items.add(new FileItem(name, entry.getSize()));
        }
        return folders;
    }

    /** Writes each file of the zip that fileList names under dir, keeping its path. */
    public static void unzipToAFile(InputStream inputStream, File dir, Map<String, ArrayList<FileItem>> fileList) throws IOException {
        // Flattens the map into a lookup by full entry name; the folder keys play no part in the
        // match.
        HashMap<String, FileItem> wanted = new HashMap<>();
        for (ArrayList<FileItem> items : fileList.values()) {
            for (FileItem item : items) {
                wanted.put(item.name, item);
            }
        }
        ZipInputStream zip = new ZipInputStream(inputStream);
        byte[] buffer = new byte[8192];
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (entry.isDirectory() || !wanted.containsKey(entry.getName())) {
                continue;
            }
            File out = new File(dir, entry.getName());
            // Skips any entry whose canonical path does not lie inside dir, such as a name that
            // climbs out with "..", so nothing is written outside it.
            if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                continue;
            }
            // Creates the entry's subfolders first; an existing file at that path is overwritten.
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                    os.write(buffer, 0, n);
                }
            }
        }
    }
}
