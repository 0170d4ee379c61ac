package app.background;

/**
 * setShadow here orders dx before dy, unlike BackgroundHelper.setShadow.
 */
public interface BackgroundStyler {
    public void setBgColor(Object colorRes);
    public void setFloatAttr(int type, float value);
    public void setIntAttr(int type, int color);
    public void setStringAttr(int type, String colorStr);
    public void setShadow(float radius, float dx, float dy, int shadowColor);
    public void setRatioAttr(int type, float ratio);
}
