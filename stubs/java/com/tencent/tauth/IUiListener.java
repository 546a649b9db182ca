// Stand-in for the QQ open SDK (com.tencent.tauth, not served on Maven Central): the result callback of a share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
