/*
 * Runs the photo editing screen: the photo in Utils.bits is scaled to 640 by 960, and the user can
 * lay an effect pack, stickers and draggable text over it, rotate the result and save it as a PNG.
 * An effect pack is a zip whose config.json lists filters for the photo and a series of image
 * layers. Background tasks reread it on every run, paint onto the outputBitmap field and show that
 * in the photo view. Sticker and text views become children of mainframe. Rotate and save both
 * capture mainframe's drawing cache into Utils.bitmap. Choices made on other screens arrive
 * through static Utils fields.
 */
package dravotor.magiceffect.photoeditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.esc.dragtextview.DragTextView;
import com.esc.dragtextview.TextManagerListener;
import com.example.other.EmojiconEditText;
import com.example.other.EmojiconGridView;
import com.example.other.EmojiconsPopup;
import com.example.other.Util;
import com.example.satishemojilib.Emojicon;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PhotoEditActivity extends Activity implements TextManagerListener {

    /**
     * Set by both effect task constructors to the zip path they were given, so it holds the pack
     * of the most recent effect run.
     */
    static String selectedPath;
    /**
     * Request code for the sticker picker; a successful result leads to addStickerView reading the
     * chosen names from Utils.
     */
    final int TATTOO_CODE = 5656;
    /**
     * Row that is made visible once the Google banner has loaded an ad.
     */
    LinearLayout last;

    /**
     * Typeface last picked in the font grid; it is applied both to new text views and to the
     * selected one.
     */
    public Typeface tf1;
    GPUImageLookupFilter lookup;

    GPUImage gpuimage;
    Bitmap g1;
    Bitmap mb;
    /**
     * Written by the effect tasks on their worker thread and shown in the photo view by their
     * onPostExecute, so it is only read after a task finishes.
     */
    Bitmap outputBitmap, gpubits;
    /**
     * The square variant of the last layer decoded by an effect task; whether it is null decides
     * if the square button stays visible.
     */
    Bitmap objBitmap2;
    /**
     * Colour map decoded once in onCreate; the colour picker reads its pixels directly under the
     * user's finger.
     */
    Bitmap colorbits;
    GPUImageSoftLightBlendFilter bland;
    /**
     * Channels of the colour last sampled from colorbits.
     */
    int red, green, blue;
    /**
     * Dialog shared by the rotate tasks, so only the latest one is referenced; onPause cancels it,
     * but not the effect tasks' own dialogs.
     */
    ProgressDialog progressDialog;
    /**
     * Screen size in pixels and the frame's layout size; frame values come from layout params and
     * may be the negative MATCH_PARENT or WRAP_CONTENT constants rather than pixels.
     */
    int widthnew, heightnew, frameHeight, frameWidth;

    boolean visible;
    ImageView back, rotate_left, rotate_right, sticker, effect, save, square, text;
    ImageView photo, effectpic;
    /**
     * Two banners are held: this Google one and the Facebook adView below, which hands over to
     * this one on error.
     */
    com.google.android.gms.ads.AdView adview;
    StickerView stickerView = null;
    AdView adView;
    /**
     * Container for a newly created text view; a fresh one is made and added to mainframe on each
     * submit that creates text.
     */
    FrameLayout flTextManager, flTextManager2;
    /**
     * The text view the popup edits: set to a new view on submit and to the pressed view in
     * onAddViewListener.
     */
    DragTextView tview;
    /**
     * True while the 640 by 640 composite is shown; the square button flips it.
     */
    Boolean squareMode = false;
    /**
     * Sticker views in their stacking order; onTop moves a sticker to the end of this list and
     * rotation clears it.
     */
    private ArrayList<View> mViews = new ArrayList<View>();
    /**
     * The one sticker currently in edit mode; setCurrentEdit and onEdit keep at most one sticker
     * in that state.
     */
    StickerView mstickerView;
    TextManagerListener textManagerListener;
    /**
     * Text view last reported by onAddViewListener; null means no text is selected, and submit
     * then creates a new text layer.
     */
    DragTextView selectview = null;
    AdRequestHandler_Fb adhandler_fb;
    public Context context;
    FrameLayout mainframe;
    public static PopupWindow popupEditText;
    /**
     * Touch positions recorded by the colour picker on press and release.
     */
    float downx = 0, downy = 0, upx = 0, upy = 0;

    /**
     * Cancels the rotate dialog if it is showing, so it does not stay on a window that is leaving
     * the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // The banners are released with the screen.
        adView.destroy();
        adview.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate wires every button; Utils.bits must already hold a bitmap, since it is rescaled
        // here with no check.
        setContentView(R.layout.activity_photoedit);

        // Keeps the screen on and hides the status bar while editing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        last = (LinearLayout) findViewById(R.id.last);
        context = getApplicationContext();

        // The interstitial is requested now so that it can be shown when the user saves.
        adhandler_fb = new AdRequestHandler_Fb(context, PhotoEditActivity.this);
        adhandler_fb.requestIntrestial_handler(context);
        textManagerListener = this;


        adview = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        // The Google banner shows the last row once it loads; the Facebook banner below only makes
        // the Google one visible if it fails.
        adview.loadAd(new AdRequest.Builder().build());


        adView = new AdView(this, getApplicationContext().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                last.setVisibility(View.VISIBLE);
            }
        });
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adview.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // This runs right after loadAd starts, before any ad can arrive, so it reflects the
        // banner's visibility from the layout; onAdLoaded shows the row later.
        if (adview.getVisibility() == View.VISIBLE) {
            last.setVisibility(View.VISIBLE);
        } else {
            last.setVisibility(View.GONE);
        }
        adView.loadAd();
        adContainer.addView(adView);


        photo = (ImageView) findViewById(R.id.ivimage);
        gpuimage = new GPUImage(this);
        rotate_left = (ImageView) findViewById(R.id.left_rotate);
        rotate_right = (ImageView) findViewById(R.id.right_rotate);
        square = (ImageView) findViewById(R.id.isqaure);
        sticker = (ImageView) findViewById(R.id.ivsticker);
        text = (ImageView) findViewById(R.id.ivtext);
        effect = (ImageView) findViewById(R.id.iveffect);
        back = (ImageView) findViewById(R.id.iv1);
        // Decoded once here and sampled on every move of the colour picker.
        colorbits = BitmapFactory.decodeResource(getResources(), R.drawable.nko_colormap);
        save = (ImageView) findViewById(R.id.ivsave);
        TextView title = (TextView) findViewById(R.id.tv1);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf"));
        try {
            // Stores the asset file names under the resource folder; on an IOException the
            // previous value of Utils.res is kept.
            Utils.res = getImage("resource");
        } catch (IOException e) {
            e.printStackTrace();
        }


        Utility.makeAllPath(PhotoEditActivity.this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen size in pixels, later passed to addTextManagerView, which overwrites it with the
        // frame size.
        heightnew = displayMetrics.heightPixels;
        widthnew = displayMetrics.widthPixels;

        // Stretched to exactly 640 by 960 with no filtering and no regard for aspect ratio,
        // matching the portrait canvas used by applyEffect.
        Utils.bits = Bitmap.createScaledBitmap(Utils.bits, 640, 960, false);
        photo.setImageBitmap(Utils.bits);

        flTextManager2 = new FrameLayout(PhotoEditActivity.this);
        mainframe = (FrameLayout) findViewById(R.id.frame);
        // Read before layout has run, so these are the values declared for the frame, which may be
        // size constants rather than pixels.
        frameHeight = mainframe.getLayoutParams().height;
        frameWidth = mainframe.getLayoutParams().width;
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the sticker picker; its result comes back to onActivityResult under
                // TATTOO_CODE.
                Intent intent = new Intent(getApplicationContext(), FlowerViewAct.class);
                startActivityForResult(intent, TATTOO_CODE);

            }
        });


        square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles between the portrait and the square composite of the pack chosen by
                // Utils.position; each branch starts a new task that rereads the zip rather than
                // reusing the shown result.
                if (squareMode) {
                    square.setImageDrawable(getResources().getDrawable(R.drawable.fullscreen));
                    squareMode = false;
                    // On the thread pool, effect tasks can run alongside a rotate task instead of
                    // waiting behind it on the serial executor.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new applyEffect(Utility.res_path + Utils.position + ".zip/").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new applyEffect(Utility.res_path + Utils.position + ".zip/").execute();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new applyEffectsquare(Utility.res_path + Utils.position + ".zip/").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new applyEffectsquare(Utility.res_path + Utils.position + ".zip/").execute();
                    square.setImageDrawable(getResources().getDrawable(R.drawable.normalscren));
                    squareMode = true;
                }
            }

        });


        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With this flag set, the popup mirrors edits onto the selected text, or creates a
                // new text layer on submit when none is selected.
                Utils.textToolOpened = true;
                ShowActionPopup();

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });


        effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the effect picker; 512 is matched in onActivityResult to run the chosen
                // pack.
                Intent intent = new Intent(PhotoEditActivity.this, Effect_Activity.class);
                startActivityForResult(intent, 512);
            }
        });

        // A tap on the frame's own background ends editing: the text border is hidden and the
        // current sticker leaves edit mode.
        mainframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectview != null) {
                    DragTextView.HideBorderView();
                }
                if (mstickerView != null) {
                    mstickerView.setInEdit(false);

                }


            }
        });


        rotate_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sticker leaves edit mode before the frame is captured in the task's
                // onPreExecute.
                if (mstickerView != null) {
                    mstickerView.setInEdit(false);
                }
                // execute runs onPreExecute on this thread, so the catch covers failures during
                // the capture but not in doInBackground, which runs later on a worker thread.
                try {
                    new rotate_right().execute();
                } catch (Exception e) {

                }
            }
        });


        rotate_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mstickerView != null) {
                    mstickerView.setInEdit(false);
                }
                try {
                    new rotate_left().execute();
                } catch (Exception e) {

                }
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the interstitial, then rebuilds the capture. The drawing cache is
                // destroyed and disabled first, so that buildDrawingCache draws again with borders
                // and edit handles hidden rather than reusing an older capture.
                adhandler_fb.showInterstitial();
                mainframe.destroyDrawingCache();
                mainframe.setDrawingCacheEnabled(false);
                if (Utils.textToolOpened) {

                    if (selectview != null) {
                        DragTextView.HideBorderView();
                    }

                }
                if (mstickerView != null) {
                    mstickerView.setInEdit(false);
                }

                mainframe.setDrawingCacheEnabled(true);
                mainframe.buildDrawingCache();
                Utils.bitmap = mainframe.getDrawingCache();
                // Trims fully transparent margins from the capture before it is written.
                Utils.bitmap = CropBitmapTransparency(Utils.bitmap);
                saveImageFile(Utils.bitmap);
            }
        });

    }


    /**
     * Returns bare asset names inside the folder, not paths.
     */
    private String[] getImage(String folderName) throws IOException {

        return getAssets().list(folderName);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TATTOO_CODE is the sticker picker. 512 is the effect picker, whose choice arrives
        // through Utils.position and selects the zip to load.
        if (resultCode == RESULT_OK && requestCode == TATTOO_CODE) {

            Utils.stickerAdded = true;
            addStickerView();

        }
        if (resultCode == RESULT_OK && requestCode == 512) {
            // The square button is shown again for the new pack; updateSquareVisibility may hide
            // it when the task finishes.
            square.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new applyEffect(Utility.res_path + Utils.position + ".zip/").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new applyEffect(Utility.res_path + Utils.position + ".zip/").execute();
        }

    }


    /**
     * Finds the bounding box of all pixels with nonzero alpha by reading every pixel, and crops to
     * it. Example: a 4 by 3 bitmap whose only visible pixels are (1,1) and (2,1) gives minX 1,
     * maxX 2, minY 1, maxY 1, so a 2 by 1 crop taken at (1,1). If no pixel is visible, the maxima
     * stay -1 and the result is null.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int; the mask removes the sign bits that the
                // arithmetic shift copies in.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }


    /**
     * Writes PNG data, where the quality 100 has no effect, to a fresh time-named file and closes
     * it. It then asks the media scanner to index the file. The filename is returned even when
     * the file could not be written.
     */
    public String saveImageFile(Bitmap finalBitmap) {
        // Creating the name also creates the folder and shows a toast, so the toast appears before
        // the write whatever its outcome.
        String filename = getFilename();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filename);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The callback only logs the scanned path and its content URI.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filename}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }

        return filename;

    }


    private String getFilename() {
        // Files go to a Magic Effect folder at the root of external storage; the result of mkdirs
        // is not checked.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "Magic Effect");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Named by the current time in milliseconds, so two saves within the same millisecond
        // would share one file name.
        String filename = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
        Toast.makeText(getApplicationContext(), "Your Pics Is Stored In" + filename, 2000).show();
        return filename;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    public String BitMapToString(Bitmap bitmap) {
        // Encodes the bitmap as PNG and then as Base64 with the DEFAULT flag, which wraps the text
        // with line breaks.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }


    /**
     * Adds one sticker layer using the first of the static names sticker1 to sticker11 that is
     * non-empty, each read from the asset folder with the matching number. Every loaded name is
     * reset to "" so the same choice is not added again. If several are set, setBitmap is called
     * for each in order. If none is set, the view is still added with no bitmap.
     */
    private void addStickerView() {
        final StickerView stickerView = new StickerView(this);
        // Set here as well as by the caller, so the flag is on for any path that adds a sticker.
        Utils.stickerAdded = true;
        try {
            // Each slot has its own try, so one failed asset does not stop the later slots. A name
            // is cleared only after its bitmap was set, so a failed slot keeps its name. Only
            // IOException is caught.
            if (Utils.sticker1 != null) {
                if (Utils.sticker1.length() > 0) {
                    String path = "sticker1/" + Utils.sticker1;
                    InputStream ins = getAssets().open(path);
                    Drawable d = Drawable.createFromStream(ins, null);
                    ins.close();
                    stickerView.setBitmap(convertDrawableToBitmap(d));
                    Utils.sticker1 = "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            if (Utils.sticker2 != null) {
                if (Utils.sticker2.length() > 0) {
                    String path = "sticker2/" + Utils.sticker2;
                    InputStream ins = getAssets().open(path);
                    Drawable d = Drawable.createFromStream(ins, null);
                    ins.close();
                    stickerView.setBitmap(convertDrawableToBitmap(d));
                    Utils.sticker2 = "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            if (Utils.sticker3 != null) {
                if (Utils.sticker3.length() > 0) {
                    String path = "sticker3/" + Utils.sticker3;
                    InputStream ins = getAssets().open(path);
                    Drawable d = Drawable.createFromStream(ins, null);
                    ins.close();
                    stickerView.setBitmap(convertDrawableToBitmap(d));
                    Utils.sticker3 = "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            if (Utils.sticker4 != null) {
                if (Utils.sticker4.length() > 0) {
                    String path = "sticker4/" + Utils.sticker4;
                    InputStream ins = getAssets().open(path);
                    Drawable d = Drawable.createFromStream(ins, null);
                    ins.close();
                    stickerView.setBitmap(convertDrawableToBitmap(d));
                    Utils.sticker4 = "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            if (Utils.sticker5 != null) {
                if (Utils.sticker5.length() > 0) {
                    String path = "sticker5/" + Utils.sticker5;
                    InputStream ins = getAssets().open(path);
                    Drawable d = Drawable.createFromStream(ins, null);
                    ins.close();
                    stickerView.setBitmap(convertDrawableToBitmap(d));
                    Utils.sticker5 = "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            if (Utils.sticker6 != null) {
                if (Utils.sticker6.length() > 0) {
                    String path = "sticker6/" + Utils.sticker6;
                    InputStream ins = getAssets().open(path);
                    Drawable d = Drawable.createFromStream(ins, null);
                    ins.close();
                    stickerView.setBitmap(convertDrawableToBitmap(d));
                    Utils.sticker6 = "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            if (Utils.sticker7 != null) {
                if (Utils.sticker7.length() > 0) {
                    String path = "sticker7/" + Utils.sticker7;
                    InputStream ins = getAssets().open(path);
                    Drawable d = Drawable.createFromStream(ins, null);
                    ins.close();
                    stickerView.setBitmap(convertDrawableToBitmap(d));
                    Utils.sticker7 = "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            if (Utils.sticker8 != null) {
                if (Utils.sticker8.length() > 0) {
                    String path = "sticker8/" + Utils.sticker8;
                    InputStream ins = getAssets().open(path);
                    Drawable d = Drawable.createFromStream(ins, null);
                    ins.close();
                    stickerView.setBitmap(convertDrawableToBitmap(d));
                    Utils.sticker8 = "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            if (Utils.sticker9 != null) {
                if (Utils.sticker9.length() > 0) {
                    String path = "sticker9/" + Utils.sticker9;
                    InputStream ins = getAssets().open(path);
                    Drawable d = Drawable.createFromStream(ins, null);
                    ins.close();
                    stickerView.setBitmap(convertDrawableToBitmap(d));
                    Utils.sticker9 = "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            if (Utils.sticker10 != null) {
                if (Utils.sticker10.length() > 0) {
                    String path = "sticker10/" + Utils.sticker10;
                    InputStream ins = getAssets().open(path);
                    Drawable d = Drawable.createFromStream(ins, null);
                    ins.close();
                    stickerView.setBitmap(convertDrawableToBitmap(d));
                    Utils.sticker10 = "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            if (Utils.sticker11 != null) {
                if (Utils.sticker11.length() > 0) {
                    String path = "sticker11/" + Utils.sticker11;
                    InputStream ins = getAssets().open(path);
                    Drawable d = Drawable.createFromStream(ins, null);
                    ins.close();
                    stickerView.setBitmap(convertDrawableToBitmap(d));
                    Utils.sticker11 = "";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Delete removes the sticker from both the list and the frame; edit moves the single edit
        // mode to the touched sticker.
        stickerView.setOperationListener(new StickerView.OperationListener() {

            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mainframe.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // mstickerView was set by setCurrentEdit when this sticker was added, so it is not
                // null here.
                mstickerView.setInEdit(false);
                mstickerView = stickerView;
                mstickerView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of the list unless it is already last; for [a, b,
                // c], onTop(a) gives [b, c, a].
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                mViews.add(mViews.remove(position));
            }
        });

        // Match-parent size, so each sticker view covers the whole frame and handles its own
        // placement inside it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainframe.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        // A new sticker starts in edit mode and takes that mode from any other sticker.
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps exactly one sticker in edit mode: the previous one leaves it before the new one enters
     * it.
     */
    private void setCurrentEdit(final StickerView stickerView) {
        if (mstickerView != null) {
            mstickerView.setInEdit(false);
        }
        mstickerView = stickerView;
        mstickerView.setInEdit(true);
    }

    /**
     * A BitmapDrawable yields its own backing bitmap. Any other drawable is drawn at its intrinsic
     * size into a new ARGB bitmap, so it must report a positive width and height, or createBitmap
     * fails.
     */
    private Bitmap convertDrawableToBitmap(Drawable d) {
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        } else {
            Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
            return bitmap;
        }
    }


    /**
     * Opens the bottom text popup. When Utils.textToolOpened is set and a text view is selected,
     * typing, font and color changes are mirrored onto tview. When none is selected, submit creates
     * a new text layer.
     */
    private void ShowActionPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.popup_addtext, null);
        final EmojiconEditText emojiconEditText = (EmojiconEditText) popupView.findViewById(R.id.emojicon_edit_text);
        final View rootView = findViewById(R.id.root_view);
        final ImageView emojiButton = (ImageView) popupView.findViewById(R.id.emoji_btn);
        ImageView submitButton = (ImageView) popupView.findViewById(R.id.submit_btn);
        ImageView colorButton = (ImageView) popupView.findViewById(R.id.color_btn);


        // Focusable popup at full width and a fixed height of 125 pixels, anchored later to the
        // bottom of the window.
        popupEditText = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, 125, true);
        popupEditText.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // When editing an existing text, the field starts with that text, so typing changes it
        // rather than starting over.
        if (Utils.textToolOpened && selectview != null) {
            emojiconEditText.setText(tview.getTextString().toString());
        }


        // A background drawable is what lets outside touches dismiss a PopupWindow on older
        // platform versions.
        popupEditText.setBackgroundDrawable(new BitmapDrawable());
        popupEditText.setContentView(popupView);
        popupEditText.setOutsideTouchable(true);
        popupEditText.setFocusable(true);
        popupEditText.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);


        // Emoji, font and colour grid shown above the soft keyboard, anchored to the activity's
        // root view.
        final EmojiconsPopup popup = new EmojiconsPopup(rootView, PhotoEditActivity.this);

        emojiconEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Gaining focus toggles the keyboard and asks for it implicitly; losing focus
                // toggles it again and forces it to show.
                if (hasFocus) {

                    InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    input.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                    input.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                } else {

                    InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    input.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    input.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);
                }
            }
        });

        popup.setSizeForSoftKeyboard();

        // Mirror the typed text onto the selected text view
        emojiconEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Utils.s always follows the field, so a text view created on submit gets the
                // latest text.
                Utils.s = emojiconEditText.getText().toString();
                // Live edits reach tview only while a text is selected; with none selected, the
                // typed text waits in Utils.s for submit.
                if (Utils.textToolOpened && selectview != null) {
                    tview.SetTextString(emojiconEditText.getText().toString(), "Add Text");
                    tview.setTypeface(tf1);
                    tview.SetTextColor(emojiconEditText.getCurrentTextColor());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // Util.color_img is shared, so each opening of the popup replaces its touch listener with
        // one bound to this popup's field.
        Util.color_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        downx = event.getX();
                        downy = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Touch coordinates index colorbits directly, with no scaling. A negative
                        // y is moved to row 1, and a touch dragged past the map's edge takes its
                        // nearest pixel.
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        if (y < 0) y = 1;
                        x = Math.max(0, Math.min(x, colorbits.getWidth() - 1));
                        y = Math.min(y, colorbits.getHeight() - 1);
                        // Example: on a colour map 300 pixels wide and 200 high, a move to (-5,
                        // 250) samples pixel (0, 199).
                        int pixel = colorbits.getPixel(x, y);
                        red = Color.red(pixel);
                        blue = Color.blue(pixel);
                        green = Color.green(pixel);
                        // Setting the field's colour matters beyond display: a text view created
                        // on submit takes getCurrentTextColor from the field.
                        emojiconEditText.setTextColor(Color.rgb(red, green, blue));
                        if (Utils.textToolOpened && selectview != null) {
                            tview.SetTextColor(Color.rgb(red, green, blue));
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        upx = event.getX();
                        upy = event.getY();
                        Util.color_img.invalidate();
                        break;
                }
                // Consuming every event keeps ACTION_MOVE events arriving after the press.
                return true;
            }
        });

        // If emoji keyboard dismisses, update emojiButton icon

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The emoji button shows the font icon again once the grid popup closes.
                changeEmojiKeyboardIcon(emojiButton, R.drawable.font);

            }
        });


        // If the text keyboard closes, also dismiss the popup
        popup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {

            @Override
            public void onKeyboardOpen(int keyBoardHeight) {

            }


            @Override
            public void onKeyboardClose() {
                // Closing the keyboard also closes the grid popup that sits above it.
                if (popup.isShowing())
                    popup.dismiss();
            }
        });

        // On emoji clicked, add it to edit text
        popup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {

            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                if (emojiconEditText == null || emojicon == null) {
                    return;
                }

                // A negative start means the field has no cursor, so the emoji is appended.
                // Otherwise min and max handle a selection made backwards; for example, start 5
                // and end 2 replace characters 2 to 5.
                int start = emojiconEditText.getSelectionStart();
                int end = emojiconEditText.getSelectionEnd();
                if (start < 0) {
                    emojiconEditText.append(emojicon.getEmoji());
                } else {
                    emojiconEditText.getText().replace(Math.min(start, end),
                            Math.max(start, end), emojicon.getEmoji(), 0,
                            emojicon.getEmoji().length());
                }


            }
        });

        popup.setOnFontClickedListener(new EmojiconGridView.OnFontClickedListener() {
            @Override
            public void onFontClicked(String font) {
                // Fonts come from the assets folder fonts; the platform throws at runtime if the
                // named file is not there.
                tf1 = Typeface.createFromAsset(getAssets(), "fonts/" + font);
                emojiconEditText.setTypeface(tf1);
                if (Utils.textToolOpened && selectview != null) {
                    tview.setTypeface(tf1);
                }
            }
        });


        popup.setonclick(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "hii", 2000).show();
            }
        });

        // On backspace clicked, emulate the KEYCODE_DEL key event
        popup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {

            @Override
            public void onEmojiconBackspaceClicked(View v) {
                // The field handles this like a pressed delete key.
                KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                emojiconEditText.dispatchKeyEvent(event);
            }
        });


        // To toggle between text keyboard and emoji keyboard keyboard(Popup)
        emojiButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This button shows the emoji grid, which the colour button hides, so the same
                // popup serves both.
                Util.gridview.setVisibility(View.VISIBLE);

                // If the grid popup is closed it opens, after the keyboard when needed; if it is
                // already open, a tap closes it.
                if (!popup.isShowing()) {

                    // If keyboard is visible, simply show the emoji popup
                    if (popup.isKeyBoardOpen()) {
                        popup.showAtBottom();
                        changeEmojiKeyboardIcon(emojiButton, R.drawable.keyboard);
                    }

                    // else, open the text keyboard first and immediately after that show the emoji popup
                    else {
                        emojiconEditText.setFocusableInTouchMode(true);
                        emojiconEditText.requestFocus();
                        // The grid is requested before the keyboard is asked to show, so it can
                        // appear once the keyboard is up.
                        popup.showAtBottomPending();
                        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(emojiconEditText, InputMethodManager.SHOW_IMPLICIT);
                        changeEmojiKeyboardIcon(emojiButton, R.drawable.keyboard);
                    }
                }

                // If popup is showing, simply dismiss it to show the undelying text keyboard
                else {
                    popup.dismiss();
                }
            }
        });

        // Show the popup with the colour picker instead of the emoji grid
        colorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hides the emoji grid so the popup shows the colour image instead.
                Util.gridview.setVisibility(View.GONE);


                // If keyboard is visible, simply show the popup
                if (popup.isKeyBoardOpen()) {
                    popup.showAtBottom();
                    changeEmojiKeyboardIcon(emojiButton, R.drawable.keyboard);
                }

                // else, open the text keyboard first and immediately after that show the popup
                else {
                    // The colour image is made visible only in this branch; with the keyboard
                    // already open, its visibility is left as it was.
                    Util.color_img.setVisibility(View.VISIBLE);
                    emojiconEditText.setFocusableInTouchMode(true);
                    emojiconEditText.requestFocus();
                    popup.showAtBottomPending();
                    final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(emojiconEditText, InputMethodManager.SHOW_IMPLICIT);
                    changeEmojiKeyboardIcon(emojiButton, R.drawable.keyboard);
                }
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both popups close on submit. Edits to a selected text were already applied live,
                // so only the case with no selection does more.
                popupEditText.dismiss();
                popup.dismiss();


                if (Utils.textToolOpened && selectview == null) {
                    addTextManagerView(widthnew, heightnew);
                    addTextView();
                }


            }

            // The screen size passed in is replaced by the frame's size, so the new container is
            // centred in mainframe at the frame's declared size.
            private void addTextManagerView(int padding_hor, int padding_ver) {
                flTextManager = new FrameLayout(context);

                padding_hor = frameWidth;
                padding_ver = frameHeight;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(padding_hor, padding_ver);
                lp.gravity = Gravity.CENTER;
                flTextManager.setLayoutParams(lp);
                mainframe.addView(flTextManager);
            }

            // Scales by the horizontal pixels per inch rather than the display density; at an xdpi
            // of 320, 28 becomes 28 × 2 = 56 pixels.
            public int dpToPx(int dp) {
                float density = getResources().getDisplayMetrics().xdpi;
                return Math.round(dp * (density / 160));
            }

            // The new view starts with its placeholder, then takes the current font, the field's
            // colour and the text in Utils.s; any failure is only logged.
            private void addTextView() {
                try {
                    tview = new DragTextView(context, "DOUBLE TAP TO EDIT TEXT HERE...", textManagerListener);

                    tview.intializeview(R.drawable.dragtextzoom_change, R.drawable.dragtextdelete_change, R.drawable.border_textview, dpToPx(28));

                    flTextManager.addView(tview);

                    tview.setTypeface(tf1);
                    tview.SetTextColor(emojiconEditText.getCurrentTextColor());
                    tview.SetTextString(Utils.s, "ADD TEXT");
                } catch (Exception ex) {
                    Log.e("error", ex.toString());
                }
            }
        });
    }

    private void changeEmojiKeyboardIcon(ImageView iconToBeChanged, int drawableResourceId) {
        iconToBeChanged.setImageResource(drawableResourceId);
    }


    @Override
    public void onAddViewListener(DragTextView draganddrop_textview) {
        this.selectview = draganddrop_textview;
        // The popup edits tview, so a pressed older layer is the one that its edits change.
        tview = draganddrop_textview;
    }

    /**
     * With Utils.textToolOpened set and a view selected, the popup opens prefilled for editing that
     * text.
     */
    @Override
    public void onSingleTapOnTextView() {
        // The flag is set so the popup prefills with the tapped text and mirrors edits onto it.
        Utils.textToolOpened = true;
        ShowActionPopup();
        selectview.ShowBorderView(R.drawable.border_textview);
    }

    @Override
    public void onDoubleTapOnTextView() {
        // A double tap only shows the border again around the selected text.
        if (selectview != null)
            selectview.ShowBorderView(R.drawable.border_textview);
    }

    @Override
    public boolean onSizeLessExceed(boolean sizeLess) {
        // Always reports false for the size limit.
        return false;
    }

    @Override
    public void onLayoutParamsTvModified(FrameLayout.LayoutParams layoutParams) {
        // Layout changes reported while dragging or zooming are applied back onto the selected
        // text view.
        if (selectview != null)
            selectview.setLayoutParmasExistView(layoutParams);
    }

    @Override
    public void onTextDeleteTapListener() {
        // Removes the selected text view from its container and clears the selection, so the next
        // submit creates a new layer; the container stays in mainframe.
        if (selectview != null) {
            ((ViewGroup) selectview.getParent()).removeView(selectview);
            selectview = null;
        }
    }

    @Override
    public void onTapListener(View draganddrop_textview) {

    }


    /**
     * Returns the zip stream positioned at the named entry. Reads from it end at that entry's end.
     * The caller owns closing it. Each call reopens the file and scans entries in order. Returns
     * null when the file cannot be opened or no entry has that exact name; in the latter case the
     * zip is closed.
     */
    public InputStream getFileFromZip(String zipFilePath, String entryName) {

        FileInputStream fin = null;
        try {
            fin = new FileInputStream(zipFilePath);
            ZipInputStream zin = new ZipInputStream(fin);
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                // Names must match exactly, including any folder prefix inside the zip.
                if (ze.getName().equals(entryName)) {
                    return zin;
                }
            }
            zin.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Decodes the named zip entry as decodeStream does, null for a missing entry, and closes the
     * zip.
     */
    Bitmap decodeFileFromZip(String zipFilePath, String entryName) {
        InputStream in = getFileFromZip(zipFilePath, entryName);
        // A missing entry yields a null stream, which decodeStream turns into a null bitmap.
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    protected void updateSquareVisibility(Bitmap bitmap) {
        // The argument is not read; the decision rests on objBitmap2, so a pack whose last layer
        // has no square variant hides the square button. A pack with no layers leaves the value
        // from an earlier run.
        if (objBitmap2 == null) {
            square.setVisibility(View.GONE);
        } else {
            square.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one filter group in array order from the ids 1 to 5 and skips any other id. Id 6
     * blurs at once, before the group is set, so it acts on the unfiltered image. For
     * [{id:1},{id:6}], the photo is blurred first and then made grayscale. An empty array returns
     * a rendered copy of the input.
     */
    public Bitmap applyFilters(Context context, Bitmap bitmap, JSONArray filters) throws JSONException {
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(bitmap);

        GPUImageFilterGroup fg = new GPUImageFilterGroup();
        for (int i = 0; i < filters.length(); i++) {
            JSONObject object = filters.getJSONObject(i);
            switch (object.getInt("id")) {

                case 1:
                    fg.addFilter(new GPUImageGrayscaleFilter());
                    break;

                case 2:
                    fg.addFilter(new GPUImageSketchFilter());
                    break;

                case 3:
                    fg.addFilter(new GPUImageColorInvertFilter());
                    break;
                case 4:
                    fg.addFilter(new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.f}));

                    break;
                case 5:
                    fg.addFilter(new GPUImageSepiaFilter());
                    break;

                case 6:
                    if (!filters.getJSONObject(i).has("blur_value")) {
                        // Without blur_value, the blur uses radius 10 from MagicEffctBlurView;
                        // with it, FastBlur uses the given value.
                        gpuImage.setImage(MagicEffctBlurView.doBlur(gpuImage.getBitmapWithFilterApplied(), 10, true));
                    } else {
                        gpuImage.setImage(FastBlur.doBlur(gpuImage.getBitmapWithFilterApplied(), filters.getJSONObject(i).getInt("blur_value"), false));
                    }
                    break;
            }
        }
        // A filter is set only when the group holds at least one filter; blur alone needs none.
        if (fg.getFilters().size() > 0) {
            gpuImage.setFilter(fg);
        }
        return gpuImage.getBitmapWithFilterApplied();
    }

    /**
     * The output has the size of source, which stands at (left, top) of result. result is drawn
     * first at (-left, -top), so that its pixels under source line up, then DST_IN keeps those
     * pixels only where source is opaque, scaled by source alpha. Everything outside source's
     * shape becomes transparent.
     */
    public Bitmap getMaskedBitmap(Bitmap result, Bitmap source, int left, int top) {
        Bitmap bmOut = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOut);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Example: for a 300 by 300 layer at left 100 and top 200, photo columns 100 to 399 and
        // rows 200 to 499 land in the output; pixels outside the layer's shape are removed.
        canvas.drawBitmap(result, -left, -top, null);
        canvas.drawBitmap(source, 0, 0, paint);
        paint.setXfermode(null);
        return bmOut;
    }


    /**
     * Builds the 640 by 960 portrait composite from the pack's config.json. It expects a
     * user_image object with a filter array and a layers array whose items hold path, left, top,
     * type and filter.
     */
    class applyEffect extends AsyncTask<Void, Void, Bitmap> {

        ProgressDialog pd;
        private String path;
        JSONObject jsonObject;

        /**
         * Also records the path in the static selectedPath.
         */
        applyEffect(String zipPath) {
            path = zipPath;
            selectedPath = path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user and closes in onPostExecute.
            pd = new ProgressDialog(PhotoEditActivity.this);
            pd.setMessage("Loading...");
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            try {
                // The config is read from a fresh pass over the zip; every layer image below
                // reopens the zip as well.
                jsonObject = new JSONObject(Utility.convertStreamToString(getFileFromZip(path, "config.json")));
                // Effects always start from Utils.bits, which rotation does not change, so an
                // effect applied after a rotation shows the unrotated photo.
                Bitmap bitmap1 = Utils.bits;
                JSONArray bitmap1filters = jsonObject.getJSONObject("user_image").getJSONArray("filter");
                JSONArray layers = jsonObject.getJSONArray("layers");

                outputBitmap = Bitmap.createBitmap(640, 960, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(outputBitmap);

                // The photo is filtered first and drawn at the origin as the bottom layer.
                Bitmap bitmap1filtered = applyFilters(PhotoEditActivity.this, bitmap1, bitmap1filters);

                canvas.drawBitmap(bitmap1filtered, 0, 0, null);

                for (int i = 0; i < layers.length(); i++) {
                    JSONObject object = layers.getJSONObject(i);
                    Bitmap bitmap2 = decodeFileFromZip(path, Utility.PORTRAIT_INITIAL + object.getString("path"));
                    // The square variant is decoded only so that updateSquareVisibility can check
                    // it; this task does not draw it.
                    objBitmap2 = decodeFileFromZip(path, Utility.SQUARE_INITIAL + object.getString("path"));
                    int left = object.getInt("left");
                    int top = object.getInt("top");
                    JSONArray filters = object.getJSONArray("filter");

                    // A mask layer draws the photo cut to the layer's shape at the layer's
                    // position, with the layer's filters; any other type draws the layer image
                    // itself.
                    if (object.getString("type").equals("mask")) {
                        Bitmap masked = getMaskedBitmap(bitmap1, bitmap2, left, top);
                        Bitmap bitmap2filtered = applyFilters(PhotoEditActivity.this, masked, filters);
                        canvas.drawBitmap(bitmap2filtered, left, top, null);
                    } else {
                        Bitmap bitmap2filtered = applyFilters(PhotoEditActivity.this, bitmap2, filters);
                        canvas.drawBitmap(bitmap2filtered, left, top, null);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The composite is passed through outputBitmap, so onPostExecute always receives null
            // here.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The square button's state is updated from the layers decoded in this run.
            updateSquareVisibility(bitmap);
            photo.setImageBitmap(outputBitmap);
            pd.dismiss();
        }
    }

    /**
     * Same composite as applyEffect, but on a 640 by 640 canvas. The photo is still 640 by 960 and
     * is drawn at the origin, so its bottom 320 rows fall off the canvas. Layers are the same
     * portrait images at the same positions.
     */
    class applyEffectsquare extends AsyncTask<Void, Void, Bitmap> {

        ProgressDialog pd;
        private String path;
        JSONObject jsonObject;

        applyEffectsquare(String zipPath) {
            path = zipPath;
            selectedPath = path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(PhotoEditActivity.this);
            pd.setMessage("Loading...");
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            try {
                jsonObject = new JSONObject(Utility.convertStreamToString(getFileFromZip(path, "config.json")));
                Bitmap bitmap1 = Utils.bits;
                JSONArray bitmap1filters = jsonObject.getJSONObject("user_image").getJSONArray("filter");
                JSONArray layers = jsonObject.getJSONArray("layers");

                outputBitmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(outputBitmap);

                Bitmap bitmap1filtered = applyFilters(PhotoEditActivity.this, bitmap1, bitmap1filters);

                canvas.drawBitmap(bitmap1filtered, 0, 0, null);

                for (int i = 0; i < layers.length(); i++) {
                    JSONObject object = layers.getJSONObject(i);
                    Bitmap bitmap2 = decodeFileFromZip(path, Utility.PORTRAIT_INITIAL + object.getString("path"));
                    objBitmap2 = decodeFileFromZip(path, Utility.SQUARE_INITIAL + object.getString("path"));
                    int left = object.getInt("left");
                    int top = object.getInt("top");
                    JSONArray filters = object.getJSONArray("filter");

                    if (object.getString("type").equals("mask")) {
                        Bitmap masked = getMaskedBitmap(bitmap1, bitmap2, left, top);
                        Bitmap bitmap2filtered = applyFilters(PhotoEditActivity.this, masked, filters);
                        canvas.drawBitmap(bitmap2filtered, left, top, null);
                    } else {
                        Bitmap bitmap2filtered = applyFilters(PhotoEditActivity.this, bitmap2, filters);
                        canvas.drawBitmap(bitmap2filtered, left, top, null);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Unlike the portrait task, this one leaves the square button as it is.
            photo.setImageBitmap(outputBitmap);
            pd.dismiss();
        }

    }


    /**
     * Bakes the current frame into the photo, then rotates it clockwise by 90 degrees.
     */
    class rotate_right extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPostExecute(Bitmap vrs) {
            // The capture replaces the photo image and the frame's sticker and text children are
            // removed.
            progressDialog.dismiss();
            photo.setImageBitmap(vrs);
            // Every sticker and text is now part of the photo pixels, so their views, all the
            // frame's children after the photo, are removed to avoid drawing them twice.
            mainframe.removeViews(1, mainframe.getChildCount() - 1);
            // Sticker list and text selection are reset to match the removed views.
            mViews.clear();
            selectview = null;
            super.onPostExecute(vrs);
        }

        @Override
        protected void onPreExecute() {
            Log.e("stsrt", "starta");
            progressDialog = new ProgressDialog(PhotoEditActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Runs on the main thread, where the view can be drawn. The cache is dropped and
            // rebuilt so the capture reflects the border just hidden.
            mainframe.destroyDrawingCache();
            mainframe.setDrawingCacheEnabled(false);
            if (Utils.textToolOpened) {
                if (selectview != null) {
                    DragTextView.HideBorderView();
                }

            }

            mainframe.setDrawingCacheEnabled(true);
            mainframe.buildDrawingCache();
            Utils.bitmap = mainframe.getDrawingCache();
            // Transparent margins are cut, so the rotation pivots on the visible content only.
            Utils.bitmap = CropBitmapTransparency(Utils.bitmap);
            super.onPreExecute();
        }

        /**
         * Returns the frame's capture, taken on the main thread in onPreExecute with photo, text
         * and stickers and cropped to its visible area, rotated by 90 degrees more than the photo
         * view's rotation. The result replaces the photo, so later rotations stack.
         */
        @Override
        protected Bitmap doInBackground(Void... voids) {
            int w = Utils.bitmap.getWidth();
            int h = Utils.bitmap.getHeight();
            float rotation = photo.getRotation();

            Matrix matrix = new Matrix();
            // Nothing in this class sets the view's rotation; at a rotation of 0, a 600 by 900
            // capture becomes 900 by 600.
            matrix.postRotate(rotation + 90);
            Utils.bitmap = Bitmap.createBitmap(Utils.bitmap, 0, 0, w, h, matrix, true);
            return Utils.bitmap;
        }
    }


    /**
     * Same as rotate_right, but turns the capture 90 degrees counterclockwise.
     */
    class rotate_left extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPostExecute(Bitmap vrs) {
            progressDialog.dismiss();
            photo.setImageBitmap(vrs);
            // Every child of the frame after the first is removed, as in rotate_right, because the
            // stickers and text are now in the photo.
            mainframe.removeViews(1, mainframe.getChildCount() - 1);
            mViews.clear();
            selectview = null;
            super.onPostExecute(vrs);
        }

        @Override
        protected void onPreExecute() {
            Log.e("stsrt", "starta");
            progressDialog = new ProgressDialog(PhotoEditActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Captures the frame on the main thread before the worker rotates it; the order
            // destroy, disable, enable and build forces a fresh drawing.
            mainframe.destroyDrawingCache();
            mainframe.setDrawingCacheEnabled(false);
            if (Utils.textToolOpened) {
                if (selectview != null) {
                    DragTextView.HideBorderView();
                }

            }

            mainframe.setDrawingCacheEnabled(true);
            mainframe.buildDrawingCache();
            Utils.bitmap = mainframe.getDrawingCache();
            Utils.bitmap = CropBitmapTransparency(Utils.bitmap);
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            int w = Utils.bitmap.getWidth();
            int h = Utils.bitmap.getHeight();
            float rotation = photo.getRotation();

            Matrix matrix = new Matrix();
            // At a rotation of 0 this turns by -90 degrees, so a 600 by 900 capture becomes 900 by
            // 600.
            matrix.postRotate(rotation - 90);
            Utils.bitmap = Bitmap.createBitmap(Utils.bitmap, 0, 0, w, h, matrix, true);

            return Utils.bitmap;
        }

    }
}
