package unnamed;

import android.content.Context;

/** Whatever hosts a presenter and gives it a context. */
public interface ContextHost {
    Context getHostContext();
}
