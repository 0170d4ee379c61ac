/*
 * A flex container used as a list cell that remembers where the most recent touch landed, in its
 * own coordinates, so callers can read the point through TouchPointProvider. Both the intercept
 * path and the normal touch path overwrite the stored point before handing the event to the
 * superclass, so event handling itself is unchanged. Background, border, corner and shadow styling
 * goes to a BackgroundHelper owned by the view, and the border and corner setters pass the current
 * RTL flag through BackgroundDispatch.
 */
package app.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import com.valrodex.jskit.cell.FlexContainerView;
import com.valrodex.jskit.cell.TouchPointProvider;

import app.background.BackgroundDispatch;
import app.background.BackgroundHelper;
import app.background.BackgroundStyler;
import app.util.LayoutDirectionUtils;

public class TouchView extends FlexContainerView implements TouchPointProvider, BackgroundStyler {
    private BackgroundHelper bgHelper;

    public TouchView(Context context) {
        super(context);
        bgHelper = new BackgroundHelper(context, this);
    }

    /**
     * Both values hold 0 until the first event arrives and are then overwritten by each later
     * event.
     */
    private float touchX;
    private float touchY;

    /**
     * 获取当前触摸事件 X 轴位置
     *
     * @return touchX
     */
    @Override
    public float getTouchX() {
        return touchX;
    }

    /**
     * 获取当前触摸事件 Y 轴位置
     *
     * @return touchY
     */
    @Override
    public float getTouchY() {
        return touchY;
    }

    /**
     * 重写事件事件拦截方法
     *
     * @return true to steal touch event
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recording during interception also catches events that are heading for child views,
        // which onTouchEvent alone would not see.
        touchX = ev.getX();
        touchY = ev.getY();

        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();

        return super.onTouchEvent(event);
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
        // The layout direction is read again on each call and passed together with the attr side
        // selector.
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
