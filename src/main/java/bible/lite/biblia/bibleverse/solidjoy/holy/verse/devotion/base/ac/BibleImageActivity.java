/*
 * Builds a square preview: the background picture, loaded according to source, with the verse text
 * and its reference in a TextView over it. The style fields (selectedColor, fontSize, sliderValue,
 * mode, index) are changed by the listener classes and pushed into the views by updateTextStyle
 * and updatePreview. saveImage then draws the laid-out preview frame into a bitmap, so the saved
 * file shows exactly what is on screen. The static helpers take the activity as a parameter so
 * that the separate listener classes can drive it.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.data.holder.SidebarCountEvent;
import app.devotion.ui.BibleImageSaveListener;
import app.devotion.ui.BibleImageShareListener;
import app.devotion.ui.BibleImageCloseListener;
import app.devotion.ui.BibleImageBottomListener;
import app.devotion.ui.BibleImageLeftModeClickListener;
import app.devotion.ui.BibleImageRightModeClickListener;
import app.devotion.ui.BibleImageSeekBarListener;
import app.devotion.ui.BibleImageTitleLayoutListener;
import app.devotion.ui.ImageBackgroundClickListener;
import app.devotion.ui.ImageColorDialogClickListener;
import app.log.CrashLogger;
import app.settings.util.DevotionHelper;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.ac.base.BaseActivity;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import io.pritador.daily_devotion.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The image maker: the verse text over the chosen background, in a colour, size, alignment and
 * place the user sets; saved into the app's image directory, or saved and shared.
 */
public class BibleImageActivity extends BaseActivity {
    public int ari;
    public int count;
    /** "network" (image is a URL), "local" (a drawable id in decimal) or "album" (a file path). */
    public String source;
    public String image;

    /** The text size in percent of the fitted fontSize; the seek bar keeps it at 5 or more. */
    public int sliderValue = 100;
    /** The largest size (sp) at which the text fits the picture, set once the picture is laid out. */
    public float fontSize = 27;
    public int selectedColor = Color.WHITE;
    /** Alignment: 0 left, 1 centred. */
    public int mode = 1;
    /** Place in the picture: 0 top, 1 middle, 2 bottom. */
    public int index = 1;

    public View previewFrame;
    public ImageView backgroundView;
    public TextView verseTextView;
    /** The black text swatch; selected while the text is black. */
    public View colorToggle;
    public SeekBar seekBar;

    /**
     * onCreate reads back these four extras; source decides how image is loaded.
     */
    public static Intent createIntent(Context context, int ari, int count, String source, String image) {
        return new Intent(context, BibleImageActivity.class).putExtra("ari", ari).putExtra("count", count)
                .putExtra("source", source).putExtra("image", image);
    }

    /** 0 closes the maker, 1 saves the image, 2 saves and shares it. */
    public static void performAction(BibleImageActivity activity, int action) {
        // Any action other than 0 saves; only 2 also shares, passing on the path saveImage
        // returned.
        if (action == 0) {
            activity.handleBack();
        } else {
            String path = activity.saveImage();
            if (action == 2) {
                DevotionHelper.CommonUtils.shareImage(activity, path);
            }
        }
    }

    public static void selectIndex(BibleImageActivity activity, int index) {
        activity.index = index;
        activity.updatePreview();
    }

