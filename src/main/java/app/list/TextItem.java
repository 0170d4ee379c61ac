/*
 * Holds one line of text; the empty constructor leaves it null.
 */
package app.list;

public class TextItem {
    public CharSequence text;

    public TextItem() {

    }

    public TextItem(CharSequence text) {
        this.text = text;
    }
}
