/*
 * Static helpers shared across the app: dp conversion, file URIs and MediaStore insertion, version
 * lookup, cache and font directories, input checks, connectivity and permission checks, and
 * AlertDialogs. Every dialog helper builds its dialog, then centres the window and applies the
 * DialogShowStyle animation before showing it. Some helpers build on others. showPermissionDialog
 * reuses showMessageConfirmDialog, clearCache relies on deleteRecursively, and isSaveEnabled reads
 * a flag through DiskCache. Many of the checks catch every exception and return a fallback value
 * instead of throwing.
 */
package com.fentara.tip.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.fentara.tip.R;
import com.fentara.tip.common.Constants;
import com.fentara.tip.common.entity.FontEntity;
import com.fentara.tip.common.entity.FontInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.crud.DataSupport;

public class AppUtils {


    /**
     * Multiplies by the display density and adds 0.5 before the int cast, so the result rounds to
     * the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * 获取文件的Uri
     *
     * @param filePath 文件路径
     */
    public static Uri getFileUri(Context mContext, String filePath) {

        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(mContext,
                    Constants.FileProviderTip,
                    new File(filePath));

        } else {
            imageUri = Uri.fromFile(new File(filePath));
        }
        return imageUri;
    }

    public static String getVersionName(Context context) {
        String version;
        try {
            // Looks up this app's own package, so the name is the versionName from its manifest;
            // the catch supplies a fixed fallback instead of throwing.
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "2.0";
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Deletes the cache directory under external storage together with its contents; any exception
     * is swallowed, so callers get no signal of failure.
     */
    public static void clearCache() {
        try {
            File file = new File(Environment.getExternalStorageDirectory(),
                    Constants.PATH_CACHE);
            deleteRecursively(file);
        } catch (Exception e) {
        }
    }

    public static void setWindowAlpha(Activity activity, float alpha) {
        // The attributes are changed in place and handed back through setAttributes, which is what
        // makes the window apply the new alpha (0 transparent to 1 opaque).
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

        lp.alpha = alpha;

        activity.getWindow().setAttributes(lp);
    }

    /**
     * 显示自定义对话框（确定和取消两个按钮的警告框）
     *
     * @param title           标题文字
     * @param confirmText     确定按钮文字
     * @param confirmListener 按钮监听事件
     * @param cancelText      取消按钮文字
     * @param cancelListener  按钮监听事件
     */
    public static void showConfirmDialog(Context context, String title, String confirmText, DialogInterface.OnClickListener confirmListener,
                                         String cancelText, DialogInterface.OnClickListener cancelListener) {
        // Title and two buttons only, no message; a null listener still lets its button close the
        // dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setPositiveButton(confirmText, confirmListener)
                .setNegativeButton(cancelText, cancelListener);
        AlertDialog alertDialog = builder.create();
        // The window exists once create() has run; gravity and animation are set on it before
        // show(), so the first appearance already uses them.
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogShowStyle);//添加动画
        alertDialog.show();
    }

    /**
     * 显示自定义对话框（确定和取消，另外加一个中立按钮）
     *
     * @param title           标题
     * @param confirmText     确定按钮文字
     * @param confirmListener 按钮监听事件
     * @param cancelText      取消按钮文字
     * @param cancelListener  按钮监听事件
     * @param neutralText     中立按钮文字
     * @param neutralListener 中立按钮监听事件
     */
    public static void showNeutralDialog(Context context, String title, String confirmText,
                                         DialogInterface.OnClickListener confirmListener,
                                         String cancelText, DialogInterface.OnClickListener cancelListener,
                                         String neutralText, DialogInterface.OnClickListener neutralListener) {
        // Same steps as showConfirmDialog, plus a third, neutral button with its own listener.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setPositiveButton(confirmText, confirmListener)
                .setNegativeButton(cancelText, cancelListener)
                .setNeutralButton(neutralText, neutralListener);
        AlertDialog alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogShowStyle);//添加动画
        alertDialog.show();
    }

    /**
     * 显示自定义对话框（点返回或其它位置不会关闭）
     *
     * @param title           标题
     * @param message         消息
     * @param confirmText     确定按钮文字
     * @param confirmListener 按钮监听事件
     */
    public static void showNonCancelableDialog(Context context, String title, String message, String confirmText, DialogInterface.OnClickListener confirmListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With cancelable off, pressing the button is the only way out, so confirmListener is
        // where any follow-up must happen.
        builder.setTitle(title).setMessage(message).
                setPositiveButton(confirmText, confirmListener).setCancelable(false);
        AlertDialog alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogShowStyle);//添加动画
        alertDialog.show();
    }

    /**
     * 显示自定义对话框（确定和取消）
     *
     * @param title           标题文字
     * @param message         弹框内容
     * @param confirmText     确定按钮文字
     * @param confirmListener 按钮监听事件
     * @param cancelText      取消按钮文字
     * @param cancelListener  按钮监听事件
     */
    public static void showMessageConfirmDialog(Context context, String title, String message,
                                                String confirmText, DialogInterface.OnClickListener confirmListener,
                                                String cancelText, DialogInterface.OnClickListener cancelListener) {
        // Like showConfirmDialog but with a message body; showPermissionDialog builds on this one.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(message).setPositiveButton(confirmText, confirmListener)
                .setNegativeButton(cancelText, cancelListener);
        AlertDialog alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogShowStyle);//添加动画
        alertDialog.show();
    }

    /**
     * 递归删除目录和文件
     */
    private static void deleteRecursively(File file) {
        // Returns at once for a null, missing or non-directory argument, so a plain file passed at
        // the top level is left in place.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }
        // Files are deleted and subdirectories emptied first, because File.delete only removes a
        // directory that is already empty.
        for (File file1 : file.listFiles()) {
            if (file1.isFile()) {
                file1.delete();
            } else if (file1.isDirectory()) {
                deleteRecursively(file1);
            }
        }
        // Runs after the loop, when the directory should be empty; the boolean result of each
        // delete is not checked.
        file.delete();
    }

    /**
     * 校验邮箱合法性
     */
    public static boolean isValidEmail(String email) {
        // Each '-' or '_' stands before a letter or digit; no group repeats inside a repeated group.
        String pattern = "^([-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*)?@[-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$";
        Pattern pat = Pattern.compile(pattern);
        Matcher mat = pat.matcher(email);
        return mat.matches();
    }

    public static Uri insertImage(Context context, String filePath) {
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, "文图", "文图"));
            } else {
                uri = Uri.fromFile(new File(filePath));
            }
        } catch (Exception e) {

        }
        return uri;
    }

    public static boolean isSdCardMounted() {
        // Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY and every other state return
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 是否保存图片
     */
    public static boolean isSaveEnabled(Context context) {
        // Starts true, so a failure to open or read the cache leaves saving on. Once read, only
        // the stored string "1" enables saving, and a missing key (null) disables it.
        boolean isEnable = true;
        try {
            DiskCache dc = DiskCache.getInstance(context, Constants.TIP);
            isEnable = "1".equals(dc.getAsString(Constants.SAVE));
        } catch (Exception e) {
        }
        return isEnable;
    }

    public static boolean isEmpty(String text) {
        try{
            // Null and zero-length text count as empty; whitespace such as " " does not, giving
            // false.
            if (text != null && text.length() > 0) {
                return false;
            } else {
                return true;
            }
        }catch (Exception e){
            return true;
        }

    }

    /**
     * 字体集合
     */
    public static List<FontEntity> loadFontList() {
        // Filled from inside the listFiles filters below. Each lambda returns false, so listFiles
        // itself returns an empty array and the filter runs only for its side effect. A missing
        // directory makes listFiles return null without running the filter, leaving that pass
        // empty.
        final List<FontEntity> list = new ArrayList<>();

        //匹配Tip/font目录中的字体文件
        try {
            File file = new File(Environment.getExternalStorageDirectory(), Constants.PATH_FONT);
            file.listFiles((dir, str) -> {
                // Case-insensitive match anywhere in the name, not only at the end.
                if (str.toLowerCase().contains(".ttf")) {
                    try {
                        // Example: "MyFontBold.TTF" becomes "myfontbold", then "myfont" after the
                        // cut below.
                        String file_name = str.toLowerCase().replace(".ttf", "");
                        // Names of 7 or more characters are cut to their first 6.
                        if (file_name.length() > 6) {
                            file_name = file_name.substring(0, 6);
                        }
                        // A file Typeface cannot load throws and is skipped by the empty catch, so
                        // one bad font does not stop the others.
                        Typeface typeface = Typeface.createFromFile(dir.getPath() + "/" + str);
                        // Each entry holds the typeface, the directory path (not the file path)
                        // and the display name.
                        list.add(new FontEntity(typeface, dir.getPath(), file_name));

                    } catch (Exception e) {

                    }
                }
                return false;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        //匹配/font目录中的字体文件，字体名称从FontInfo中查找
        try {
            File file = new File(Environment.getExternalStorageDirectory(), Constants.PATH_FONT_ZITIGUANJIA);
            file.listFiles((dir, str) -> {
                // Only names containing "zh.ttf" are taken; stripping "-zh.ttf" yields the key
                // looked up in the fontNameAfterMD5 column.
                if (str.toLowerCase().contains("zh.ttf")) {
                    try {
                        String file_name = str.toLowerCase().replace("-zh.ttf", "");
                        List<FontInfo> fontInfoList = DataSupport.where("fontNameAfterMD5=?", file_name).
                                find(FontInfo.class);
                        // The stored FontInfo name replaces the key only when exactly one row
                        // matches; zero or several rows keep the stripped file name.
                        if(fontInfoList != null && fontInfoList.size() == 1){
                            file_name = fontInfoList.get(0).getFontName();
                        }

                        // Names of 8 or more characters are cut to their first 6, e.g. "abcdefgh"
                        // to "abcdef"; a 7-character name stays whole.
                        if (file_name.length() > 7) {
                            file_name = file_name.substring(0, 6);
                        }
                        Typeface typeface = Typeface.createFromFile(dir.getPath() + "/" + str);
                        list.add(new FontEntity(typeface, dir.getPath(), file_name));

                    } catch (Exception e) {

                    }
                }
                return false;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Entries from the first directory come first, then those from the second, each in the
        // order listFiles visited them.
        return list;
    }

    public static void showNetworkErrorDialog(Context context) {
        // Building and showing the dialog both happen inside the try, so any exception only prints
        // a stack trace and no dialog appears.
        try {
            final AlertDialog.Builder networkDialog = new AlertDialog.Builder(
                    context);

            networkDialog.setTitle("网络异常").
                    setMessage("现在去设置网络？").
                    setPositiveButton("立即设置",
                            (dialog, which) -> {
                                dialog.dismiss();
                                Intent intent;
                                // API levels above 10 open the general settings screen; older ones
                                // target the wireless settings activity of the system settings app
                                // directly.
                                if (Build.VERSION.SDK_INT > 10) {
                                    intent = new Intent(
                                            Settings.ACTION_SETTINGS);
                                } else {
                                    intent = new Intent();
                                    ComponentName component = new ComponentName(
                                            "com.android.settings",
                                            "com.android.settings.WirelessSettings");
                                    intent.setComponent(component);
                                    intent.setAction("android.intent.action.VIEW");
                                }
                                context.startActivity(intent);

                            }).setNegativeButton("取消", (dialog, which) -> {
                dialog.dismiss();

            });
            AlertDialog alertDialog = networkDialog.create();
            Window window = alertDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.DialogShowStyle);  //添加动画
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed;
        try {
            // Lists every installed package with flags 0 and checks membership by exact name; any
            // exception reports false.
            List<PackageInfo> packages = context.getPackageManager()
                    .getInstalledPackages(0);
            List<String> nameList = new ArrayList<>();
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    String name = packages.get(i).packageName;
                    nameList.add(name);
                }
            }
            installed = nameList.contains(packageName);
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    public static void showPermissionDialog(Context context, String permissionName) {
        // The permission name is inserted into the message. The confirm button opens this app's
        // details page in system settings through a package: URI built from getPackageName().
        AppUtils.showMessageConfirmDialog(context, "权限申请", "请前往【应用程序设置】-【权限管理】，开启【" + permissionName + "】，以正常使用文图！",
                "立即前往", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }, "取消", (dialogInterface, i) -> dialogInterface.dismiss());
    }

    /**
     * 检测网络连接是否良好
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean netSataus = false;
        try {
            // A null service or any exception leaves the result false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                netSataus = false;
            } else {
                NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
                if (networkInfo != null && networkInfo.length > 0) {
                    for (int i = 0; i < networkInfo.length; i++) {
                        // The first network in the CONNECTED state ends the search with true; its
                        // type name goes to Logger.logInfo, whose body is empty.
                        if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            netSataus = true;
                            Logger.logInfo("---NET-success---", "=====" + networkInfo[i].getTypeName());
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return netSataus;
    }

    public static boolean hasPermission(Context context,String permission){
        // ContextCompat wraps the check so it can be called on any API level; the result is true
        // only for PERMISSION_GRANTED.
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
