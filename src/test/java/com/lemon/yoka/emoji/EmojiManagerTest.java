/*
 * Checks the sticker catalogue sync. After the main start, checkUpdate must end in
 * onUpdateFinished(true). A second EmojiManager must then read back the kept catalogue. It should
 * have 2 flavors, the first named "Faces", whose first group has id 101 and 5 sticker ids, the
 * first of them named "cat smile".
 */
package com.lemon.yoka.emoji;

import android.os.Looper;

import com.lemon.yoka.data.LaunchInitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmojiManagerTest {

    @Test
    public void theStickerCatalogueIsSyncedFromItsServerAndKept() throws Exception {
        // the app's main start: the network stack and the signed-in account
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        // The string records which callback fired and its flag, for example "changed true" or
        // "failed". null means neither has fired yet.
        final String[] result = new String[1];
        EmojiManager.EmojiManagerListener listener = new EmojiManager.EmojiManagerListener() {
            @Override
            public void onUpdateFailed() {
                result[0] = "failed";
            }

            @Override
            public void onUpdateFinished(boolean c) {
                result[0] = "changed " + c;
            }
        };
        EmojiManager manager = new EmojiManager(listener);
        manager.checkUpdate();
        long deadline = System.currentTimeMillis() + 20000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // true here means the sync changed the catalogue. An update reporting no change would fail
        // this check.
        assertEquals("changed true", result[0]);

        // kept (emoji.dat and the account's store): the sticker panel's tabs, groups and stickers, as
        // stickers/catalog.properties of the stand-in holds them
        EmojiManager reloaded = new EmojiManager(listener);
        EmojiManager.EmojiFlavor[] flavors = reloaded.getFlavors();
        assertEquals(2, flavors.length);
        assertEquals("Faces", flavors[0].name);
        EmojiManager.EmojiGroup cats = flavors[0].groups[0];
        assertEquals(101, cats.groupId);
        assertEquals(5, cats.stickerIds.length);
        // getSticker looks a sticker up by the id held in the group.
        assertEquals("cat smile", reloaded.getSticker(cats.stickerIds[0]).getName());
    }
}
