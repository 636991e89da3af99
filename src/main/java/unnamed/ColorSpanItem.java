package unnamed;

/** A part of a text to colour (and underline) with SpanBuilder. */
public final class ColorSpanItem {
    public final String text;
    public int color;
    public boolean underline = true;

    public ColorSpanItem(String text) {
        this.text = text;
    }
}
