/*
 * Inflates a task row layout into itself and fills the title and award text from the XML
 * attributes tiv_title and tiv_desc; the setters then change the row at run time. setTitleBadge
 * and setDescIcon also make their view visible when they set its content.
 */
package com.cytatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatro.inews.R;

/** A task row: its title (with a badge), and its award text with an icon at the end. */
public class TaskItemView extends LinearLayout {
    private final TextView titleView;
    private final TextView badgeView;
    private final TextView descView;
    private final ImageView descIconView;

    public TaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views to the row, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_task_item, this);
        titleView = findViewById(R.id.tv_task_item_title);
        badgeView = findViewById(R.id.tv_task_item_badge);
        descView = findViewById(R.id.tv_task_item_desc);
        descIconView = findViewById(R.id.iv_task_item_desc_icon);
        // An attribute missing from the XML reads as null, which leaves that text empty.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TaskItemView);
        titleView.setText(array.getString(R.styleable.TaskItemView_tiv_title));
        descView.setText(array.getString(R.styleable.TaskItemView_tiv_desc));
        // Returns the TypedArray for reuse, so it must not be read after this line.
        array.recycle();
    }

    public void setTitleBadge(String badge) {
        badgeView.setText(badge);
        badgeView.setVisibility(VISIBLE);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    /**
     * Takes raw pixels, not sp, so callers pass a size already scaled for the screen.
     */
    public void setDescTextSize(int px) {
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setDescColor(int color) {
        descView.setTextColor(color);
    }

    public void setDescIcon(int resId) {
        descIconView.setImageResource(resId);
        descIconView.setVisibility(VISIBLE);
    }

    public void setDescIconVisible(boolean visible) {
        // Hiding uses GONE, so the icon takes no space in the row.
        descIconView.setVisibility(visible ? VISIBLE : GONE);
    }
}
