package com.bytedance.hotfix.patcher;

import com.meituan.robust.Patch;

/**
 * 补丁安装结果回调
 */
public interface PatchCallback{

    /**
     * patch 补丁应用结果
     * @param pIsSuccess 是否成功
     * @param pPatch 补丁信息
     */
    void onPatchResult(boolean pIsSuccess, Patch pPatch);

    /**
     * patch 补丁下载结果
     *
     * @param pResultType 下载结果类型
     * @param pMessage    补丁 md5
     */
    void onPatchDownloadResult(int pResultType, String pMessage);

    /**
     * 日志回调
     * @param pMsg 日志信息
     */
    void log(String pMsg);

}
