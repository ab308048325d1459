/*
 * Names a new PNG file under the crop directory in external storage, creating the directory first
 * if needed, and returns its file URI. The file itself is not created here.
 */
package com.fentara.tip.crop.editor;

import android.net.Uri;
import android.os.Environment;

import com.fentara.tip.common.Constants;

import java.io.File;

public class TempImageFactory {

    public static Uri createTempImageUri() {
        final File tipRootDirectory = new File(Environment.getExternalStorageDirectory(), Constants.PATH_CROP);
        if (!tipRootDirectory.exists()) {
            tipRootDirectory.mkdirs();
        }
        // Two calls in the same millisecond produce the same name.
        final String filename = System.currentTimeMillis() + ".png";
        return Uri.fromFile(new File(tipRootDirectory, filename));
    }
}
