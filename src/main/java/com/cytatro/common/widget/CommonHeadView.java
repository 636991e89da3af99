/*
 * Builds a head bar in code rather than from a layout: the constructor adds three single-line,
 * centred text views from left to right, and the setters then change their texts, visibility and
 * tap listeners. The middle view takes all the width the two side views leave, so the title stays
 * between them.
 */
package com.cytatro.common.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatro.inews.R;

/** A screen's head bar: a back button on the left, the title in the middle, a text button on the right. */
public class CommonHeadView extends LinearLayout {
    private final TextView leftView;
    private final TextView centerTitleView;
    private final TextView rightTitleView;

    public CommonHeadView(Context context) {
        this(context, null);
    }

    public CommonHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.head_view_background));
        leftView = addText(context.getString(R.string.head_view_back), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Zero width with weight 1 makes the title fill the space left by the two wrap-content
        // side views.
        centerTitleView = addText("", new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        centerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        rightTitleView = addText("", new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds the view as the next child, so the call order in the constructor fixes the
     * left-to-right order.
     */
    private TextView addText(String text, LayoutParams params) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.head_view_text));
        // 12dp of side padding converted to pixels for this screen's density, e.g. 36 pixels at a
        // density of 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        view.setPadding(padding, 0, padding, 0);
        addView(view, params);
        return view;
    }

    /** Where taps on the back button and the right button go. */
    public void setOnHeadClickListener(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        leftView.setOnClickListener(leftListener);
        rightTitleView.setOnClickListener(rightListener);
    }

    /**
     * Hiding the title keeps its space (INVISIBLE), so the side buttons stay where they are.
     */
    public void setCenterTitleVivible(boolean visible) {
        centerTitleView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setCenterTitle(String title) {
        centerTitleView.setText(title);
    }

    /**
     * Unlike the title, a hidden right button gives up its space (GONE), so the weighted title
     * widens into it.
     */
    public void setRightTitleVivible(boolean visible) {
        rightTitleView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTitle(String title) {
        rightTitleView.setText(title);
    }
}
