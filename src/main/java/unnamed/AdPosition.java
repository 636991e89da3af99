package unnamed;

/**
 * A feed ad slot: its config name, its key, the ad network's place id, and the row of a page of
 * content that the ad goes in front of.
 */
public class AdPosition {
    public static final String TAG = "AdPosition";

    public final String name;
    public final String key;
    public final String placeId;
    public final int position;

    public AdPosition(String name, String key, String placeId, int position) {
        this.name = name;
        this.key = key;
        this.placeId = placeId;
        this.position = position;
    }
}
