// Stand-in for FlowLayout's TagFlowLayout: shows a TagAdapter's views in wrapping rows; a tap toggles a tag's selection.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(final TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps toggle with no cap here; TagFlowLayout limits selections by its
                    // max_select attribute.
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        adapter.onSelected(position, v);
                    } else {
                        adapter.unSelected(position, v);
                    }
                }
            });
            addView(tag);
        }
    }
}
