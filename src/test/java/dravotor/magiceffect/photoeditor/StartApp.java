/*
 * Starts the app in Robolectric as the home screen does: resolves the MAIN/LAUNCHER intent within
 * the app's own package, builds that activity with the same intent, and checks that it is
 * MainActivity; the crop and editor helpers begin from launch().
 */
package dravotor.magiceffect.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * Starts the app the way the launcher does: the manifest's MAIN / LAUNCHER activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken; with no launcher activity, get(0) throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its views exist.
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    @Test
    public void startsTheLauncherActivity() throws Exception {
        assertTrue(launch() instanceof MainActivity);
    }
}
