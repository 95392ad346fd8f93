/*
 * Checks that launching MainActivity shows the game title text "Faily Rocket" in its game_title
 * view.
 */
package com.albera.failyrocket;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherShowsTheGameScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Faily Rocket", ((TextView) activity.findViewById(R.id.game_title)).getText().toString());
    }
}
