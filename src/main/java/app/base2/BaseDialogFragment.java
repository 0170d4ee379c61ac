/*
 * Base dialog fragment that also serves as a DialogInterface, so it can be passed where a dialog
 * handle is expected. Its themed context and inflater wrap the host context in the app's dialog
 * style.
 */
package app.base2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.DialogFragment;

import com.valrodex.jskit.R;

public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface {

    @Override
    public void cancel() {
        dismiss();
    }

    public FragmentActivity getHostActivity() {
        return requireActivity();
    }

    /**
     * The host's context in the dialog theme.
     */
    public Context getThemedContext() {
        return new ContextThemeWrapper(requireContext(), R.style.AppTheme_Dialog);
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(getThemedContext());
    }

    /**
     * False before the dialog has been created and after the fragment no longer holds one.
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

}
