/*
 * Runs the theme-detail screen of a theme package. It stores screen, context and theme data in
 * static fields, checks which theme-manager app is installed and how new it is, and lets the user
 * apply, update or install that app. onCreate fills the static fields, classifies the manager app
 * with getLauncherStatus, binds its service, registers a package add/remove receiver and schedules
 * a daily alarm. Clicks go through onClick: applying needs a bound service and runs
 * showProgressDialog, then startDownload, then a request task guarded by a 60-second timer.
 * Missing or outdated apps go to the Play Store and, if that fails, to a channel-specific APK
 * download.
 */
package com.telbenex.launcher.theme.base;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cm.config.ThemeConfig;
import com.telbenex.common.util.AppUtils;
import com.telbenex.common.util.NetworkUtils;
import com.telbenex.common.util.StorageUtils;
import com.telbenex.launcher.cmbase.utils.ChannelUtils;
import com.telbenex.launcher.cmbase.utils.LauncherUtils;
import com.telbenex.launcher.notify.ThemeAlarmReceiver;
import com.telbenex.launcher.theme.base.ThemeStats.StatsEvent;
import com.telbenex.launcher.theme.base.view.BottomDialog;
import com.telbenex.launcher.theme.base.view.HighlightTextView;
import com.telbenex.launcher.theme.base.view.LoadingDialog;
import com.telbenex.launcher.theme.base.view.OnThemeClickListener;
import com.telbenex.launcher.theme.base.view.ProgressDialog;
import com.telbenex.launcher.theme.base.view.SmartDialog;
import com.telbenex.launcher.theme.base.view.ThemeDetail;
import com.telbenex.launcher.theme.base.view.share.ShareDialog;
import com.telbenex.launcher.theme.base.view.share.ShareIntentFactory;
import com.telbenex.launcher.theme.service.ThemeServiceBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.regex.Pattern;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 皮肤商店使用的相关功能
 *
 */
