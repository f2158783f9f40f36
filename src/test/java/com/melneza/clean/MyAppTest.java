/*
 * Checks the scale factors that MyApp computes at start for given screen sizes, and that ST can
 * show toasts afterwards.
 */
package com.melneza.clean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    @Config(qualifiers = "w1600dp-h600dp-land-mdpi")
    public void startScalesToTheScreenWithHeightFlooredAndRegistersToasts() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // At mdpi a dp is one pixel: 1600 / 1280 gives 1.25, and a 600-pixel height, below 720,
        // gives 1.0.
        assertEquals(1.25f, app.Width720P, 0.0001f);
        assertEquals(1.0f, app.Height720P, 0.0001f);

        ST.showShort("hello");
        assertEquals("hello", STTest.text(ShadowToast.getLatestToast()));
    }

    @Test
    @Config(qualifiers = "w960dp-h1440dp-port-mdpi")
    public void heightAbove720PixelsScales() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // 960 / 1280 gives 0.75, and 1440 / 720 gives 2.0.
        assertEquals(0.75f, app.Width720P, 0.0001f);
        assertEquals(2.0f, app.Height720P, 0.0001f);
    }
}
