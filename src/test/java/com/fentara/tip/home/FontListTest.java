/*
 * Serves a font-list JSON from MockWebServer, starts the home MainActivity and checks the FontInfo
 * rows saved through LitePal. setUp points AppConfig.fontListUrl at the server and makes async
 * tasks run their background part inline. Because of that, the rows are stored once the main
 * looper has idled.
 */
package com.fentara.tip.home;

import static org.junit.Assert.assertEquals;

import com.fentara.tip.common.AppConfig;
import com.fentara.tip.common.entity.FontInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The first start downloads the font list from AppConfig.fontListUrl into the FontInfo table.
 */
@RunWith(RobolectricTestRunner.class)
public class FontListTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before any activity is built, because startHome builds MainActivity only after this
        // runs.
        AppConfig.fontListUrl = server.url("/font/all").toString();
        // The task's background part runs at once; its result is delivered on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        // Shutting the server down after each test frees its port for the next start.
        server.shutdown();
    }

    private void startHome(String json) throws Exception {
        server.enqueue(new MockResponse().setBody(json));
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Also confirms that the expected path was requested; takeRequest waits up to 5 seconds.
        assertEquals("/font/all", server.takeRequest(5, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void fontListIsSavedAsFontInfoRows() throws Exception {
        startHome("{\"totalCount\":\"2\",\"data\":["
                + "{\"fontName\":\"Song\",\"fontDownloadUrl\":\"http://h/f/AB12-zh.ttf?v=1\"},"
                + "{\"fontName\":\"Kai\",\"fontDownloadUrl\":\"http://h/f/cd34-zh.ttf\"}]}");
        List<FontInfo> rows = DataSupport.findAll(FontInfo.class);
        assertEquals(2, rows.size());
        assertEquals("Song", rows.get(0).getFontName());
        assertEquals("http://h/f/AB12-zh.ttf?v=1", rows.get(0).getFontDownloadUrl());
        // the name AppUtils.loadFontList matches against "ab12-zh.ttf" in /font
        assertEquals("ab12", rows.get(0).getFontNameAfterMD5());
        assertEquals("cd34", rows.get(1).getFontNameAfterMD5());
    }

    @Test
    public void anEntryWithoutItsUrlSavesNothing() throws Exception {
        startHome("{\"totalCount\":\"2\",\"data\":["
                + "{\"fontName\":\"Song\",\"fontDownloadUrl\":\"http://h/f/ab12-zh.ttf\"},"
                + "{\"fontName\":\"Kai\"}]}");
        // One entry without a URL leaves the whole list unsaved, not just that entry.
        assertEquals(0, DataSupport.count(FontInfo.class));
    }
}
