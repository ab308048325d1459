/*
 * Home screen: builds four swipeable pages linked to a tab bar, where the first three pages each
 * open a style editor when tapped and the fourth holds a two-column grid of tool entries that open
 * tool screens. onCreate also requests runtime permissions, clears the cache, starts the Xiaomi
 * update check and, when the FontInfo table is empty, downloads the font list in the background
 * and stores it. The back key must be pressed twice within two seconds to leave.
 */
package com.fentara.tip.home;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentara.tip.R;
import com.fentara.tip.common.AppConfig;
import com.fentara.tip.common.Constants;
import com.fentara.tip.common.base.TipBaseActivity;
import com.fentara.tip.common.entity.FontInfo;
import com.fentara.tip.setting.FeedBackActivity;
import com.fentara.tip.activity.SettingActivity;
import com.fentara.tip.style.StyleTenColorActivity;
import com.fentara.tip.style.StyleTextWithBackgroundActivity;
import com.fentara.tip.style.StyleTextWithImageActivity;
import com.fentara.tip.tip.MergeImageActivity;
import com.fentara.tip.tip.SpliceImageActivity;
import com.fentara.tip.tip.SquareTextImageActivity;
import com.fentara.tip.tip.TransparentImageActivity;
import com.fentara.tip.util.AppUtils;
import com.fentara.tip.util.DiskCache;
import com.fentara.tip.util.SpaceItemDecoration;
import com.fentara.tip.util.TextViewHolder;
import com.fentara.tip.util.UrlUtils;
import com.fentara.tip.util.ZoomOutPageTransformer;
import com.fentara.tip.widget.BounceBackViewPager;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class MainActivity extends TipBaseActivity {

    private BounceBackViewPager viewPager;
    private TabLayout tabLayout;

    private MainPagerAdapter pagerAdapter;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast because the elapsed time is far above 2000 ms.
     */
    private long lastBackPressTime;

    private void initPages() {
        tabLayout = (TabLayout) findViewById(R.id.layout_main_tab);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.style_text_ten)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.style_text_with_background)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.style_text_and_image)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.style_tip)));

        viewPager = (BounceBackViewPager) findViewById(R.id.layout_main_viewpager);
        List<View> pages = new ArrayList<>();

        // the tag selects the activity opened when the page is clicked
        View tenView = getLayoutInflater().inflate(R.layout.layout_main_item_ten, null);
        tenView.setTag(Constants.Style.STYLE_TEN_COLOR);
        ((ImageView) (tenView.findViewById(R.id.lmi_img))).setImageResource(R.mipmap.style_ten);

        View twoView = getLayoutInflater().inflate(R.layout.layout_main_item, null);
        twoView.setTag(Constants.Style.STYLE_TEXT_WITH_BACKGROUND);
        ((ImageView) (twoView.findViewById(R.id.lmi_img))).setImageResource(R.mipmap.style_2);

        View oneView = getLayoutInflater().inflate(R.layout.layout_main_item, null);
        oneView.setTag(Constants.Style.STYLE_TEXT_AND_IMAGE);
        ((ImageView) (oneView.findViewById(R.id.lmi_img))).setImageResource(R.mipmap.style_1);

        View tipView = getLayoutInflater().inflate(R.layout.layout_main_item_square, null);
        // The order of these names must match the position cases in bindViewHolder, since a click
        // is routed by row position, not by text.
        final String[] tipNames = {getResources().getString(R.string.style_text_square), getResources().getString(R.string.style_tip_transparent_image), getResources().getString(R.string.style_tip_merge_image)};
        RecyclerView recycler = (RecyclerView) tipView.findViewById(R.id.lmi_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.addItemDecoration(new SpaceItemDecoration(true, AppUtils.dpToPx(this, 16.0F)));
        recycler.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return tipNames.length;
            }

            @NonNull
            public TextViewHolder createTextViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new TextViewHolder(getLayoutInflater().inflate(R.layout.item_home_tips_text,
                        parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindViewHolder(((TextViewHolder) holder), position);
            }

            public void bindViewHolder(TextViewHolder holder, int position) {
                holder.itemText.setText(tipNames[position]);
                // The lambda captures the position passed to this bind, so a recycled holder gets
                // a fresh listener with its new position each time it is bound.
                holder.itemText.setOnClickListener(view -> {
                    switch (position) {
                        case 0:
                            startPageWithAnim(SquareTextImageActivity.class);
                            break;
                        case 1:
                            startPageWithAnim(TransparentImageActivity.class);
                            break;
                        case 2:
                            startPageWithAnim(MergeImageActivity.class);
                            break;
                        case 3:
                            startPageWithAnim(SpliceImageActivity.class);
                            break;
                    }
                });
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return createTextViewHolder(parent, viewType);
            }
        });
        // Page order must stay aligned with the titles list below, because getPageTitle looks
        // titles up by the same position.
        pages.add(tenView);
        pages.add(twoView);
        pages.add(oneView);
        pages.add(tipView);

        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.style_text_ten));
        titles.add(getResources().getString(R.string.style_text_with_background));
        titles.add(getResources().getString(R.string.style_text_and_image));
        titles.add(getResources().getString(R.string.style_tip));

        pagerAdapter = new MainPagerAdapter(pages, titles);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one attached, so with four pages at
        // most one page is detached at a time.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Links the tabs and pager so swiping selects a tab and tab labels come from the adapter's
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    private void requestAppPermissions() {
        // Runtime permission requests exist only from Android 6.0; on older versions permissions
        // are granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!AppUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)
                    || !AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || !AppUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                // Asks for all four permissions at once, under request code 100, if any of the
                // three checked ones is missing.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
            }
        }
    }

    public void setToolbarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_simple);
        toolbar.setTitle(title);
        // The title is set before the toolbar is installed, and the margin of 16 dp is converted
        // to pixels for the current screen density.
        setToolbar(toolbar);
        toolbar.setTitleMarginStart(AppUtils.dpToPx(this, 16.0F));
        toolbar.setTitleTextAppearance(this, R.style.ToolbarTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setBackEnabled(false);
        setToolbarTitle("文图");
        initPages();
        requestAppPermissions();
        AppUtils.clearCache();
        // Any exception from the update check is swallowed so that startup continues without it.
        try {
            //Xiaomi
            XiaomiUpdateAgent.update(this);
            XiaomiUpdateAgent.setUpdateAutoPopup(true);
        } catch (Exception e) {
        }
        // The font list is fetched only when no FontInfo rows exist, so after a successful save
        // later launches skip the download; if a save ended with the table empty, the next launch
        // tries again.
        if (DataSupport.count(FontInfo.class) == 0) new FontLoadTask().execute(new String[0]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_setting, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with lastBackPressTime 0, a press at 10000 ms shows the toast and stores
            // 10000; a press at 11500 ms is 1500 ms later, within 2000, and finishes; a press at
            // 13000 ms instead would be 3000 ms later and show the toast again.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000L) {
                showToast("再按一次退出文图！");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                super.onBackPressed();
            }
            // Returning true consumes the back key, so the default handling does not run a second
            // time.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_main_setting:
                startPageWithAnim(SettingActivity.class);
                break;
            case R.id.menu_main_feedback:
                startPageWithAnim(FeedBackActivity.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds prebuilt page views; each view doubles as the key object returned from
     * instantiateItem, which is why isViewFromObject compares identities.
     */
    class MainPagerAdapter extends PagerAdapter {

        List<View> pages;
        List<String> titles;

        public MainPagerAdapter(List<View> pages, List<String> titles) {
            this.pages = pages;
            this.titles = titles;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            // The listener reads the page's tag at click time and opens the matching style
            // activity.
            view.setOnClickListener(v -> {
                int type = 1;
                try {
                    // A page without a tag, such as the tip grid page, makes getTag() null and
                    // throws here, so type keeps its default of 1.
                    type = Integer.parseInt(view.getTag().toString());
                } catch (Exception e) {
                }
                switch (type) {
                    case Constants.Style.STYLE_TEXT_AND_IMAGE:
                        startPageWithAnim(StyleTextWithImageActivity.class);
                        break;
                    case Constants.Style.STYLE_TEXT_WITH_BACKGROUND:
                        startPageWithAnim(StyleTextWithBackgroundActivity.class);
                        break;
                    case Constants.Style.STYLE_TEN_COLOR:
                        startPageWithAnim(StyleTenColorActivity.class);
                        break;
                }
            });
            container.addView(view);
            // Returns the same view that was added, so isViewFromObject can match it by reference.
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Without titles it falls back to the base PagerAdapter result.
            if (titles != null && titles.size() != 0) {
                return titles.get(position);
            } else {
                return super.getPageTitle(position);
            }
        }
    }

    /**
     * Downloads the font list on a background thread and hands the raw response text to
     * onPostExecute, which stores it on the main thread.
     */
    class FontLoadTask extends AsyncTask {

        /**
         * Makes a blocking OkHttp call, allowed here because it runs on the background thread; any
         * network or read error is printed and yields null.
         */
        protected String downloadFontList(String... strings) {
            String fontListUrl = AppConfig.fontListUrl;
            String back = null;
            Request request;
            Call call;
            Response response;
            ResponseBody body;
            OkHttpClient client;
            try {
                client = new OkHttpClient();
                request = new Request.Builder().get().url(fontListUrl).build();
                call = client.newCall(request);
                response = call.execute();
                body = response.body();
                back = body.string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return back;
        }

        protected void saveFontList(String result) {
            super.onPostExecute(result);
            // A null or empty result leaves the stored fonts and cached count untouched.
            if (!TextUtils.isEmpty(result)) {
                try {
                    String fontNumbers = new JSONObject(result).getString("totalCount");
                    // The count is cached before the table is cleared, so it can be stored even
                    // when parsing the data array later fails.
                    DiskCache.getInstance(MainActivity.this, Constants.TIP).put("fontNumbers", fontNumbers);
                    // Old rows are deleted before parsing; if parsing then throws, the table stays
                    // empty and onCreate will download again on the next launch.
                    DataSupport.deleteAll(FontInfo.class);
                    JSONArray arrays = new JSONObject(result).getJSONArray("data");
                    List<FontInfo> fontInfos = new ArrayList<>();
                    for (int i = 0; i < arrays.length(); i++) {
                        // Each entry needs both fontName and fontDownloadUrl; a missing key throws
                        // and aborts the whole batch, because saveAll only runs after the loop
                        // finishes.
                        String fontName = arrays.getJSONObject(i).getString("fontName");
                        String fontUrl = arrays.getJSONObject(i).getString("fontDownloadUrl");
                        fontInfos.add(new FontInfo(fontName, fontUrl, UrlUtils.getFileName(fontUrl)));
                    }
                    DataSupport.saveAll(fontInfos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Any arguments are ignored; downloadFontList reads the address from AppConfig.
            return downloadFontList((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The result is the response text, or null when the download failed.
            saveFontList((String) o);
        }
    }
}
