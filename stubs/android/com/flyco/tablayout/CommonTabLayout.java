// Stand-in for FlycoTabLayout's CommonTabLayout: a row of tabs (icon and title), one selected, each with a count badge.
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private final int selectedColor, unselectedColor;
    private final ArrayList<CustomTabEntity> entities = new ArrayList<>();
    private final ArrayList<ImageView> icons = new ArrayList<>();
    private final ArrayList<TextView> titles = new ArrayList<>();
    private final ArrayList<MsgView> badges = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Title colours come from the theme's colorAccent and textColorSecondary. The tl_
        // attributes that FlycoTabLayout reads from attrs, such as its selected and unselected
        // text colours and indicator settings, are ignored here, and no indicator is drawn.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent, android.R.attr.textColorSecondary});
        selectedColor = a.getColor(0, Color.BLACK);
        unselectedColor = a.getColor(1, Color.GRAY);
        a.recycle();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An empty list is accepted and leaves the row with no tabs, unlike FlycoTabLayout, which
     * throws IllegalStateException when the tab list is null or empty.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        removeAllViews();
        entities.clear();
        icons.clear();
        titles.clear();
        badges.clear();
        entities.addAll(tabEntities);
        for (int i = 0; i < entities.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            TextView title = new TextView(getContext());
            title.setText(entities.get(i).getTabTitle());
            content.addView(icon);
            content.addView(title);
            tab.addView(content, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            MsgView badge = new MsgView(getContext());
            badge.setVisibility(GONE);
            tab.addView(badge, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, -1, 1));
            icons.add(icon);
            titles.add(title);
            badges.add(badge);
            setMsgMargin(i, 0, 0);
        }
        setCurrentTab(Math.min(currentTab, Math.max(0, entities.size() - 1)));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Selects a tab without calling the listener. */
    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < entities.size(); i++) {
            boolean selected = i == position;
            int icon = selected ? entities.get(i).getTabSelectedIcon() : entities.get(i).getTabUnselectedIcon();
            icons.get(i).setVisibility(icon == 0 ? GONE : VISIBLE);
            if (icon != 0) icons.get(i).setImageResource(icon);
            titles.get(i).setTextColor(selected ? selectedColor : unselectedColor);
        }
    }

    /** Shows the badge with num, or as a plain dot when num is 0 or less. */
    public void showMsg(int position, int num) {
        MsgView badge = badges.get(position);
        badge.setText(num > 0 ? String.valueOf(num) : "");
        badge.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        badges.get(position).setVisibility(GONE);
    }

    /** Moves the badge by (leftPadding, bottomPadding) dp from its place at the upper right of the tab's icon. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        MsgView badge = badges.get(position);
        badge.setTranslationX(dp(16 + leftPadding));
        badge.setTranslationY(dp(2 + bottomPadding));
    }

    public MsgView getMsgView(int position) {
        return badges.get(position);
    }
}
