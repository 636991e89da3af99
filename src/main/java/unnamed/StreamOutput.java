package unnamed;

/** Where a StreamExtractor puts what it reads. */
interface StreamOutput {
}
