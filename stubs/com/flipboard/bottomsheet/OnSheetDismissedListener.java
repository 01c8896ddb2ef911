// Stand-in for Flipboard's bottomsheet (com.flipboard.bottomsheet), which no registry serves:
// told when the sheet of a BottomSheetLayout is dismissed.
package com.flipboard.bottomsheet;

public interface OnSheetDismissedListener {
    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
