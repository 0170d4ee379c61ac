/*
 * Dialog fragment with a message, an optional body view, and positive and negative buttons. Each
 * setter stores its value and applies it at once if the view exists. createContentView applies the
 * stored values after inflation, so setters work before or after the dialog is built. The buttons
 * run the configured actions, which default to dismissing the dialog.
 */
package app.base2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.binding.CustomDialogBinding;

public abstract class MessageDialogFragment extends KeyDialogFragment {
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence message;
    private CustomDialogBinding binding;
    /**
     * A null action leaves the button doing nothing, since the click handlers skip it.
     */
    private Runnable positiveAction = this::dismiss;
    private Runnable negativeAction = this::dismiss;

    /**
     * Returns null by default, meaning no body view is added.
     */
    protected View createBodyView(Bundle savedInstanceState) {
        return null;
    }

    public final void setMessage(CharSequence message) {
        this.message = message;
        applyMessage(message);
    }

    public final void setPositiveText(CharSequence text) {
        this.positiveText = text;
        applyPositiveText(text);
    }

    public final void setNegativeText(CharSequence text) {
        this.negativeText = text;
        applyNegativeText(text);
    }

    public final void setPositiveAction(Runnable action) {
        this.positiveAction = action;
    }

    public final void setNegativeAction(Runnable action) {
        this.negativeAction = action;
    }

    @Override
    protected final View createContentView(Bundle savedInstanceState) {
        binding = CustomDialogBinding.inflate(getLayoutInflater());
        View bodyView = createBodyView(savedInstanceState);
        if (bodyView != null) {
            // The body fills the width and wraps its height.
            binding.bodyContainer.addView(bodyView, new FrameLayout.LayoutParams(-1, -2));
        }
        binding.positiveButton.setOnClickListener(v -> onPositiveClick(v));
        binding.negativeButton.setOnClickListener(v -> onNegativeClick(v));
        applyMessage(message);
        applyPositiveText(positiveText);
        applyNegativeText(negativeText);
        return binding.getRoot();
    }

    private void onPositiveClick(View v) {
        if (positiveAction != null) {
            positiveAction.run();
        }
    }

    private void onNegativeClick(View v) {
        if (negativeAction != null) {
            negativeAction.run();
        }
    }

    private void applyMessage(CharSequence message) {
        // Null or empty text is ignored, so the layout's defaults stay and a message shown earlier
        // is not cleared.
        if (binding != null && !TextUtils.isEmpty(message)) {
            binding.messageContainer.setVisibility(View.VISIBLE);
            binding.messageView.setVisibility(View.VISIBLE);
            // Link movement makes links in the text clickable; the transparent highlight hides the
            // tap highlight.
            binding.messageView.setHighlightColor(Color.TRANSPARENT);
            binding.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            binding.messageView.setText(message);
        }
    }

    private void applyPositiveText(CharSequence text) {
        // As with the message, an empty label keeps the button's current text.
        if (binding != null && !TextUtils.isEmpty(text)) {
            binding.positiveButton.setText(text);
        }
    }

    private void applyNegativeText(CharSequence text) {
        if (binding != null && !TextUtils.isEmpty(text)) {
            binding.negativeButton.setText(text);
        }
    }
}
