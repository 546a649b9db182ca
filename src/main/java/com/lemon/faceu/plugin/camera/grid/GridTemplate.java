/*
 * Holds one grid layout: shape code, id, aspect ratio and ratio index, row and column counts, a
 * circular flag, label text and an ordered cell list that callers append to after construction.
 * GridTemplates builds and registers instances, and GridSizeCalculator and GridVideoComposer read
 * the ratio, grid counts and cells to size and combine videos.
 */
package com.lemon.faceu.plugin.camera.grid;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class GridTemplate {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    /**
     * Set from the constructor's last argument; GridTemplates passes its icon id here.
     */
    private int variant;

    int shape;
    int id;
    int ratioIndex;
    float ratio;
    /**
     * Kept in insertion order; GridTemplates adds cells row by row, so index row * columns + col
     * addresses a cell.
     */
    List<GridCell> cells;
    boolean circular = false;
    int columns;
    int rows;
    String typeName;
    String label;

    /**
     * The argument order puts rows before columns.
     */
    public GridTemplate(int shape, int id, String typeName, int ratioIndex, float ratio, int rows, int columns, int variant) {
        this.shape = shape;
        this.id = id;
        this.typeName = typeName;
        this.ratioIndex = ratioIndex;
        this.ratio = ratio;
        this.rows = rows;
        this.columns = columns;
        this.variant = variant;
        cells = new ArrayList<>();
    }

    public void setCircular() {
        circular = true;
    }

    public boolean isCircular() {
        return circular;
    }

    /**
     * Appends without checking for duplicates or against the rows * columns count.
     */
    public void addCell(@NonNull GridCell cell){
        if (PatchProxy.isSupport(new Object[]{cell}, this, changeQuickRedirect, false, 2831, new Class[]{GridCell.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{cell}, this, changeQuickRedirect, false, 2831, new Class[]{GridCell.class}, Void.TYPE);
            return;
        }
        cells.add(cell);
    }

    public int getShape() {
        return shape;
    }

    public int getId() {
        return id;
    }

    public int getRatioIndex() {
        return ratioIndex;
    }

    public float getRatio() {
        return ratio;
    }

    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2832, new Class[0], Integer.TYPE)){
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2832, new Class[0], Integer.TYPE)).intValue();
        }
        return cells.size();
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Returns the live list, so changes made through it show up in getCount and for every other
     * reader.
     */
    public List<GridCell> getCells() {
        return cells;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getVariant() {
        return variant;
    }
}
