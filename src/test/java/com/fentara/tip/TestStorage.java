package com.fentara.tip;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;

/**
 * Set-up of the tests that save or share images.
 */
public final class TestStorage {

    private TestStorage() {
    }

    /**
     * A mounted card with DCIM present, in which ImageStorage creates only Tip; returns DCIM/Tip.
     */
    public static File mountCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Tip");
        album.getParentFile().mkdirs();
        return album;
    }

    /**
     * mountCard, the storage permission granted, and the save tasks' background part run at once
     * (their results still come on the main looper). Each test has its own external storage, while
     * FileProvider keeps the roots of the first one in a static cache, so that cache is emptied.
     */
    public static File prepareSaving() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return mountCard();
    }

    /** An empty file at path on the external storage, its folders made. */
    public static void touch(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
    }
}
