/*
 * Draws a small centred preview of the current camera grid plus a full-view mask that dims
 * everything except the active capture area. update(mode) sizes the view area from the screen
 * width and the aspect mode, reads the template from GridCameraManager and sizes a grid box
 * cellSize wide. It then builds cached ARGB_4444 bitmaps for one of three shapes: a rectangular or
 * circular cell grid, a rounded frame with a circular thumb, or four triangles. Each builder
 * paints a base, cuts holes with DST_OUT, fills them with SRC_OVER and outlines them. onDraw only
 * scales these cached bitmaps into gridRect or viewRect, so selection and progress changes appear
 * only after update runs again. Most methods first let PatchProxy run a registered replacement
 * through changeQuickRedirect and return early when it does.
 */
package com.lemon.faceu.plugin.camera.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.res.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GridStatusView extends View {
    /**
     * Passed to every PatchProxy check below as the lookup target for this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    Paint borderPaint;
    /**
     * Thin outline width, never below 1.0 after construction; outline rectangles are also inset by
     * half of it so the centred stroke stays inside the bitmap.
     */
    float borderWidth;
    float cellHeight;
    Bitmap cellMask;
    /**
     * Cell rectangles in grid-bitmap coordinates in row-major order, index = row * columns +
     * column; only the rectangular grid path fills them.
     */
    RectF[] cellRects;
    /**
     * Fixed preview width (40 dp); update derives the preview height from it and the template
     * ratio.
     */
    float cellSize;
    float cellWidth;
    Bitmap cellsBitmap;
    Paint circlePaint;
    Bitmap circleMaskBitmap;
    int colorAccent;
    int colorShadow;
    int colorTransparent;
    int colorWhite;
    int colorWhiteFifty;
    int colorWhiteNinety;
    int colorWhiteSeventy;
    int colorWhiteSixtyFive;
    int columns;
    /**
     * While true, onDraw skips the preview bitmaps (frame, shape, outer) but still draws the
     * masks.
     */
    boolean composing;
    float cornerRadius;
    /**
     * Template cell at selectedIndex; its isClosed() decides whether the dim mask is built and
     * drawn in grid mode 1.
     */
    GridCell currentItem;
    Bitmap dimBitmap;
    Paint emptyPaint;
    Paint filledPaint;
    Bitmap frameBitmap;
    PointF gridBottomRight;
    float gridHeight;
    GridTemplate gridInfo;
    /**
     * Shape code from the template: 1 is a cell grid (rectangles or circles), 2 is a frame with a
     * circle thumb, 3 is four triangles; any other value builds and draws nothing.
     */
    int gridMode;
    Paint gridPaint;
    RectF gridRect;
    PointF gridTopLeft;
    float gridWidth;
    boolean hasLayout;
    Paint highlightPaint;
    Paint innerPaint;
    Paint maskPaint;
    Bitmap outerBitmap;
    /**
     * Cells or segments with an index below this use filledPaint; the others, except the selected
     * one, use emptyPaint.
     */
    int passedCount;
    Bitmap pathMaskBitmap;
    Bitmap pathsBitmap;
    int rows;
    int segmentCount;
    /**
     * Active cell index; drawn with selectedPaint and also used to index the template cells and
     * the triangle array in buildPathMask, so it must be a valid index into both.
     */
    int selectedIndex;
    Paint selectedPaint;
    RectF selectedRect;
    Bitmap shapeBitmap;
    Bitmap shapeMaskBitmap;
    Paint strokePaint;
    /**
     * Gap between rectangular cells and the stroke width of the circle-frame border.
     */
    float thickStroke;
    /**
     * Width of the highlight rings; it also insets the circles in the circular grid.
     */
    float thinStroke;
    int viewHeight;
    RectF viewRect;
    int viewWidth;
    Paint whitePaint;

    /**
     * The size defaults are set before init because init copies borderWidth, thickStroke and
     * thinStroke into the paints; calling init first would give those paints zero widths.
     */
    public GridStatusView(Context context) {
        super(context);
        this.thickStroke = FuUtil.dipToPx(2.5f);
        this.cornerRadius = FuUtil.dipToPx(3.0f);
        this.thinStroke = FuUtil.dipToPx(2.0f);
        this.cellSize = FuUtil.dipToPx(40.0f);
        this.borderWidth = FuUtil.dipToPx(0.6f) < 1 ? 1.0f : FuUtil.dipToPx(0.6f);
        this.hasLayout = false;
        this.composing = false;
        init(context);
    }

    /**
     * Same defaults and the same order as the one-argument constructor.
     */
    public GridStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.thickStroke = FuUtil.dipToPx(2.5f);
        this.cornerRadius = FuUtil.dipToPx(3.0f);
        this.thinStroke = FuUtil.dipToPx(2.0f);
        this.cellSize = FuUtil.dipToPx(40.0f);
        this.borderWidth = FuUtil.dipToPx(0.6f) < 1 ? 1.0f : FuUtil.dipToPx(0.6f);
        this.hasLayout = false;
        this.composing = false;
        init(context);
    }

    /**
     * Same defaults and the same order as the one-argument constructor.
     */
    public GridStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.thickStroke = FuUtil.dipToPx(2.5f);
        this.cornerRadius = FuUtil.dipToPx(3.0f);
        this.thinStroke = FuUtil.dipToPx(2.0f);
        this.cellSize = FuUtil.dipToPx(40.0f);
        this.borderWidth = FuUtil.dipToPx(0.6f) < 1 ? 1.0f : FuUtil.dipToPx(0.6f);
        this.hasLayout = false;
        this.composing = false;
        init(context);
    }

    /**
     * Only stores the flag and repaints; no bitmap is rebuilt, because onDraw reads the flag
     * directly.
     */
    public void setComposing(boolean composing) {
        // When a patch is registered for this method, PatchProxy runs it with the boxed argument
        // and the method returns without running its own body; the other methods open with the
        // same guard.
        if (PatchProxy.isSupport(new Object[]{new Byte(composing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2819, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(composing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2819, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.composing = composing;
        invalidate();
    }

    /**
     * Resolves the colours once and creates the shared paints; the builders choose among these
     * paints by cell state rather than creating their own.
     */
    void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2820, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2820, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.colorWhite = ContextCompat.getColor(context, R.color.white);
        this.colorWhiteNinety = ContextCompat.getColor(context, R.color.white_ninety_percent);
        this.colorWhiteFifty = ContextCompat.getColor(context, R.color.white_fifty_percent);
        this.colorTransparent = ContextCompat.getColor(context, R.color.transparent);
        this.colorAccent = ContextCompat.getColor(context, R.color.app_color_hint);
        this.colorWhiteSixtyFive = ContextCompat.getColor(context, R.color.white_sixty_five_percent);
        this.colorShadow = ContextCompat.getColor(context, R.color.black_twenty_percent);
        this.colorWhiteSeventy = ContextCompat.getColor(context, R.color.white_seventy_percent);
        this.gridPaint = new Paint();
        this.gridPaint.setStyle(Style.FILL);
        this.gridPaint.setColor(this.colorWhiteFifty);
        this.gridPaint.setAntiAlias(true);
        // Fill used for the dim and triangle masks; setMaskActive switches its colour between 90%
        // white and opaque white.
        this.maskPaint = new Paint();
        this.maskPaint.setStyle(Style.FILL);
        this.maskPaint.setColor(this.colorWhiteNinety);
        this.maskPaint.setAntiAlias(true);
        // Transparent stroke that carries a shadow layer of radius borderWidth in colorShadow; the
        // builders use it for every cell, ring and frame outline.
        this.strokePaint = new Paint();
        this.strokePaint.setColor(this.colorTransparent);
        this.strokePaint.setStyle(Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeWidth(this.borderWidth);
        this.strokePaint.setShadowLayer(this.borderWidth, 0.0f, 0.0f, this.colorShadow);
        this.whitePaint = new Paint();
        this.whitePaint.setColor(this.colorWhite);
        this.whitePaint.setStyle(Style.FILL);
        this.whitePaint.setAntiAlias(true);
        // Transparent stroke with the default width, used for cells that are neither selected nor
        // passed.
        this.emptyPaint = new Paint();
        this.emptyPaint.setColor(this.colorTransparent);
        this.emptyPaint.setStyle(Style.STROKE);
        this.emptyPaint.setAntiAlias(true);
        this.selectedPaint = new Paint();
        this.selectedPaint.setColor(this.colorAccent);
        this.selectedPaint.setStyle(Style.FILL);
        this.selectedPaint.setAntiAlias(true);
        this.filledPaint = new Paint();
        this.filledPaint.setColor(this.colorWhiteSixtyFive);
        this.filledPaint.setStyle(Style.FILL);
        this.filledPaint.setAntiAlias(true);
        // innerPaint and circlePaint get their colours later, in buildCircleFrame, based on
        // selectedIndex and segmentCount.
        this.innerPaint = new Paint();
        this.innerPaint.setStyle(Style.FILL);
        this.innerPaint.setAntiAlias(true);
        this.circlePaint = new Paint();
        this.circlePaint.setStyle(Style.FILL);
        this.circlePaint.setAntiAlias(true);
        // Frame stroke for the circle-thumb shape; it is thickStroke wide, so frame rectangles are
        // inset by thickStroke / 2.
        this.borderPaint = new Paint();
        this.borderPaint.setStyle(Style.STROKE);
        this.borderPaint.setStrokeWidth(this.thickStroke);
        this.borderPaint.setColor(this.colorWhiteFifty);
        this.borderPaint.setAntiAlias(true);
        // Ring drawn around each circle at half a thinStroke outside the fill radius, so the ring
        // covers from the fill edge outward by one thinStroke.
        this.highlightPaint = new Paint();
        this.highlightPaint.setStyle(Style.STROKE);
        this.highlightPaint.setStrokeWidth(this.thinStroke);
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setColor(this.colorWhiteSeventy);
    }

    /**
     * Drops all ten cached bitmaps so that the next build recreates them; cellRects, selectedRect
     * and hasLayout are kept, and onDraw's null checks skip any bitmap that the current mode did
     * not build.
     */
    void clearBitmaps() {
        this.cellMask = null;
        this.frameBitmap = null;
        this.cellsBitmap = null;
        this.shapeBitmap = null;
        this.shapeMaskBitmap = null;
        this.outerBitmap = null;
        this.pathsBitmap = null;
        this.dimBitmap = null;
        this.circleMaskBitmap = null;
        this.pathMaskBitmap = null;
    }

    /**
     * Rebuilds everything from the screen size and the current template. The order matters: the
     * view size comes first, then the grid box, then currentItem, because each builder reads these
     * fields.
     */
    public void update(int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 2821, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 2821, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Runs before the visibility check, so a GONE view still releases its bitmaps; in that
        // case the method returns with hasLayout unchanged.
        clearBitmaps();
        // 8 is View.GONE.
        if (getVisibility() == 8) {
            return;
        }
        // On a 1080-px-wide screen, mode 2 gives 1080x1080 and mode 1 gives 1080x1440; every other
        // mode uses the full screen height.
        if (mode == 2) {
            this.viewWidth = FuUtil.getScreenWidth();
            this.viewHeight = FuUtil.getScreenWidth();
        } else if (mode == 1) {
            this.viewWidth = FuUtil.getScreenWidth();
            this.viewHeight = (int) ((this.viewWidth * 4) / 3.0f);
        } else {
            this.viewWidth = FuUtil.getScreenWidth();
            this.viewHeight = FuUtil.getScreenHeight();
        }
        this.viewRect = new RectF(0.0f, 0.0f, (float) this.viewWidth, (float) this.viewHeight);
        this.gridInfo = GridCameraManager.getInstance().getGridStruct();
        this.gridMode = this.gridInfo.getShape();
        this.rows = this.gridInfo.getRows();
        this.columns = this.gridInfo.getColumns();
        // Ratio is width over height. Any value below 0.75 becomes 0.72, so a 0.5 template gives a
        // 120-px-wide box a height of 120 / 0.72 ≈ 166.67 instead of 240.
        float ratio = this.gridInfo.getRatio();
        if (ratio < 0.75f) {
            ratio = 0.72f;
        }
        this.gridWidth = this.cellSize;
        this.gridHeight = this.gridWidth / ratio;
        // Centres the box in the view area. For example, 120x160 in 1080x1440 gives a top-left
        // corner of (480, 640).
        this.gridTopLeft = new PointF((((float) this.viewWidth) - this.gridWidth) / 2.0f, (((float) this.viewHeight) - this.gridHeight) / 2.0f);
        this.gridBottomRight = new PointF(this.gridTopLeft.x + this.gridWidth, this.gridTopLeft.y + this.gridHeight);
        this.gridRect = new RectF(this.gridTopLeft.x, this.gridTopLeft.y, this.gridBottomRight.x, this.gridBottomRight.y);
        // Throws if selectedIndex is outside the template's cell list.
        this.currentItem = (GridCell) this.gridInfo.getCells().get(this.selectedIndex);
        // These shape builders all depend on gridTopLeft, gridBottomRight and gridRect, which must
        // already be set above.
        if (this.gridMode == 1) {
            setUpRegularRectInfo(this.gridInfo.isCircular());
        }
        if (this.gridMode == 2) {
            buildCircleFrame();
        }
        if (this.gridMode == 3) {
            buildPathFrame();
        }
        // Set only after a full build; onDraw draws nothing until this is true.
        this.hasLayout = true;
        invalidate();
    }

    /**
     * Builds frameBitmap for grid mode 1, either as circles on a square pitch or as rectangles
     * separated by thickStroke gaps, with the dim mask when the current cell is not closed.
     */
    void setUpRegularRectInfo(boolean isCircle) {
        float h;
        if (PatchProxy.isSupport(new Object[]{new Byte(isCircle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2822, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCircle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2822, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        int width = (int) this.gridWidth;
        // round the height up so the bitmap covers the whole grid
        if (((float) ((int) this.gridHeight)) < this.gridHeight) {
            // For example, 166.67 becomes 167, while an exact 160.0 stays 160.
            h = ((float) ((int) this.gridHeight)) + 1.0f;
        } else {
            h = this.gridHeight;
        }
        int height = (int) h;
        // Used by both branches; onDraw scales it back into the unrounded gridRect.
        this.frameBitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
        Canvas endCvs;
        // In the circular layout both the row and the column pitch come from the width, so the
        // circles stay round whatever the grid height is.
        if (isCircle) {
            int i;
            buildCircleMask();
            endCvs = new Canvas(this.frameBitmap);
            // With a width of 120, 2 columns and thinStroke 6: pitch 60, radius 30, fill radius
            // 24; cell 3 (row 1, column 1) is centred at (90, 90).
            float itrWH = this.gridWidth / ((float) this.columns);
            float radius = itrWH / 2.0f;
            float strokeDrawRadius = radius - this.thinStroke;
            for (i = 0; i < this.rows * this.columns; i++) {
                int rowIndex = i / this.columns;
                int columnIndex = i % this.columns;
                // The selected circle takes the accent colour even when its index is below
                // passedCount.
                if (i == this.selectedIndex) {
                    endCvs.drawCircle((((float) columnIndex) * itrWH) + radius, (((float) rowIndex) * itrWH) + radius, strokeDrawRadius, this.selectedPaint);
                } else {
                    endCvs.drawCircle((((float) columnIndex) * itrWH) + radius, (((float) rowIndex) * itrWH) + radius, strokeDrawRadius, i < this.passedCount ? this.filledPaint : this.emptyPaint);
                }
                float viewCx = (((float) columnIndex) * itrWH) + radius;
                float viewCy = (((float) rowIndex) * itrWH) + radius;
                // Highlight ring centred at 27 with width 6, covering 24 to 30; the two outlines
                // then trace its inner edge (24) and outer edge (30).
                endCvs.drawCircle(viewCx, viewCy, (this.thinStroke / 2.0f) + strokeDrawRadius, this.highlightPaint);
                endCvs.drawCircle(viewCx, viewCy, strokeDrawRadius, this.strokePaint);
                endCvs.drawCircle(viewCx, viewCy, this.thinStroke + strokeDrawRadius, this.strokePaint);
            }
            // The circle grid is finished here; the dim mask, cellRects and cell bitmaps below
            // belong only to the rectangular grid.
            return;
        }
        if (!this.currentItem.isClosed()) {
            buildDimMask();
        }
        // Removes the (columns + 1) gaps and splits the rest. For example, width 120, thickStroke
        // 7.5, 2 columns: (120 - 22.5) / 2 = 48.75.
        this.cellWidth = (this.gridWidth - ((float) ((this.columns + 1) * this.thickStroke))) / ((float) this.columns);
        this.cellHeight = (this.gridHeight - ((float) ((this.rows + 1) * this.thickStroke))) / ((float) this.rows);
        this.cellRects = new RectF[(this.rows * this.columns)];
        for (int cellIndex = 0; cellIndex < this.cellRects.length; cellIndex++) {
            int r = cellIndex / this.columns;
            int c = cellIndex % this.columns;
            // The same example puts column 1 at 48.75 + 15 = 63.75 to 112.5, which leaves a final
            // 7.5-px gap before 120.
            this.cellRects[cellIndex] = new RectF((((float) c) * this.cellWidth) + ((float) (this.thickStroke * (c + 1))), (((float) r) * this.cellHeight) + ((float) (this.thickStroke * (r + 1))), (((float) c) * this.cellWidth) + ((float) (this.thickStroke * (c + 1))) + this.cellWidth, (((float) r) * this.cellHeight) + ((float) (this.thickStroke * (r + 1))) + this.cellHeight);
        }
        this.cellMask = Bitmap.createBitmap(width, height, Config.ARGB_4444);
        this.cellsBitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
        endCvs = new Canvas(this.cellsBitmap);
        Canvas maskCvs = new Canvas(this.cellMask);
        // cellMask records every cell's shape in white for cutting, while cellsBitmap holds the
        // state fills and outlines for filling.
        for (int cellIndex = 0; cellIndex < this.cellRects.length; cellIndex++) {
            maskCvs.drawRect(this.cellRects[cellIndex], this.whitePaint);
            if (cellIndex == this.selectedIndex) {
                endCvs.drawRect(this.cellRects[cellIndex], this.selectedPaint);
            } else {
                endCvs.drawRect(this.cellRects[cellIndex], cellIndex < this.passedCount ? this.filledPaint : this.emptyPaint);
            }
            endCvs.drawRect(this.cellRects[cellIndex], this.strokePaint);
        }
        // The order matters: fill the rounded base, cut the cells out with DST_OUT, then lay the
        // cell fills over the holes; drawing the fills first would let the cut erase them.
        Canvas frameCvs = new Canvas(this.frameBitmap);
        frameCvs.drawRoundRect(new RectF(0.0f, 0.0f, this.gridWidth, this.gridHeight), this.cornerRadius, this.cornerRadius, this.gridPaint);
        Paint dstOutPaint = new Paint();
        dstOutPaint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
        dstOutPaint.setAntiAlias(true);
        frameCvs.drawBitmap(this.cellMask, 0.0f, 0.0f, dstOutPaint);
        dstOutPaint.setXfermode(new PorterDuffXfermode(Mode.SRC_OVER));
        frameCvs.drawBitmap(this.cellsBitmap, 0.0f, 0.0f, dstOutPaint);
        // The outline is inset by half the border width so the rounded edge is not clipped by the
        // bitmap bounds.
        frameCvs.drawRoundRect(new RectF(this.borderWidth / 2.0f, this.borderWidth / 2.0f, this.gridWidth - (this.borderWidth / 2.0f), this.gridHeight - (this.borderWidth / 2.0f)), this.cornerRadius, this.cornerRadius, this.strokePaint);
    }

    /**
     * Builds shapeBitmap for grid mode 2: a rounded frame filled according to selection, with a
     * circular thumb near the lower right that is cut out and then redrawn.
     */
    void buildCircleFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2823, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2823, new Class[0], Void.TYPE);
            return;
        }
        buildCircleMask();
        int width = (int) this.gridWidth;
        int height = (int) this.gridHeight;
        this.shapeBitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
        this.shapeMaskBitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
        // For a 120-px width the thumb radius is 24 and its centre sits at 66% of the width and
        // the height.
        float thumbRadius = ((float) width) * 0.2f;
        // Index 0 puts the accent on the frame interior; the thumb is then 65% white when there
        // are exactly two segments and transparent otherwise. Any other index puts the accent on
        // the thumb instead.
        if (this.selectedIndex == 0) {
            this.innerPaint.setColor(this.colorAccent);
            this.circlePaint.setColor(this.segmentCount == 2 ? this.colorWhiteSixtyFive : this.colorTransparent);
        } else {
            this.innerPaint.setColor(this.colorWhiteSixtyFive);
            this.circlePaint.setColor(this.colorAccent);
        }
        Canvas cvs = new Canvas(this.shapeBitmap);
        // The three rectangles are inset so that each stroke or fill lands inside the bitmap: half
        // of thickStroke for the border stroke, all of thickStroke for the inner fill, half of
        // borderWidth for the outline.
        RectF frameRect = new RectF(this.thickStroke / 2.0f, this.thickStroke / 2.0f, ((float) width) - (this.thickStroke / 2.0f), ((float) height) - (this.thickStroke / 2.0f));
        RectF innerRect = new RectF(this.thickStroke, this.thickStroke, ((float) width) - this.thickStroke, ((float) height) - this.thickStroke);
        RectF borderRect = new RectF(this.borderWidth / 2.0f, this.borderWidth / 2.0f, ((float) width) - (this.borderWidth / 2.0f), ((float) height) - (this.borderWidth / 2.0f));
        cvs.drawRoundRect(frameRect, this.cornerRadius, this.cornerRadius, this.borderPaint);
        cvs.drawRoundRect(innerRect, this.cornerRadius / 2.0f, this.cornerRadius / 2.0f, this.innerPaint);
        cvs.drawRoundRect(borderRect, this.cornerRadius, this.cornerRadius, this.strokePaint);
        // The thumb is drawn in its own bitmap so that it can be laid over the hole after the cut.
        Bitmap tmpSelectedBitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
        Canvas tmpCvs = new Canvas(tmpSelectedBitmap);
        tmpCvs.drawCircle(((float) width) * 0.66f, ((float) height) * 0.66f, thumbRadius + (this.thinStroke / 2.0f), this.highlightPaint);
        tmpCvs.drawCircle(((float) width) * 0.66f, ((float) height) * 0.66f, this.thinStroke + thumbRadius, this.strokePaint);
        tmpCvs.drawCircle(((float) width) * 0.66f, ((float) height) * 0.66f, thumbRadius, this.circlePaint);
        tmpCvs.drawCircle(((float) width) * 0.66f, ((float) height) * 0.66f, thumbRadius, this.strokePaint);
        // The cut disc reaches thumbRadius + thinStroke, the outer edge of the highlight ring, so
        // no frame pixels remain under the ring.
        new Canvas(this.shapeMaskBitmap).drawCircle(((float) width) * 0.66f, ((float) height) * 0.66f, thumbRadius + this.thinStroke, this.whitePaint);
        Paint dstOutPaint = new Paint();
        dstOutPaint.setAntiAlias(true);
        dstOutPaint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
        cvs.drawBitmap(this.shapeMaskBitmap, 0.0f, 0.0f, dstOutPaint);
        dstOutPaint.setXfermode(new PorterDuffXfermode(Mode.SRC_OVER));
        cvs.drawBitmap(tmpSelectedBitmap, 0.0f, 0.0f, dstOutPaint);
        // Same bounds as gridRect; onDraw scales shapeBitmap into it.
        this.selectedRect = new RectF(this.gridTopLeft.x, this.gridTopLeft.y, this.gridBottomRight.x, this.gridBottomRight.y);
    }

    /**
     * Builds outerBitmap for grid mode 3: a rounded base with four inset triangles cut out, each
     * then filled by its state and outlined.
     */
    void buildPathFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2824, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2824, new Class[0], Void.TYPE);
            return;
        }
        buildPathMask();
        int width = (int) this.gridWidth;
        int height = (int) this.gridHeight;
        float offset = FuUtil.dipToPx(2.0f);
        // p = offset / √2. For an offset of 6, p ≈ 4.24; the triangle points are pulled back by p
        // from the corners and the centre, so neighbouring triangles leave a gap between them.
        float p = (float) Math.sqrt((double) ((offset * offset) / 2.0f));
        float cx = (float) (width / 2);
        float cy = (float) (height / 2);
        // The array is sized by segmentCount but only indexes 0 to 3 are stored, and the loop
        // below reads up to segmentCount, so this shape relies on segmentCount matching these four
        // triangles.
        Path[] path = new Path[this.segmentCount];
        Path leftTriPath = new Path();
        // Left triangle: its base runs along the left edge, offset in from it, and its tip points
        // at the centre; the other three repeat this for the top, right and bottom edges.
        leftTriPath.moveTo(offset, (((float) height) - offset) - p);
        leftTriPath.lineTo(offset, offset + p);
        leftTriPath.lineTo(cx - p, cy);
        leftTriPath.lineTo(offset, (((float) height) - offset) - p);
        Path topTriPath = new Path();
        topTriPath.moveTo(offset + p, offset);
        topTriPath.lineTo((((float) width) - offset) - p, offset);
        topTriPath.lineTo(cx, cy - p);
        topTriPath.lineTo(offset + p, offset);
        Path rightTriPath = new Path();
        rightTriPath.moveTo(((float) width) - offset, offset + p);
        rightTriPath.lineTo(((float) width) - offset, (((float) height) - offset) - p);
        rightTriPath.lineTo(cx + p, cy);
        rightTriPath.lineTo(((float) width) - offset, offset + p);
        Path bottomTriPath = new Path();
        bottomTriPath.moveTo((((float) width) - offset) - p, ((float) height) - offset);
        bottomTriPath.lineTo(offset + p, ((float) height) - offset);
        bottomTriPath.lineTo(cx, cy + p);
        bottomTriPath.lineTo((((float) width) - offset) - p, ((float) height) - offset);
        path[0] = leftTriPath;
        path[1] = topTriPath;
        path[2] = rightTriPath;
        path[3] = bottomTriPath;
        this.outerBitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
        this.pathsBitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
        Canvas tmpCvs = new Canvas(this.pathsBitmap);
        // pathsBitmap is the cutting stencil with all four triangles in white.
        for (Path p2 : path) {
            tmpCvs.drawPath(p2, this.whitePaint);
        }
        RectF outRect = new RectF(0.0f, 0.0f, (float) width, (float) height);
        RectF inRect = new RectF(this.borderWidth / 2.0f, this.borderWidth / 2.0f, ((float) width) - (this.borderWidth / 2.0f), ((float) height) - (this.borderWidth / 2.0f));
        Canvas cvs = new Canvas(this.outerBitmap);
        // The base is filled and outlined before the cut, so the cut also removes the outline
        // inside the triangles.
        cvs.drawRoundRect(outRect, this.cornerRadius, this.cornerRadius, this.gridPaint);
        cvs.drawRoundRect(inRect, this.cornerRadius, this.cornerRadius, this.strokePaint);
        Paint dstOutPaint = new Paint();
        dstOutPaint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
        dstOutPaint.setAntiAlias(true);
        cvs.drawBitmap(this.pathsBitmap, 0.0f, 0.0f, dstOutPaint);
        dstOutPaint.setXfermode(new PorterDuffXfermode(Mode.SRC_OVER));
        // Fill and outline the holes by state, in the same order as the rectangular grid: the
        // selected segment first, then passed, then empty.
        for (int i = 0; i < this.segmentCount; i++) {
            if (i == this.selectedIndex) {
                cvs.drawPath(path[i], this.selectedPaint);
            } else {
                cvs.drawPath(path[i], i < this.passedCount ? this.filledPaint : this.emptyPaint);
            }
            cvs.drawPath(path[i], this.strokePaint);
        }
    }

    /**
     * Builds a full-view dim bitmap in the maskPaint colour with a centred rectangle cleared,
     * sized as one strip of the grid. The colour is fixed when the bitmap is built, so
     * setMaskActive affects it only after the next rebuild.
     */
    void buildDimMask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2825, new Class[0], Void.TYPE);
            return;
        }
        this.dimBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Config.ARGB_4444);
        // When there are more columns than rows the block is a full-height column of viewHeight /
        // columns; otherwise it is a full-width row. For example, 1080x1440 with 2 rows and 1
        // column gives 1080x540, placed at top 450.
        int blockWidth = this.columns > this.rows ? this.viewHeight / this.columns : this.viewWidth;
        int blockHeight = this.columns > this.rows ? this.viewHeight : this.viewWidth / this.rows;
        RectF rect = new RectF((float) ((this.viewWidth - blockWidth) / 2), (float) ((this.viewHeight - blockHeight) / 2), (float) (((this.viewWidth - blockWidth) / 2) + blockWidth), (float) (((this.viewHeight - blockHeight) / 2) + blockHeight));
        // A separate white stencil is needed because DST_OUT only uses the alpha of the source
        // bitmap.
        Bitmap holdOnMask = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Config.ARGB_4444);
        new Canvas(holdOnMask).drawRect(rect, this.whitePaint);
        Canvas dimCvs = new Canvas(this.dimBitmap);
        dimCvs.drawRect(0.0f, 0.0f, (float) this.viewWidth, (float) this.viewHeight, this.maskPaint);
        dimCvs.drawBitmap(holdOnMask, 0.0f, 0.0f, getDstOutPaint());
    }

    /**
     * Builds a square white mask, screen width on each side, with a centred circle cleared. It is
     * built only while the field is null, which is why clearBitmaps must null it before an update.
     */
    void buildCircleMask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2826, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2826, new Class[0], Void.TYPE);
        } else if (this.circleMaskBitmap == null) {
            int width = FuUtil.getScreenWidth();
            int height = FuUtil.getScreenWidth();
            this.circleMaskBitmap = Bitmap.createBitmap(width, height, Config.ARGB_4444);
            Bitmap holdOnMask = Bitmap.createBitmap(width, height, Config.ARGB_4444);
            // Integer halves: a 1081-px width gives a centre and radius of 540.
            new Canvas(holdOnMask).drawCircle((float) (width / 2), (float) (height / 2), (float) (width / 2), this.whitePaint);
            Canvas dimCvs = new Canvas(this.circleMaskBitmap);
            // Drawn in opaque white; onDraw applies maskPaint's alpha at draw time in mode 1, so
            // setMaskActive changes this mask without a rebuild.
            dimCvs.drawRect(0.0f, 0.0f, (float) width, (float) height, this.whitePaint);
            dimCvs.drawBitmap(holdOnMask, 0.0f, 0.0f, getDstOutPaint());
        }
    }

    /**
     * Builds a full-view mask in the maskPaint colour with the selected one of four large
     * triangles cleared; this is the capture region for that segment.
     */
    void buildPathMask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2827, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2827, new Class[0], Void.TYPE);
            return;
        }
        int width = this.viewWidth;
        int height = this.viewHeight;
        // For a width of 1080 the offset is 270, so the left triangle has vertices (270, 0), (270,
        // h) and (810, h / 2).
        float offset = (float) (width / 4);
        Path[] path = new Path[4];
        Path leftTriPath = new Path();
        leftTriPath.moveTo(offset, 0.0f);
        leftTriPath.lineTo(offset, (float) height);
        leftTriPath.lineTo(((float) width) - offset, (float) (height / 2));
        leftTriPath.lineTo(offset, 0.0f);
        Path topTriPath = new Path();
        topTriPath.moveTo(0.0f, offset);
        topTriPath.lineTo((float) width, offset);
        topTriPath.lineTo((float) (width / 2), ((float) height) - offset);
        topTriPath.lineTo(0.0f, offset);
        Path rightTriPath = new Path();
        rightTriPath.moveTo(((float) width) - offset, 0.0f);
        rightTriPath.lineTo(((float) width) - offset, (float) height);
        rightTriPath.lineTo(offset, (float) (height / 2));
        rightTriPath.lineTo(((float) width) - offset, 0.0f);
        Path bottomTriPath = new Path();
        bottomTriPath.moveTo(0.0f, ((float) height) - offset);
        bottomTriPath.lineTo((float) width, ((float) height) - offset);
        bottomTriPath.lineTo((float) (width / 2), offset);
        bottomTriPath.lineTo(0.0f, ((float) height) - offset);
        path[0] = leftTriPath;
        path[1] = topTriPath;
        path[2] = rightTriPath;
        path[3] = bottomTriPath;
        this.pathMaskBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Config.ARGB_4444);
        Bitmap selectedMask = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Config.ARGB_4444);
        // selectedIndex must be between 0 and 3 here, because it indexes this four-entry array.
        new Canvas(selectedMask).drawPath(path[this.selectedIndex], this.whitePaint);
        Canvas dimCvs = new Canvas(this.pathMaskBitmap);
        dimCvs.drawRect(0.0f, 0.0f, (float) this.viewWidth, (float) this.viewHeight, this.maskPaint);
        dimCvs.drawBitmap(selectedMask, 0.0f, 0.0f, getDstOutPaint());
    }

    /**
     * Returns a new anti-aliased DST_OUT paint on each call; drawing with it clears the
     * destination wherever the source is opaque.
     */
    Paint getDstOutPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2828, new Class[0], Paint.class)) {
            return (Paint) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2828, new Class[0], Paint.class);
        }
        Paint dstOutPaint = new Paint();
        dstOutPaint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
        dstOutPaint.setAntiAlias(true);
        return dstOutPaint;
    }

    /**
     * Switches the mask colour between 90% white when active and opaque white when not, then
     * repaints. The circle mask picks up the change at once; masks already drawn into bitmaps keep
     * the colour they were built with.
     */
    public void setMaskActive(boolean active) {
        if (PatchProxy.isSupport(new Object[]{new Byte(active ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2829, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(active ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2829, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.maskPaint != null) {
            this.maskPaint.setColor(active ? this.colorWhiteNinety : this.colorWhite);
            invalidate();
        }
    }

    /**
     * Draws nothing before the first full update. Each mode draws its preview (unless composing)
     * and then its mask, so the mask lies over the preview.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 2830, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 2830, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        if (this.hasLayout) {
            if (this.gridMode == 1) {
                // A single-cell grid gets no preview frame.
                if (this.rows * this.columns > 1 && !this.composing && this.frameBitmap != null) {
                    canvas.drawBitmap(this.frameBitmap, null, this.gridRect, null);
                }
                // The circular mask takes precedence over the dim mask; drawing it with maskPaint
                // applies that paint's alpha.
                if (this.gridInfo.isCircular() && this.circleMaskBitmap != null) {
                    canvas.drawBitmap(this.circleMaskBitmap, null, this.viewRect, this.maskPaint);
                } else if (!this.currentItem.isClosed() && this.dimBitmap != null) {
                    canvas.drawBitmap(this.dimBitmap, null, this.viewRect, null);
                }
            }
            if (this.gridMode == 2) {
                if (!(this.shapeBitmap == null || this.composing)) {
                    canvas.drawBitmap(this.shapeBitmap, null, this.selectedRect, null);
                }
                // In mode 2 the circle mask appears only when the second segment (index 1) is
                // selected.
                if (this.selectedIndex == 1 && this.circleMaskBitmap != null) {
                    canvas.drawBitmap(this.circleMaskBitmap, null, this.viewRect, null);
                }
            }
            if (this.gridMode == 3) {
                if (!(this.outerBitmap == null || this.composing)) {
                    canvas.drawBitmap(this.outerBitmap, null, this.gridRect, null);
                }
                // The triangle mask is drawn whenever it exists, whether or not composing is set.
                if (this.pathMaskBitmap != null) {
                    canvas.drawBitmap(this.pathMaskBitmap, null, this.viewRect, null);
                }
            }
        }
    }
}
