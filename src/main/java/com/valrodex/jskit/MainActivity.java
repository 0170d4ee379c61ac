/*
 * Entry activity that loads configuration off the main thread, then makes every incoming intent
 * pass a one-time agreement dialog before routing it. Configuration is read from a bundled asset
 * and then from an optional file in the app's files directory. Back on the main thread it sets
 * configLoaded and handles the current intent. Later intents are handled straight away only once
 * that flag is set. Web URIs open a web page, ".jska" files open home, recognised source files
 * open a preview, and other actions open home. Anything else shows a toast, and each route
 * finishes this activity.
 */
package com.valrodex.jskit;

import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.valrodex.jskit.ui.PreviewActivity;
import com.valrodex.jskit.ui.WebActivity;
import com.valrodex.jskit.ui.home.HomeActivity;

import io.github.lorrito.jscore.FileUtils;

import java.util.function.BiConsumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import app.util.TaskRunner;
import app.util.ToastUtils;

import app.dialog.BackKeyDialogFragment;

import app.resource.LanguageDetector;

import config.PropertiesLoader;
import config.SettingsHolder;

import app.base2.CallbackActivity;

import app.runtime.AppLog;

public class MainActivity extends CallbackActivity {
    private static final String TAG = "MainActivity";

    private BackKeyDialogFragment agreementDialog;

