/*
 * Contract for styling a background, where an int type chooses sides or corners for width, colour,
 * style and radius.
 */
package app.background;

public interface BackgroundStyler {
    public void setBgColor(Object colorRes);
    public void setBorderWidth(int type, float value);
    public void setBorderColor(int type, int color);
    public void setBorderStyle(int type, String colorStr);
    public void setShadow(float radius, float dx, float dy, int shadowColor);
    public void setBorderRadius(int type, float ratio);
}
