/*
 * Drives the final screen under Robolectric and checks each button by the intent it starts or the
 * preference it writes. The rate and share checks reuse the shared assertions in
 * StartActivityTest.
 */
package ua.com.lanvaza.a4pic_3_en;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets a freshly created
     * screen.
     */
    FinalActivity screen = Robolectric.setupActivity(FinalActivity.class);

    @Test
    public void rateOpensMarketPage() {
        screen.findViewById(R.id.rating).performClick();
        StartActivityTest.assertRate(screen);
    }

    @Test
    public void shareOffersFinalTextWithLink() {
        screen.findViewById(R.id.shared).performClick();
        StartActivityTest.assertShare(screen, R.string.final_shared_text);
    }

    @Test
    public void resetStoresLevelZeroAndOpensTask() {
        // A nonzero level is stored first, so reading "0" afterwards proves the click wrote it. If
        // nothing were written, getString would return the null default and the assertion would
        // fail.
        screen.getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit().putString("level", "217").commit();
        screen.findViewById(R.id.clear).performClick();
        assertEquals("0", screen.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getString("level", null));
        assertEquals(TaskActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensStartScreenOnTop() {
        screen.findViewById(R.id.back).performClick();
        Intent start = shadowOf(screen).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        // Masking with the flag checks only that clear-top is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
