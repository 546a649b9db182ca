/*
 * Saves a BeautyEffectItem through an EffectStorage built on a PausableDatabaseProvider over
 * EffectDbHelper. It reads the item back through a second EffectStorage built directly on the same
 * helper, and checks that an unknown id gives null.
 */
package com.lemon.faceu.common.effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EffectStorageTest {

    @Test
    public void aSavedEffectIsReadBackFromTheEffectDatabase() {
        // The helper opens the database under EffectDbHelper's own name constant, so both storages
        // below share one file.
        EffectDbHelper dbHelper = new EffectDbHelper(RuntimeEnvironment.getApplication(), EffectDbHelper.DATABASE_NAME);
        EffectStorage storage = new EffectStorage(new PausableDatabaseProvider(dbHelper));
        BeautyEffectItem item = new BeautyEffectItem();
        item.setEffectId(7001L);
        item.setDisplayName("soft light");
        item.setMd5("0123abcd");

        storage.saveEffect(item);
        // A second storage has an empty cache, so it reads the row from the database.
        BeautyEffectItem read = new EffectStorage(dbHelper).getEffectById(7001L);

        // A different object with the same fields shows the item came from the database row, not
        // from the first storage's cache.
        assertNotSame(item, read);
        assertEquals("soft light", read.getDisplayName());
        assertEquals("0123abcd", read.getMd5());
        // No row has id 7002, so the lookup returns null.
        assertNull(storage.getEffectById(7002L));
    }
}
