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
    public void isMasFRIsTrueOnlyTheFirstTimeForEachKey() {
        GamePreferences preferences = new GamePreferences(RuntimeEnvironment.getApplication());
        assertTrue(preferences.isMasFR("guide"));
        assertFalse(preferences.isMasFR("guide"));
        assertFalse(new GamePreferences(RuntimeEnvironment.getApplication()).isMasFR("guide"));
        assertTrue(preferences.isMasFR("notice"));
    }
}
