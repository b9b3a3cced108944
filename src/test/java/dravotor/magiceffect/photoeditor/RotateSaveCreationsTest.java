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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        return TestSupport.twoTone(640, 960, Color.GREEN, Color.BLUE);
    }

    @Test
    public void rotationTurnsTheFrameWithItsSticker() throws Exception {
        PhotoEditActivity editor = TestSupport.editor(photo());
        StickerView sticker = StickerTest.addSticker(editor, 0);

        editor.findViewById(R.id.right_rotate).performClick();
        TestSupport.idle();
        Bitmap right = EffectTest.photoShown(editor);
        assertEquals(960, right.getWidth());
        assertEquals(640, right.getHeight());
        TestSupport.assertColor(Color.GREEN, right.getPixel(900, 320));
        TestSupport.assertColor(Color.BLUE, right.getPixel(60, 320));
        TestSupport.assertColor(STICKER, right.getPixel(480, 320));
        assertNull(sticker.getParent());

        editor.findViewById(R.id.left_rotate).performClick();
        TestSupport.idle();
        Bitmap back = EffectTest.photoShown(editor);
        assertEquals(640, back.getWidth());
        TestSupport.assertColor(Color.GREEN, back.getPixel(320, 60));
        TestSupport.assertColor(STICKER, back.getPixel(320, 480));
    }

    /** The photo's colour at that row. */
    static int under(int y) {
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
        int left = text[0] - picture[0] + 1;
        int top = text[1] - picture[1] + 1;
        int right = left + label.getWidth() - 3;
        int bottom = top + label.getHeight() - 3;
        editor.findViewById(R.id.ivsave).performClick();
        TestSupport.idle();
        StickerTest.addSticker(editor, 0);
        editor.findViewById(R.id.ivsave).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Magic Effect").listFiles();
        Arrays.sort(saved);
        assertEquals(2, saved.length);
        Bitmap first = BitmapFactory.decodeFile(saved[0].getPath());
        TestSupport.assertColor(under(top), first.getPixel(left, top));
        TestSupport.assertColor(under(top), first.getPixel(right, top));
        TestSupport.assertColor(under(bottom), first.getPixel(right, bottom));
        int letters = 0;
        for (int x = left; x < right; x++) {
            letters += first.getPixel(x, (top + bottom) / 2) == Color.BLACK ? 1 : 0;
        }
        assertTrue(letters > 0);
        assertTrue(saved[1].getName().endsWith(".jpg"));
        byte[] signature = new byte[4];
        new FileInputStream(saved[1]).read(signature);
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
        assertEquals(1, pages.getCurrentItem());
        int shown = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            ImageView page = (ImageView) pages.getChildAt(i);
            int center = ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(320, 480);
            if (page.getLeft() == pages.getScrollX()) {
                TestSupport.assertColor(STICKER, center);
                shown++;
            }
        }
        assertEquals(1, shown);

        pager.findViewById(R.id.viewpagerbackimageView11).performClick();
        Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(saved[1]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        pager.findViewById(R.id.deleteImageview).performClick();
        assertFalse(saved[1].exists());
        Activity after = TestSupport.startNext(pager, GallaryActivity.class);
        assertEquals(1, ((GridView) after.findViewById(R.id.grid)).getAdapter().getCount());
    }
}
