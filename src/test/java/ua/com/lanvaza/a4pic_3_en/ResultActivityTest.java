/*
 * Checks what the result screen writes to the shared "Preferences" store. Showing it after a
 * solved task moves the stored level on by one and stores gold, and creating it again must not do
 * either twice. Both tests begin with no gold stored, so "104" is the amount expected after a
 * single payment.
 */
package ua.com.lanvaza.a4pic_3_en;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Test
    public void showsSolvedWordThenAdvancesLevelAndPaysGold() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        preferences.edit().putString("level", "36").commit();

        ResultActivity screen = Robolectric.setupActivity(ResultActivity.class);

        // Task 36 is "Shakespeare": eleven letters
        assertEquals(11, ((LinearLayout) screen.findViewById(R.id.letters)).getChildCount());
        // These asserts follow setup directly with no click, so the level and gold are written
        // while the screen is created and shown.
        assertEquals("37", preferences.getString("level", null));
        assertEquals("104", preferences.getString("gold", null));

        screen.findViewById(R.id.next).performClick();
        assertEquals(TaskActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatingAfterTheLastTaskKeepsLevelAndGold() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        int last = Task.data.length - 1;
        preferences.edit().putString("level", String.valueOf(last)).commit();

        ActivityController<ResultActivity> controller = Robolectric.buildActivity(ResultActivity.class).setup();
        // recreate destroys the activity and creates it again. A level of last + 1 and gold of 104
        // afterwards show that the second creation neither advanced nor paid again. The letter row
        // still matches the last task's word rather than a task past the end.
        controller.recreate();

        assertEquals(String.valueOf(last + 1), preferences.getString("level", null));
        assertEquals("104", preferences.getString("gold", null));
        assertEquals(Task.get(last).get("word").length(),
                ((LinearLayout) controller.get().findViewById(R.id.letters)).getChildCount());
    }
}
