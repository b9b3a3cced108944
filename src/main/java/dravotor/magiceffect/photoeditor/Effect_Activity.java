/*
 * Lists the effect thumbnails in the thumb assets folder as a grid. When one is tapped, it records
 * the chosen effect number and file name in Utils, returns RESULT_OK and closes. The file names
 * from AssetManager.list feed both Customadapter, which draws each thumbnail, and the click
 * handler, which parses the leading number. Like the crop screen, it also loads an AdMob banner, a
 * Facebook banner whose error reveals the AdMob one, and a Facebook interstitial with an AdMob
 * fallback.
 */
package dravotor.magiceffect.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class Effect_Activity extends Activity {
    Context context;
    int[] imgarray = {R.drawable.pf0, R.drawable.pm0, R.drawable.sf0,
            R.drawable.sm0};

    ArrayList<String> effectNames;
    GridView gveffect;
    ImageView back;
    String[] effect;
    com.google.android.gms.ads.AdView adview;
    AdView adView;
    AdRequestHandler_Fb adhandler_fb;
    Drawable drawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = getApplicationContext();
        adhandler_fb = new AdRequestHandler_Fb(context, Effect_Activity.this);
        // The constructor starts the AdMob interstitial load, and this call then starts the
        // Facebook one.
        adhandler_fb.requestIntrestial_handler(context);
        adview = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        adview.loadAd(new AdRequest.Builder().build());
        adView = new AdView(Effect_Activity.this, getApplicationContext().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to the AdMob banner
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
        adView.loadAd();
        adContainer.addView(adView);

        gveffect = (GridView) findViewById(R.id.effectgrid);
        back = (ImageView) findViewById(R.id.btnBack1111);

        TextView title = (TextView) findViewById(R.id.textView14222);
        title.setTypeface(Typeface.createFromAsset(getAssets(),
                "AvenirLTStd-Medium.otf"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        try {
            // The list holds bare names rather than paths, for example 3.png for
            // assets/thumb/3.png.
            effect = getImage("thumb");
        } catch (IOException e1) {
            e1.printStackTrace();
        }


        // Copying into an ArrayList gives the adapter and the click handler one shared list
        // indexed by grid position.
        effectNames = new ArrayList<>(
                Arrays.asList(effect));

        gveffect.setAdapter(new Customadapter(getApplicationContext(), effectNames));
        gveffect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Asset names are "<number>.<ext>"; the number is the selected effect
                String name = effectNames.get(position);
                // The dot is escaped because split takes a regex. For 12.png, nameParts[0] is 12,
                // so Utils.position becomes 12. A name without a numeric prefix makes parseInt
                // throw NumberFormatException.
                String[] nameParts = name.split("\\.");
                Utils.position = Integer.parseInt(nameParts[0]);
                Utils.s = effectNames.get(position);
                // RESULT_OK tells the activity that started this one that Utils now holds a new
                // selection.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The banners are released with the screen.
        adView.destroy();
        adview.destroy();
        super.onDestroy();
    }

    /**
     * Draws the image onto a transparent bitmap with the given alpha.
     *
     * @param transparency 0-255
     */
    public Bitmap makeTransparent(Bitmap image, int transparency) {

        // ARGB_8888 keeps an alpha channel, which the partial transparency needs.
        Bitmap canvasBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        // Clearing to fully transparent means any pixels the image does not cover stay clear.
        canvas.drawARGB(0, 0, 0, 0);

        Paint paint = new Paint();
        // The paint alpha scales each source pixel's alpha, so 128 draws the image at about half
        // opacity and 0 leaves it invisible.
        paint.setAlpha(transparency);
        canvas.drawBitmap(image, 0, 0, paint);

        return canvasBitmap;
    }

    private Bitmap convertDrawableToBitmap(Drawable drawable) {
        // A BitmapDrawable already wraps a bitmap, which is returned as it is.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Other drawables are rendered at their intrinsic size. createBitmap throws for a width or
        // height of zero or less, which is what drawables without an intrinsic size report (-1).
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();

        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private String[] getImage(String dir_name) throws IOException {
        // Returns the names of the entries directly inside the given assets folder.
        return getAssets().list(dir_name);
    }

}
