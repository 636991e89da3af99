package unnamed;

/** A list view whose rows a ListPresenter keeps: the address its rows come from. */
public interface PresenterView {
    String getRequestUrl();
}
