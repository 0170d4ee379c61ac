package com.valrodex.jskit.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.valrodex.jskit.R;
import com.valrodex.jskit.databinding.ActivityAboutBinding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.text.SpanBuilder;
import lib.ui.ToolbarActivity;
import lib.util.Toasts;
import lib.util.UiDelay;

public class AboutActivity extends ToolbarActivity {
    private static final String TAG = "AboutActivity";

    private ActivityAboutBinding binding;

    /**
     * Kept as one field so removeCallbacks in onLogoTouch cancels the same instance that was
     * posted earlier; a fresh lambda per touch would never match.
     */
    private final Runnable logoCopyRunnable = () -> showLogoHint();

    private void setupLogoTouch() {
        binding.logo.setOnTouchListener(this::onLogoTouch);
    }

    private void onContactClick(View v) {
        startActivity(WebActivity.newIntent(this, getString(R.string.about_contact_us), "https://studio.example/applink/contact-us.html"));
    }

    private void onWebsiteClick(View v) {
        startActivity(WebActivity.newIntent(this, getString(R.string.about_official_website), "https://studio.example/", true));
    }

    private void onFeedbackClick(View v) {
        // Goes through openUrl, so an external app gets the link first and the in-app page is only
        // a fallback.
        openUrl(getString(R.string.about_feedback), "https://github.com/example-org/example-issues");
    }

    private void onChangeLogClick(View v) {
        startActivity(WebActivity.newIntent(this, getString(R.string.about_change_log), "https://studio.example/applink/changelog.html"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is assigned inside the call so every later binding access in this class sees
        // the inflated views.
        setContentView((binding = ActivityAboutBinding.inflate(getLayoutInflater())).getRoot());
        setHomeAsUpEnabled(true);

        CharSequence versionDesc;
        {
            SpanBuilder cb = new SpanBuilder();
            cb.appendSpanned(getString(R.string.app_name), new Object[]{
                    new ForegroundColorSpan(ActivityCompat.getColor(this, R.color.colorContentText)),
                    new RelativeSizeSpan(1.2F),
            });
            cb.append('\n');

            // Start offset of the version lines: everything appended from here to the end gets the
            // secondary colour, while the name keeps its own spans.
            int pos = cb.length();
            cb.append("1.0.1-beta+1bbad31b.c").append('#').append(Integer.toString(21021820));
            cb.append('\n');
            cb.append("API").append(' ').append("0.9.0-beta")
                    .append('#').append(Integer.toString(1));
            cb.setSpan(new ForegroundColorSpan(
                    ActivityCompat.getColor(this, R.color.colorContentSecondaryText)
            ), pos, cb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            versionDesc = cb;
        }

        binding.version.setText(versionDesc);

        binding.website.setOnClickListener(this::onWebsiteClick);
        binding.changeLog.setOnClickListener(this::onChangeLogClick);
        binding.feedback.setOnClickListener(this::onFeedbackClick);
        binding.contactUs.setOnClickListener(this::onContactClick);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
        binding.copyright.setText(String.format(
                getString(R.string.copyright),
                sdf.format(new Date()))
        );

        setupLogoTouch();
    }

    private void openUrl(String title, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            startActivity(WebActivity.newIntent(this, title, url, true));
        }
    }

    private static void showLogoHint() {
        Toasts.show("求 JSKit APP 图标 (°ー°〃)");
    }

    private boolean onLogoTouch(View v, MotionEvent e) {
        // Debounced hint, shown only for a very large touch size
        if (e.getSize() > 317.0F) {
            UiDelay.removeCallbacks(logoCopyRunnable);
            // Each qualifying touch cancels the pending hint and reposts it, so the toast appears
            // once, 1000 ms after the last such touch.
            UiDelay.postDelayed(logoCopyRunnable, 1000L);
        }
        // Returning true consumes every touch on the logo, including ones below the size
        // threshold.
        return true;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }
}
