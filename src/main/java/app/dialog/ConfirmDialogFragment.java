/*
 * Builds an AlertDialog from values stored by chained setters, adding a title, message,
 * single-choice list and positive or negative buttons only for the parts that were set. Subclasses
 * can supply a custom content view and run preparation through two hooks, called in that order
 * before the stored values are applied. Button clicks go through private handlers, so the
 * listeners receive the fragment itself as the DialogInterface.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.valrodex.jskit.R;

import app.base2.BaseDialogFragment;
import androidx.appcompat.app.AlertDialog;

public class ConfirmDialogFragment extends BaseDialogFragment {
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    private DialogInterface.OnClickListener choiceListener;
    private int choiceItemsRes;
    private int checkedChoice;


    protected void prepareBuilder() {
        // Empty by default; subclasses may override
    }

    protected View createCustomView(Bundle savedInstanceState) {
        // Empty by default; subclasses may override
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity(), R.style.AppTheme_Dialog);

        View contentView = createCustomView(savedInstanceState);
        if (contentView != null) {
            builder.setView(contentView);
        }

        // Called after any custom view is attached and before any stored value is applied.
        prepareBuilder();

        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }

        // An items resource of 0 means no choice list. The checked index is passed as given.
        if (choiceItemsRes != 0) {
            // The choice listener is handed straight to the builder, so unlike the buttons it is
            // called with the AlertDialog's own interface rather than the fragment.
            builder.setSingleChoiceItems(choiceItemsRes, checkedChoice, choiceListener);
        }
        // A button appears when either its text or its listener was set, so a button with a
        // listener but no text is still added.
        if (positiveText != null || positiveListener != null) {
            builder.setPositiveButton(positiveText, (dialog, which) -> onPositiveClick(dialog, which));
        }
        if (negativeText != null || negativeListener != null) {
            builder.setNegativeButton(negativeText, (dialog, which) -> onNegativeClick(dialog, which));
        }

        return builder.create();
    }


    /**
     * Ignores the dialog argument and passes this fragment instead, so callers see the same
     * DialogInterface for both buttons. With no listener, the click does nothing beyond the
     * builder's default closing.
     */
    private void onPositiveClick(DialogInterface dialog, int whichButton) {
        if (positiveListener != null) {
            positiveListener.onClick(this, whichButton);
        }
    }

    private void onNegativeClick(DialogInterface dialog, int whichButton) {
        if (negativeListener != null) {
            negativeListener.onClick(this, whichButton);
        }
    }


    /**
     * Text and listener are replaced together, so calling this with a null listener clears any
     * earlier one.
     */
    public ConfirmDialogFragment setPositiveButton(CharSequence positiveText,
                                                   DialogInterface.OnClickListener listener) {
        this.positiveText = positiveText;
        this.positiveListener = listener;
        return this;
    }

    public ConfirmDialogFragment setNegativeButton(CharSequence negativeText,
                                                   DialogInterface.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeListener = listener;
        return this;
    }

    public ConfirmDialogFragment setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public ConfirmDialogFragment setMessage(CharSequence text) {
        this.message = text;
        return this;
    }

    /**
     * Passing 0 as itemsRes leaves the dialog without a choice list.
     */
    public ConfirmDialogFragment setSingleChoiceItems(int itemsRes, int checkedItem,
                                                      DialogInterface.OnClickListener listener) {
        this.choiceItemsRes = itemsRes;
        this.checkedChoice = checkedItem;
        this.choiceListener = listener;
        return this;
    }
}
