package unnamed;

/** Gives the category key (classify) of the rows a list shows. */
public interface CateKeyProvider {
    String getClassifyKey(CateKeyProvider provider);
}
