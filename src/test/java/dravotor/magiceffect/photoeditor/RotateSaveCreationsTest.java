/*
 * Covers rotating in the editor, saving, and the My Creations screens. Rotations run on a
 * background executor and flatten stickers and text into the picture. Saving writes files into
 * Magic Effect, which the grid lists and the pager shows, shares and deletes. A large saved
 * picture is checked to be shown within the screen's size.
 */
package dravotor.magiceffect.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.esc.dragtextview.DragTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 1000x1200 screen, the bound the last test checks the shown picture against.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h1200dp")
public class RotateSaveCreationsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** The colour of the sticker in assets/sticker1. */
    static final int STICKER = 0xFFE53935;

    /** A 640x960 photo, green on its top half and blue below. */
    static Bitmap photo() {
        // Matches the editor's 640x960, so picture coordinates are pixel coordinates.
        return TestSupport.twoTone(640, 960, Color.GREEN, Color.BLUE);
    }

    /** Taps a rotate control; the turn runs on a background thread, as on a phone. */
    static Bitmap turn(PhotoEditActivity editor, int control) throws InterruptedException {
        // AsyncTasks run on this single thread. shutdown after the click lets the queued turn
        // finish, awaitTermination waits up to 10 seconds, and idle then runs its result on the
        // main looper.
        ExecutorService background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
        editor.findViewById(control).performClick();
        background.shutdown();
        assertTrue(background.awaitTermination(10, TimeUnit.SECONDS));
        TestSupport.idle();
        return EffectTest.photoShown(editor);
    }

    @Test
    public void rotationTurnsTheFrameWithItsStickersAndText() throws Exception {
        PhotoEditActivity editor = TestSupport.editor(photo());
        StickerView sticker = StickerTest.addSticker(editor, 0);
        StickerTest.addSticker(editor, 0);
        // A text below the stickers, tapped so that its border shows.
        DragTextView text = TextTest.write(editor, "Turned");
        TextTest.touchText(text, 0, 300);
        // The first touch moves the text to (0, 300), below the stickers; the second tap shows its
        // border.
        TextTest.touchText(text);

        Bitmap right = turn(editor, R.id.right_rotate);
        assertEquals(960, right.getWidth());
        assertEquals(640, right.getHeight());
        // Turned clockwise, the green top half is now on the right and the blue on the left.
        TestSupport.assertColor(Color.GREEN, right.getPixel(900, 320));
        TestSupport.assertColor(Color.BLUE, right.getPixel(60, 320));
        // The centred sticker stays at the centre, (480, 320) of the 960x640 picture.
        TestSupport.assertColor(STICKER, right.getPixel(480, 320));
        // Every sticker and text is in the picture now, and no longer a view of its own.
        assertNull(sticker.getParent());
        // Only the picture remains in the frame once stickers and text are drawn into it.
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.frame)).getChildCount());

        Bitmap back = turn(editor, R.id.left_rotate);
        assertEquals(640, back.getWidth());
        TestSupport.assertColor(Color.GREEN, back.getPixel(320, 60));
        // Turning back puts green on top again, and the sticker, now part of the picture, turns
        // with it.
        TestSupport.assertColor(STICKER, back.getPixel(320, 480));
    }

    /** The photo's colour at that row. */
    static int under(int y) {
        // Row 480 is the first blue row of the 640x960 photo.
        return y < 480 ? Color.GREEN : Color.BLUE;
    }

    @Test
    public void savedPicturesAreShownSharedAndDeletedInMyCreations() throws Exception {
        PhotoEditActivity editor = TestSupport.editor(photo());
        // A new text, saved at once: its black letters, with no border or handle on its corners.
        TextView label = TextTest.label(TextTest.write(editor, "Saved text"));
        int[] text = new int[2];
        int[] picture = new int[2];
        label.getLocationInWindow(text);
        editor.findViewById(R.id.ivimage).getLocationInWindow(picture);
        // The label's place within the picture, inset by 1 on the left and top and by 2 on the
        // right and bottom. Its corners should show the photo, not a border or handle.
        int left = text[0] - picture[0] + 1;
        int top = text[1] - picture[1] + 1;
        int right = left + label.getWidth() - 3;
        int bottom = top + label.getHeight() - 3;
        editor.findViewById(R.id.ivsave).performClick();
        // idle lets the first save finish before the sticker is added, so that save holds only the
        // text.
        TestSupport.idle();
        StickerTest.addSticker(editor, 0);
        editor.findViewById(R.id.ivsave).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Magic Effect").listFiles();
        // Sorted by name; the test expects the first save to sort first.
        Arrays.sort(saved);
        assertEquals(2, saved.length);
        Bitmap first = BitmapFactory.decodeFile(saved[0].getPath());
        TestSupport.assertColor(under(top), first.getPixel(left, top));
        TestSupport.assertColor(under(top), first.getPixel(right, top));
        TestSupport.assertColor(under(bottom), first.getPixel(right, bottom));
        int letters = 0;
        for (int x = left; x < right; x++) {
            // Counts pure black pixels across the label's middle row; any count above zero shows
            // the letters were drawn.
            letters += first.getPixel(x, (top + bottom) / 2) == Color.BLACK ? 1 : 0;
        }
        assertTrue(letters > 0);
        assertTrue(saved[1].getName().endsWith(".png"));
        byte[] signature = new byte[4];
        new FileInputStream(saved[1]).read(signature);
        // Bytes 1 to 3 of a PNG file's signature spell PNG, so the second save is a real PNG, not
        // a JPEG renamed.
        assertEquals("PNG", new String(signature, 1, 3));
        Bitmap png = BitmapFactory.decodeFile(saved[1].getPath());
        assertEquals(640, png.getWidth());
        assertEquals(960, png.getHeight());
        TestSupport.assertColor(Color.GREEN, png.getPixel(20, 20));
        TestSupport.assertColor(STICKER, png.getPixel(320, 480));
        TestSupport.assertColor(Color.BLUE, png.getPixel(20, 940));

        Activity main = StartApp.launch();
        main.findViewById(R.id.btn_mycreations).performClick();
        Activity grid = TestSupport.startNext(main, GallaryActivity.class);
        GridView items = (GridView) grid.findViewById(R.id.grid);
        assertEquals(2, items.getAdapter().getCount());
        items.performItemClick(items.getChildAt(1), 1, 1);
        Activity pager = TestSupport.startNext(grid, MyimageActivity.class);
        TestSupport.idle();
        ViewPager pages = (ViewPager) pager.findViewById(R.id.pager);
        // Tapping grid item 1 opens the pager on page 1.
        assertEquals(1, pages.getCurrentItem());
        int shown = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            ImageView page = (ImageView) pages.getChildAt(i);
            int center = ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(320, 480);
            // The pager keeps neighbouring pages as children; the shown one is the child whose
            // left edge equals the scroll position.
            if (page.getLeft() == pages.getScrollX()) {
                TestSupport.assertColor(STICKER, center);
                shown++;
            }
        }
        assertEquals(1, shown);

        pager.findViewById(R.id.viewpagerbackimageView11).performClick();
        // Share starts a chooser, which wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(saved[1]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        pager.findViewById(R.id.deleteImageview).performClick();
        assertFalse(saved[1].exists());
        // Deleting removes the file and restarts the grid, which now lists one picture.
        Activity after = TestSupport.startNext(pager, GallaryActivity.class);
        assertEquals(1, ((GridView) after.findViewById(R.id.grid)).getAdapter().getCount());
        // The old grid's adapter still counts 2, since it is not refreshed.
        assertEquals(2, items.getAdapter().getCount());
    }

    @Test
    public void myCreationsShowsALargePictureAtTheScreensSize() throws Exception {
        // 2400x3600 exceeds the 1000x1200 screen on both sides.
        TestSupport.jpeg(new File(Environment.getExternalStorageDirectory(), "Magic Effect/1.jpg"),
                TestSupport.solid(2400, 3600, Color.GREEN), 0);
        Activity main = StartApp.launch();
        main.findViewById(R.id.btn_mycreations).performClick();
        Activity grid = TestSupport.startNext(main, GallaryActivity.class);
        GridView items = (GridView) grid.findViewById(R.id.grid);
        items.performItemClick(items.getChildAt(0), 0, 0);
        ViewPager pages = (ViewPager) TestSupport.startNext(grid, MyimageActivity.class).findViewById(R.id.pager);
        Bitmap shown = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        // The screen is 1000x1200.
        assertTrue(shown.getWidth() <= 1000 && shown.getHeight() <= 1200);
    }
}
