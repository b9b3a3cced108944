/*
 * Covers the crop screen. The tests check how each way in finds its photo: a camera Uri, an album
 * path, or temp.jpg. They also check that the EXIF orientation is turned upright on decode, that
 * saving crops at 2:3 and opens the editor, and that back returns to the start.
 */
package dravotor.magiceffect.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** The bitmap that the crop view shows. */
    static Bitmap shown(Activity crop) {
        // Returns the bitmap of the first ImageView child of the crop view. It throws
        // AssertionError if there is none, and ClassCastException if that drawable is not a
        // BitmapDrawable.
        ViewGroup cropView = (ViewGroup) crop.findViewById(R.id.cropImageView);
        for (int i = 0; i < cropView.getChildCount(); i++) {
            View child = cropView.getChildAt(i);
            if (child instanceof ImageView) {
                return ((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap();
            }
        }
        throw new AssertionError("no image in the crop view");
    }

    /** A 60x90 photo, red on its top half and blue below. */
    static Bitmap photo() {
        // Two halves let a test tell which way a rotation turned, where a solid colour could not.
        return TestSupport.twoTone(60, 90, Color.RED, Color.BLUE);
    }

    @Test
    public void cameraPhotoIsCroppedAtTwoByThreeAndHandedToTheEditor() throws Exception {
        // A square photo, so the 2:3 result can only come from the crop itself.
        Activity crop = TestSupport.crop(TestSupport.solid(300, 300, Color.GREEN));
        crop.findViewById(R.id.save).performClick();
        Bitmap cropped = Utils.bits;
        // Width to height of 2:3 within 3 pixels of rounding; e.g. 200x300 gives 600 on both
        // sides.
        assertEquals(2 * cropped.getHeight(), 3 * cropped.getWidth(), 3);
        // Both colours are promoted to numbers, so the delta bounds the difference of the packed
        // ints, not each channel.
        assertEquals(Color.GREEN, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2), 0x030303);
        assertTrue(crop.isFinishing());

        PhotoEditActivity editor = TestSupport.startNext(crop, PhotoEditActivity.class);
        Bitmap edited = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivimage)).getDrawable()).getBitmap();
        // The editor shows 640x960, the same 2:3 shape, whatever size the crop produced.
        assertEquals(640, edited.getWidth());
        assertEquals(960, edited.getHeight());
    }

    @Test
    public void eachWayInShowsTheRotatedPhotoUpright() throws Exception {
        File file = TestSupport.jpeg(new File(TestSupport.tempJpg().getParentFile(), "DCIM/a.jpg"), photo(),
                ExifInterface.ORIENTATION_ROTATE_90);

        // The camera returned a Uri.
        Activity main = StartApp.launch();
        main.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        // The camera result carries the file's Uri as data, which sets Utils.camera until the crop
        // screen reads it.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(Utils.camera);
        Bitmap fromUri = shown(TestSupport.startNext(main, CropActivity.class));
        // The crop screen clears the flag once read, so a later opening does not take the camera
        // path again.
        assertFalse(Utils.camera);

        // An album's photo.
        Utils.selectedImageUri = Uri.parse(file.getAbsolutePath());
        Utils.gallery = true;
        Bitmap fromAlbum = shown(Robolectric.buildActivity(CropActivity.class).setup().get());
        assertFalse(Utils.gallery);
        // An album's photo that can no longer be read opens the crop screen empty.
        Utils.selectedImageUri = Uri.parse(new File(file.getParentFile(), "gone.jpg").getPath());
        Utils.gallery = true;
        Robolectric.buildActivity(CropActivity.class).setup();
        assertFalse(Utils.gallery);

        // temp.jpg.
        Utils.selectedImageUri = null;
        // With no Uri and neither flag set, the crop screen reads temp.jpg.
        TestSupport.jpeg(TestSupport.tempJpg(), photo(), ExifInterface.ORIENTATION_ROTATE_90);
        Bitmap fromTemp = shown(Robolectric.buildActivity(CropActivity.class).setup().get());

        for (Bitmap upright : new Bitmap[]{fromUri, fromAlbum, fromTemp}) {
            // Width and height swap: the 60x90 photo with a 90-degree tag shows as 90x60.
            assertEquals(90, upright.getWidth());
            assertEquals(60, upright.getHeight());
            // Turned clockwise: the top half of the photo is now its right half.
            assertEquals(Color.BLUE, upright.getPixel(10, 30), 0x303030);
            assertEquals(Color.RED, upright.getPixel(80, 30), 0x303030);
        }
    }

    @Test
    public void decodingFitsTheAskedSizeAndTurnsByTheExifOrientation() throws Exception {
        File dir = TestSupport.tempJpg().getParentFile();
        File wide = TestSupport.jpeg(new File(dir, "wide.jpg"), TestSupport.solid(400, 300, Color.RED), 0);
        // 400x300 fit into 100x100 scales by 100/400 on both sides, keeping 4:3: 100x75.
        Bitmap fitted = BitmapCompression.decodeFile(wide, 100, 100);
        assertEquals(100, fitted.getWidth());
        assertEquals(75, fitted.getHeight());
        // Asking 470x320 returns a 200-wide bitmap, half the source's 400.
        assertEquals(400, BitmapCompression.decodeFile(wide, 470, 320).getWidth() * 2);

        File turned = TestSupport.jpeg(new File(dir, "turned.jpg"), TestSupport.solid(400, 300, Color.RED),
                ExifInterface.ORIENTATION_ROTATE_90);
        Bitmap upright = Bitsadjuster.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(), Uri.fromFile(turned), 100);
        // The 90-degree tag swaps the sides of the fitted 100x75 to 75x100.
        assertEquals(75, upright.getWidth());
        assertEquals(100, upright.getHeight());
        try {
            // A missing file must raise IOException, not return null.
            Bitsadjuster.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(dir, "none.jpg")), 100);
            fail();
        } catch (IOException expected) {
        }
        Bitmap unread = photo();
        // When the EXIF cannot be read, the same bitmap instance comes back unturned.
        assertSame(unread, Bitsadjuster.adjustImageOrientation(new File(dir, "none.jpg"), unread));

        Bitmap half = BitmapCompression.rotateBitmapnew(photo(), ExifInterface.ORIENTATION_ROTATE_180);
        assertEquals(60, half.getWidth());
        // After 180 degrees the width stays 60 and the blue half is on top.
        assertEquals(Color.BLUE, half.getPixel(30, 10));
        Bitmap left = BitmapCompression.rotateBitmapnew(photo(), ExifInterface.ORIENTATION_ROTATE_270);
        assertEquals(90, left.getWidth());
        // 270 turns counterclockwise, so the red top half moves to the left.
        assertEquals(Color.RED, left.getPixel(10, 30));
        // NORMAL returns the input instance, not a copy.
        assertSame(unread, BitmapCompression.rotateBitmapnew(unread, ExifInterface.ORIENTATION_NORMAL));
    }

    @Test
    public void backReturnsToTheStart() throws Exception {
        // The crop screen needs temp.jpg to open with no Uri set.
        TestSupport.jpeg(TestSupport.tempJpg(), photo(), 0);
        Activity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        crop.findViewById(R.id.btnback).performClick();
        // Back must start MainActivity and finish the crop screen.
        TestSupport.startNext(crop, MainActivity.class);
        assertTrue(crop.isFinishing());
    }
}
