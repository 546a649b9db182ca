// Stand-in for the maker's TTNet Retrofit fork (com.bytedance.retrofit2, not served): the call a
// service method returns (remotesettings.ISettingRequestService declares one; nothing makes it).
package com.bytedance.retrofit2;

public interface Call<T> {
}
