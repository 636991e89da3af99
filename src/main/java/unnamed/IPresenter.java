package unnamed;

/** A presenter. */
public interface IPresenter {
}
