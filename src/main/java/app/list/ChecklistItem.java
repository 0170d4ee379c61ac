/*
 * Mutable row data read field by field when CheckableAdapter binds a row; checked only picks which
 * box image is drawn.
 */
package app.list;

public class ChecklistItem {
    public int id;
    public int iconRes;
    public CharSequence title;
    public CharSequence subtitle;
    public boolean checkable;
    public boolean checked;

    /**
     * Leaves both texts null and both flags false.
     */
    public ChecklistItem() {

    }

    // The last argument is accepted but not stored.
    public ChecklistItem(int id,int iconRes, CharSequence title, CharSequence subtitle, boolean checkable, boolean checked, boolean ignored) {
        this.id=id;
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.checkable = checkable;
        this.checked = checked;
    }
}
