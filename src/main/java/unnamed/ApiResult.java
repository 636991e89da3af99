package unnamed;

/** The server's answer: code 0 with its data, or an error code with its message. */
public final class ApiResult<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
