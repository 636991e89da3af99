package unnamed;

import com.facebook.imagepipeline.listener.BaseRequestListener;

/** A request listener that does nothing. */
public class PipelineListener2 extends BaseRequestListener {
}
