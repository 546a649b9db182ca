/*
 * Collects request parameters as name/value pairs in the order they are added, and appends them to
 * a base URL as a query string formatted by ParamFormatter with UTF-8. Numbers are stored as their
 * String.valueOf text, and duplicate names are kept.
 */
package com.lm.components.network.ttnet.cache;

import com.lm.components.network.ttnet.http.base.util.encode.ParamFormatter;
import com.lm.components.network.ttnet.http.base.util.model.HeaderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Url 构建器
 * <p>
 * 把Url相关的数据统一维护，外部只管调用setUrl和addParam即可。
 */
@Deprecated
public class UrlBuilder2 {

    /**
     * getParamList returns this same list, so changes a caller makes to it show up in later
     * builds.
     */
    private final List<HeaderItem> mList;

    private String mUrl;

    public UrlBuilder2() {
        mList = new ArrayList<>();
        mUrl = null;
    }

    public UrlBuilder2(String url) {
        mList = new ArrayList<>();
        mUrl = url;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * 增加int类型的请求参数
     */
    public void addParam(String name, int value) {
        mList.add(new HeaderItem(name, String.valueOf(value)));
    }

    /**
     * 增加long类型的请求参数
     */
    public void addParam(String name, long value) {
        mList.add(new HeaderItem(name, String.valueOf(value)));
    }

    /**
     * 增加double类型的请求参数
     */
    @SuppressWarnings("unused")
    public void addParam(String name, double value) {
        mList.add(new HeaderItem(name, String.valueOf(value)));
    }

    /**
     * 增加String类型的请求参数
     */
    public void addParam(String key, String value) {
        mList.add(new HeaderItem(key, value));
    }

    /**
     * 获取所有的请求参数
     */
    @SuppressWarnings("unused")
    public List<HeaderItem> getParamList() {
        return mList;
    }

    /**
     * 组合成Url，没有参数则直接返回未拼接的url。有参数的话将各项参数拼接到url后面。
     */
    public String build() {
        // With no parameters, mUrl is returned unchanged, including null.
        if (mList.isEmpty()) {
            return mUrl;
        }
        String paramStr = ParamFormatter.format(mList, "UTF-8");

        String result;
        // With no base URL, the result is only the formatted parameters, with no '?' in front.
        if (mUrl == null || mUrl.length() == 0) {
            result = paramStr;
        } else {
            if (mUrl.indexOf('?') >= 0) {
                result = mUrl + "&" + paramStr;
            } else {
                result = mUrl + "?" + paramStr;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        // Builds the string again on every call.
        return build();
    }
}
