/*
 * Fills a non-cancelable dialog with a project's icon, name, id, author and description, taken
 * from a manifest set before the body view is built. Without a manifest, the inflated layout is
 * returned unchanged.
 */
package app.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.valrodex.jskit.R;
import com.valrodex.jskit.ui.home.JskaManifest;

import java.io.File;
import java.util.Locale;

import app.base2.MessageDialogFragment;
import ColorUtils.ColorUtils;
import app.runtime.AppLog;
import app.runtime.SpanBuilder;
import app.ui.binding.ProjectInfoDialogBinding;

public class ProjectInfoFragment extends MessageDialogFragment {
    private static final String TAG = ProjectInfoFragment.class.getSimpleName();

    private ProjectInfoDialogBinding binding;

    private JskaManifest manifest;


    @Override
    protected View createBodyView(Bundle savedInstanceState) {
        binding = ProjectInfoDialogBinding.inflate(getInflater());

        if (manifest != null) {
            File iconFile = null;
            // The icon path is resolved against the manifest's temporary directory. The image is
            // shown only when that path exists and is a regular file.
            if (manifest.iconFile != null && manifest.tmpDir != null) {
                iconFile = new File(manifest.tmpDir, manifest.iconFile);
            }
            boolean showIcon = false;
            if (iconFile != null && iconFile.exists() && iconFile.isFile()) {
                showIcon = true;
            }

            if (showIcon) {
                binding.iconImage.setVisibility(View.VISIBLE);
                binding.iconLetter.setVisibility(View.GONE);

                // Glide crops the image to fill the view and shows the extension drawable if
                // loading fails.
                Glide.with(getHostActivity())
                        .load(iconFile)
                        .centerCrop()
                        .error(R.drawable.ic_round_extension_45)
                        .into(binding.iconImage);
            } else {
                binding.iconImage.setVisibility(View.GONE);
                binding.iconLetter.setVisibility(View.VISIBLE);
                // The fallback letter is the first character of the trimmed name, uppercased with
                // a fixed locale so it does not vary with device language. A null or blank name
                // gives "#", and "  demo" shows "D".
                String text = "#";
                if (manifest.name != null && manifest.name.trim().length() > 0) {
                    text = manifest.name.trim().substring(0, 1);
                }
                binding.iconLetter.setText(text.toUpperCase(Locale.US));
            }

            SpanBuilder sb1 = new SpanBuilder();
            sb1.append(manifest.name).append(" ");
            // The id follows the name in brackets with a dollar sign, at 80% size and in the
            // secondary text color.
            sb1.appendWithSpans("($" + manifest.projectId + ")",
                    new RelativeSizeSpan(0.8f),
                    new ForegroundColorSpan(ColorUtils.getColor(getThemedContext(), R.color.colorContentSecondaryText)));
            binding.titleText.setText(sb1);

            SpanBuilder sb2 = new SpanBuilder();
            // The author is always shown in blue with an @, and the description follows after a
            // space only when it is non-empty.
            sb2.appendWithSpans("@" + manifest.author, new ForegroundColorSpan(Color.BLUE));
            if (!TextUtils.isEmpty(manifest.description)) {
                sb2.append(" ").append(manifest.description);
            }
            binding.descriptionText.setText(sb2);
        }

        setCancelable(false);

        return binding.getRoot();
    }


    public ProjectInfoFragment setManifest(JskaManifest manifest) {
        AppLog.verbose(TAG, "setManifest: " + manifest);
        this.manifest = manifest;
        return this;
    }
}
