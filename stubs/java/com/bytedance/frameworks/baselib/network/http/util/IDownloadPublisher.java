// Stand-in for the maker's network base library (com.bytedance.frameworks.baselib, not served): the callback a
// download reports its progress to, keyed by its submit id.
package com.bytedance.frameworks.baselib.network.http.util;

public interface IDownloadPublisher<T> {
}
