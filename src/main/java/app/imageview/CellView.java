/*
 * A plain MarkdownView subclass that adds only a Context constructor.
 */
package app.imageview;

import android.content.Context;

import com.valrodex.jskit.cell.MarkdownView;

public class CellView extends MarkdownView {
    public CellView(Context context) {
        super(context);
    }
}
