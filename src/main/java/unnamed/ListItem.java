package unnamed;

/** A row of a list, by its view type. */
public interface ListItem {
    int getItemType();
}
