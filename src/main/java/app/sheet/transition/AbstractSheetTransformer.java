/*
 * Default sheet scale: the sheet's current position as a fraction of its full height, times 0.7.
 */
package app.sheet.transition;

import android.view.View;

import com.flipboard.bottomsheet.BottomSheetLayout;

public abstract class AbstractSheetTransformer implements SheetTransformer {
    @Override
    public float calculateScale(float currentState, float totalHeight, float expandedOffset,
                                BottomSheetLayout sheetUI, View contentView) {
        // For example, state 300 with height 600 gives 0.35; the other arguments are ignored.
        return currentState / totalHeight * 0.7F;
    }
}
