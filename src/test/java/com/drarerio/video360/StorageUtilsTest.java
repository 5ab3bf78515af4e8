/*
 * Checks that deleting a value from a StorageUtils list key drops exactly the matching entries.
 */
package com.drarerio.video360;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    @Test
    public void deleteKeyRemovesOnlyThatKey() throws Exception {
        Host.fresh();
        StorageUtils storage = StorageUtils.makeInstance(RuntimeEnvironment.getApplication());
        // The duplicate "a" and the look-alikes "ab" and "a.c" give "ab,b" only if every exact
        // copy goes and near matches stay.
        for (String key : new String[]{"ab", "a", "a.c", "b", "a"}) {
            storage.putKey("keys", key);
        }
        storage.deleteKey("keys", "a");
        storage.deleteKey("keys", "a.c");
        assertEquals("ab,b", storage.getString("keys"));
    }
}
