package unnamed;

/** Lets a stream's value through when it holds. */
public interface ItemPredicate<T> extends Condition<T> {
}
