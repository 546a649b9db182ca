package com.bytedance.frameworks.baselib.network.http.util;

/**
 * Stand-in for the maker's download progress sink (TTNet, not served). The app's code only passes
 * it along, so it holds no members.
 */
public interface IDownloadPublisher<T> {
}
