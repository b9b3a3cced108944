package dravotor.magiceffect.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Picks the sticker at that grid position, as the user does from the editor's sticker control. */
    static StickerView addSticker(PhotoEditActivity editor, int position) {
        TestSupport.pick(editor, R.id.ivsticker, FlowerViewAct.class, R.id.grid, position);
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.frame);
        return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    /** Whether the sticker draws its red delete handle, as it does in edit. */
    static boolean inEdit(StickerView sticker) {
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        float[] c = sticker.getCorners();
        return drawn.getPixel(Math.round(c[0]), Math.round(c[1])) == Color.RED;
    }

    @Test
    public void stickerIsPlacedMovedScaledTurnedSelectedAndDeleted() throws Exception {
        PhotoEditActivity editor = TestSupport.editor(TestSupport.solid(640, 960, Color.GRAY));
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.frame);
        StickerView first = addSticker(editor, 0);
        assertEquals("", Utils.sticker1);
        assertEquals(2, frame.getChildCount());
        assertTrue(inEdit(first));

        // Dragged by (-40, -60).
        float[] c = first.getCorners();
        TestSupport.touch(frame, c[0] + 60, c[1] + 60, c[0] + 20, c[1]);
        float[] moved = first.getCorners();
        assertEquals(c[0] - 40, moved[0], 0.5);
        assertEquals(c[1] - 60, moved[1], 0.5);

        // The handle dragged away from the centre scales; dragged around it, turns by 90 degrees.
        float[] center = first.getCenter();
        TestSupport.touch(frame, moved[4], moved[5], center[0] + (moved[4] - center[0]) * 1.5f,
                center[1] + (moved[5] - center[1]) * 1.5f);
        float[] scaled = first.getCorners();
        assertEquals(1.5 * (moved[2] - moved[0]), scaled[2] - scaled[0], 0.5);
        TestSupport.touch(frame, scaled[4], scaled[5], center[0] - (scaled[5] - center[1]), center[1] + (scaled[4] - center[0]));
        float[] turned = first.getCorners();
        assertEquals(0, turned[2] - turned[0], 0.5);
        assertEquals(scaled[2] - scaled[0], turned[3] - turned[1], 0.5);

        // A second sticker takes edit; a tap on the first, outside the second, gives it back.
        StickerView second = addSticker(editor, 1);
        assertTrue(inEdit(second));
        assertFalse(inEdit(first));
        float[] firstCenter = first.getCenter();
        TestSupport.touch(frame, firstCenter[0] - 70, firstCenter[1] - 70);
        assertFalse(inEdit(second));
        assertTrue(inEdit(first));

        // A tap outside every sticker reaches the frame, which takes them out of edit.
        TestSupport.touch(frame, frame.getWidth() - 2, frame.getHeight() - 2);
        assertFalse(inEdit(first));

        TestSupport.touch(frame, firstCenter[0] - 70, firstCenter[1] - 70);
        float[] handle = first.getCorners();
        TestSupport.touch(frame, handle[0], handle[1]);
        assertEquals(2, frame.getChildCount());
        assertEquals(second, frame.getChildAt(1));
    }
}
