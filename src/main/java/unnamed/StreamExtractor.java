/*
 * Parses a StreamInput into the StreamOutput given to init, then releases.
 */
package unnamed;

import java.io.IOException;

interface StreamExtractor {
    void init(StreamOutput output);
    boolean read(StreamInput input) throws IOException, InterruptedException;
    void release();
}