public abstract class ThemeBaseActivity extends Activity implements View.OnClickListener,
        OnThemeClickListener {

    /**
     * Delay before the TimeoutTask that startDownload schedules on a new Timer, here 60,000 ms,
     * which is 60 seconds.
     */
    private static final long TIMEOUT_MS = 60000;

    protected ThemeDetail themeDetail;
    private ThemePreviewView customView;
    private FrameLayout container;

    /**
     * Stays true until the quit dialog has been shown once or the theme control has been clicked;
     * after that, back leaves the screen directly.
     */
    private boolean firstBackPress = true;
    private SmartDialog quitDialog;

    private LoadingDialog loadingDialog;

    private static final String LAUNCHER_PACKAGE = "com.telbenex.launcher";
    private static final String LOCKER_PACKAGE = "com.cmcm.locker";
    private static final String WALLPAPER_MARKET_PACKAGE = "com.telbenex.wallpaper.market";
    private static final String MANAGER_SERVICE_ACTION = "android.service.theme.ManagerService";
    private static final String MOVE_TO_DEFAULT_EXTRA = "Theme_moveToDefault";
    /**
     * Manager apps whose versionCode is below this are reported as NeedUpdate by
     * getLauncherStatus.
     */
    private static final int MIN_NEW_VERSION_CODE = 11901;
    /**
     * When ThemeConfig marks this theme as big, a manager versionCode below this gives
     * BigThemeNeedUpdate even if it passes MIN_NEW_VERSION_CODE.
     */
    private static final int BIG_THEME_VERSION_CODE = 50000;
    private static final String THEME_SHARE_URL = "https://links.example/theme";

    private static final String CML_URL_BY_PACKAGE = "http://api.example/Theme/getUrlByPackage?package=";
    private static final String CML_APK_URL = "https://downloads.example/launcher/apk/launcher-10033.apk";
    private static final String OPERA_APK_URL = "https://downloads.example/launcher/apk/launcher-10034_opera.apk";
    private static final String SAMSUNG_APK_URL = "https://downloads.example/launcher/apk/launcher-10035_samsung.apk";
    private static final String OPERA_CHANNEL = "ibd_apk_opera";
    private static final String SAMSUNG_CHANNEL = "ibd_apk_samsung";
    /**
     * getThemeIdString appends the package's theme_id string to this prefix, so the id becomes the
     * referrer source of the store link.
     */
    private static String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=com.telbenex.launcher&referrer=utm_source%3D";
    private static final String PREF_LAUNCHED_KEY = "pref_launched";
    private static final String PREF_SHARE_IMG_URL_KEY = "pref_share_img_url";
    private static final String FROM_CML_KEY = "from_cml";
    private static final String FROM_CML_THEME_KEY = "from_cml_theme";
    private static final boolean DEBUG_ENABLED = false;
    private static final String TAG = "ThemeBaseActivity";
    private LauncherPackageReceiver packageReceiver;
    private ThemeAlarmReceiver alarmReceiver = new ThemeAlarmReceiver();

    ProgressDialog progressDialog;
    Timer timer;
    String themeLabel;
    /**
     * Filled by getLauncherStatus and read by bindManagerService; it is not reset between calls,
     * so a value found earlier stays even if a later query finds no service.
     */
    private String managerPackage;

    /**
     * 屏幕宽高
     */
    private static int screenWidth = 480;
    /**
     * Defaults hold until initScreenSize runs in onCreate; they are static, so every instance
     * shares the values of the last measurement.
     */
    private static int screenHeight = 800;
    /**
     * These statics are overwritten by each onCreate, so they describe the most recently created
     * instance.
     */
    static Context appContext = null;
    private static Application application = null;
    private static String themeId = null;

    private static String themeType = null;

    private static final int INVALID_VALUE = 0;
    private ThemeDownloadTask downloadTask;
    List themeList;

    /**
     * onClick treats a non-null value as ready to apply and otherwise binds the service first.
     */
    ThemeServiceBinder boundService;
    private ThemeServiceConnection managerConnection = new ThemeServiceConnection(this);
    /**
     * Set once bindService has been called, so onDestroy only unbinds a connection that this
     * instance bound.
     */
    private boolean serviceBound;

    public static int getScreenHeight() {
        return screenHeight;
    }

    private boolean fromCml = false;
    private boolean fromCmlTheme = false;
    /**
     * Created during construction, which for an activity happens on the main thread, so the
     * handler is tied to the main looper.
     */
    Handler handler = new ThemeSetHandler(this);

    /**
     * 皮肤id
     */
    protected abstract String getThemeIdentifier();

    /**
     * 皮肤类型
     */
    protected abstract String getThemeType();

    /**
     * 皮肤下载的图片列表
     */
    protected abstract List getThemeList();

    /**
     * Passed to ThemeDetail in onCreate; subclasses override it to turn automatic applying off.
     */
    protected boolean isAutoApplyEnabled() {
        return true;
    }
    
    /**
     * Scales by display density and adds 0.5 before truncating, which rounds positive values to
     * the nearest pixel: 10 dip at density 1.5 gives 15.5, then 15.
     */
    public static int dipToPx(Context context, float dip) {
        return (int)(dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getThemeIdString(Context context) {
        // Looks the resource up by name in the running package, so each theme package supplies its
        // own theme_id string.
        int strId = context.getResources().getIdentifier("theme_id", "string", context.getPackageName());
        String id = context.getResources().getString(strId);

        return GOOGLE_PLAY_URL + id;
    }

    /**
     * 初始化屏幕长宽
     */
    public static void initScreenSize(Activity activity) {
        // Stores portrait-oriented sizes: in landscape the metric sides are swapped, so a
        // 1920x1080 landscape display is stored as width 1080 and height 1920.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            screenWidth = metrics.heightPixels;
            screenHeight = metrics.widthPixels;
        } else {
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }

    public static Application getApplicationInstance() {
        return application;
    }
    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getCurrentThemeId() {
        return themeId;
    }

    public static String getDefaultThemeType() {
        return themeType;
    }

    protected void refreshDetail() {
        themeDetail.refresh();
    }

    /**
     * Hides the detail first and then drops the preview; clearing customView makes
     * isCustomViewShown false and returns onBackPressed to its quit and exit handling.
     */
    final void removeCustomView() {
        themeDetail.hideDetail();
        container.removeView(customView);
        customView = null;
    }

    public boolean isCustomViewShown() {
        return customView != null;
    }

    /**
     * Sends a HOME intent restricted to the launcher package. Any start failure, such as the
     * package being absent, is swallowed, so the call has no effect in that case.
     */
    final void returnToLauncher() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            homeIntent.setPackage(LAUNCHER_PACKAGE);
            startActivity(homeIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when the screen was opened with the from_cml extra. Otherwise it sends the same
     * HOME intent as returnToLauncher plus the move-to-default extra with an empty value.
     */
    final void goHomeDefault() {
        if (!fromCml) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra(MOVE_TO_DEFAULT_EXTRA, "");
            try {
                intent.setPackage(LAUNCHER_PACKAGE);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * cmInstalled is "1" when a manager app is found and "2" otherwise; click is "1" for the back
     * press that opens the quit dialog and "3" for the one that leaves.
     */
    final void reportBackClick(String cmInstalled, String click) {
        StatsEvent.report(false, "beautify_theme_back_click", "cminstalled", cmInstalled,
                "click", click);
    }

    /**
     * Returns false when the launcher package is missing or its info can't be read, because the
     * lookup exception is swallowed.
     */
    boolean isLauncherVersionAtLeast(int minVersionCode) {
        boolean result = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(LAUNCHER_PACKAGE, 0);
            result = packageInfo.versionCode >= minVersionCode;
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Only dismisses a dialog that is non-null and showing, and ignores exceptions from dismiss,
     * such as one raised after the window has gone.
     */
    private void dismissSafely(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces any earlier progress dialog, then starts the apply request for this theme's id. It
     * is only reached from onClick once the manager service is bound.
     */
    void showProgressDialog() {
        dismissSafely(progressDialog);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        startDownload(getThemeIdentifier());
    }

    /**
     * Shows a non-cancelable dialog with an empty message and starts nothing; an existing
     * progressDialog is replaced without being dismissed.
     */
    private void showEmptyProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("");
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.show();
    }

    /**
     * Nulls the field after dismissing, so repeated calls do nothing.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shown when the manager app is too old for a big theme; the dialog gets this activity as its
     * data, and the config flag is then set to false.
     */
    private void showUpdateDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setData(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        ThemeConfig.getInstance(this).setUpdateShown(false);
    }

    private void cancelDownloadTask() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    /**
     * Copies the drawable launcher_preview1 into previewFile. Nothing is written when the resource
     * is absent, because getIdentifier returns 0.
     */
    private void copyPreviewFromResources(File previewFile) {
        int resId = getResources().getIdentifier("launcher_preview1", "drawable",
                getPackageName());
        if (resId > 0) {
            InputStream is = getResources().openRawResource(resId);
            NetworkUtils.writeStream(previewFile.getAbsolutePath(), is);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Binds through the application context so the binding isn't tied to this window. It needs
     * getLauncherStatus to have set managerPackage first, and it returns without binding when none
     * was found.
     */
    private void bindManagerService() {
        if (managerPackage == null) {
            return;
        }
        Intent intent = new Intent(MANAGER_SERVICE_ACTION);
        intent.setPackage(managerPackage);
        ThemeBaseActivity.this.getApplicationContext().bindService(intent, managerConnection,
                Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    /**
     * Returns UnInstall when there is no package manager, no manager service or no readable
     * package info. Otherwise it orders the version checks: below 11901 gives NeedUpdate; a big
     * theme below 50000 gives BigThemeNeedUpdate; anything else gives CanApply. A big theme at
     * 20000 gives BigThemeNeedUpdate, while a version of 60000 gives CanApply.
     */
    final ThemeStatus getLauncherStatus() {
        PackageInfo packageInfo = null;
        PackageManager pkgManager = getPackageManager();

        if (pkgManager == null) {
            return ThemeStatus.UnInstall;
        }

        Intent serviceIntent = new Intent(MANAGER_SERVICE_ACTION);
        List<ResolveInfo> services = null;
        try {
            services = getPackageManager().queryIntentServices(serviceIntent,
                    PackageManager.GET_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (services != null) {
            // Choice of manager: the launcher package wins and stops the loop; otherwise the last
            // non-empty package seen is kept. Services from packages A, launcher, B pick the
            // launcher; A, B picks B.
            for (ResolveInfo info : services) {
                if (info != null && info.serviceInfo != null) {
                    String pkg = info.serviceInfo.packageName;
                    if (!TextUtils.isEmpty(pkg)) {
                        if (LAUNCHER_PACKAGE.equals(pkg)) {
                            managerPackage = LAUNCHER_PACKAGE;
                            break;
                        }
                        managerPackage = pkg;
                    }
                }
            }
        }

        if (TextUtils.isEmpty(managerPackage)) {
            return ThemeStatus.UnInstall;
        }

        try {
            packageInfo = pkgManager.getPackageInfo(managerPackage, 0);
        } catch (Exception e) {
        }
        if (packageInfo == null) {
            return ThemeStatus.UnInstall;
        } else if (packageInfo.versionCode < MIN_NEW_VERSION_CODE) {
            return ThemeStatus.NeedUpdate;
        } else if (ThemeConfig.getInstance(this).isBigTheme()
                && packageInfo.versionCode < BIG_THEME_VERSION_CODE) {
            return ThemeStatus.BigThemeNeedUpdate;
        } else {
            return ThemeStatus.CanApply;
        }
    }

    /**
     * Counts the locker as installed when an intent limited to its package resolves to at least
     * one activity; query failures count as not installed.
     */
    private boolean isLockerInstalled() {
        boolean installed = false;
        if (getPackageManager() != null) {
            Intent intent = new Intent();
            intent.setPackage(LOCKER_PACKAGE);
            List<ResolveInfo> resolveList = null;

            try {
                resolveList = getPackageManager().queryIntentActivities(
                        intent, PackageManager.GET_ACTIVITIES);

                if (resolveList != null) {
                    installed = resolveList.size() > 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return installed;
    }

    /**
     * Same check as isLockerInstalled, applied to the wallpaper market package; the result only
     * feeds the hdinstalled field of the open event.
     */
    private boolean isMarketInstalled() {
        boolean installed = false;
        if (getPackageManager() != null) {
            Intent intent = new Intent();
            intent.setPackage(WALLPAPER_MARKET_PACKAGE);
            List<ResolveInfo> resolveList = null;

            try {
                resolveList = getPackageManager().queryIntentActivities(
                        intent, PackageManager.GET_ACTIVITIES);

                if (resolveList != null) {
                    installed = resolveList.size() > 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return installed;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public boolean isThemeInstalled() {
        ThemeStatus result = getLauncherStatus();
        return result != ThemeStatus.UnInstall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static context, application and theme fields are set before the layout so that other
        // code reading them during setup sees this instance's values.
        super.onCreate(savedInstanceState);
        LauncherUtils.init();
        
        setAppContext(this.getApplicationContext());
        application = this.getApplication();
        themeId = getThemeIdentifier();
        themeType = getThemeType();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setFullScreen(true);

        Intent intent = getIntent();
        fromCml = intent.getBooleanExtra(FROM_CML_KEY, false);
        fromCmlTheme = intent.getBooleanExtra(FROM_CML_THEME_KEY, false);
        setContentView(R.layout.theme_main_activity);
        initScreenSize(this);
        // When no image list is supplied the activity finishes before themeDetail and the receiver
        // are set. That is why onResume, onStop and onDestroy check for null.
        themeList = getThemeList();
        if (themeList == null) {
            finish();
            return;
        }
        themeDetail = (ThemeDetail) findViewById(R.id.theme_detail);

        container = (FrameLayout) findViewById(R.id.container);

        themeDetail.setIsAutoApply(isAutoApplyEnabled());
        themeDetail.setOnThemeClickListener(this);
        // Status, locker and market checks run once here for the open event. getLauncherStatus
        // also fills managerPackage, which bindManagerService needs.
        ThemeStatus status = getLauncherStatus();
        boolean lockerInstalled = isLockerInstalled();
        boolean marketInstalled = isMarketInstalled();
        bindManagerService();

        StatsEvent.report(false, "beautify_theme_detail", "click", "0",
                "inlet", "2", "context", "1");

        // The first launch reports action "1" and later launches report "2". The flag is written
        // asynchronously with apply.
        boolean launched = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                PREF_LAUNCHED_KEY, false);
        if (!launched) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(
                    PREF_LAUNCHED_KEY, true).apply();
        }

        // Classifies from bundled drawables: both lock-screen and contacts previews give 1,
        // lock-screen only gives 2, contacts only gives 3, and neither gives 0.
        int bigTheme = 0;
        int id2 = StorageUtils.getResourceId(this, "contacts_preview", "drawable");
        int id1 = StorageUtils.getResourceId(this, "lockscreen_new_preview", "drawable");
        if (id1 > 0 && id2 > 0) {
            //锁屏+短信
            bigTheme = 1;
        } else if (id1 > 0) {
            //锁屏
            bigTheme = 2;
        } else if (id2 > 0) {
            //短信
            bigTheme = 3;
        } else {
            //非大皮肤
            bigTheme = 0;
        }

        StatsEvent.report(true, "beautify_theme_open", "action", launched ? "2" : "1",
                "inlet", fromCmlTheme ? "1" : "2",
                "cmlinstalled", (status == ThemeStatus.UnInstall) ? "0" : "1",
                "lockerinstalled", lockerInstalled ? "1" : "0",
                "context", "1",
                "hdinstalled", marketInstalled ? "1" : "0",
                "bigtheme", bigTheme + "");

        themeDetail.setLauncherStatus(status);
        themeDetail.setBlurBackground(getBlurBackground());

        // Listens for package additions and removals; the package data scheme is needed, because
        // these broadcasts carry a package: URI and a filter without a scheme would not match
        // them.
        packageReceiver = new LauncherPackageReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);

        Intent alarmIntent = alarmReceiver.buildIntent(this);
        // First alarm 30 minutes from now (1,800,000 ms), repeating every 24 hours (86,400,000
        // ms); it is set again on every onCreate.
        long firstTime = System.currentTimeMillis() + 30*60 * 1000;//30min later
        long interval = 24*60 * 60 * 1000;//24hr
        alarmReceiver.setRepeatingAlarm(this, alarmIntent, firstTime, interval);
    }


    @Override
    public void onBackPressed() {
        // Three stages: an open preview is closed; the first back press, unless opened with
        // from_cml_theme, shows the quit dialog; any later press reports and leaves.
        if (customView != null) {
            removeCustomView();
        } else if (firstBackPress && !fromCmlTheme) {
            boolean installed = isThemeInstalled();
            reportBackClick(installed ? "1" : "2", "1");

            Drawable dialogImage = getResources().getDrawable(R.drawable.theme_quit_dialog_img);

            quitDialog = new SmartDialog(this);
            quitDialog.setContentView(R.layout.custom_alert_dialog);
            quitDialog.setCanceledOnTouchOutside(false);
            View btnNegative = quitDialog.findViewById(R.id.btn_negative);
            btnNegative.setOnClickListener(this);
            View btnPositive = quitDialog.findViewById(R.id.btn_positive);
            btnPositive.setOnClickListener(this);
            // Both dialog buttons route to this activity's onClick, and the key listener handles
            // back while the dialog is showing.
            quitDialog.setOnKeyListener(new BackKeyListener(this));

            int imageWidth = dialogImage.getIntrinsicWidth();
            int imageHeight = dialogImage.getIntrinsicHeight();
            // The header takes 90% of the screen width and keeps the image's aspect ratio.
            // Multiplication runs before the integer division, so a 1080 px screen gives 972, and
            // a 600x300 image gives a height of 972*300/600 = 486.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);
            int height = (int) width * imageHeight / imageWidth;

            View headerLayout = quitDialog.findViewById(R.id.header_layout);
            ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
            params.width = width;
            params.height = height;
            headerLayout.setLayoutParams(params);
            quitDialog.show();

            StatsEvent.report(false, "beautify_theme_detail", "click", "15", "inlet", "2",
                    "context", "1");
            firstBackPress = false;
        } else {
            boolean installed = isThemeInstalled();
            reportBackClick(installed ? "1" : "2", "3");
            goHomeDefault();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The theme control re-reads the status on each click, because the manager app may have
        // been installed or updated since onCreate.
        if (view.getId() == R.id.theme_controll) {
            ThemeStatus status = getLauncherStatus();
            if (status == ThemeStatus.BigThemeNeedUpdate) {
                showUpdateDialog();
            } else if (status == ThemeStatus.CanApply) {
                HighlightTextView tv = (HighlightTextView) view;
                tv.refresh();
                if (boundService != null) {
                    showProgressDialog();
                } else {
                    // When no binder is present yet, the connection is marked pending before
                    // binding, instead of showing the progress dialog straight away.
                    managerConnection.markPending();
                    bindManagerService();
                }
            } else {
                // NeedUpdate and UnInstall both open the store; the flag only selects which stats
                // code is reported.
                boolean isUninstalled = (status == ThemeStatus.UnInstall);
                openMarketOrDownload(this, getThemeIdString(this), isUninstalled);
            }
            firstBackPress = false;
        } else if (view.getId() == R.id.btn_negative) {
            StatsEvent.report(false, "beautify_theme_detail", "click", "17", "inlet", "2",
                    "context", "1");
            dismissSafely(quitDialog);
            goHomeDefault();
            finish();
        } else if (view.getId() == R.id.btn_positive) {
            StatsEvent.report(false, "beautify_theme_detail", "click", "16", "inlet", "2",
                    "context", "1");
            ThemeStatus status = getLauncherStatus();
            // CanApply and NeedUpdate open the launcher's personalization screen; UnInstall and
            // BigThemeNeedUpdate open the theme list page in a browser.
            if (status == ThemeStatus.CanApply || status == ThemeStatus.NeedUpdate) {
                openPersonalization();
            } else {
                openThemeListPage();
            }
            dismissSafely(quitDialog);
            finish();
        } else {
            // Any other clicked view with a tag opens the full-screen preview. The tag must be an
            // Integer index into themeList, otherwise the cast throws.
            Object tag = view.getTag();
            if (tag != null) {
                StatsEvent.report(false, "beautify_theme_detail", "click", "4", "inlet", "2",
                        "context", "1");
                int index = (Integer) tag;
                customView = new ThemePreviewView(this);
                customView.setImages(index, themeList);
                customView.setImageClickLinstener(new ImageClickForwarder(this));
                themeDetail.refresh();
                container.addView(customView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds through the application context to match the bind call, and only when this
        // instance bound it.
        if (serviceBound) {
            ThemeBaseActivity.this.getApplicationContext().unbindService(managerConnection);
        }
        cancelDownloadTask();
        dismissSafely(progressDialog);
        dismissSafely(quitDialog);
        dismissSafely(loadingDialog);

        // packageReceiver is null when onCreate finished early, and unregistering a receiver that
        // was never registered would throw.
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }

        super.onDestroy();
    }

    /**
     * Returns null when the package ships no blur_wallpaper drawable.
     */
    public Drawable getBlurBackground() {
        int resId = getResources().getIdentifier("blur_wallpaper", "drawable",  getPackageName());
        return resId == 0 ? null : getResources().getDrawable(resId);
    }

    /**
     * Passing false adds FORCE_NOT_FULLSCREEN but does not clear FULLSCREEN.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * Targets an explicit activity class inside the launcher package, with extras selecting the
     * page; a missing activity is swallowed silently.
     */
    private void openPersonalization() {
        Intent intent = new Intent();

        intent.setClassName(LAUNCHER_PACKAGE, LAUNCHER_PACKAGE +
                ".wallpaper.PersonalizationActivity");
        intent.putExtra("target", 2);
        intent.putExtra("TARGET_PAGE", 1);
        intent.putExtra("inlet", "22");

        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void openThemeListPage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://themes.example/themelist/?f=themequit"));

        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        if (themeDetail != null) {
            themeDetail.resume();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (themeDetail != null) {
            themeDetail.stop();
        }
        super.onStop();
    }

    public boolean isFromCmlTheme() {
        return fromCmlTheme;
    }

    /**
     * The Timer starts before the request task, so the 60-second TimeoutTask fires if the
     * listener's work has not finished by then.
     */
    private void startDownload(String themeName) {
        StatsEvent.report(false, "beautify_theme_detail", "click", "2", "inlet", "2",
                "context", "1");
        ThemeSetProgressListener listener = new ThemeSetProgressListener(this);

        timer = new Timer();
        timer.schedule(new TimeoutTask(this), TIMEOUT_MS);

        ThemeRequestTask task = new ThemeRequestTask(this, themeName, listener);
        task.execute();
    }

    /**
     * Always reports the non-uninstalled case, whatever the actual status.
     */
    @Override
    public void onApplyClick() {
        openMarketOrDownload(this, getThemeIdString(this), false);
    }

    public void onThemeDetailUpdate() {
        themeDetail.hideDetail();
    }

    /**
     * Returns true when the stored or newly fetched image URL equals imageUrl. Otherwise it makes
     * sure a local preview file exists, copying it from resources if needed, and returns false. A
     * fetched URL is saved synchronously with commit, so the network fetch happens only until one
     * succeeds.
     */
    private boolean ensurePreviewImage(String imageUrl) {
        String previousImageUrl = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_SHARE_IMG_URL_KEY, null);
        if (previousImageUrl == null) {
            previousImageUrl = fetchPreviewImageUrl();
            if (previousImageUrl != null) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PREF_SHARE_IMG_URL_KEY, previousImageUrl).commit();
            }
        }

        boolean result = true;

        if (previousImageUrl != null && isSameValue(imageUrl, previousImageUrl)) {
            result = true;
        } else {
            File previewFile = getPreviewFile();
            if (!previewFile.exists()) {
                copyPreviewFromResources(previewFile);
            }
            result = false;
        }

        return result;
    }

    private boolean isSameValue(String url, String previousUrl) {
        return NetworkUtils.compare(previousUrl, url) == 0;
    }

    /**
     * Requests the endpoint for this package name and reads image_url from the JSON reply. It
     * returns null when the request gives nothing, the reply isn't JSON or the key is absent,
     * because getString throws for a missing key.
     */
    private String fetchPreviewImageUrl() {
        String url = CML_URL_BY_PACKAGE + getPackageName();
        String content = NetworkUtils.httpGet(url);
        String imageUrl = null;
        if (content != null) {
            try {
                JSONObject json = new JSONObject(content);
                imageUrl = json.getString("image_url");
            } catch (Exception e) {
            }
        }

        return imageUrl;
    }

    /**
     * Named after the package so each theme keeps its own preview file in the shared app
     * directory.
     */
    private File getPreviewFile() {
        return new File(StorageUtils.getAppDir(this), this.getPackageName() + ".preview.jpg");
    }

    /**
     * The share message is the localized text followed by THEME_SHARE_URL, with the preview image
     * path attached.
     */
    private void shareTheme(String previewPath) {
        Intent intent = ShareIntentFactory.createIntent(null, previewPath, getString(
                R.string.share_title), getString(R.string.share_theme_msg) + THEME_SHARE_URL, null);

        ShareDialog dlg = new ShareDialog(this, intent, null);
        dlg.show(this);
    }

    /**
     * Makes a blocking network call on the calling thread, so it must run off the main thread. It
     * returns true only after the whole body is copied; on failure a partial file may remain.
     * Parent directories are created only when the file doesn't exist yet.
     */
    public static boolean downloadFile(String url, File outputFile) {
        if (!outputFile.exists()) {
            outputFile.getParentFile().mkdirs();
        }

        boolean result = false;
        InputStream is = null;
        FileOutputStream os = null;
        try {
            HttpGet http = new HttpGet(url);
            HttpClient httpClient = new DefaultHttpClient();
            is = httpClient.execute(http).getEntity().getContent();
            os = new FileOutputStream(outputFile);
            byte[] buffer = new byte[1028];
            int len1 = -1;
            while ((len1 = is.read(buffer)) != -1) {
                os.write(buffer, 0, len1);
            }
            result = true;
        }catch(Exception e){
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }

        return result;
    }

    /**
     * Returns false only when no activity can handle the URL; other exceptions are not caught.
     */
    private boolean openUrlInBrowser(Context context, String url) {
        boolean result = true;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * uninstall chooses the stats code ("7" or "5"), the text and the button label. Line breaks
     * are stripped from the text. Any failure while building the layout is swallowed and the
     * dialog is shown anyway.
     */
    void showInstallGuide(final boolean uninstall) {
        StatsEvent.report(false, "beautify_theme_detail", "click", uninstall ? "7" : "5", "inlet",
                "2", "context", "1");
        final BottomDialog dlg = new BottomDialog(this);

        // 安装布局
        DialogButtonListener listener = new DialogButtonListener(this, uninstall, dlg);
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View contentView = inflater.inflate(R.layout.launcher_guide_install_layout, null);

            TextView guideTitle = (TextView) contentView.findViewById(R.id.guide_word_title);
            guideTitle.getPaint().setFakeBoldText(true);

            String content = getString(uninstall ? R.string.laucher_guide_uninstall_word :
                    R.string.laucher_guide_content_word);

            try {
                content = Pattern.compile("\n").matcher(content).replaceAll("");
            } catch (Exception e) {
            }

            TextView guideContent = (TextView) contentView
                    .findViewById(R.id.guide_word_content);
            guideContent.setText(content);
            int btnStringID = uninstall ? R.string.launcher_guide_install
                    : R.string.theme_detail_btn_update;
            dlg.setData(contentView, btnStringID, -1, listener, null);
        } catch (Throwable e) {
        }
        dlg.show();
    }

    /**
     * Tries the Play Store app first. If it can't be started, the APK URL is chosen by channel:
     * the opera and samsung channels get their own URL, and any other or unknown channel gets the
     * default. If the market package is installed the downloaded APK is installed; otherwise the
     * download starts. It returns false for null arguments or when installing fails.
     */
    boolean openMarketOrDownload(Context context, String marketUrl, boolean isUninstalled) {
        boolean result = true;
        if (context == null || marketUrl == null) {
            result = false;
        } else {
            Uri uri = Uri.parse(marketUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            String market = "com.android.vending";
            intent.setPackage(market);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                StatsEvent.report(false, "beautify_theme_detail", "click", isUninstalled ? "8" : "6",
                        "inlet", "2", "context", "1");
            } catch (Exception e) {
                String channel = null;

                // Without channel support the channel stays null, which falls through to the
                // default APK URL.
                if (ChannelUtils.isAvailable()) {
                    channel = ChannelUtils.getChannel(context);
                }
                String url = null;

                if (OPERA_CHANNEL.equals(channel)) {
                    url = OPERA_APK_URL;
                } else if (SAMSUNG_CHANNEL.equals(channel)) {
                    url = SAMSUNG_APK_URL;
                } else {
                    url = CML_APK_URL;
                }

                if (AppUtils.isPackageInstalled(this, AppUtils.getMarketPackage())) {
                    result = ThemeUtils.installDownloadedApk(this);
                    StatsEvent.report(false, "beautify_theme_detail", "click", "12", "inlet", "2", "context", "1");
                } else {
                    downloadTheme(url);
                    StatsEvent.report(false, "beautify_theme_detail", "click", "11", "inlet", "2", "context", "1");
                }
            }
        }

        return result;
    }

    /**
     * Cancels the current task before replacing the field, so only the newest task stays
     * referenced, then runs the new one on a plain thread.
     */
    public void downloadTheme(String url) {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        downloadTask = new ThemeDownloadTask(this, url);
        new Thread(downloadTask).start();
    }

}
