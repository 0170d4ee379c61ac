package app.menu;

import android.view.Menu;

/**
 * Marker extension of {@link Menu}.
 */
public interface ExtendedMenu extends Menu {
}
