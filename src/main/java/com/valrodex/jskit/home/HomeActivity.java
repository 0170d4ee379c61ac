/*
 * Runs the home screen: nothing is built until the user accepts the agreement dialog, whose
 * acceptance is stored as an integer preference, and declining closes the activity. After
 * acceptance it hosts the project list fragment, checks for a pending .jska import in the
 * launching intent, and otherwise shows a one-time welcome. Imports from the menu's file picker or
 * from an intent take the same path. The file is copied into the external cache and parsed off the
 * UI thread, projects whose id is already stored are rejected, the ImportDialog confirms, and then
 * a background insert runs and the list refreshes.
 */
package com.valrodex.jskit.home;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.uf89ud62;

import com.valrodex.jskit.R;
import com.valrodex.jskit.activity.SettingsActivity;
import com.valrodex.jskit.activity.WebActivity;
import com.valrodex.jskit.addon.AddonActivity;
import com.valrodex.jskit.databinding.ActivityHomeBinding;
import com.valrodex.jskit.db.JSKitDB;

import io.github.lorrito.jscore.FileUtils;

import java.util.function.BiConsumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import common.util.ToastUtils;
import common.util.UiDelay;
import common.util.AppPreferences;
import common.dialog.ImportDialog;
import common.dialog.AgreementDialog;
import common.dialog.AlertDialogBuilder;
import common.log.Logger;
import common.ui.ToolbarActivity;

public class HomeActivity extends ToolbarActivity {
    private static final String TAG = "HomeActivity";
    /**
     * Kept as a field so checkAgreement can tell whether a dialog is already showing, and so the
     * link callbacks can reshow the same dialog when the web page returns.
     */
    private AgreementDialog agreementDialog;
    private ActivityHomeBinding binding;

