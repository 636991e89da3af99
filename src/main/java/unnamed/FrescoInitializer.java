package unnamed;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

public final class FrescoInitializer {

    public static void initialize(Context context, ImagePipelineConfig config) {
        Fresco.initialize(context, config.frescoConfig);
    }
}
