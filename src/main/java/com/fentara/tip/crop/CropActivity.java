/*
 * Shows an image in a CropIwaView for cropping, with a preference panel that edits the crop
 * through CropPresenter. Before building the presenter, it measures the image's shorter side
 * against the screen width to pick an output quality, which the presenter also turns into an
 * output size. The crop type extra then fixes the aspect ratio and whether the frame can be
 * resized. The menu's done item runs the crop and closes the screen.
 */
package com.fentara.tip.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import com.fentara.tip.R;
import com.fentara.tip.common.AppConfig;
import com.fentara.tip.common.Constants;
import com.fentara.tip.crop.editor.CropPresenter;
import com.steelkiwi.cropiwa.CropIwaView;
import com.yarolegovich.mp.MaterialPreferenceScreen;

public class CropActivity extends AppCompatActivity {
    private CropIwaView cropView;
    private CropPresenter cropPresenter;

    /**
     * Builds the launch intent. The crop type should be one of the CROP_* strings checked in
     * onCreate, otherwise the view keeps its default overlay settings.
     */
    public static Intent createIntent(Context context, Uri uri, String cropType) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra("EXTRA_URI", uri);
        intent.putExtra("CROP",cropType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.crop_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> finish());

        cropView = (CropIwaView) findViewById(R.id.crop_view);

        Uri uri = getIntent().getParcelableExtra("EXTRA_URI");
        cropView.setImageUri(uri);
        MaterialPreferenceScreen mpScreen = (MaterialPreferenceScreen) findViewById(R.id.crop_preference_screen);
        //Check Image Size
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only fills outWidth and outHeight without decoding pixels, so the returned bitmap is
        // normally null. If the file cannot be read, both sizes are -1, which falls into the
        // portrait branch and yields quality 100.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath(), options);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int quality = 100;
        // Either branch measures the shorter side (height when landscape, width otherwise). Up to
        // the screen width gives 100; beyond that, the integer quotient picks 80 for 1, 70 for 2
        // and 60 for 3 or more. Example: a screen width of 1080 and a 4000x3000 image give
        // 3000/1080 = 2, so quality 70.
        if (options.outWidth > options.outHeight) {
            //Landscape
            if (options.outHeight / (float) AppConfig.screenWidth <= 1) {
                quality = 100;
            } else if (options.outHeight / AppConfig.screenWidth >= 1 && options.outHeight / AppConfig.screenWidth < 2) {
                quality = 80;
            } else if (options.outHeight / AppConfig.screenWidth >= 2 && options.outHeight / AppConfig.screenWidth < 3) {
                quality = 70;
            } else if (options.outHeight / AppConfig.screenWidth >= 3) {
                quality = 60;
            }
        } else {
            //Portrait
            if (options.outWidth / (float) AppConfig.screenWidth <= 1) {
                quality = 100;
            } else if (options.outWidth / AppConfig.screenWidth >= 1 && options.outWidth / AppConfig.screenWidth < 2) {
                quality = 80;
            } else if (options.outWidth / AppConfig.screenWidth >= 2 && options.outWidth / AppConfig.screenWidth < 3) {
                quality = 70;
            } else if (options.outWidth / AppConfig.screenWidth >= 3) {
                quality = 60;
            }
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        // The quality is handed on so the presenter can set both compression quality and output
        // size from it. The preference screen then reads and writes its values through the
        // presenter.
        cropPresenter = new CropPresenter(cropView, mpScreen, quality);
        mpScreen.setStorageModule(cropPresenter);
        // At most one of these checks matches. Each enables scale and translation gestures with a
        // 0.01 to 100 scale range, then sets the overlay ratio. Only CROP_FREE turns on dynamic
        // crop, starting from a 1:1 frame the user can resize.
        if ("CROP_SQUARE".equals(getIntent().getStringExtra("CROP"))) {
            cropView.getImageConfig().setScaleEnabled(true).setTranslationEnabled(true).setMaxScale(100.0f).setMinScale(0.01f).apply();
            cropView.getOverlayConfig().setAspectRatio(new com.steelkiwi.cropiwa.AspectRatio(1,1)).setDynamicCrop(false).apply();
        }
        if ("CROP_FREE".equals(getIntent().getStringExtra("CROP"))) {
            cropView.getImageConfig().setScaleEnabled(true).setTranslationEnabled(true).setMaxScale(100.0f).setMinScale(0.01f).apply();
            cropView.getOverlayConfig().setAspectRatio(new com.steelkiwi.cropiwa.AspectRatio(1,1)).setDynamicCrop(true).apply();
        }
        if ("CROP_3_4".equals(getIntent().getStringExtra("CROP"))) {
            cropView.getImageConfig().setScaleEnabled(true).setTranslationEnabled(true).setMaxScale(100.0f).setMinScale(0.01f).apply();
            cropView.getOverlayConfig().setAspectRatio(new com.steelkiwi.cropiwa.AspectRatio(3,4)).setDynamicCrop(false).apply();
        }
        if ("CROP_4_3".equals(getIntent().getStringExtra("CROP"))) {
            cropView.getImageConfig().setScaleEnabled(true).setTranslationEnabled(true).setMaxScale(100.0f).setMinScale(0.01f).apply();
            cropView.getOverlayConfig().setAspectRatio(new com.steelkiwi.cropiwa.AspectRatio(4,3)).setDynamicCrop(false).apply();
        }
        if ("CROP_16_9".equals(getIntent().getStringExtra("CROP"))) {
            cropView.getImageConfig().setScaleEnabled(true).setTranslationEnabled(true).setMaxScale(100.0f).setMinScale(0.01f).apply();
            cropView.getOverlayConfig().setAspectRatio(new com.steelkiwi.cropiwa.AspectRatio(16,9)).setDynamicCrop(false).apply();
        }
        if ("CROP_9_16".equals(getIntent().getStringExtra("CROP"))) {
            cropView.getImageConfig().setScaleEnabled(true).setTranslationEnabled(true).setMaxScale(100.0f).setMinScale(0.01f).apply();
            cropView.getOverlayConfig().setAspectRatio(new com.steelkiwi.cropiwa.AspectRatio(9,16)).setDynamicCrop(false).apply();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_crop, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // The save config is built at this moment, so it includes quality, format and size
            // changes made in the preference panel. The static CROP_RETURN flag is raised before
            // the activity closes.
            cropView.crop(cropPresenter.getCropConfig());
            Constants.CROP_RETURN = true;
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