    /**
     * Assigned only in initFragment, which runs after agreement. The addon and import callbacks
     * refresh it, so they rely on that order.
     */
    private ProjectListFragment projectListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The fragment is created only in the agreement callback. If the user declines, finish()
        // is called and no content is ever added.
        setBackEnabled(true);
        //noinspection Convert2Lambda
        checkAgreement(new Runnable() {
            @Override
            public void run() {
                initFragment();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because checkFirstRun reads getIntent(). Without it, the original
        // launch intent would be checked for an import again instead of the new one.
        setIntent(intent);
        // The fragment already exists here, so only the import and first-run check is repeated.
        checkAgreement(this::checkFirstRun);
    }

    @Override
    protected void onMenuClick(View v) {
        final List<uf89ud62.uf89uf18u81c_2> menuItems = new ArrayList<>();
        menuItems.add(new uf89ud62.uf89uf18u81c_2(R.drawable.ic_round_book_24, R.string.menu_docs));
        menuItems.add(new uf89ud62.uf89uf18u81c_2(R.drawable.ic_round_extension_24, R.string.menu_official_repo));
        menuItems.add(new uf89ud62.uf89uf18u81c_2(R.drawable.ic_round_import_export_24, R.string.menu_import_project));
        menuItems.add(new uf89ud62.uf89uf18u81c_2(R.drawable.ic_round_settings_24, R.string.menu_setting));
        final uf89ud62 popupMenu = new uf89ud62(this);
        popupMenu.ྉ༘ࠜ(menuItems)
            .ྉ༘ࠜ(position -> onMenuItemSelected(popupMenu, menuItems, position));
        popupMenu.ྉ༘ࠜ(v);
    }

    /**
     * Returns true only when extra_HomeKey is 1, and then imports the intent's data Uri. A missing
     * extra or any other value, such as 2, returns false, and the first-run check goes ahead.
     */
    private boolean handleHomeKeyIntent(Intent intent) {
        if (intent.hasExtra("extra_HomeKey")) {
            final int i = intent.getIntExtra("extra_HomeKey", 0);
            if (i == 1) {
                final Uri data = intent.getData();
                importFile(data);
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the value returned by the selected entry with the drawable ids used to build the
     * four entries. A value that matches none of them does nothing.
     */
    private void onMenuItemSelected(uf89ud62 popupMenu, List<uf89ud62.uf89uf18u81c_2> menuItems, int position) {
        popupMenu.ྉ༘ࠜ();
        final uf89ud62.uf89uf18u81c_2 item = menuItems.get(position);
        switch (item.ྉ༘ࠜ()) {
            case R.drawable.ic_round_book_24:
                // api docs
                startActivity(WebActivity.createIntent(this, getString(R.string.menu_docs),
                    "https://app.example/api/", true));
                break;
            case R.drawable.ic_round_import_export_24:
                // import project
                showImportConfirm();
                break;
            case R.drawable.ic_round_settings_24:
                startActivity(SettingsActivity.createIntent(this));
                break;
            case R.drawable.ic_round_extension_24:
                // official repo
                startForResult(AddonActivity.createIntent(this), this::onAddonResult);
                break;
        }
    }

    /**
     * Any result other than RESULT_OK, such as a cancel, leaves the list as it is.
     */
    private void onAddonResult(Integer resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            projectListFragment.refresh();
        }
    }

    private void initFragment() {
        projectListFragment = new ProjectListFragment();
        getSupportFragmentManager()
            .beginTransaction()
            .replace(binding.fragmentContainer.getId(), projectListFragment)
            .commit();
        // This runs after the transaction is queued, so projectListFragment is already set before
        // any import can finish and refresh it.
        checkFirstRun();
    }

    private void checkFirstRun() {
        // A pending import takes precedence. The welcome check is skipped for that launch and the
        // flag stays true, so the welcome appears on a later launch.
        if (!handleHomeKeyIntent(getIntent())) {
            // check first run
            SharedPreferences appPreferences = AppPreferences.get();
            boolean isFirstRun = appPreferences.getBoolean("kisFR", true);
            if (isFirstRun) {
                // The flag is cleared before the welcome is posted, so the welcome is shown at
                // most once.
                appPreferences.edit()
                    .putBoolean("kisFR", false)
                    .apply();
                UiDelay.post(this::showWelcome);
            }
        }
    }

    private void showImportConfirm() {
        new AlertDialogBuilder()
            .setTitle(getString(R.string.dialog_title_tip))
            .setMessage(getString(R.string.dialog_msg_import_project))
            .setNegativeButton(getString(R.string.dialog_btn_cancel), null)
            .setPositiveButton(getString(R.string.dialog_btn_continue), this::onImportConfirmed)
            .show(getSupportFragmentManager(), null);
    }

    private void onImportConfirmed(DialogInterface dialogInterface, int i) {
        openFilePicker();
    }


    private void openFilePicker() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Any MIME type is accepted here. The .jska extension is checked later in
            // parseJskaFile.
            intent.setType("*/*");
            startForResult(intent, this::onImportResult);
        }
        catch (ActivityNotFoundException e) {
            Logger.e(TAG, "gct404: ", e);
            ToastUtils.show(R.string.toast_can_not_get_file);
        }
    }

    private void onImportResult(Integer resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A successful result that carries no Uri cannot be imported, so it is reported rather
            // than passed on as null.
            if (data == null || data.getData() == null) {
                ToastUtils.show(R.string.toast_can_not_read_data);
                return;
            }
            importFile(data.getData());
        }
    }

    private void importFile(Uri uri) {
        // Parsing and copying run asynchronously. A null result reaches showImportDialog, which
        // then does nothing.
        UiDelay.runAsync(() -> parseJskaFile(uri), this::showImportDialog);
    }

    /**
     * Returns the parsed manifest, or null. Each rejection shows its own toast, except when
     * ManifestConverter.parse itself returns null, which is passed on silently.
     */
    private JskaManifest parseJskaFile(Uri uri) {
        String name = FileUtils.getName(uri);
        final int msgId;
        if (TextUtils.isEmpty(name)) {
            msgId = R.string.toast_cannot_get_file_name;
        }
        else if (!TextUtils.equals(FileUtils.getExt(name), ".jska")) {
            msgId = R.string.toast_must_be_jska_ext;
        }
        else {
            // new File(name).getName() drops any directory part of the reported name, so
            // "a/b/demo.jska" is copied to jska/demo.jska under the external cache directory.
            File jskaFile = new File(getExternalCacheDir(), "./jska/" + new File(name).getName());
            // An old copy with the same name is deleted first. The parent directory is created
            // only when no such file exists, because an existing file means the directory is
            // already there.
            if (jskaFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                jskaFile.delete();
            }
            else {
                //noinspection ResultOfMethodCallIgnored
                jskaFile.getParentFile().mkdirs();
            }
            // save data
            try (InputStream is = getContentResolver().openInputStream(uri);
                 FileOutputStream fos = new FileOutputStream(jskaFile)) {
                FileUtils.writeTo(is, fos);
            }
            catch (Exception e) {
                Logger.e(TAG, "gce: ", e);
                ToastUtils.show(R.string.toast_read_file_error);
                return null;
            }
            JskaManifest jskaManifest = ManifestConverter.parse(jskaFile);
            if (jskaManifest != null
                && JSKitDB.getInstance().getProjectDao().findByProjectId(jskaManifest.projectId, 0) != null) {
                ToastUtils.show(String.format(getString(R.string.toast_can_not_import_project_id_already_exsit),
                    jskaManifest.projectId));
                return null;
            }
            return jskaManifest;
        }

        ToastUtils.show(msgId);
        return null;
    }

    private void showImportDialog(JskaManifest jskaManifest) {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is removed even when parsing failed, so a later checkFirstRun does not
            // import the same Uri again.
            intent.removeExtra("extra_HomeKey");
        }
        if (jskaManifest != null) {
            final ImportDialog importDialog = new ImportDialog();
            importDialog.setManifest(jskaManifest);
            //noinspection Convert2Lambda
            importDialog.setOnConfirm(new Runnable() {
                @Override
                public void run() {
                    onImportConfirm(importDialog, jskaManifest);
                }
            });
            importDialog.show(getSupportFragmentManager(), null);
        }
    }

