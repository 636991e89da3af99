package unnamed;

/** An event known by its code. */
public final class CodeEvent<T> {
    public final int code;

    public CodeEvent(int code) {
        this.code = code;
    }
}
