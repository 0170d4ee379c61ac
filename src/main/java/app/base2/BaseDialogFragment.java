package app.base2;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

/**
 * Lets the fragment act as a DialogInterface; cancel only dismisses.
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface {

    @Override
    public void cancel() {
        dismiss();
    }

    /**
     * False before the dialog exists or once it is gone.
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

}
