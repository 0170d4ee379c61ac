/*
 * A plain CodeEditorView subclass that adds only a Context constructor.
 */
package app.imageview;

import android.content.Context;

import com.valrodex.jskit.cell.CodeEditorView;

public class TouchCellView extends CodeEditorView {
    public TouchCellView(Context context) {
        super(context);
    }
}
