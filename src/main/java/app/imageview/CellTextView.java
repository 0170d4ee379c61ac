/*
 * A text cell that starts out in the app's content text colour and keeps all of its background,
 * border, corner and shadow state in one BackgroundHelper that it owns. Each BackgroundStyler
 * setter forwards to that helper. The border and corner setters go through BackgroundDispatch
 * together with the layout direction, which is read at the moment of the call.
 */
package app.imageview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import com.valrodex.jskit.R;

import app.background.BackgroundDispatch;
import app.background.BackgroundHelper;
import app.background.BackgroundStyler;
import ColorUtils.ColorUtils;
import app.util.LayoutDirectionUtils;

public class CellTextView extends AppCompatTextView implements BackgroundStyler {
    private final BackgroundHelper bgHelper;
    public CellTextView(Context context) {
        super(context);
        // The helper is created right after super() and before any styling setter can reach it,
        // because every setter below dereferences bgHelper.
        bgHelper = new BackgroundHelper(context, this);
        // The colour is resolved through ColorUtils from the view's own context, so it follows
        // whichever resource set that context selects.
        setTextColor(ColorUtils.getColor(getContext(), R.color.colorContentText));
    }

    @Override
    public void setBgColor(Object value) {
        bgHelper.setBgColor(value);
    }

    public void setBgImage(String str) {
        bgHelper.setStringValue(str);
    }

    @Override
    public void setBorderStyle(int attr, String uri) {
        // The RTL flag is sampled on each call and passed to BackgroundDispatch together with the
        // attr side selector, so the current layout direction decides the outcome.
        final boolean rtl = LayoutDirectionUtils.isRtl(this);
        BackgroundDispatch.applyBorderStyle(bgHelper, attr, uri, rtl);
    }

    @Override
    public void setShadow(float radius, float dx, float dy, int color) {
        bgHelper.setShadow(radius, dy, dx, color);
    }

    @Override
    public void setBorderRadius(int attr, float value) {
        final boolean rtl = LayoutDirectionUtils.isRtl(this);
        BackgroundDispatch.applyCorners(bgHelper, attr, value, rtl);
    }

    @Override
    public void setBorderWidth(int attr, float value) {
        final boolean rtl = LayoutDirectionUtils.isRtl(this);
        BackgroundDispatch.applyBorderWidth(bgHelper, attr, value, rtl);
    }

    @Override
    public void setBorderColor(int attr, int color) {
        final boolean rtl = LayoutDirectionUtils.isRtl(this);
        BackgroundDispatch.applyBorderColor(bgHelper, attr, color, rtl);
    }
}
