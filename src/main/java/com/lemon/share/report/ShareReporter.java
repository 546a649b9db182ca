/*
 * Contract for reporting each step of a share flow: entering the page, picking a target, and the
 * four possible outcomes.
 */
package com.lemon.share.report;

import com.lemon.share.ShareType;

public interface ShareReporter {

    void reportShareWhere(ShareType shareType);

    void reportEnterSharePage();

    void reportCancel(ShareType shareType);

    void reportFail(ShareType shareType);

    void reportSuccess(ShareType shareType);

    void reportNotInstall(ShareType shareType);
}
