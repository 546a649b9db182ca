/*
 * Checks that ImageEditing accepts strengths only once a picture exists and only within range, and
 * that isEffectUsed follows whether a strength differs from its default.
 */
package com.lemon.libgraphic.business;

import com.lemon.libgraphic.bridging.PixelsWrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageEditingTest {

    @Test
    public void adjustmentsApplyToAPictureWithinTheirRange() {
        ImageEditing editing = new ImageEditing(RuntimeEnvironment.getApplication());
        int brightness = ImageEditing.DecoratorFactory.ID_BRIGHTNESS;
        assertFalse("nothing is adjusted before a picture", editing.setStrength(brightness, 0.8f));

        // An 8 by 8 picture at 4 bytes per pixel needs 8 * 8 * 4 = 256 bytes of direct buffer.
        editing.createPicture(new PixelsWrap(ByteBuffer.allocateDirect(8 * 8 * 4), 8, 8));
        assertFalse(editing.isEffectUsed());

        assertTrue(editing.setStrength(brightness, 0.8f));
        // 1.5 is rejected and leaves the earlier 0.8 in place, as the next assertion shows.
        assertFalse(editing.setStrength(brightness, 1.5f));
        assertEquals(0.8f, editing.getStrength(brightness), 0f);
        assertTrue(editing.isEffectUsed());
        editing.editing(false);

        // Setting the default strength again counts as no effect used.
        assertTrue(editing.setStrength(brightness, editing.getDefaultStrength(brightness)));
        assertFalse(editing.isEffectUsed());
        editing.destroy();
    }
}
