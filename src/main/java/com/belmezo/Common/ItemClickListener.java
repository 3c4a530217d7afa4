/*
 * Callback for a row tap or long tap, given the view and the row position.
 */
package com.belmezo.Common;

import android.view.View;

public interface ItemClickListener {
    void onclick(View view, int position, boolean isLongClick);
}
