/*
 * Cycles a text view through a list of strings: startAutoScroll posts a runnable that shows the
 * next string and posts itself again three seconds later, until stopAutoScroll removes it.
 */
package com.cytatro.common.widget.autoverticaltextview;

import android.content.Context;
import android.util.AttributeSet;

import com.cytatro.common.widget.InewsTextView;

import java.util.ArrayList;
import java.util.List;

/** A line of text that shows its texts in turn, one every three seconds while it scrolls. */
public class AutoVerticalTextview extends InewsTextView {
    private final List<String> texts = new ArrayList<>();
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!texts.isEmpty()) {
                // The index only grows and is taken modulo the list size, so with 3 strings the
                // 4th turn shows the first again.
                setText(texts.get(index++ % texts.size()));
            }
            // Reposts even when the list is empty, so texts set later appear without another
            // start.
            postDelayed(this, 3000);
        }
    };

    public AutoVerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(List<String> list) {
        texts.clear();
        texts.addAll(list);
    }

    public void startAutoScroll() {
        // Removing a pending run first keeps repeated starts from running two loops at once.
        removeCallbacks(next);
        post(next);
    }

    public void stopAutoScroll() {
        removeCallbacks(next);
    }
}
