/*
 * Builds PatchInfo objects from a local text file, one per line, in file order; the reader is
 * closed in finally even when parsing throws.
 */
package com.bytedance.hotfix.patcher;

import com.bytedance.hotfix.patcher.model.PatchInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件读取补丁
 */
public class FilePatchFetcher extends PatchFetcher {

    private String path;

    public FilePatchFetcher(String pFilePath) {
        this.path = pFilePath;
    }

    @Override
    public List<PatchInfo> fetchPatches() throws Exception {
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            List<PatchInfo> patches = new ArrayList<>();
            String line = reader.readLine();
            while (line != null) {
                // Fields after the third are ignored; a line with fewer than three space-separated
                // fields throws and aborts the whole fetch.
                String[] split = line.split(" ");
                patches.add(new PatchInfo(split[0], split[1], split[2]));
                line = reader.readLine();
            }
            return patches;
        } finally {
            reader.close();
        }
    }
}
