package unnamed;

/** What a StreamExtractor reads from. */
interface StreamInput {
}
