package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes ad slots from their keys. The key ends with the slot's row: "..._7" goes in front of
 * row 7 of a page, "..._top1" and "..._top2" are the first and second rows.
 */
public final class AdPositionFactory {
    private static final AdPositionFactory INSTANCE = new AdPositionFactory();
    private static final Pattern ROW = Pattern.compile("(top)?(\\d+)$");

    public static AdPositionFactory getInstance() {
        return INSTANCE;
    }

    public AdPosition create(String name, String key, String placeId) {
        Matcher matcher = ROW.matcher(key);
        int position = 0;
        if (matcher.find()) {
            position = Integer.parseInt(matcher.group(2));
            if (matcher.group(1) != null) {
                position--;
            }
        }
        return new AdPosition(name, key, placeId, position);
    }
}