    /**
     * This flag is set only on the main thread through runOnMain, and it stays false until both
     * configuration sources have been tried.
     */
    private boolean configLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TaskRunner.runInBackground(() -> loadConfig(intent));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // While config still loads, the newest intent is picked up via getIntent() once it ends.
        if (configLoaded) {
            checkAndHandle(intent);
        }
    }

    private void loadConfig(Intent intent) {
        // If the asset fails to load, a toast is shown but the method still goes on to the
        // optional file and to routing.
        try (InputStream is = getAssets().open("jskit.conf")) {
            PropertiesLoader.load(is);
        } catch(Exception e) {
            AppLog.error(TAG, "ofac: ", e);
            ToastUtils.showLong("抱歉，初始化失败，请联系开发者");
        }
        // A missing path or a directory is skipped silently, and read errors here are only logged.
        File file = new File(getFilesDir(), "jskit.conf");
        if (file.exists() && file.isFile()) {
            try (InputStream is = new FileInputStream(file)) {
                PropertiesLoader.load(is);
            } catch(Exception e) {
                AppLog.error(TAG, "offc: ", e);
            }
        }
        TaskRunner.runOnMain(() -> {
            configLoaded = true;
            checkAndHandle(getIntent());
        });
    }

    private void checkAndHandle(Intent intent) {
        checkAgreement(() -> handleIntent(intent));
    }

    private void handleIntent(Intent intent) {
        handleIntentSafely(intent);
    }

    /**
     * An exception thrown while routing is only logged, so in that case this activity neither
     * starts another one nor finishes.
     */
    private void handleIntentSafely(Intent origin) {
        try {
            dispatchIntent(origin);
        } catch (Exception e) {
            AppLog.error(TAG, "shi: ", e);
        }
    }

    private void dispatchIntent(Intent origin) {
        AppLog.verbose(TAG, "I[" + origin + "]");
        String action = origin.getAction();
        origin.getType();
        // A null action skips the switch and ends at the unsupported-type toast.
        if (action != null) {
            switch (action) {
                case Intent.ACTION_VIEW:
                case Intent.ACTION_SEND:
                    // VIEW and SEND share this path, and the URI comes from the data field or else
                    // from the first clip item.
                    Uri uri = getIntentUri(origin);
                    if (uri != null) {
                        String scheme = uri.getScheme();
                        // String.equals is case-sensitive, so only the lowercase schemes "http"
                        // and "https" match here.
                        if ("https".equals(scheme) || "http".equals(scheme)) {
                            startAndFinish(WebActivity.createIntent(this,
                                    uri.toString(), uri.toString(), true));
                            return;
                        } else {
                            String path = FileUtils.getPathFromUri(uri);
                            // If the path cannot be resolved, the code falls through to the
                            // unsupported-type toast.
                            if (path != null) {
                                String ext = FileUtils.getExtension(path);
                                // Only the exact string ".jska" opens home with the URI and
                                // extra_HomeKey 1. A null extension would make this switch throw
                                // NullPointerException, which handleIntentSafely catches.
                                switch (ext) {
                                    case ".jska":
                                        Intent intent = new Intent(this, HomeActivity.class);
                                        intent.setData(uri);
                                        intent.putExtra("extra_HomeKey", 1);
                                        startAndFinish(intent);
                                        return;
                                }
                                if (LanguageDetector.detectLanguage(ext) != null) {
                                    startAndFinish(PreviewActivity.newIntent(this, null, uri));
                                    return;
                                }
                            }
                        }
                    }
                    // A VIEW or SEND intent that no branch handled falls through to the toast and
                    // finish below.
                    break;
                // Any other non-null action, such as MAIN from the launcher, opens home.
                default:
                    startAndFinish(new Intent(this, HomeActivity.class));
                    return;
            }
        }
        ToastUtils.showLongRes(R.string.toast_unsupported_type_cannot_open);
        finish();
    }

    /**
     * Returns the data URI if one is set, otherwise the first ClipData item's URI, and null if
     * neither exists.
     */
    private Uri getIntentUri(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            ClipData clipData = intent.getClipData();
            if (clipData != null && clipData.getItemCount() > 0) {
                uri = clipData.getItemAt(0).getUri();
            }
        }
        return uri;
    }

    // 用户协议与隐私政策
    private void checkAgreement(Runnable then) {
        SharedPreferences pref = SettingsHolder.getSettingsPrefs();
        // The default of 0 means a fresh install counts as not yet agreed, and any value of 1 or
        // more skips the dialog.
        int pp = pref.getInt("key_ppua", 0);
        if (pp < 1) {
            // When the dialog is already showing, this call is dropped, including its callback.
            // Accepting then runs only the callback captured when the dialog was built.
            if (agreementDialog != null && agreementDialog.isShowing()) {
                return;
            }
            agreementDialog
                    = new BackKeyDialogFragment()
                    .setText(new String(FileUtils.readAssetBytes(this, "about/pp_and_ua_msg.md")))
                    .setInputCallback(this::onLinkClick)
                    .setKeyFilter(e -> onBackKey(this::onAgreementDeclined, e));
            // Since the dialog is not cancelable, it closes only through its buttons, its links or
            // the key filter.
            agreementDialog.setCancelable(false);
            agreementDialog.setPositiveText(getString(R.string.dialog_btn_agree));
            agreementDialog.setNegativeText(getString(R.string.dialog_btn_disagree));
            agreementDialog.setNegativeAction(this::onAgreementDeclined);
            agreementDialog.setPositiveAction(() -> acceptAgreement(pref, then));
            showAgreement();
        } else {
            then.run();
        }
    }

    /**
     * Returns true for every event, so the dialog handles no key itself. Only ACTION_UP declines,
     * so one press declines once and not on both down and up.
     */
    private static boolean onBackKey(Runnable declined, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            declined.run();
        }
        return true;
    }

    /**
     * The dialog is dismissed first, and the flag is saved with apply, which writes
     * asynchronously, before routing runs.
     */
    private void acceptAgreement(SharedPreferences pref, Runnable then) {
        agreementDialog.dismiss();
        pref.edit().putInt("key_ppua", 1).apply();
        then.run();
    }

    /**
     * Nothing is saved on decline, so the dialog appears again on the next launch.
     */
    private void onAgreementDeclined() {
        ToastUtils.showLongRes(R.string.toast_cannot_serve_you);
        finish();
    }

    /**
     * Keys come from links inside the dialog text, and an unknown key is ignored while the dialog
     * stays open.
     */
    private void onLinkClick(String key) {
        Intent intent;
        BiConsumer<Integer, Intent> callback;
        switch (key) {
            case "user-agreement":
                intent = WebActivity.createIntent(this,
                        getString(R.string.setting_user_agreement),
                        PropertiesLoader.getProperty("user_agreement_url"));
                // The dialog is dismissed before the page opens. Both result callbacks show it
                // again, whatever the result.
                agreementDialog.dismiss();
                callback = this::onAgreementResult;
                break;
            case "privacy-policy":
                intent = WebActivity.createIntent(this,
                        getString(R.string.setting_privacy_policy),
                        PropertiesLoader.getProperty("privacy_policy_url"));
                agreementDialog.dismiss();
                callback = this::onPrivacyPolicyResult;
                break;
            default:
                return;
        }
        startActivityWithCallback(intent, callback);
    }

    private void showAgreement() {
        agreementDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * The same fragment instance is shown again, so its actions and the captured callback are
     * kept.
     */
    private void onAgreementResult(Integer result, Intent data) {
        showAgreement();
    }

    private void onPrivacyPolicyResult(Integer result, Intent data) {
        showAgreement();
    }

    /**
     * Calling overridePendingTransition(0, 0) right after finish turns off the transition
     * animations, so the handoff from this entry activity is not animated.
     */
    private void startAndFinish(Intent intent) {
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

}
