/*
 * Dialog fragment that builds an AlertDialog in the app dialog style around the view from
 * createContentView and routes its key events to the overridable onKey.
 */
package app.base2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.valrodex.jskit.R;

import androidx.appcompat.app.AlertDialog;

public abstract class KeyDialogFragment extends BaseDialogFragment {
    protected abstract View createContentView(Bundle savedInstanceState);

    private boolean handleKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return onKey(keyCode, event);
    }

    /**
     * Return true to consume the key; the default false lets the dialog handle it, so keys such as
     * back keep their usual effect.
     */
    protected boolean onKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = createContentView(savedInstanceState);
        Dialog dialog =
                new AlertDialog.Builder(getContext(), R.style.AppTheme_Dialog).setView(contentView)
                        .create();
        dialog.setOnKeyListener((dlg, keyCode, event) -> handleKey(dlg, keyCode, event));
        return dialog;
    }
}
