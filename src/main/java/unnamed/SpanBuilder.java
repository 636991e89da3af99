/*
 * Copies a text view's current text into a SpannableString, so any spans it already has stay. It
 * then colours the first place of each queued item's text, underlining it when the item asks, and
 * puts the result back. setItems can be called more than once before build, which reads the view's
 * text at the moment it runs.
 */
package unnamed;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Colours the first place of each item's text in a text view's text, keeping the spans it has. */
public final class SpanBuilder {
    private final TextView textView;
    private final List<ColorSpanItem> items = new ArrayList<>();

    private SpanBuilder(TextView textView) {
        this.textView = textView;
    }

    public static SpanBuilder with(TextView textView) {
        return new SpanBuilder(textView);
    }

    public SpanBuilder setItems(List<ColorSpanItem> items) {
        // Adds to whatever earlier calls queued rather than replacing it.
        this.items.addAll(items);
        return this;
    }

    public void build() {
        SpannableString text = new SpannableString(textView.getText());
        for (ColorSpanItem item : items) {
            // Only the first match counts: for text "a b a" and item "a", start is 0 and end 1, so
            // the later "a" stays plain.
            int start = text.toString().indexOf(item.text);
            if (start < 0) {
                continue;
            }
            int end = start + item.text.length();
            text.setSpan(new ForegroundColorSpan(item.color), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (item.underline) {
                text.setSpan(new UnderlineSpan(), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(text);
    }
}
