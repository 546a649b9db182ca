package com.lemon.libgraphic.business;

import android.content.Context;
import android.opengl.Matrix;
import android.util.SparseArray;

import com.lemon.libgraphic.LMGraphic;
import com.lemon.libgraphic.bridging.PixelsWrap;
import com.lemon.libgraphic.decorator.Brightness;
import com.lemon.libgraphic.decorator.ColorTemperature;
import com.lemon.libgraphic.decorator.Contrast;
import com.lemon.libgraphic.decorator.Decorator;
import com.lemon.libgraphic.decorator.Fade;
import com.lemon.libgraphic.decorator.Grain;
import com.lemon.libgraphic.decorator.Highlight;
import com.lemon.libgraphic.decorator.Saturation;
import com.lemon.libgraphic.decorator.Shadow;
import com.lemon.libgraphic.decorator.Sharpen;
import com.lemon.libgraphic.decorator.Spotless;
import com.lemon.libgraphic.decorator.Tone;
import com.lemon.libgraphic.objective.Picture;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageEditing {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Decorators created so far, by effect id; filled lazily by editing and reused across calls.
     */
    private SparseArray<Decorator> mMapDecorator;
    /**
     * Defaults are 0.5 for brightness, contrast, saturation, tone and color temperature, and 0 for
     * the rest; an effect joins the chain only while its value differs from these.
     */
    private SparseArray<Float> mMapOriginalValue;
    private SparseArray<Float> mMapAdjustValue;
    private Picture mPicture;

    private int[] mOrder = {
            DecoratorFactory.ID_BRIGHTNESS, // 1,调整亮度
            DecoratorFactory.ID_CONTRAST, // 2，改变颜色的明暗对比
            DecoratorFactory.ID_SHADOW,
            DecoratorFactory.ID_HIGHLIGHT,
            DecoratorFactory.ID_COLOR_TEMPERATURE,
            DecoratorFactory.ID_TONE,
            DecoratorFactory.ID_SATURATION,
            DecoratorFactory.ID_SHARPEN,
            DecoratorFactory.ID_FADE
    };
    private Decorator mDecoratorHeader;
    private float[] mIdentityMatrix = new float[16];
    private float[] mYFlipMatrix = new float[16];
    private boolean mValid;
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    private volatile boolean mEnable = true;

    public ImageEditing(Context context) {
        LMGraphic.init(context);
        mPicture = null;
        mDecoratorHeader = null;
        Matrix.setIdentityM(mIdentityMatrix, 0);
        Matrix.setIdentityM(mYFlipMatrix, 0);
        // Translating by 1 in y and then scaling y by -1 gives y' = 1 - y, so 0 maps to 1 and 1
        // maps to 0; x and z are unchanged.
        Matrix.translateM(mYFlipMatrix, 0, 0, 1, 0);
        Matrix.scaleM(mYFlipMatrix, 0, 1, -1, 1);
        mMapDecorator = new SparseArray<>(9);
        mMapOriginalValue = new SparseArray<>(9);
        mMapOriginalValue.put(DecoratorFactory.ID_BRIGHTNESS, 0.5f);
        mMapOriginalValue.put(DecoratorFactory.ID_CONTRAST, 0.5f);
        mMapOriginalValue.put(DecoratorFactory.ID_SATURATION, 0.5f);
        mMapOriginalValue.put(DecoratorFactory.ID_TONE, 0.5f);
        mMapOriginalValue.put(DecoratorFactory.ID_COLOR_TEMPERATURE, 0.5f);
        mMapOriginalValue.put(DecoratorFactory.ID_HIGHLIGHT, 0f);
        mMapOriginalValue.put(DecoratorFactory.ID_FADE, 0f);
        mMapOriginalValue.put(DecoratorFactory.ID_SHADOW, 0f);
        mMapOriginalValue.put(DecoratorFactory.ID_SHARPEN, 0f);
        // Cloned so the current values start equal to the defaults but can change without touching
        // them.
        mMapAdjustValue = mMapOriginalValue.clone();
    }

    public Picture createPicture(PixelsWrap pixelsWrap) {
        if (PatchProxy.isSupport(new Object[]{pixelsWrap}, this, changeQuickRedirect, false, 3351, new Class[]{PixelsWrap.class}, Picture.class)) {
            return (Picture) PatchProxy.accessDispatch(new Object[]{pixelsWrap}, this, changeQuickRedirect, false, 3351, new Class[]{PixelsWrap.class}, Picture.class);
        }
        mPicture = new Picture(pixelsWrap);
        mPicture.init();
        mValid = true;
        return mPicture;
    }

    /**
     * Only stored here; the picture is resized on the next editing call.
     */
    public void surfaceChange(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    public boolean setStrength(int effect, float value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(effect), new Float(value)}, this, changeQuickRedirect, false, 3352, new Class[]{Integer.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(effect), new Float(value)}, this, changeQuickRedirect, false, 3352, new Class[]{Integer.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (!mValid) {
            return mValid;
        } else {
            // Out-of-range values such as 1.2 or -0.1 return false and leave the stored value
            // unchanged. Any effect id is accepted, even one absent from mOrder.
            if (value < 0 || value > 1) {
                return false;
            }

            mMapAdjustValue.put(effect, value);
            return mValid;
        }
    }

    public float getStrength(int effect) {
        if (PatchProxy.isSupport(new Object[]{new Integer(effect)}, this, changeQuickRedirect, false, 3353, new Class[]{Integer.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Integer(effect)}, this, changeQuickRedirect, false, 3353, new Class[]{Integer.TYPE}, Float.TYPE)).floatValue();
        }
        Float value = mMapAdjustValue.get(effect);
        if (value != null) {
            return value;
        } else {
            return 0;
        }
    }

    public float getDefaultStrength(int effect) {
        if (PatchProxy.isSupport(new Object[]{new Integer(effect)}, this, changeQuickRedirect, false, 3354, new Class[]{Integer.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Integer(effect)}, this, changeQuickRedirect, false, 3354, new Class[]{Integer.TYPE}, Float.TYPE)).floatValue();
        }
        Float value = mMapOriginalValue.get(effect);
        if (value != null) {
            return value;
        } else {
            return 0;
        }
    }

    public boolean isEffectUsed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3355, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3355, new Class[0], Boolean.TYPE)).booleanValue();
        }
        for (int effect : mOrder) {
            Float originalValue = mMapOriginalValue.get(effect);
            Float adjustValue = mMapAdjustValue.get(effect);
            // Float.equals compares exact bits, so setting a value back to exactly its default
            // counts as unused again.
            if (!originalValue.equals(adjustValue)) {
                return true;
            }
        }
        return false;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public int editing(boolean export) {
        if (PatchProxy.isSupport(new Object[]{new Byte(export ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3356, new Class[]{Boolean.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Byte(export ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3356, new Class[]{Boolean.TYPE}, Integer.TYPE)).intValue();
        } else if (!mValid) {
            // Without a picture, nothing is built and 0 is returned.
            return 0;
        } else {
            // Cleared so the previous call's chain is never reused; the chain is rebuilt each
            // time.
            mDecoratorHeader = null;
            if (mEnable) {
                Decorator prev = null;
                for (int param : mOrder) {
                    float adjustValue = mMapAdjustValue.get(param);
                    float originalValue = mMapOriginalValue.get(param);
                    // With an exact float comparison, an effect at exactly its default is left out
                    // of the chain.
                    if (originalValue != adjustValue) {
                        if (param != DecoratorFactory.ID_SHARPEN) { // 锐化特效不需要大范围的数值
                            // Effects that default to 0 are scaled by 0.7, so 1.0 becomes 0.7.
                            // Effects that default to 0.5 are compressed toward 0.5, so 1.0
                            // becomes 0.85 and 0.0 becomes 0.15.
                            if (originalValue == 0) {
                                adjustValue = adjustValue * 0.7f;
                            } else {
                                adjustValue = (adjustValue - 0.5f) * 0.7f + 0.5f;
                            }
                        }
                        Decorator decorator = mMapDecorator.get(param);
                        // Each decorator is created and given initGL only once per id; later calls
                        // reuse the cached instance with its new value.
                        if (decorator == null) {
                            decorator = DecoratorFactory.create(param);
                            decorator.initGL();
                            mMapDecorator.put(param, decorator);
                        }
                        decorator.adjust(adjustValue);
                        decorator.applyTransform(mIdentityMatrix);
                        // A reused decorator may still point at a successor from an earlier chain,
                        // so each one is reset to none here and linked onward only if a later
                        // effect follows.
                        decorator.append(null);

                        // The first changed effect in mOrder becomes the head, and each later one
                        // is appended to the previous one, keeping the mOrder sequence.
                        if (prev == null) {
                            mDecoratorHeader = decorator;
                        } else {
                            prev.append(decorator);
                        }
                        prev = decorator;
                    }
                }
            }
            if (mDecoratorHeader == null) {
                Decorator decorator = mMapDecorator.get(DecoratorFactory.ID_SPOTLESS);
                if (decorator == null) {
                    decorator = DecoratorFactory.create(DecoratorFactory.ID_SPOTLESS);
                    decorator.initGL();
                    mMapDecorator.put(DecoratorFactory.ID_SPOTLESS, decorator);
                }
                mDecoratorHeader = decorator;
            }
            // Only the head is given mYFlipMatrix; every other decorator in the chain received
            // just the identity matrix in the loop.
            mDecoratorHeader.applyTransform(mYFlipMatrix);
            mPicture.setDecorator(mDecoratorHeader);
            mPicture.surfaceResize(mSurfaceWidth, mSurfaceHeight);
            return mPicture.applyDecorator(export);
        }
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3357, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3357, new Class[0], Void.TYPE);
            return;
        }
        // mPicture is kept, but the editor turns invalid, so setStrength and editing return early
        // until createPicture runs again.
        if (mPicture != null) {
            mPicture.destroy();
        }
        mValid = false;
    }

    public static class DecoratorFactory {

        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int ID_BRIGHTNESS = 1;
        public static final int ID_CONTRAST = 2;
        public static final int ID_SATURATION = 3;
        public static final int ID_TONE = 4;
        public static final int ID_COLOR_TEMPERATURE = 5;
        public static final int ID_HIGHLIGHT = 6;
        public static final int ID_FADE = 7;
        public static final int ID_SHADOW = 8;
        public static final int ID_SHARPEN = 9;
        public static final int ID_GRAIN = 10;
        public static final int ID_SPOTLESS = 0;

        public static Decorator create(int effectId) {
            if (PatchProxy.isSupport(new Object[]{new Integer(effectId)}, null, changeQuickRedirect, true, 3358, new Class[]{Integer.TYPE}, Decorator.class)) {
                return (Decorator) PatchProxy.accessDispatch(new Object[]{new Integer(effectId)}, null, changeQuickRedirect, true, 3358, new Class[]{Integer.TYPE}, Decorator.class);
            }
            switch (effectId) {
                case ID_BRIGHTNESS:
                    return new Brightness();

                case ID_CONTRAST:
                    return new Contrast();

                case ID_SATURATION:
                    return new Saturation();

                case ID_TONE:
                    return new Tone();

                case ID_COLOR_TEMPERATURE:
                    return new ColorTemperature();

                case ID_HIGHLIGHT:
                    return new Highlight();

                case ID_FADE:
                    return new Fade();

                case ID_SHADOW:
                    return new Shadow();

                case ID_SHARPEN:
                    return new Sharpen();

                case ID_GRAIN:
                    return new Grain();

                default:
                case ID_SPOTLESS:
                    return new Spotless();
            }
        }
    }
}
