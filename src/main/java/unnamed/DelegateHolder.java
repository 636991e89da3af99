/*
 * Wraps one final Delegate; a volatile static field can publish a shared holder.
 */
package unnamed;

public final class DelegateHolder {

    public volatile static DelegateHolder instance;
    public final Delegate delegate;

    public DelegateHolder(Delegate delegate) {
        this.delegate = delegate;
    }

}
