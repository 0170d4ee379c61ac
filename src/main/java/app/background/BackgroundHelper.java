/*
 * Wraps a ShadowDrawable for one host view, forwarding radius, border, colour and shadow setters
 * to it. The drawable is created lazily by the first forwarding call and then set as the host's
 * background, so constructing the helper alone leaves the view's background untouched. Later calls
 * reuse that same drawable instance.
 */
package app.background;

import android.content.Context;
import android.view.View;

public class BackgroundHelper {
    /**
     * May be null; the drawable is then still created and styled but never attached to any view.
     */
    private View hostView;
    /**
     * Null until getShadow first runs; afterwards it is never replaced, so every setter edits the
     * same drawable.
     */
    private ShadowDrawable shadow;

    public BackgroundHelper(Context context, View host) {
        this.hostView = host;
    }

    // Creates the drawable on first use and installs it as the host's background.
    private ShadowDrawable getShadow() {
        if (shadow == null) {
            shadow = new ShadowDrawable();
            // Installation happens only at creation, so the background is set on the host once,
            // not on each setter call.
            if (hostView != null) {
                hostView.setBackground(shadow);
            }
        }
        return shadow;
    }

    public void setRadius(float radius) {
        getShadow().setRadius(radius);
    }

    public void setTopLeftRadius(float topLeft) {
        getShadow().setTopLeftRadius(topLeft);
    }

    public void setTopRightRadius(float topRight) {
        getShadow().setTopRightRadius(topRight);
    }

    public void setBottomLeftRadius(float bottomLeft) {
        getShadow().setBottomLeftRadius(bottomLeft);
    }

    public void setBottomRightRadius(float bottomRight) {
        getShadow().setBottomRightRadius(bottomRight);
    }

    /**
     * colorRes is passed as an untyped Object straight to the drawable's setBackground, which
     * decides how to interpret it.
     */
    public void setBgColor(Object colorRes) {
        getShadow().setBackground(colorRes);
    }

    public void setBorderLeftWidth(float width) {
        getShadow().setBorderLeftWidth(width);
    }

    /**
     * Maps the helper's all-sides name onto the drawable's setBorderWidth; setBorderAllColor and
     * setBorderAllStyle below follow the same pattern.
     */
    public void setBorderAllWidth(float width) {
        getShadow().setBorderWidth(width);
    }

    public void setBorderLeftColor(int color) {
        getShadow().setBorderLeftColor(color);
    }

    public void setBorderTopColor(int color) {
        getShadow().setBorderTopColor(color);
    }

    public void setBorderRightColor(int color) {
        getShadow().setBorderRightColor(color);
    }

    public void setBorderBottomColor(int color) {
        getShadow().setBorderBottomColor(color);
    }

    public void setBorderAllColor(int color) {
        getShadow().setBorderColor(color);
    }

    public void setBorderTopWidth(float width) {
        getShadow().setBorderTopWidth(width);
    }

    public void setBorderRightWidth(float width) {
        getShadow().setBorderRightWidth(width);
    }

    public void setBorderBottomWidth(float width) {
        getShadow().setBorderBottomWidth(width);
    }

    public void setBorderLeftStyle(String style) {
        getShadow().setBorderLeftStyle(style);
    }

    public void setBorderTopStyle(String style) {
        getShadow().setBorderTopStyle(style);
    }

    public void setBorderRightStyle(String style) {
        getShadow().setBorderRightStyle(style);
    }

    public void setBorderBottomStyle(String style) {
        getShadow().setBorderBottomStyle(style);
    }

    public void setBorderAllStyle(String style) {
        getShadow().setBorderStyle(style);
    }

    // No-op.
    public void setStringValue(String value) {}

    public void setShadow(float radius, float dy, float dx, int color) {
        getShadow().setShadow(radius, dx, dy, color);
    }
}
