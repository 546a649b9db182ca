/*
 * Plain data holder for an effect listing: a config version, a URL prefix and a list of
 * categories. Each category holds a default effect value and a list of resources with ids, types,
 * names, icon strings, a feature pack, a version and an is_none flag. It has only fields with
 * getters and setters, with no checks and no logic, and the nested classes mirror the nesting of
 * the listing.
 */
package com.lemon.dataprovider.reqeuest;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class EffectResp {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays 0 until set, as no constructor or initializer assigns it; 0 is also
     * ConfigVersionImpl.DEFAULT_CONFIG_VERSION.
     */
    private int config_version;
    private String url_prefix;
    /**
     * Starts as null; getCategory() returns this same list object rather than a copy, so changes
     * made through it show up here.
     */
    private List<CategoryBean> category;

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

    /**
     * Callers should check for null before iterating, since nothing replaces a missing list with
     * an empty one.
     */
    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    /**
     * One category: a string id, an int default effect and its resources, with the same null and
     * reference rules as the outer category list.
     */
    public static class CategoryBean {


        public static ChangeQuickRedirect changeQuickRedirect;

        private String category_id;
        /**
         * An int, so an unset value reads as 0 rather than null.
         */
        private int default_effect;
        private List<ResourceBean> resource;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public int getDefault_effect() {
            return default_effect;
        }

        public void setDefault_effect(int default_effect) {
            this.default_effect = default_effect;
        }

        /**
         * Returns the stored list itself, or null while the field is unset.
         */
        public List<ResourceBean> getResource() {
            return resource;
        }

        public void setResource(List<ResourceBean> resource) {
            this.resource = resource;
        }

        /**
         * One resource entry; every String field starts as null, every int field at 0 and is_none
         * at false until set.
         */
        public static class ResourceBean {

            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * Kept as an int, while CategoryBean.category_id is a String.
             */
            private int resource_id;

            //对外type
            private int detail_type;
            /**
             * 滤镜详细名称
             */
            private String remark_name;

            //展示名称
            private String display_name;

            //全面屏icon
            private String icon_full_screen;
            //全面屏选中icon
            private String icon_selected_full_screen;
            //非全面屏icon
            private String icon_non_full_screen;
            //非全面屏选中icon
            private String icon_selected_non_full_screen;

            private String feature_pack;

            /**
             * Separate from EffectResp.config_version; each resource carries its own version
             * number.
             */
            private int version;

            private boolean is_none;

            public int getResource_id() {
                return resource_id;
            }

            public void setResource_id(int resource_id) {
                this.resource_id = resource_id;
            }

            public int getDetail_type() {
                return detail_type;
            }

            public void setDetail_type(int detail_type) {
                this.detail_type = detail_type;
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

            public String getIcon_full_screen() {
                return icon_full_screen;
            }

            public void setIcon_full_screen(String icon_full_screen) {
                this.icon_full_screen = icon_full_screen;
            }

            public String getIcon_selected_full_screen() {
                return icon_selected_full_screen;
            }

            public void setIcon_selected_full_screen(String icon_selected_full_screen) {
                this.icon_selected_full_screen = icon_selected_full_screen;
            }

            public String getIcon_non_full_screen() {
                return icon_non_full_screen;
            }

            public void setIcon_non_full_screen(String icon_non_full_screen) {
                this.icon_non_full_screen = icon_non_full_screen;
            }

            public String getIcon_selected_non_full_screen() {
                return icon_selected_non_full_screen;
            }

            public void setIcon_selected_non_full_screen(String icon_selected_non_full_screen) {
                this.icon_selected_non_full_screen = icon_selected_non_full_screen;
            }

            public String getFeature_pack() {
                return feature_pack;
            }

            public void setFeature_pack(String feature_pack) {
                this.feature_pack = feature_pack;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            /**
             * Getter for is_none; the "is" prefix is added to the field name as it stands, giving
             * isIs_none.
             */
            public boolean isIs_none() {
                return is_none;
            }

            public void setIs_none(boolean is_none) {
                this.is_none = is_none;
            }
        }
    }
}
