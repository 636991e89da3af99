package unnamed;

/**
 * The amounts chosen on the v1 withdraw screen, one bit each: 1, 10, 20, 30, 50, 100 and 500
 * yuan. 1 and 500 stand alone (the screen clears the other bits when it sets theirs); choosing
 * any other amount clears them, and the chosen others add up.
 */
public final class AmountSelector {
    private static final int[] AMOUNTS = {1, 10, 20, 30, 50, 100, 0, 500};
    private static final int ALONE = 0x1 | 0x80;

    public int selectedMask;

    public boolean isOneYuanSelected() {
        return (selectedMask & 0x1) != 0;
    }

    public boolean isTenYuanSelected() {
        return (selectedMask & 0x2) != 0;
    }

    public boolean isTwentyYuanSelected() {
        return (selectedMask & 0x4) != 0;
    }

    public boolean isThirtyYuanSelected() {
        return (selectedMask & 0x8) != 0;
    }

    public boolean isFiftyYuanSelected() {
        return (selectedMask & 0x10) != 0;
    }

    public boolean isHundredYuanSelected() {
        return (selectedMask & 0x20) != 0;
    }

    public boolean isFiveHundredYuanSelected() {
        return (selectedMask & 0x80) != 0;
    }

    public void toggleTenYuan() {
        toggle(0x2);
    }

    public void toggleTwentyYuan() {
        toggle(0x4);
    }

    public void toggleThirtyYuan() {
        toggle(0x8);
    }

    public void toggleFiftyYuan() {
        toggle(0x10);
    }

    public void toggleHundredYuan() {
        toggle(0x20);
    }

    /** The sum of the chosen amounts, 0 when none is chosen. */
    public double getSelectedAmount() {
        double sum = 0;
        for (int i = 0; i < AMOUNTS.length; i++) {
            if ((selectedMask & (1 << i)) != 0) {
                sum += AMOUNTS[i];
            }
        }
        return sum;
    }

    private void toggle(int bit) {
        selectedMask = (selectedMask ^ bit) & ~ALONE;
    }
}
