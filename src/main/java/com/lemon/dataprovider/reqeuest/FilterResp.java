/*
 * Plain data holders with no logic: every field is private and reached only through its getter and
 * setter pair, and nothing is validated or converted on the way in or out. The beans nest as
 * DataBean, then CategoryBean, then ResourceBean, with SceneBean, EffectListBean and EffectBean as
 * DataBean's other members. Each is a static class with only the implicit no-argument constructor,
 * so any one can be created without an enclosing instance. A field that no setter has touched
 * keeps the Java default: 0, false, or null for strings and lists.
 */
package com.lemon.dataprovider.reqeuest;

import java.util.List;

/**
 * Beans of the effect config response (ApiConfig.EFFECT_URL). NetRequester parses its "data" object
 * into DataBean: the config version, the url prefix that every relative path below is joined to,
 * the filter categories, the scenes with their recommended filters, and the beautify, skin and
 * body reshape packs.
 */
public class FilterResp {

    /**
     * FilterResp itself declares no fields, so the parsed data lives entirely in this nested type.
     * Its getters return the stored list and bean references themselves, so a caller that edits a
     * returned list changes this DataBean too.
     */
    public static class DataBean {
        /**
         * The config's version as one int; nothing here compares it with any other version,
         * including the per-filter version in ResourceBean.
         */
        private int configVersion;
        /**
         * Read through isForceUpdate, the boolean getter form; stays false when never set.
         */
        private boolean forceUpdate;
        /**
         * Kept verbatim: no slash is added or stripped, so joining it to a relative path relies on
         * the text exactly as received.
         */
        private String urlPrefix;
        /**
         * Unlike the three pack fields below, categories and scenes are lists; a list that was
         * never set stays null rather than empty, so callers must check for null before iterating.
         */
        private List<CategoryBean> category;
        private List<SceneBean> scene;
        /**
         * beautify, skin and bodyReshape share the EffectListBean type, so one reader can handle
         * all three packs.
         */
        private EffectListBean beautify;
        private EffectListBean skin;
        private EffectListBean bodyReshape;

        public int getConfigVersion() {
            return configVersion;
        }

