/*
 * Mirrors a ViewPager as a row of tabs. setViewPager registers the page listener and builds the
 * tabs, so it must come before notifyDataSetChanged, which reads the pager's adapter. During a
 * swipe, onPageScrolled stores the page and the fraction towards the next one, scrolls the strip
 * and asks for a redraw; onDraw uses those two values to slide the indicator between tabs. Style
 * setters and page selection go through updateTabStyles, which restyles every tab, while the
 * drawing-only setters just redraw.
 */
package com.cytatro.inews.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unnamed.TabChildConfig;

/**
 * A scrolling row of tabs over a ViewPager, one per page, titled by the adapter's page titles: a
 * tap selects the page, the selected tab takes its own text colour, an indicator line runs under
 * it, and a child config may put an icon before a title.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Holds one TextView per page at the same index as the page; updateTabStyles and onDraw depend
     * on that.
     */
    private final LinearLayout tabsContainer;
    /**
     * One paint serves the indicator, underline and dividers; onDraw sets its colour before each.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private List<TabChildConfig> childConfigs;

    /**
     * Page at the left edge of the current scroll, and the fraction from 0 to 1 towards the next
     * page; both are read by onDraw.
     */
    private int currentPosition;
    private float currentPositionOffset;

    private int textColor = Color.BLACK;
    private int selectedTabTextColor = Color.BLACK;
    /**
     * In pixels; the default of 14sp is converted in the constructor.
     */
    private int textSize;
    private int dividerColor = Color.TRANSPARENT;
    private int underlineColor = Color.TRANSPARENT;
    private int underlineHeight;
    private int indicatorColor = Color.BLACK;
    private int indicatorHeight;
    private int indicatorWidthPadding;
    private int tabPaddingLeftRight;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Halfway through a swipe from page 2 to page 3, position is 2 and positionOffset is
            // 0.5.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            scrollToChild(position);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Only the text colours change here; the indicator already follows onPageScrolled.
            updateTabStyles();
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the strip's width when the tabs are narrower than it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default, and without this call the indicator, underline and
        // dividers would never be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // With a scaled density of 2, 14sp becomes 28 pixels; the cast drops any fraction.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
            getResources().getDisplayMetrics());
    }

    /** Shows the pager's pages as tabs and follows the pager. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        // Places the indicator under the pager's current page before any scroll has happened.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Removing the old tabs first means that calling this again rebuilds the row instead of
        // appending to it.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each click listener captures its own final copy of the index, so each tab selects
            // its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Tabs are as wide as their titles; the strip scrolls when together they are wider
            // than it.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    /** Icons for the tabs, by the same index as the pages. */
    public void setChildConfigs(List<TabChildConfig> childConfigs) {
        this.childConfigs = childConfigs;
        updateTabStyles();
    }

    private void updateTabStyles() {
        // With no pager, -1 matches no tab, so every tab gets the plain text colour.
        int selected = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selected ? selectedTabTextColor : textColor);
            // With no config for this index, 0 is passed, which clears any left icon.
            int iconRes = childConfigs != null && i < childConfigs.size() ? childConfigs.get(i).getIconRes() : 0;
            tab.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
    }

    private void scrollToChild(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: with a strip 1080 wide and a tab at left 900 that is 200 wide, the
            // target is 900 - 440 = 460. A negative target, for the first tabs, is clamped by
            // HorizontalScrollView.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Skips drawing in the layout editor's preview, and when there are no tabs to draw under.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();

        // Math.min keeps the index inside the row if currentPosition is left over from a pager
        // that had more pages.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend towards the next tab: with an offset of 0.25, a current tab spanning 0
            // to 200 and a next tab spanning 200 to 500, the indicator runs from 50 to 275.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left + indicatorWidthPadding, height - indicatorHeight,
            right - indicatorWidthPadding, height, paint);

        paint.setColor(underlineColor);
        // Spans the whole tab row and is drawn after the indicator, so it lies on top where the
        // two overlap.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        paint.setColor(dividerColor);
        // count - 1 dividers, one at the right edge of each tab but the last, covering the middle
        // half of the height.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), height / 4f, tab.getRight(), height * 3 / 4f, paint);
        }
    }

    public void setSelectedTabTextColorResource(int colorRes) {
        selectedTabTextColor = ContextCompat.getColor(getContext(), colorRes);
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    /** The titles' size in pixels. */
    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }

    /**
     * The setters from here on change only what onDraw paints, so a redraw is enough and the tabs
     * are not restyled.
     */
    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int heightPx) {
        underlineHeight = heightPx;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int heightPx) {
        indicatorHeight = heightPx;
        invalidate();
    }

    public void setIndicatorWidthPadding(int paddingPx) {
        indicatorWidthPadding = paddingPx;
        invalidate();
    }
}
