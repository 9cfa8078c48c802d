// Stand-in for LRecyclerView's item-click callback; position counts the wrapped adapter's items only.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
