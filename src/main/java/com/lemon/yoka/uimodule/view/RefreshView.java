/*
 * Custom view that fills itself with a background colour and, when not refreshing, draws an image
 * set through setIP. The image is centred horizontally, and its position and scale follow the
 * view's current height relative to refreshHeight. The three heights and the colours come from XML
 * attributes, falling back to dp defaults. setRefreshing, setIP and setBG only change fields and
 * request no redraw, so their effect appears on the next onDraw.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefreshView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    String TAG = "LayoutRefreshView";
    private Paint ipPaint;
    private Matrix ipMatrix;
    private Bitmap ipBitmap;
    private Paint barPaint;
    private Rect barRect;
    private int backgroundColor;
    private int normalBarColor;
    /**
     * Stays 0 until setIP supplies a drawable resource id.
     */
    private int ipResId;
    private int barHeight;

    /**
     * Pixel values read in parseAttributes. Only refreshHeight affects drawing.
     */
    private int normalHeight;
    private int arriveHeight;
    private int refreshHeight;

    /**
     * ipX is the image's left edge and ipY its bottom edge, in pixels. onDraw recomputes both on
     * every pass.
     */
    private int ipX;
    private int ipY;

    private boolean refreshing;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // parseAttributes recycles this array, so it must not be read afterwards.
        TypedArray array = context.obtainStyledAttributes(attrs, R2.StyleableIds.LayoutRefreshView);
        parseAttributes(array);

        // Must follow parseAttributes, because init reads ipBitmap's width. No attribute names
        // the image, so it stays null until setIP.
        init();
    }

    /**
     * Runs from the constructor before any layout pass, so w and h are those of a view not yet
     * laid out. onDraw later recomputes ipX and ipY regardless.
     */
    void init() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9510, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9510, new Class[]{}, Void.TYPE);
            return;
        }
        int h = getHeight();
        int w = getWidth();

        this.ipY = 0;
        this.ipX = this.ipBitmap == null ? 0 : (w - this.ipBitmap.getWidth()) / 2;

        Logger2.debug(TAG, "init, width:%d, height:%d", w, h);

        // Created once and reused on every draw. setScale in onDraw resets the matrix each time.
        ipPaint = new Paint();
        ipMatrix = new Matrix();

        refreshing = false;

    }

    private void parseAttributes(TypedArray a) {
        if (PatchProxy.isSupport(new Object[]{a}, this, changeQuickRedirect, false, 9511, new Class[]{TypedArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{a}, this, changeQuickRedirect, false, 9511, new Class[]{TypedArray.class}, Void.TYPE);
            return;
        }
        // getDimension already returns pixels. The defaults of 56, 150 and 150 dp are converted
        // with the application context from FuCore.
        this.normalHeight = (int) a.getDimension(R2.StyleableIds.LayoutRefreshView_normalHeight, StringUtils.dip2px(FuCore.getInstance().getContext(), 56f));
        this.arriveHeight = (int) a.getDimension(R2.StyleableIds.LayoutRefreshView_arriveHeight, StringUtils.dip2px(FuCore.getInstance().getContext(), 150f));
        this.refreshHeight = (int) a.getDimension(R2.StyleableIds.LayoutRefreshView_refreshHeight, StringUtils.dip2px(FuCore.getInstance().getContext(), 150f));

        Logger2.debug(TAG, "parseAttributes, normal:%d, arrive:%d, refresh:%d", this.normalHeight, this.arriveHeight, this.refreshHeight);

        // barHeight simply copies normalHeight.
        this.barHeight = normalHeight;

        this.normalBarColor = a.getColor(R2.StyleableIds.LayoutRefreshView_normalBarColor, 0xFFFFFFFF);
        barPaint = new Paint();
        barPaint.setColor(this.normalBarColor);
        barRect = new Rect();

        this.backgroundColor = a.getColor(R2.StyleableIds.LayoutRefreshView_backgroundColor, 0xFF1CDCAD);
        // ipResId is still 0 at this point, because only setIP assigns it.
        this.ipBitmap = BitmapFactory.decodeResource(getResources(), this.ipResId);

        Logger2.debug(TAG, "parseAttributes, barHeight:%d, barColor:%d, backgroundColor:%d, ip:%d", this.barHeight, this.normalBarColor, this.backgroundColor, this.ipResId);

        // Returns the array to the framework, so this must be the last read.
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c) {
        if (PatchProxy.isSupport(new Object[]{c}, this, changeQuickRedirect, false, 9512, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c}, this, changeQuickRedirect, false, 9512, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            super.onDraw(c);

            // Fills the whole canvas first, so the image is drawn on top of it.
            c.drawColor(this.backgroundColor);

            int h = getHeight();
            int w = getWidth();

            // While refreshing, or before setIP gives an image, nothing but the background colour
            // is drawn.
            if (!this.refreshing && this.ipBitmap != null) {
                // rDiff is zero or positive while the view is no taller than refreshHeight.
                int rDiff = this.refreshHeight - h;
                if (rDiff >= 0) {
                    // Equals refreshHeight + rDiff, so the image bottom sits rDiff pixels below
                    // the view's bottom edge and rises as the view grows. Example: refreshHeight =
                    // 300 and h = 200 give ipY = 400.
                    ipY = 2 * this.refreshHeight - h;
                    // The base scale is a quarter of FuUtil.scaleFactor. The same base is used in
                    // the taller branch.
                    float s = 0.25f * FuUtil.scaleFactor;
                    ipMatrix.setScale(s, s);
                    int h_ = (int) (this.ipBitmap.getHeight() * s);
                    int w_ = (int) (this.ipBitmap.getWidth() * s);
                    this.ipX = (w - w_) / 2;
                    // Scaling is applied before translating, so the scaled image's top-left corner
                    // lands at (ipX, ipY - h_) and its bottom edge at ipY.
                    ipMatrix.postTranslate(this.ipX, ipY - h_);
                    c.drawBitmap(ipBitmap, ipMatrix, ipPaint);

                } else {
                    // 超过刷新高度后随下拉距离放大图片，并贴底显示
                    float s = 0.25f * FuUtil.scaleFactor;
                    // rDiff is negative here, so the denominator is 1 + |rDiff|/800. The
                    // multiplier is 1 at rDiff = 0, 2 at rDiff = -800, and approaches 3 as the
                    // pull grows. This keeps the size continuous with the other branch.
                    s *= 3 - 2 / (1 - 1f * rDiff / 800);
                    ipY = h;
                    ipMatrix.setScale(s, s);
                    int h_ = (int) (this.ipBitmap.getHeight() * s);
                    int w_ = (int) (this.ipBitmap.getWidth() * s);
                    this.ipX = (w - w_) / 2;
                    ipMatrix.postTranslate(this.ipX, ipY - h_);
                    c.drawBitmap(ipBitmap, ipMatrix, ipPaint);
                }
            }
        }
    }

    /**
     * id is a colour resource id. It only takes effect on the next draw.
     */
    public void setBG(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 9513, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 9513, new Class[]{int.class}, Void.TYPE);
            return;
        }
        this.backgroundColor = getResources().getColor(id);
        Logger2.debug(TAG, "setBG, %d", id);
    }

    /**
     * resId must name a decodable image, because the bitmap's width is read right after decoding.
     */
    public void setIP(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, 9514, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, 9514, new Class[]{int.class}, Void.TYPE);
            return;
        }
        this.ipResId = resId;
        this.ipBitmap = BitmapFactory.decodeResource(getResources(), this.ipResId);
        int h = getHeight();
        int w = getWidth();
        // Same as the onDraw formula 2 * refreshHeight - h.
        this.ipY = this.refreshHeight + (this.refreshHeight - h);
        // This uses the unscaled width. onDraw recentres the image using the scaled width.
        this.ipX = (w - this.ipBitmap.getWidth()) / 2;
        Logger2.debug(TAG, "setIP, width:%d, height:%d, ipwidth:%d, ipheight:%d", w, h, ipBitmap.getWidth(), ipBitmap.getHeight());
    }

    /**
     * These three getters return the pixel values read in parseAttributes.
     */
    public int getNormalHeight() {
        return this.normalHeight;
    }

    public int getArriveHeight() {
        return this.arriveHeight;
    }

    public int getRefreshHeight() {
        return this.refreshHeight;
    }


    /**
     * true makes the next onDraw draw only the background colour.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean getRefreshing() {
        return this.refreshing;
    }

}
