/*
 * Shows a tab count inside a frame. Each of the four constructors calls init, which inflates
 * toolbar_tab_action_view into this view and keeps its tab_count text view. setTabCount then
 * writes the count into that view.
 */
package com.soldebex.pdf.widget.toolbar.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldebex.pdf.tools.R;

public class TabActionButton extends FrameLayout {

    private TextView mTabCount;

    public TabActionButton(Context context) {
        super(context);
        init();
    }

    public TabActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabActionButton(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TabActionButton(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.toolbar_tab_action_view, this);
        mTabCount = findViewById(R.id.tab_count);
    }

    /**
     * Writes the count as decimal text, so 12 shows as "12". It depends on init having already
     * found the tab_count view.
     */
    public void setTabCount(int numTabs) {
        mTabCount.setText(String.valueOf(numTabs));
    }
}
