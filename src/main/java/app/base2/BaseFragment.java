/*
 * Empty common base for the app's plain fragments.
 */
package app.base2;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
