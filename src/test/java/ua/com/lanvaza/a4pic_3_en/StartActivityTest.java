/*
 * Starts the app as the launcher would and checks the start screen's start, rate and share
 * buttons. assertRate and assertShare are also called from FinalActivityTest, so both screens must
 * build the same kind of rate and share intents.
 */
package ua.com.lanvaza.a4pic_3_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity, found through the
 * package manager. Run alone, this class is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** The activity that the launcher intent resolves to, started and shown. */
    static Activity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match. The manifest must declare a MAIN/LAUNCHER activity in this
        // package, or the empty list makes this throw.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        // The resolved name is loaded as a class, so launch never names the start screen itself.
        // The first test then asserts that it is StartActivity.
        Class<? extends Activity> screen =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // Building with the launcher intent lets the screen read it through getIntent. setup runs
        // create, start and resume and makes the screen visible.
        return Robolectric.buildActivity(screen, launcher).setup().get();
    }

    @Test
    public void launcherOpensStartScreenWithLevelAndStartOpensTask() throws Exception {
        Activity start = launch();
        assertEquals(StartActivity.class, start.getClass());
        // The level view must already hold a drawable once the screen is shown.
        assertNotNull(((ImageView) start.findViewById(R.id.level)).getDrawable());

        start.findViewById(R.id.start).performClick();
        assertEquals(TaskActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateOpensMarketPage() throws Exception {
        Activity start = launch();
        start.findViewById(R.id.rating).performClick();
        assertRate(start);
    }

    @Test
    public void shareOffersStartTextWithLink() throws Exception {
        Activity start = launch();
        start.findViewById(R.id.shared).performClick();
        assertShare(start, R.string.start_shared_text);
    }

    static void assertRate(Activity screen) {
        // The intent started by the click must be a view of the MARKET string parsed as a URI.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(screen.getString(R.string.MARKET)), view.getData());
    }

    static void assertShare(Activity screen, int text) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent as its EXTRA_INTENT extra, so action and text are
        // read from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Every "%" in the screen's share text is replaced by the LINC string. For example, a text
        // "Play %" with LINC "L" is expected as "Play L".
        assertEquals(screen.getString(text).replace("%", screen.getString(R.string.LINC)),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
