/*
 * Draws a freshly made 100 by 80 RefreshView into a bitmap under native graphics. With no image
 * set yet, its centre pixel must be the opaque background colour 0xFF1CDCAD. FuCore is initialized
 * before the view is created.
 */
package com.lemon.yoka.uimodule.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lemon.faceu.common.core.FuCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RefreshViewTest {

    @Test
    public void aViewWithNoImageYetDrawsItsBackgroundColour() {
        FuCore.initInstance(RuntimeEnvironment.getApplication());
        RefreshView view = new RefreshView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 80);
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        // Native graphics mode makes draw write real pixels, so getPixel reads what the view
        // painted.
        view.draw(new Canvas(bitmap));

        assertEquals(0xFF1CDCAD, bitmap.getPixel(50, 40));
    }
}
