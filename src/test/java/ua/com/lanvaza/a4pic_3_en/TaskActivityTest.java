/*
 * Plays through the screens under Robolectric. follow turns each started intent into the next live
 * activity, and tap spells a word by clicking TaskActivity's offered letter buttons. One test goes
 * from the launcher through two tasks, jumps to the last task, reaches the final screen and
 * resets; the other checks a wrong spelling and giving a letter back.
 */
package ua.com.lanvaza.a4pic_3_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    /** Starts the screen that the activity last asked for. */
    static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Building the new screen from the same intent keeps that intent's flags and extras.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The offered letter buttons in the order of the task's letters field. */
    static List<View> offered(Activity task) {
        List<View> buttons = new ArrayList<>();
        // Top row first, then bottom. TaskActivity puts letter indexes below letters.length / 2 on
        // top, so with 14 letters, 0 to 6 are on top and 7 to 13 below, and a list position equals
        // its index in letters.
        for (int row : new int[] {R.id.letters_top, R.id.letters_bottom}) {
            LinearLayout letters = (LinearLayout) task.findViewById(row);
            for (int i = 0; i < letters.getChildCount(); i++) {
                buttons.add(letters.getChildAt(i));
            }
        }
        return buttons;
    }

    /** Taps a still offered button for each of the given letters in turn. */
    static void tap(Activity task, int level, String word) {
        String letters = Task.get(level).get("letters");
        List<View> buttons = offered(task);
        for (char c : word.toCharArray()) {
            for (int i = 0; i < letters.length(); i++) {
                // Used letters are only made invisible, so this check sends a repeated letter to
                // its next still offered copy. A letter with no visible copy is skipped without
                // failing.
                if (letters.charAt(i) == c && buttons.get(i).getVisibility() == View.VISIBLE) {
                    buttons.get(i).performClick();
                    break;
                }
            }
        }
    }

    static Activity solve(Activity task, int level) throws Exception {
        assertEquals(TaskActivity.class, task.getClass());
        assertNotNull(((ImageView) task.findViewById(R.id.image)).getDrawable());
        tap(task, level, Task.get(level).get("word"));
        // Filling the last cell with the right word makes checkAnswer start the result screen and
        // finish the task screen.
        assertTrue(task.isFinishing());
        Activity result = follow(task);
        assertEquals(ResultActivity.class, result.getClass());
        return result;
    }

    @Test
    public void playerSolvesTasksReachesFinalScreenAndStartsAgain() throws Exception {
        Activity start = StartActivityTest.launch();
        start.findViewById(R.id.start).performClick();
        Activity task = follow(start);
        // Fresh preferences hold no gold, so TaskActivity shows its default of 100.
        assertEquals("100", ((TextView) task.findViewById(R.id.gold)).getText().toString());
        assertEquals(14, offered(task).size());

        Activity result = solve(task, 0);
        result.findViewById(R.id.next).performClick();
        result = solve(follow(result), 1);
        result.findViewById(R.id.next).performClick();
        // 108 after two solved tasks is 100 plus two payments of 4, matching the 104 that
        // ResultActivityTest expects after one.
        assertEquals("108", ((TextView) follow(result).findViewById(R.id.gold)).getText().toString());

        int last = Task.data.length - 1;
        start.getSharedPreferences("Preferences", Context.MODE_PRIVATE).edit()
                .putString("level", String.valueOf(last)).commit();
        result = solve(Robolectric.setupActivity(TaskActivity.class), last);
        result.findViewById(R.id.next).performClick();
        task = follow(result);
        // The result screen moved the level past the end, so this task screen starts the final
        // screen and finishes before setting its layout.
        assertTrue(task.isFinishing());
        Activity end = follow(task);
        assertEquals(FinalActivity.class, end.getClass());

        end.findViewById(R.id.clear).performClick();
        // Finding the word row proves the task screen set its layout, so the reset brought the
        // level below the number of tasks.
        assertNotNull(follow(end).findViewById(R.id.word));
    }

    @Test
    public void wrongRowOpensNothingAndFilledCellGivesLetterBack() {
        // Task 0 is "market"; "tekram" uses the same letters in the wrong order
        Activity task = Robolectric.setupActivity(TaskActivity.class);
        tap(task, 0, "tekram");
        assertNull(shadowOf(task).getNextStartedActivity());

        LinearLayout word = (LinearLayout) task.findViewById(R.id.word);
        ImageButton first = (ImageButton) word.getChildAt(0);
        // 't' was tapped first, so it went into cell 0. indexOf finds its first copy in letters,
        // which is the copy tap chose, since that copy was still visible then.
        View t = offered(task).get(Task.get(0).get("letters").indexOf('t'));
        assertEquals(View.INVISIBLE, t.getVisibility());
        // This button's parent is the word row, so TaskActivity takes its letter back instead of
        // putting one.
        first.performClick();
        assertNull(first.getDrawable());
        assertEquals(View.VISIBLE, t.getVisibility());

        // The given back letter can be put again, into the freed cell
        tap(task, 0, "t");
        // Cell 0 is the only empty cell, so the letter goes back there.
        assertNotNull(first.getDrawable());
    }
}
