/*
 * Builds a fixed registry of single-cell viewfinder templates at class load and supplies the icon
 * lists for the grid picker. The static block uses createTemplate, which splits the unit square
 * into rows by columns cells and labels the template by its ratio index, or createCircleTemplate,
 * which wraps it and marks the result circular; each template is stored under the key equal to its
 * id. getTemplate looks templates up by that id. getIconMap and getIconMapForDeeplink both end in
 * buildIconMap, the latter choosing its flag from a stored preference.
 */
package com.lemon.faceu.plugin.camera.grid;

import android.graphics.PointF;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.res.AppResources.Drawables;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GridTemplates {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static int SHAPE_1 = 1;
    public final static int SHAPE_2 = 2;
    public final static int SHAPE_3 = 3;
    public final static int SHAPE_4 = 4;

    /**
     * isSpecialTemplate compares a shape value against this code.
     */
    public final static int SHAPE_SPECIAL = 20;

    public final static int ICON_0 = 0;
    public final static int ICON_1 = 1;
    public final static int ICON_2 = 2;
    public final static int ICON_3 = 3;
    public final static int ICON_4 = 4;
    public final static int ICON_5 = 5;
    public final static int ICON_6 = 6;
    public final static int ICON_7 = 7;
    public final static int ICON_NONE = -1;
    public final static int ICON_DEFAULT = 0;

    /**
     * Keyed by template id and filled only in the static initializer below, which the JVM runs
     * before any static method of this class is used.
     */
    static Map<Integer, GridTemplate> templates = new HashMap<>();

    static {
        // Ratio indices 0 to 3 pair with ratios 9:16, 3:4, 1:1 and 16:9; keys match the id
        // argument, so key 4 holds 16:9 and key 3 the circle, which reuses ratio index 2 with cell
        // variant 2.
        templates.put(0, createTemplate(0, "取景框9:16", 1, 1, 0, 0.5625f, 0, true, Drawables.btn_multi_2));
        templates.put(1, createTemplate(1, "取景框3:4", 1, 1, 1, 0.75f, 0, true, Drawables.btn_multi_3));
        templates.put(2, createTemplate(2, "取景框1:1", 1, 1, 2, 1.0f, 0, true, Drawables.btn_multi_4));
        templates.put(4, createTemplate(4, "取景框16:9", 1, 1, 3, 16.0f/9.0f, 0, true, Drawables.ic_main_9_16));
        templates.put(3, createCircleTemplate(3, "取景框圆形", 1, 1, 2, 1.0f, 2, true, Drawables.btn_multi_5));
    }

    /**
     * The shape argument becomes the template id while the stored shape is always SHAPE_1, and
     * iconId becomes the template's variant while variant goes to every cell.
     */
    static GridTemplate createTemplate(int shape, String typeName, int columns, int rows, int ratioIndex, float ratio, int variant, boolean closed, int iconId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(shape), typeName, new Integer(columns), new Integer(rows), new Integer(ratioIndex), new Float(ratio), new Integer(variant), new Byte(closed ? (byte) 1 : (byte) 0), new Integer(iconId)}, null, changeQuickRedirect, true, 2837, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, GridTemplate.class)){
            return (GridTemplate) PatchProxy.accessDispatch(new Object[]{new Integer(shape), typeName, new Integer(columns), new Integer(rows), new Integer(ratioIndex), new Float(ratio), new Integer(variant), new Byte(closed ? (byte) 1 : (byte) 0), new Integer(iconId)}, null, changeQuickRedirect, true, 2837, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, GridTemplate.class);
        }
        // Each cell spans 1/columns by 1/rows of the unit square; zero columns or rows give an
        // infinite float step but no cells, since the loops then never add one.
        float wd = (float) 1.0f / columns;
        float wh = (float) 1.0f / rows;

        GridTemplate gridTemplate = new GridTemplate(SHAPE_1, shape, typeName, ratioIndex, ratio, rows, columns, iconId);
        // Cells are added row-major; in a 2x2 grid the cell at row 0, column 1 gets corners (0.5,
        // 0), (1, 0), (1, 0.5), (0.5, 0.5).
        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < columns; ++col) {
                GridCell cell = new GridCell(variant, closed);
                List<PointF> points = new ArrayList<>();
                float x1 = 0 + col * wd;
                float y1 = 0 + row * wh;
                points.add(new PointF(x1, y1));
                points.add(new PointF(x1 + wd, y1));
                points.add(new PointF(x1 + wd, y1 + wh));
                points.add(new PointF(x1, y1 + wh));
                cell.setPoints(points);
                gridTemplate.addCell(cell);
            }
        }

        // Closed templates are labelled by ratio index: 2, 1 and 3 select the 1:1, 3:4 and 16:9
        // labels, and any other value, 0 included, falls to 9:16; open templates get a separate
        // fixed label.
        if (closed) {
            if (ratioIndex == 2) {
                gridTemplate.setLabel("取景框1:1");
            } else if (ratioIndex == 1){
                gridTemplate.setLabel("取景框3:4");
            } else if (ratioIndex == 3) {
                gridTemplate.setLabel("取景框16:9");
            } else {
                gridTemplate.setLabel("取景框9:16");
            }
        } else {
            gridTemplate.setLabel("特殊取景框");
        }
        return gridTemplate;
    }

    static GridTemplate createCircleTemplate(int shape, String typeName, int columns, int rows, int ratioIndex, float ratio, int variant, boolean closed, int iconId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(shape), typeName, new Integer(columns), new Integer(rows), new Integer(ratioIndex), new Float(ratio), new Integer(variant), new Byte(closed ? (byte) 1 : (byte) 0), new Integer(iconId)}, null, changeQuickRedirect, true, 2838, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, GridTemplate.class)){
            return (GridTemplate) PatchProxy.accessDispatch(new Object[]{new Integer(shape), typeName, new Integer(columns), new Integer(rows), new Integer(ratioIndex), new Float(ratio), new Integer(variant), new Byte(closed ? (byte) 1 : (byte) 0), new Integer(iconId)}, null, changeQuickRedirect, true, 2838, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, GridTemplate.class);
        }
        // Builds a normal template first, then replaces the label set there.
        GridTemplate gridTemplate = createTemplate(shape, typeName, columns, rows, ratioIndex, ratio, variant, closed, iconId);
        gridTemplate.setCircular();
        gridTemplate.setLabel("取景框圆形");
        return gridTemplate;
    }

    public static boolean isSpecialTemplate(int shape) {
        return shape == SHAPE_SPECIAL;
    }

    public static GridTemplate getTemplate(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 2833, new Class[]{Integer.TYPE}, GridTemplate.class)){
            return (GridTemplate) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 2833, new Class[]{Integer.TYPE}, GridTemplate.class);
        }
        // Returns null for any id not put in the static block, that is outside 0 to 4.
        return templates.get(id);
    }

    public static TreeMap<Integer, List<GridItem>> buildIconMap(boolean isLandScape, boolean isEnableDeeplink) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLandScape ? (byte) 1 : (byte) 0), new Byte(isEnableDeeplink ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2834, new Class[]{Boolean.TYPE, Boolean.TYPE}, TreeMap.class)){
            return (TreeMap) PatchProxy.accessDispatch(new Object[]{new Byte(isLandScape ? (byte) 1 : (byte) 0), new Byte(isEnableDeeplink ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2834, new Class[]{Boolean.TYPE, Boolean.TYPE}, TreeMap.class);
        }
        // Only key 1 is filled, with items numbered 0 to 4 in order.
        TreeMap<Integer, List<GridItem>> iconMap = new TreeMap<>();

        List<GridItem> camera = new ArrayList<>();
        // On devices reporting a notch height above zero, the first entry uses the full-screen
        // icons instead of the grid-1 ones; entry 4 always uses the grid-1 icons.
        if (ImmersiveUtils.getNotchHeight(FuCore.getInstance().getContext()) > 0) {
            camera.add(new GridItem(0, Drawables.ic_grid_full_normal, Drawables.ic_grid_full_selected));
        } else {
            camera.add(new GridItem(0, Drawables.ic_grid_1_normal, Drawables.ic_grid_1_selected));
        }
        camera.add(new GridItem(1, Drawables.ic_grid_2_normal, Drawables.ic_grid_2_selected));
        camera.add(new GridItem(2, Drawables.ic_grid_3_normal, Drawables.ic_grid_3_selected));
        camera.add(new GridItem(3, Drawables.ic_grid_4_normal, Drawables.ic_grid_4_selected));
        camera.add(new GridItem(4, Drawables.ic_grid_1_normal, Drawables.ic_grid_1_selected));
        iconMap.put(1, camera);
        return iconMap;
    }

    public static TreeMap<Integer, List<GridItem>> getIconMap() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2835, new Class[0], TreeMap.class)){
            return (TreeMap) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2835, new Class[0], TreeMap.class);
        }
        // Always passes false for the landscape flag.
        return getIconMapForDeeplink(false);
    }

    public static TreeMap<Integer, List<GridItem>> getIconMapForDeeplink(boolean isLandScape) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLandScape ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2836, new Class[]{Boolean.TYPE}, TreeMap.class)){
            return (TreeMap) PatchProxy.accessDispatch(new Object[]{new Byte(isLandScape ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2836, new Class[]{Boolean.TYPE}, TreeMap.class);
        }
        // A missing preference reads as the empty default, so only a non-empty stored value
        // selects the enabled flag.
        if (StringUtils.isEmpty(FuCore.getInstance().getCommonPrefs().getString("SYS_INFO_DUOGE_DEEPLINK", ""))) {
            return buildIconMap(isLandScape, false);
        }
        return buildIconMap(isLandScape, true);
    }
}
