package dravotor.magiceffect.photoeditor;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.esc.dragtextview.DragTextView;
import com.example.other.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    static EditText field() {
        return (EditText) PhotoEditActivity.popupEditText.getContentView().findViewById(R.id.emojicon_edit_text);
    }

    /** Opens the text popup from the editor's text control, types the text and submits it. */
    static DragTextView write(PhotoEditActivity editor, String text) {
        editor.findViewById(R.id.ivtext).performClick();
        field().setText(text);
        PhotoEditActivity.popupEditText.getContentView().findViewById(R.id.submit_btn).performClick();
        TestSupport.idle();
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.frame);
        return (DragTextView) ((ViewGroup) frame.getChildAt(frame.getChildCount() - 1)).getChildAt(0);
    }

    static TextView label(DragTextView layer) {
        return (TextView) layer.getChildAt(0);
    }

    /** Touches the layer at its text's centre, then moves by (dx, dy) when they are given. */
    static void touchText(DragTextView layer, float... move) {
        float x = label(layer).getLeft() + label(layer).getWidth() / 2f;
        float y = label(layer).getTop() + label(layer).getHeight() / 2f;
        if (move.length == 0) {
            TestSupport.touch(layer, x, y);
        } else {
            TestSupport.touch(layer, x, y, x + move[0], y + move[1]);
        }
    }

    @Test
    public void textIsWrittenEditedStyledAndDeleted() throws Exception {
        PhotoEditActivity editor = TestSupport.editor(TestSupport.solid(640, 960, 0xFF808080));
        DragTextView layer = write(editor, "Hello");
        assertEquals("Hello", layer.getTextString());

        // A tap edits it: the popup opens with its text, and typing changes it.
        EditText written = field();
        touchText(layer);
        assertNotSame(written, field());
        assertEquals("Hello", field().getText().toString());
        field().setText("Hi");
        assertEquals("Hi", layer.getTextString());

        // A font from assets/fonts, then a colour band of the colour map.
        ViewGroup popup = (ViewGroup) Util.gridview.getParent();
        ListView fonts = (ListView) popup.getChildAt(1);
        fonts.performItemClick(null, 1, 1);
        Typeface font = label(layer).getTypeface();
        assertSame(field().getTypeface(), font);
        assertNotSame(Typeface.DEFAULT, font);
        TestSupport.touch(Util.color_img, 5, 20, 100, 20);
        assertEquals(0xFF00FF00, label(layer).getCurrentTextColor());
        // Dragged past the map's corner: its last band.
        TestSupport.touch(Util.color_img, 5, 20, 500, 60);
        assertEquals(0xFFFF00FF, label(layer).getCurrentTextColor());

        // An emoji goes in at the cursor; backspace takes it out.
        field().setSelection(1);
        Util.gridview.performItemClick(null, 0, 0);
        assertEquals("H\uD83D\uDE00i", layer.getTextString());
        popup.getChildAt(3).performClick();
        assertEquals("Hi", layer.getTextString());

        // A drag moves it.
        touchText(layer, 30, 60);
        assertEquals(30, ((FrameLayout.LayoutParams) layer.getLayoutParams()).leftMargin);
        assertEquals(60, ((FrameLayout.LayoutParams) layer.getLayoutParams()).topMargin);

        // The zoom handle resizes the text, below its least size too, since the editor allows it.
        View zoom = layer.getChildAt(2);
        float size = label(layer).getTextSize();
        TestSupport.touch(layer, zoom.getLeft() + 5, zoom.getTop() + 5, zoom.getLeft() + 25, zoom.getTop() + 25);
        assertEquals(size + 20, label(layer).getTextSize(), 0.5);
        TestSupport.touch(layer, zoom.getLeft() + 5, zoom.getTop() + 5, zoom.getLeft() - 35, zoom.getTop() - 35);
        assertEquals(size - 20, label(layer).getTextSize(), 0.5);

        // Its delete handle removes it, and the next submit makes a new layer; empty shows the fallback.
        View delete = layer.getChildAt(1);
        TestSupport.touch(layer, delete.getLeft() + 5, delete.getTop() + 5);
        assertEquals(null, layer.getParent());
        DragTextView next = write(editor, "");
        assertNotSame(layer, next);
        assertEquals("ADD TEXT", next.getTextString());

        // An older layer's delete handle removes that layer, not one of the newer.
        DragTextView third = write(editor, "Third");
        touchText(next);
        assertEquals("ADD TEXT", field().getText().toString());
        TestSupport.touch(next, delete.getLeft() + 5, delete.getTop() + 5);
        assertEquals(null, next.getParent());
        assertEquals("Third", third.getTextString());
        assertTrue(third.isAttachedToWindow());
    }
}
