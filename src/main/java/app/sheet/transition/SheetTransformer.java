/*
 * Contract for reacting to a bottom sheet's position: transform applies an effect to the content
 * view, and calculateScale returns a scale factor from the same inputs.
 */
package app.sheet.transition;

import android.view.View;

import com.flipboard.bottomsheet.BottomSheetLayout;

public interface SheetTransformer {
    void transform(float currentState, float totalHeight, float expandedOffset, BottomSheetLayout sheetUI, View contentView);

    float calculateScale(float currentState, float totalHeight, float expandedOffset,
                         BottomSheetLayout sheetUI, View contentView);
}
