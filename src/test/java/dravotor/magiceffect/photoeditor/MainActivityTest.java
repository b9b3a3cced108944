/*
 * Checks the start screen's three controls, that the ad screens show their banner, and several
 * helpers through small worked inputs. The helpers are the sine evaluator, stream reading,
 * transparency, Base64 PNG encoding, and scaling a large image to the screen bounds.
 */
package dravotor.magiceffect.photoeditor;

import android.animation.TypeEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void eachControlOfTheStartOpensItsScreen() throws Exception {
        Activity main = StartApp.launch();
        // The launched screen must be MainActivity.
        assertTrue(main instanceof MainActivity);

        main.findViewById(R.id.btn_gallery).performClick();
        TestSupport.startNext(main, PhotoDisplayViewImage.class);

        main.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write into temp.jpg, the file the crop screen reads when no Uri is
        // set.
        assertEquals(Uri.fromFile(TestSupport.tempJpg()), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        main.findViewById(R.id.btn_mycreations).performClick();
        TestSupport.startNext(main, GallaryActivity.class);
    }

    @Test
    public void adScreensStartOnTheStandInsAndShowTheAdMobFallback() throws Exception {
        // The crop screen needs temp.jpg to open.
        TestSupport.jpeg(TestSupport.tempJpg(), TestSupport.solid(60, 90, Color.RED), 0);
        Activity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        Activity effect = Robolectric.buildActivity(Effect_Activity.class).setup().get();
        Activity editor = TestSupport.editor(TestSupport.solid(64, 96, Color.RED));
        for (Activity activity : new Activity[]{crop, effect, editor}) {
            // Each ad screen shows adView and holds exactly one banner in its container.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
            assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount());
        }
        // The interstitial shows nothing when neither ad loaded.
        new AdRequestHandler_Fb(crop, crop).requestIntrestial_handler(crop);
    }

    @Test
    public void helpersWorkAsTheirCommentsSay() throws Exception {
        TypeEvaluator<Number> sine = new SinTypeEvaluator();
        // At a quarter of the run the value is 20 between 10 and 30; at three quarters it is 0.
        assertEquals(20.0, sine.evaluate(0.25f, 10, 30).doubleValue(), 1e-6);
        assertEquals(0.0, sine.evaluate(0.75f, 10, 30).doubleValue(), 1e-6);

        // Line breaks are dropped, so "a\nb" reads as "ab".
        assertEquals("ab", Utility.convertStreamToString(new ByteArrayInputStream("a\nb".getBytes())));

        Effect_Activity effect = Robolectric.buildActivity(Effect_Activity.class).setup().get();
        Bitmap half = effect.makeTransparent(TestSupport.solid(4, 4, Color.BLUE), 128);
        // Alpha 128 is kept within 1 of rounding.
        assertEquals(128, Color.alpha(half.getPixel(1, 1)), 1);

        PhotoEditActivity editor = TestSupport.editor(TestSupport.solid(64, 96, Color.RED));
        // BitMapToString gives Base64 of a PNG, so decoding it back gives the exact pixel.
        byte[] png = Base64.decode(editor.BitMapToString(TestSupport.solid(3, 2, Color.GREEN)), Base64.DEFAULT);
        Bitmap back = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(Color.GREEN, back.getPixel(2, 1));

        TestSupport.jpeg(TestSupport.tempJpg(), TestSupport.solid(60, 90, Color.RED), 0);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        // Utils.w and Utils.h are the bounds the crop screen scales down to.
        Utils.w = 1000;
        Utils.h = 1100;
        Bitmap scaled = crop.scaleDownLargeImageWithAspectRatio(TestSupport.solid(2000, 1000, Color.RED));
        assertEquals(1000, scaled.getWidth());
        // 2000x1000 is limited by the width: halving to 1000 keeps 2:1, so the height is 500.
        assertEquals(500, scaled.getHeight());
        Bitmap small = crop.scaleDownLargeImageWithAspectRatio(TestSupport.solid(20, 10, Color.RED));
        // A bitmap already within the bounds is not scaled up.
        assertEquals(20, small.getWidth());
    }
}