    private void onImportConfirm(ImportDialog importDialog, JskaManifest jskaManifest) {
        importDialog.dismiss();
        UiDelay.runAsync(() -> saveManifest(jskaManifest), this::onImportFinished);
    }

    /**
     * Returns false without inserting when ManifestConverter.isValid rejects the manifest. Because
     * it never returns null, onImportFinished can safely unbox the result.
     */
    private static Boolean saveManifest(JskaManifest jskaManifest) {
        if (ManifestConverter.isValid(jskaManifest)) {
            JSKitDB.getInstance().getProjectDao().insert(ManifestConverter.toEntity(jskaManifest));
            return true;
        }
        return false;
    }

    private void onImportFinished(Boolean ok) {
        if (ok) {
            projectListFragment.refresh();
        }
        else {
            ToastUtils.show(R.string.toast_import_project_fail);
        }
    }

    private void checkAgreement(Runnable onDone) {
        final SharedPreferences pp = AppPreferences.get();
        // A value below 1, including the default 0 when the key is absent, means the agreement has
        // not been accepted.
        if (pp.getInt("key_ppua", 0) < 1) {
            if (agreementDialog != null && agreementDialog.isShowing()) {
                // When a dialog is already showing, this call's onDone is dropped. The pending
                // dialog's callback later runs checkFirstRun through initFragment, which reads the
                // latest intent.
                return;
            }
            final Runnable onDecline = this::onAgreementDeclined;
            agreementDialog = new AgreementDialog().setContent(
                    new String(FileUtils.getAssets("about/pp_and_ua_msg.md")))
                .setOnLinkClick(this::onAgreementLinkClick)
                .setOnKeyListener(event -> onBackKey(onDecline, event));
            agreementDialog.setCancelable(false);
            agreementDialog.setPositiveText(getString(R.string.dialog_btn_agree));
            agreementDialog.setNegativeText(getString(R.string.dialog_btn_disagree));
            agreementDialog.setOnNegative(onDecline);
            agreementDialog.setOnPositive(() -> onAgreementAccepted(pp, onDone));
            agreementDialog.show(getSupportFragmentManager(), null);
        }
        else {
            onDone.run();
        }
    }

    private void onAgreementAccepted(SharedPreferences pp, Runnable onDone) {
        agreementDialog.dismiss();
        // The value 1 is written only on acceptance, so the dialog comes back on every launch
        // until the user agrees.
        pp.edit().putInt("key_ppua", 1).apply();
        onDone.run();
    }

    private void onAgreementDeclined() {
        ToastUtils.show(R.string.toast_cannot_serve_you);
        finish();
    }

    /**
     * For the two known link types, the dialog is dismissed while the web page is open and reshown
     * from the result callback. Any other type is ignored.
     */
    private void onAgreementLinkClick(String type) {
        final Intent intent;
        final BiConsumer<Integer, Intent> onResult;
        switch (type) {
            case "privacy-policy":
                intent = WebActivity.createIntent(this, getString(R.string.setting_privacy_policy),
                    "https://app.example/applink/privacy-policy.html");
                agreementDialog.dismiss();
                onResult = this::onPrivacyPolicyResult;
                break;
            case "user-agreement":
                intent = WebActivity.createIntent(this, getString(R.string.setting_user_agreement),
                    "https://app.example/applink/user-agreement.html");
                agreementDialog.dismiss();
                onResult = this::onUserAgreementResult;
                break;
            default:
                return;
        }
        startForResult(intent, onResult);
    }

    private void onPrivacyPolicyResult(Integer integer, Intent intent) {
        // The dialog is reshown whatever the result code is, so the user must still agree or
        // decline.
        agreementDialog.show(getSupportFragmentManager(), null);
    }

    private void onUserAgreementResult(Integer integer, Intent intent) {
        agreementDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Consumes every key event. It declines on ACTION_UP for any key code, so one press triggers a
     * single decline rather than one each for down and up.
     */
    private static boolean onBackKey(Runnable onDecline, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            onDecline.run();
        }
        return true;
    }

}
