/*
 * Computes the pixel size of one cell of a grid template from the template's shape, grid counts,
 * aspect ratio and the cell's own points, using a 960 base edge when punchHole is true and 600
 * otherwise. GridVideoComposer turns the result into its output dimensions. Shapes without a
 * branch keep the (0, 0) of a new Point.
 */
package com.lemon.faceu.plugin.camera.grid;

import android.graphics.Point;
import android.graphics.PointF;

import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class GridSizeCalculator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * index must be a valid position in template.getCells(), otherwise get throws; the cell is
     * read even for shapes that ignore it.
     */
    public static Point getOutputSize(GridTemplate template, int index, boolean punchHole) {
        if (PatchProxy.isSupport(new Object[]{template, new Integer(index), new Byte(punchHole ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2843, new Class[]{GridTemplate.class, Integer.TYPE, Boolean.TYPE}, Point.class)){
            return (Point) PatchProxy.accessDispatch(new Object[]{template, new Integer(index), new Byte(punchHole ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2843, new Class[]{GridTemplate.class, Integer.TYPE, Boolean.TYPE}, Point.class);
        }
        GridCell cell = template.getCells().get(index);
        Point point = new Point();
        switch (template.getShape()) {
            case GridTemplates.SHAPE_1:
                int columns = template.getColumns();
                int rows = template.getRows();
                if (cell.isClosed()) {
                    float ratio = template.getRatio();
                    // Square or wide ratios fix the width and derive the height: ratio 16/9
                    // without punchHole gives (int)(600 / 1.777…) = 337, and both sides are then
                    // split evenly over columns and rows.
                    if (ratio >= 1) {
                        int width = punchHole ? 960 : 600;
                        int output_height = (int) (width / ratio);
                        point = new Point(width/columns, output_height/rows);
                    } else {
                        // Tall ratios fix the height instead: ratio 0.75 without punchHole gives
                        // width (int)(600 * 0.75) = 450, so a 1x1 grid yields (450, 600).
                        int height = punchHole ? 960 : 600;
                        int output_width = (int) (height * ratio);
                        point = new Point(output_width/columns, height/rows);
                    }
                } else {
                    // Open cells ignore ratio and grid counts and get a 3:4 portrait box, e.g.
                    // (720, 960) with punchHole.
                    int height = punchHole ? 960 : 600;
                    point = new Point((int)(height * 0.75f), height);
                }
                break;
            case GridTemplates.SHAPE_2:
                if (index == 0) {
                    int size = punchHole ? 960 : 600;
                    point = new Point(size, size);
                } else {
                    int size = punchHole ? 960 : 600;
                    List<PointF> points = cell.getPoints();
                    // Cells after the first are squares whose side is their normalized horizontal
                    // extent (second point x minus first) times the base edge, so 0.5 of 600 gives
                    // 300 by 300; the cell needs at least two points.
                    float fw = (points.get(1).x - points.get(0).x) * size;
                    int w = (int) fw;
                    point = new Point(w, w);
                }
                break;
            case GridTemplates.SHAPE_3:
                int size = punchHole ? 960 : 600;
                point = new Point(size, size);
                break;
            case GridTemplates.SHAPE_4:
                break;
        }
        // Round both sides down to a multiple of 16 on devices that require it
        if (SvrDeviceInfo.recordInfo.isUseMultipleOf16()) {
            // Clearing the low four bits rounds down: 450 becomes 448 and 600 becomes 592.
            point = new Point(point.x & ~0xF, point.y & ~0xF);
        }
        return point;
    }
}
