/*
 * Checks the editor's effects and filters. Choosing an effect builds the picture from its zip,
 * inverting the photo and masking a sepia region, and toggles the square control. applyFilters is
 * then checked on small bitmaps: filter order, unknown ids, blur radius, blur running before
 * colour filters, and masking.
 */
package dravotor.magiceffect.photoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EffectTest {

    /**
     * One solid colour, so a filter's result can be checked at any pixel; inverted it is 255 minus
     * each channel: (55, 155, 205).
     */
    static final int PHOTO = Color.rgb(200, 100, 50);

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    static Bitmap photoShown(Activity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivimage)).getDrawable()).getBitmap();
    }

    /** Chooses the effect at that grid position, as the user does from the editor's effect control. */
    static Bitmap chooseEffect(PhotoEditActivity editor, int position) {
        // Opens the effect grid from the editor's control, picks that position, and reads back
        // what the editor now shows.
        TestSupport.pick(editor, R.id.iveffect, Effect_Activity.class, R.id.effectgrid, position);
        return photoShown(editor);
    }

    @Test
    public void effectBuildsThePictureFromItsZipAndSwitchesSquare() throws Exception {
        // A 300x450 photo at 2:3, which the editor shows at 640x960.
        PhotoEditActivity editor = TestSupport.editor(TestSupport.solid(300, 450, PHOTO));
        View square = editor.findViewById(R.id.isqaure);
        // The square control stays hidden until an effect that offers it is chosen.
        assertEquals(View.GONE, square.getVisibility());

        Bitmap full = chooseEffect(editor, 0);
        // Grid position 0 is stored as 1.
        assertEquals(1, Utils.position);
        assertEquals(640, full.getWidth());
        assertEquals(960, full.getHeight());
        // The photo inverted, and in the mask's region the photo in sepia.
        TestSupport.assertColor(Color.rgb(55, 155, 205), full.getPixel(50, 50));
        TestSupport.assertColor(Color.rgb(165, 147, 114), full.getPixel(320, 480));
        assertEquals(View.VISIBLE, square.getVisibility());

        // Each tap toggles between 640x640 and 640x960; idle lets the posted redraw run before the
        // bitmap is read.
        square.performClick();
        TestSupport.idle();
        Bitmap squared = photoShown(editor);
        assertEquals(640, squared.getWidth());
        assertEquals(640, squared.getHeight());
        // The sepia region at (320, 480) survives squaring.
        TestSupport.assertColor(Color.rgb(165, 147, 114), squared.getPixel(320, 480));
        square.performClick();
        TestSupport.idle();
        assertEquals(960, photoShown(editor).getHeight());

        // The second effect: the photo in grayscale, a monochrome layer at (100, 200), no square.
        Bitmap second = chooseEffect(editor, 1);
        TestSupport.assertColor(Color.rgb(118, 118, 118), second.getPixel(50, 50));
        TestSupport.assertColor(Color.rgb(87, 66, 44), second.getPixel(200, 300));
        TestSupport.assertColor(Color.rgb(118, 118, 118), second.getPixel(320, 420));
        // The second effect hides the square control again.
        assertEquals(View.GONE, square.getVisibility());
    }

    @Test
    public void filtersApplyInTheirOrderAndBlurTheUnfilteredImage() throws Exception {
        PhotoEditActivity editor = TestSupport.editor(TestSupport.solid(64, 96, PHOTO));
        // Black on the left half, white on the right.
        Bitmap edge = TestSupport.solid(40, 10, Color.WHITE);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 10; y++) {
                edge.setPixel(x, y, Color.BLACK);
            }
        }

        // An empty list and an unknown id 9 both leave the colour unchanged.
        TestSupport.assertColor(PHOTO, editor.applyFilters(editor, TestSupport.solid(4, 4, PHOTO), new JSONArray("[]")).getPixel(1, 1));
        TestSupport.assertColor(PHOTO, editor.applyFilters(editor, TestSupport.solid(4, 4, PHOTO), new JSONArray("[{\"id\":9}]")).getPixel(1, 1));
        // Inverted, then gray; sepia; monochrome.
        TestSupport.assertColor(Color.rgb(137, 137, 137), editor.applyFilters(editor, TestSupport.solid(4, 4, PHOTO), new JSONArray("[{\"id\":3},{\"id\":1}]")).getPixel(1, 1));
        TestSupport.assertColor(Color.rgb(165, 147, 114), editor.applyFilters(editor, TestSupport.solid(4, 4, PHOTO), new JSONArray("[{\"id\":5}]")).getPixel(1, 1));

        // Radius 10 without blur_value reaches 5 pixels from the edge; blur_value 2 does not.
        Bitmap wide = editor.applyFilters(editor, edge, new JSONArray("[{\"id\":6}]"));
        Bitmap narrow = editor.applyFilters(editor, edge, new JSONArray("[{\"id\":6,\"blur_value\":2}]"));
        assertTrue(Color.red(wide.getPixel(25, 5)) < 255 && Color.red(wide.getPixel(14, 5)) > 0);
        TestSupport.assertColor(Color.WHITE, narrow.getPixel(25, 5));
        assertTrue(Color.red(narrow.getPixel(20, 5)) < 255);
        // The source bitmap is unchanged, so applyFilters blurs a copy.
        TestSupport.assertColor(Color.WHITE, edge.getPixel(20, 5));
        Bitmap reused = edge.copy(Bitmap.Config.ARGB_8888, true);
        // With true, doBlur blurs in place and returns the same instance; its pixel then matches
        // applyFilters with blur_value 2.
        assertSame(reused, FastBlur.doBlur(reused, 2, true));
        assertEquals(Color.red(narrow.getPixel(20, 5)), Color.red(reused.getPixel(20, 5)));

        // A blur acts before the colour filters wherever it stands in the list.
        Bitmap blurredGray = editor.applyFilters(editor, edge, new JSONArray("[{\"id\":1},{\"id\":6,\"blur_value\":2}]"));
        // The blur listed after gray is still applied first, so the gray result matches the
        // blurred red channel within 1.
        assertEquals(Color.red(narrow.getPixel(20, 5)), Color.red(blurredGray.getPixel(20, 5)), 1);

        // A mask at (15, 25) keeps the photo's pixels under it: the blue bottom half.
        Bitmap masked = editor.getMaskedBitmap(TestSupport.twoTone(40, 40, Color.RED, Color.BLUE),
                TestSupport.solid(10, 10, Color.BLACK), 15, 25);
        // Mask pixel (5, 5) lies at (20, 30) of the 40x40 photo, inside its blue half (rows 20 to
        // 39).
        TestSupport.assertColor(Color.BLUE, masked.getPixel(5, 5));
    }
}
