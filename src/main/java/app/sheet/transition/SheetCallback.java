/*
 * Hook called with the bottom sheet layout when that layout is laid out.
 */
package app.sheet.transition;

import com.flipboard.bottomsheet.BottomSheetLayout;

public interface SheetCallback {
    void onLayout(BottomSheetLayout sheet);
}
