package app.imageview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import com.valrodex.jskit.R;

import app.background.BackgroundDispatch;
import app.background.BackgroundHelper;
import app.background.BackgroundStyler;
import app.theme.ColorUtils;
import app.util.LayoutDirectionUtils;

/**
 * A text view that passes its background styling on to a BackgroundHelper.
 */
public class CellTextView extends AppCompatTextView implements BackgroundStyler {
    private final BackgroundHelper bgHelper;
    public CellTextView(Context context) {
        super(context);
        bgHelper = new BackgroundHelper(context, this);
        // Applies the theme's content text color at construction; any later setTextColor call
        // overrides it.
        setTextColor(ColorUtils.resolveColor(getContext(), R.color.colorContentText));
    }

    @Override
    public void setBgColor(Object value) {
        bgHelper.setBgColor(value);
    }

    public void setBgImage(String str) {
        bgHelper.setBgImage(str);
    }

    @Override
    public void setImage(int attr, String uri) {
        // Layout direction is read on every call, so a direction change affects only later style
        // calls.
        final boolean rtl = LayoutDirectionUtils.isRtl(this);
        BackgroundDispatch.setImage(bgHelper, attr, uri, rtl);
    }

    @Override
    public void setBorder(float width, float radius, float offset, int color) {
        bgHelper.setBorder(width, radius, offset, color);
    }

    @Override
    public void setRadius(int attr, float value) {
        final boolean rtl = LayoutDirectionUtils.isRtl(this);
        BackgroundDispatch.setRadius(bgHelper, attr, value, rtl);
    }

    @Override
    public void setWidth(int attr, float value) {
        final boolean rtl = LayoutDirectionUtils.isRtl(this);
        BackgroundDispatch.setWidth(bgHelper, attr, value, rtl);
    }

    @Override
    public void setColor(int attr, int color) {
        final boolean rtl = LayoutDirectionUtils.isRtl(this);
        BackgroundDispatch.setColor(bgHelper, attr, color, rtl);
    }
}
