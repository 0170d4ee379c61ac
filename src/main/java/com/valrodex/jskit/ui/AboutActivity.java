package com.valrodex.jskit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;

import com.valrodex.jskit.R;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Locale;

import app.ui.binding.AboutActivityBinding;

import app.util.TaskRunner;
import app.util.ToastUtils;

import app.runtime.SpanBuilder;

import app.base2.ToolbarActivity;

import app.format.DateFormatter;

import config.PropertiesLoader;

import ColorUtils.ColorUtils;

public class AboutActivity extends ToolbarActivity {

    private AboutActivityBinding binding;

    public static Intent createIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    private void onContactClick(View v) {
        // Title comes from string resources and the address from the "contact_us_url" property,
        // and the same pattern is used by the website and change-log handlers.
        final Intent i = WebActivity.createIntent(
                this,
                this.getString(R.string.about_contact_us),
                PropertiesLoader.getProperty("contact_us_url"));
        this.startActivity(i);
    }

    private void onWebsiteClick(View v) {
        final Intent i = WebActivity.createIntent(
                this,
                this.getString(R.string.about_official_website),
                PropertiesLoader.getProperty("official_website_url"),
                true);
        this.startActivity(i);
    }

    private void onFeedbackClick(View v) {
        final String url = PropertiesLoader.getProperty("feedback_url");
        // Without a configured "feedback_url" the click does nothing, so the form body is never
        // built.
        if (url == null) {
            return;
        }

        // Produces key=value pairs joined by '&', such as
        // "clientInfo=<brand>/<model>&clientVersion=1.4.0-b+89e07927&os=<display>&osVersion=<release>&customInfo=0.13.0/5".
        // The Build values are inserted as-is.
        final String frmInfo = "clientInfo=" + android.os.Build.BRAND + "/" + android.os.Build.MODEL +
                "&clientVersion=1.4.0-b+89e07927" +
                "&os=" + Build.DISPLAY + "&osVersion=" + Build.VERSION.RELEASE +
                "&customInfo=0.13.0/5";

        // The form string is sent as UTF-8 bytes in the POST body of the page request.
        final Intent i = WebActivity.createPostIntent(
                this,
                this.getString(R.string.about_feedback),
                url,
                frmInfo.getBytes(StandardCharsets.UTF_8),
                false);
        this.startActivity(i);
    }

    private static void showIconToast() {
        ToastUtils.showShort("求 JSKit APP 图标 (°ー°〃)");
    }

    /**
     * One Runnable instance is kept so that removeCallbacks targets the same object that
     * postDelayed queued earlier.
     */
    private final Runnable showIconTask = AboutActivity::showIconToast;

    private boolean onIconTouch(View v, MotionEvent ev) {
        if (ev.getSize() > 317) {
            // Cancelling before re-posting means that a burst of qualifying touches less than 1000
            // ms apart yields one toast, 1000 ms after the last of them.
            TaskRunner.removeCallbacks(this.showIconTask);
            // it shows up
            TaskRunner.postDelayed(this.showIconTask, 1_000);
        }
        // Returning true consumes every touch on the icon, including the ones that fail the size
        // check.
        return true;
    }

    private void onChangeLogClick(View v) {
        final Intent i = WebActivity.createIntent(
                this,
                this.getString(R.string.about_change_log),
                PropertiesLoader.getProperty("changelog_url"));
        this.startActivity(i);
    }

    /**
     * The touch listener never calls performClick, which the lint check otherwise flags.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupIconTouch() {
        this.binding.icon.setOnTouchListener((v, e) -> this.onIconTouch(v, e));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = AboutActivityBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());

        this.setBackVisible(true);

        // set title colors
        final SpanBuilder spanBuilder = new SpanBuilder();

        // App name drawn in the content text color at 1.2 times the base size.
        spanBuilder.appendWithSpans(this.getString(R.string.app_name),
                new ForegroundColorSpan(ColorUtils.getColor(this, R.color.colorContentText)),
                new RelativeSizeSpan(1.2f));
        spanBuilder.append('\n');
        // Records where the version lines begin so that the secondary color spans only them and
        // leaves the app name alone.
        final int verInfoStartPos = spanBuilder.length();
        // Renders as "1.4.0-b+89e07927#21120823", with the API line "API 0.13.0#5" below it.
        spanBuilder.append("1.4.0-b+89e07927").append('#').append(Integer.toString(21120823));
        spanBuilder.append('\n');
        spanBuilder.append("API").append(' ').append("0.13.0").append('#').append(Integer.toString(5));
        // The span runs from verInfoStartPos to the current end, so it covers both version lines.
        spanBuilder.setSpan(new ForegroundColorSpan(ColorUtils.getColor(this, R.color.colorContentSecondaryText)),
                verInfoStartPos, spanBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.binding.versionText.setText(spanBuilder);

        this.binding.websiteButton.setOnClickListener(this::onWebsiteClick);
        this.binding.changeLogButton.setOnClickListener(this::onChangeLogClick);
        this.binding.feedbackButton.setOnClickListener(this::onFeedbackClick);
        this.binding.contactButton.setOnClickListener(this::onContactClick);

        final DateFormatter dateShortFormatter = DateFormatter.getInstance("yyyy", Locale.US);
        this.binding.copyrightText.setText(String.format(this.getString(R.string.copyright), dateShortFormatter.format(new Date())));

        this.setupIconTouch();
    }
}
