package unnamed;

/** The percentage of network requests that are sampled. */
public final class SampleConfig {
    public static int sampleRate = 100;

    public static void setSampleRate(int rate) {
        sampleRate = rate;
    }
}
