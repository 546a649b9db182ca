/*
 * Declares setters for an effect's download status and unzip path.
 */
package com.lemon.dataprovider.effect;

public interface EffectInfoSetter {
    void setDownloadStatus(int downloadStatus);

    void setUnzipUrl(String unzipUrl);
}
