/*
 * Response model that fastjson fills from JSON: a top-level checked id, config version, URL prefix
 * and category list, where each category holds its resources. JSONField maps the snake_case JSON
 * keys to fields, and Keep stops code shrinking from removing or renaming the classes and
 * accessors. The classes only hold values, so a missing number stays 0 and a missing string or
 * list stays null.
 */
package com.lemon.yoka.posture;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class PostureResp {

    /**
     * Read from the JSON key checked_id; it stays 0 when the key is absent.
     */
    @JSONField(name = "checked_id")
    private int checked_id;
    /**
     * Stays 0 when absent, which equals PostureConstants.DEFAULT_CONFIG_VERSION.
     */
    @JSONField(name = "config_version")
    private int config_version;
    /**
     * Null rather than empty when category_list is absent; an empty JSON array gives an empty
     * list.
     */
    @JSONField(name = "category_list")
    private List<CategoryListBean> category_list;
    /**
     * Kept as sent. Nothing in this class joins it to the icon or feature pack strings.
     */
    @JSONField(name = "url_prefix")
    private String url_prefix;

    public int getConfig_version() {
        return config_version;
    }

    public void setConfig_version(int config_version) {
        this.config_version = config_version;
    }

    public String getUrl_prefix() {
        return url_prefix;
    }

    public void setUrl_prefix(String url_prefix) {
        this.url_prefix = url_prefix;
    }

    public int getChecked_id() {
        return checked_id;
    }

    public void setChecked_id(int checked_id) {
        this.checked_id = checked_id;
    }

    public List<CategoryListBean> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<CategoryListBean> category_list) {
        this.category_list = category_list;
    }

    /**
     * One category with a numeric id, two names and its resource list. It is static, so fastjson
     * can build it without an outer PostureResp instance.
     */
    @Keep
    public static class CategoryListBean {

        /**
         * A missing key leaves 0, which cannot be told apart from a real id 0.
         */
        @JSONField(name = "category_id")
        private int category_id;
        @JSONField(name = "remark_name")
        private String remark_name;
        @JSONField(name = "display_name")
        private String display_name;
        /**
         * Resources in JSON order; null when the key is absent.
         */
        @JSONField(name = "resource_list")
        private List<ResourceListBean> resource_list;



        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public String getRemark_name() {
            return remark_name;
        }

        public void setRemark_name(String remark_name) {
            this.remark_name = remark_name;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }

        public List<ResourceListBean> getResource_list() {
            return resource_list;
        }

        public void setResource_list(List<ResourceListBean> resource_list) {
            this.resource_list = resource_list;
        }

        /**
         * One resource entry with its id, names, icon URLs, version and feature pack string, also
         * static so it can be built on its own.
         */
        @Keep
        public static class ResourceListBean {

            /**
             * Stays 0 when absent, the same value as an explicit id 0.
             */
            @JSONField(name = "resource_id")
            private int resource_id;
            @JSONField(name = "remark_name")
            private String remark_name;
            @JSONField(name = "icon")
            private String icon;
            @JSONField(name = "icon_selected")
            private String icon_selected;
            /**
             * Per-resource int version, separate from the top-level config_version.
             */
            @JSONField(name = "version")
            private int version;
            /**
             * Stored as the raw string; nothing in this class parses it.
             */
            @JSONField(name = "feature_pack")
            private String feature_pack;


            public int getResource_id() {
                return resource_id;
            }

            public void setResource_id(int resource_id) {
                this.resource_id = resource_id;
            }

            public String getRemark_name() {
                return remark_name;
            }

            public void setRemark_name(String remark_name) {
                this.remark_name = remark_name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIcon_selected() {
                return icon_selected;
            }

            public void setIcon_selected(String icon_selected) {
                this.icon_selected = icon_selected;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public String getFeature_pack() {
                return feature_pack;
            }

            public void setFeature_pack(String feature_pack) {
                this.feature_pack = feature_pack;
            }
        }
    }
}