        public void setConfigVersion(int configVersion) {
            this.configVersion = configVersion;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public String getUrlPrefix() {
            return urlPrefix;
        }

        public void setUrlPrefix(String urlPrefix) {
            this.urlPrefix = urlPrefix;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public void setCategory(List<CategoryBean> category) {
            this.category = category;
        }

        public List<SceneBean> getScene() {
            return scene;
        }

        public void setScene(List<SceneBean> scene) {
            this.scene = scene;
        }

        public EffectListBean getBeautify() {
            return beautify;
        }

        public void setBeautify(EffectListBean beautify) {
            this.beautify = beautify;
        }

        public EffectListBean getSkin() {
            return skin;
        }

        public void setSkin(EffectListBean skin) {
            this.skin = skin;
        }

        public EffectListBean getBodyReshape() {
            return bodyReshape;
        }

        public void setBodyReshape(EffectListBean bodyReshape) {
            this.bodyReshape = bodyReshape;
        }

        /**
         * One filter category: its id, names, the effect selected by default and its resources.
         */
        public static class CategoryBean {
            /**
             * Ids and names are separate fields; displayName and remarkName are independent
             * strings, neither derived from the other.
             */
            private int categoryId;
            private String remarkName;
            private String displayName;
            /**
             * An int, not a ResourceBean reference; it is not checked against the resources listed
             * below.
             */
            private int defaultEffect;
            /**
             * The filters of this category, nested as ResourceBean objects, in the order the list
             * was given.
             */
            private List<ResourceBean> resource;

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            public String getRemarkName() {
                return remarkName;
            }

            public void setRemarkName(String remarkName) {
                this.remarkName = remarkName;
            }

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public int getDefaultEffect() {
                return defaultEffect;
            }

            public void setDefaultEffect(int defaultEffect) {
                this.defaultEffect = defaultEffect;
            }

            public List<ResourceBean> getResource() {
                return resource;
            }

            public void setResource(List<ResourceBean> resource) {
                this.resource = resource;
            }

            /**
             * One filter: icon, selected icon and feature pack are paths relative to the url prefix.
             */
            public static class ResourceBean {
                /**
                 * ResourceBean is nested inside CategoryBean, so outside code names it
                 * DataBean.CategoryBean.ResourceBean.
                 */
                private int resourceId;
                private int detailType;
                private String remarkName;
                private String displayName;
                private String icon;
                private String iconSelected;
                /**
                 * This filter's own version, an int independent of DataBean's configVersion.
                 */
                private int version;
                /**
                 * A path string like icon and iconSelected; no joining with the url prefix happens
                 * in this class.
                 */
                private String featurePack;

                public int getResourceId() {
                    return resourceId;
                }

                public void setResourceId(int resourceId) {
                    this.resourceId = resourceId;
                }

                public int getDetailType() {
                    return detailType;
                }

                public void setDetailType(int detailType) {
                    this.detailType = detailType;
                }

                public String getRemarkName() {
                    return remarkName;
                }

                public void setRemarkName(String remarkName) {
                    this.remarkName = remarkName;
                }

                public String getDisplayName() {
                    return displayName;
                }

                public void setDisplayName(String displayName) {
                    this.displayName = displayName;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getIconSelected() {
                    return iconSelected;
                }

                public void setIconSelected(String iconSelected) {
                    this.iconSelected = iconSelected;
                }

                public int getVersion() {
                    return version;
                }

                public void setVersion(int version) {
                    this.version = version;
                }

                public String getFeaturePack() {
                    return featurePack;
                }

                public void setFeaturePack(String featurePack) {
                    this.featurePack = featurePack;
                }
            }
        }

        /**
         * One recognised scene and the filters recommended for it.
         */
        public static class SceneBean {
            private int sceneId;
            /**
             * Recommended filters are kept as plain integers rather than ResourceBean objects, so
             * the scene carries no names, icons or packs for them.
             */
            private List<Integer> resource;
            private String icon;
            private String displayName;
            private String remarkName;
            private String displayWord;
            /**
             * Colour and tips are stored as raw strings; no colour parsing or format check happens
             * here.
             */
            private String backgroundColor;
            private String tips;
            /**
             * A float that is 0 when never set.
             */
            private float confidenceLevel;
            /**
             * Other scenes given as integers, stored as received, with no check for duplicates or
             * for the scene's own id.
             */
            private List<Integer> mutexScenes;

            public int getSceneId() {
                return sceneId;
            }

            public void setSceneId(int sceneId) {
                this.sceneId = sceneId;
            }

            public List<Integer> getResource() {
                return resource;
            }

            public void setResource(List<Integer> resource) {
                this.resource = resource;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public String getRemarkName() {
                return remarkName;
            }

            public void setRemarkName(String remarkName) {
                this.remarkName = remarkName;
            }

            public String getDisplayWord() {
                return displayWord;
            }

            public void setDisplayWord(String displayWord) {
                this.displayWord = displayWord;
            }

            public String getBackgroundColor() {
                return backgroundColor;
            }

            public void setBackgroundColor(String backgroundColor) {
                this.backgroundColor = backgroundColor;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public float getConfidenceLevel() {
                return confidenceLevel;
            }

            public void setConfidenceLevel(float confidenceLevel) {
                this.confidenceLevel = confidenceLevel;
            }

            public List<Integer> getMutexScenes() {
                return mutexScenes;
            }

            public void setMutexScenes(List<Integer> mutexScenes) {
                this.mutexScenes = mutexScenes;
            }
        }

        /**
         * The beautify, skin or body reshape packs; the first one is used.
         */
        public static class EffectListBean {
            /**
             * Both a null list and an empty list are possible, so taking the first pack needs a
             * check for both before reading element zero.
             */
            private List<EffectBean> resource;

            public List<EffectBean> getResource() {
                return resource;
            }

            public void setResource(List<EffectBean> resource) {
                this.resource = resource;
            }
        }

        /**
         * Declared directly in DataBean, not inside EffectListBean, so it is named
         * DataBean.EffectBean; its only field is the pack path.
         */
        public static class EffectBean {
            private String featurePack;

            public String getFeaturePack() {
                return featurePack;
            }

            public void setFeaturePack(String featurePack) {
                this.featurePack = featurePack;
            }
        }
    }
}
