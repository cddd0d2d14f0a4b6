/*
 * Callback for a tap or long press on an item at a given position.
 */
package com.meldavio.artificialintelligence;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);

    public void onItemLongClick(View view, int position);
}