    /**
     * Alignment is a text style, so updateTextStyle must run; updatePreview then reapplies the
     * placement.
     */
    public static void selectMode(BibleImageActivity activity, int mode) {
        activity.mode = mode;
        activity.updateTextStyle();
        activity.updatePreview();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bible_image);
        Intent intent = getIntent();
        ari = intent.getIntExtra("ari", 0);
        // Missing extras fall back to ari 0 and a single verse.
        count = intent.getIntExtra("count", 1);
        source = intent.getStringExtra("source");
        image = intent.getStringExtra("image");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.fi);
        toolbar.setNavigationOnClickListener(new BibleImageCloseListener(this));
        setTitle(DevotionHelper.getVerseRange(ari, count));

        previewFrame = findViewById(R.id.image_preview);
        backgroundView = (ImageView) findViewById(R.id.image_background);
        verseTextView = (TextView) findViewById(R.id.image_verse);
        colorToggle = findViewById(R.id.image_black);
        seekBar = (SeekBar) findViewById(R.id.image_size);

        // The picture is a square as wide as the screen
        int width = getResources().getDisplayMetrics().widthPixels;
        // Set before the first layout so the frame is a square of screen width; a 1080 px wide
        // screen gives 1080 by 1080.
        previewFrame.getLayoutParams().height = width;
        if ("local".equals(source)) {
            // For "local" the extra must be a decimal resource id; any other text makes parseInt
            // throw.
            backgroundView.setImageResource(Integer.parseInt(image));
        } else if ("album".equals(source)) {
            Picasso.with(this).load(new File(image)).fit().centerCrop().into(backgroundView);
        } else {
            // Any other source, including a missing one, is treated as a URL.
            Picasso.with(this).load(image).fit().centerCrop().into(backgroundView);
        }

        // Verse text first, then the reference on the line after it.
        String text = DevotionHelper.getVerseText(ari, count) + "\n" + DevotionHelper.getVerseRange(ari, count);
        // Fitting waits for layout because the frame has no size before then; the width passed is
        // the screen width minus twice the gf dimension.
        previewFrame.getViewTreeObserver().addOnGlobalLayoutListener(new BibleImageTitleLayoutListener(this, text,
                width - 2 * getResources().getDimensionPixelSize(R.dimen.gf)));
        seekBar.setOnSeekBarChangeListener(new BibleImageSeekBarListener(this));
        colorToggle.setOnClickListener(new ImageBackgroundClickListener(this));
        findViewById(R.id.image_color).setOnClickListener(new ImageColorDialogClickListener(this));
        findViewById(R.id.image_left).setOnClickListener(new BibleImageLeftModeClickListener(this));
        findViewById(R.id.image_centre).setOnClickListener(new BibleImageRightModeClickListener(this));
        findViewById(R.id.image_top).setOnClickListener(v -> selectIndex(this, 0));
        findViewById(R.id.image_middle).setOnClickListener(v -> selectIndex(this, 1));
        findViewById(R.id.image_bottom).setOnClickListener(new BibleImageBottomListener(this));
        findViewById(R.id.image_save).setOnClickListener(new BibleImageSaveListener(this));
        findViewById(R.id.image_share).setOnClickListener(new BibleImageShareListener(this));
        // Applies the starting style: white text at the default size and 100 percent, centred.
        updateTextStyle();
    }

    public void updateTextStyle() {
        verseTextView.setTextColor(selectedColor);
        // Size is the fitted size scaled by the slider percent; with fontSize 27 and sliderValue
        // 50 the text is 13.5 sp.
        verseTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize * sliderValue / 100f);
        verseTextView.setGravity(mode == 0 ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);
        // The swatch is marked only for exact black, not for other dark colours.
        colorToggle.setSelected(selectedColor == Color.BLACK);
    }

    public void updatePreview() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) verseTextView.getLayoutParams();
        // Layout gravity moves the whole text block within the frame; any index other than 0 or 2
        // centres it.
        params.gravity = index == 0 ? Gravity.TOP : index == 2 ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
        verseTextView.setLayoutParams(params);
    }

    /** Writes the picture as a JPEG into the image directory; its path, or null when it could not. */
    public String saveImage() {
        // Drawing the frame captures background and text together at the frame's laid-out pixel
        // size.
        Bitmap bitmap = Bitmap.createBitmap(previewFrame.getWidth(), previewFrame.getHeight(), Bitmap.Config.ARGB_8888);
        previewFrame.draw(new Canvas(bitmap));
        // The current time in the name gives each save its own file.
        File file = new File(DevotionHelper.CommonUtils.getImageDirectory(this), "verse_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            CrashLogger.logException(e, "save image");
            // On failure there is no toast and no event; the caller gets null.
            return null;
        }
        Toast.makeText(this, getString(R.string.images_saved_to, file.getPath()), Toast.LENGTH_SHORT).show();
        // home's drawer counts the images again
        EventBus.getDefault().post(new SidebarCountEvent("image"));
        return file.getPath();
    }
}
