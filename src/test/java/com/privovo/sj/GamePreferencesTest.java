/*
 * Checks that GamePreferences.isFirstRun gives true once per key and false after that, even from a
 * new instance over the same application, so the flag outlives the object; each key is tracked on
 * its own.
 */
package com.privovo.sj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamePreferencesTest {

    @Test
    public void isFirstRunIsTrueOnlyTheFirstTimeForEachKey() {
        GamePreferences preferences = new GamePreferences(RuntimeEnvironment.getApplication());
        assertTrue(preferences.isFirstRun("guide"));
        assertFalse(preferences.isFirstRun("guide"));
        assertFalse(new GamePreferences(RuntimeEnvironment.getApplication()).isFirstRun("guide"));
        assertTrue(preferences.isFirstRun("notice"));
    }
}
