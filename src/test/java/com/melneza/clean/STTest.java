/*
 * Tests the ST toast helper. Resource ids, text and other objects become the toast's text, null
 * shows nothing, and calls from other threads wait for the main looper. Each new toast cancels the
 * one before, and showing with no context throws. The text helper is shared with the other test
 * classes.
 */
package com.melneza.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class STTest {

    /**
     * Expects the toast's view to be a LinearLayout whose first child is the TextView; any other
     * layout fails with a ClassCastException.
     */
    static String text(Toast toast) {
        return ((TextView) ((LinearLayout) toast.getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void showShortResolvesResourcesTextNumbersAndDropsNull() {
        ST.showShort(R.string.Cleaned_to_the_best_condition);
        assertEquals("Cleaned to the best condition", text(ShadowToast.getLatestToast()));
        ST.showShort("plain text");
        assertEquals("plain text", text(ShadowToast.getLatestToast()));
        ST.showShort(Integer.valueOf(12345));
        assertEquals("12345", text(ShadowToast.getLatestToast()));
        ST.showShort(null);
        // Three, not four: the null call added no toast.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void callFromAnotherThreadShowsOnceTheMainLooperRuns() throws Exception {
        Thread thread = new Thread(() -> ST.showShort("from worker"));
        thread.start();
        thread.join();
        // The worker's toast is posted to the main looper, which has not run yet, so nothing is
        // shown until the looper is idled.
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from worker", text(ShadowToast.getLatestToast()));
    }

    @Test
    public void newToastCancelsThePreviousOne() {
        ST.showShort("first");
        Toast first = ShadowToast.getLatestToast();
        ST.showShort("second");
        assertTrue(shadowOf(first).isCancelled());
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void showToastBeforeRegisterThrows() {
        ST.mContext = null;
        assertThrows(RuntimeException.class, () -> ST.showToast("x", Toast.LENGTH_SHORT));
    }
}
