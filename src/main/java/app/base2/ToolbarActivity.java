/*
 * Activity base that wraps content in a toolbar layout with back, close, icon and action controls,
 * whose clicks go to overridable handlers. Back and close default to onBackPressed. Content views
 * go into the toolbar layout's content area, and the toolbar root itself is added once to the
 * superclass container. The binding is created in onCreate, so the content and toolbar setters
 * need onCreate to have run.
 */
package app.base2;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.ui.binding.ToolbarActivityBinding;
import app.util.DensityUtils;

public abstract class ToolbarActivity extends ContainerActivity {
    private ToolbarActivityBinding binding;

    // Gives the title a start padding only when no back or close button precedes it
    private void updateTitlePadding() {
        boolean hasSide = (binding.toolbar.backIcon.getVisibility() == View.VISIBLE)
                || (binding.toolbar.closeButton.getVisibility() == View.VISIBLE);
        TextView titleView = binding.toolbar.titleView;
        boolean hasStartPadding = ViewCompat.getPaddingStart(titleView) > 0;
        // The flags match exactly when the padding is wrong. A visible button with padding above
        // zero gives true == true and resets it to 0. No button and zero padding gives false ==
        // false and sets 15dp. Otherwise nothing changes.
        if (hasSide == hasStartPadding) {
            int paddingStart = hasSide ? 0 : (int) DensityUtils.dpToPx(15f, getResources());
            titleView.setPadding(paddingStart, titleView.getPaddingTop(),
                    ViewCompat.getPaddingEnd(titleView), titleView.getPaddingBottom());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ToolbarActivityBinding.inflate(getLayoutInflater());
        binding.toolbar.backIcon.setOnClickListener(this::onBackClicked);
        binding.toolbar.closeButton.setOnClickListener(this::onCloseClicked);
        binding.toolbar.iconView.setOnClickListener(this::onIconClicked);
        binding.toolbar.actionIcon.setOnClickListener(this::onActionClicked);
        binding.toolbar.actionContainer.setOnClickListener(this::onActionContainerClicked);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        binding.toolbar.titleView.setText(title);
    }

    public final void setActionContainerVisible(boolean visible) {
        binding.toolbar.actionContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void performActionContainerClick() {
        // Runs the same handler as a tap, without a real click.
        onActionContainerClicked(binding.toolbar.actionContainer);
    }

    protected void onActionContainerClicked(View view) {
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // This clear comes first, then the superclass clears its container and calls
        // addContentView below. That override puts the view here and re-adds the now detached
        // toolbar root.
        binding.content.removeAllViews();
        super.setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        binding.content.addView(view, params);
        View root = binding.getRoot();
        // The root has no parent on first use and after the superclass cleared its container, so
        // it is added back then.
        if (root.getParent() == null) {
            super.addContentView(root, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    public final void setBackVisible(boolean visible) {
        binding.toolbar.backIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateTitlePadding();
    }

    public final void setBackIcon(int resId) {
        binding.toolbar.backIcon.setImageResource(resId);
    }

    protected void onBackClicked(View v) {
        onBackPressed();
    }

    public final void setIcons(int icon1, int icon2) {
        ImageView iconView1 = binding.toolbar.iconView;
        // A resource id of zero or below hides the matching icon.
        if (icon1 > 0) {
            iconView1.setVisibility(View.VISIBLE);
            binding.toolbar.iconView.setImageResource(icon1);
        } else {
            iconView1.setVisibility(View.GONE);
        }

        ImageView actionView = binding.toolbar.actionIcon;
        if (icon2 > 0) {
            actionView.setVisibility(View.VISIBLE);
            binding.toolbar.actionIcon.setImageResource(icon2);
        } else {
            actionView.setVisibility(View.GONE);
        }
    }

    public final void setCloseVisible(boolean visible) {
        binding.toolbar.closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateTitlePadding();
    }

    protected void onIconClicked(View v) {
        // ignore
    }

    protected void onActionClicked(View v) {
        // ignore
    }

    /**
     * Close acts like back unless a subclass overrides it.
     */
    protected void onCloseClicked(View v) {
        onBackPressed();
    }
}
