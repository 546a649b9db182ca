/*
 * Collects the grid-template drawable ids under one holder, so callers write
 * AppResources.Drawables instead of R.drawable. Each field reads its value from R.drawable when
 * the nested class is initialised, and neither class can be instantiated.
 */
package com.lemon.yoka.res;

import com.lemon.yoka.R;

/**
 * Drawable ids of the grid shooting templates and their buttons (GridTemplates).
 */
public final class AppResources {

    /**
     * The ic_grid icons come in pairs named normal and selected for full and 1 to 4; btn_multi_2
     * to btn_multi_5 and ic_main_9_16 stand alone.
     */
    public static final class Drawables {
        public static final int btn_multi_2 = R.drawable.btn_multi_2;
        public static final int btn_multi_3 = R.drawable.btn_multi_3;
        public static final int btn_multi_4 = R.drawable.btn_multi_4;
        public static final int btn_multi_5 = R.drawable.btn_multi_5;
        public static final int ic_main_9_16 = R.drawable.ic_main_9_16;
        public static final int ic_grid_full_normal = R.drawable.ic_grid_full_normal;
        public static final int ic_grid_full_selected = R.drawable.ic_grid_full_selected;
        public static final int ic_grid_1_normal = R.drawable.ic_grid_1_normal;
        public static final int ic_grid_1_selected = R.drawable.ic_grid_1_selected;
        public static final int ic_grid_2_normal = R.drawable.ic_grid_2_normal;
        public static final int ic_grid_2_selected = R.drawable.ic_grid_2_selected;
        public static final int ic_grid_3_normal = R.drawable.ic_grid_3_normal;
        public static final int ic_grid_3_selected = R.drawable.ic_grid_3_selected;
        public static final int ic_grid_4_normal = R.drawable.ic_grid_4_normal;
        public static final int ic_grid_4_selected = R.drawable.ic_grid_4_selected;

        private Drawables() {
        }
    }

    /**
     * The private constructors here and on Drawables keep both classes as plain constant holders.
     */
    private AppResources() {
    }
}
