/*
 * Abstract patch-list source; Patcher.fetchPatches logs any exception it throws and returns null.
 */
package com.bytedance.hotfix.patcher;

import com.bytedance.hotfix.patcher.model.PatchInfo;

import java.util.List;

/**
 * 获取补丁文件基类
 */
public abstract class PatchFetcher {

    public abstract List<PatchInfo> fetchPatches() throws Exception;
}
