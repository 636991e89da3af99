package unnamed;

/**
 * The app's speed and pitch processor for 16-bit PCM: input frames are time-stretched by
 * speed / pitch, one pitch period at a time (a period that goes on, or a later or earlier one
 * faded in over it), then resampled by pitch times the input over the output sample rate. Callers
 * append input frames to inputBuffer, call processStreamInput and take outputFrames frames from
 * the front of outputBuffer.
 */
public final class Sonic {
    private static final int MIN_PITCH_HZ = 65;
    private static final int MAX_PITCH_HZ = 400;

    public final int sampleRate;
    public final int numChannels;
    public final float speed;
    public final float pitch;
    private final int outputSampleRate;
    private final int minPeriod;
    private final int maxPeriod;
    /** The input frames that a stretch step may look at past its start. */
    public final int extraFrames;

    public short[] inputBuffer;
    public int inputFrames;
    public short[] outputBuffer;
    public int outputFrames;
    /** Stretched frames waiting in the pitch buffer for the resampler. */
    public int remainingInputToCopy;
    /** Output frames the resampler made since its position was last moved to the buffer's start. */
    public int copiedFrames;

    private short[] pitchBuffer;
    /** Where the stretched signal goes on in the input, and where the input should be read. */
    private int continuation;
    private double readPosition;
    private double resampleOffset;

    public Sonic(int sampleRate, int numChannels, float speed, float pitch, int outputSampleRate) {
        this.sampleRate = sampleRate;
        this.numChannels = numChannels;
        this.speed = speed;
        this.pitch = pitch;
        this.outputSampleRate = outputSampleRate;
        minPeriod = sampleRate / MAX_PITCH_HZ;
        maxPeriod = sampleRate / MIN_PITCH_HZ;
        extraFrames = ((int) Math.ceil(speed / pitch) + 3) * maxPeriod;
        initialize();
    }

    /** Empties every buffer, for a new stream. */
    public void initialize() {
        inputBuffer = new short[extraFrames * numChannels];
        outputBuffer = new short[extraFrames * numChannels];
        pitchBuffer = new short[extraFrames * numChannels];
        inputFrames = 0;
        outputFrames = 0;
        remainingInputToCopy = 0;
        copiedFrames = 0;
        continuation = 0;
        readPosition = 0;
        resampleOffset = 0;
    }

    /** The buffer, grown when it can't hold frames plus additional frames. */
    public short[] ensureInputBufferCapacity(short[] buffer, int frames, int additional) {
        int needed = (frames + additional) * numChannels;
        if (buffer.length >= needed) {
            return buffer;
        }
        short[] grown = new short[Math.max(needed, buffer.length * 2)];
        System.arraycopy(buffer, 0, grown, 0, frames * numChannels);
        return grown;
    }

    /** Stretches the input that has enough frames after it, then resamples what was stretched. */
    public void processStreamInput() {
        float stretch = speed / pitch;
        while (inputFrames - continuation >= extraFrames) {
            int period = findPeriod(continuation);
            int skip = (int) Math.round((readPosition - continuation) / period);
            int source = continuation + skip * period;
            if (source < 0) {
                source = continuation;
                skip = 0;
            }
            pitchBuffer = ensureInputBufferCapacity(pitchBuffer, remainingInputToCopy, period);
            for (int i = 0; i < period; i++) {
                for (int c = 0; c < numChannels; c++) {
                    int going = inputBuffer[(continuation + i) * numChannels + c];
                    int coming = inputBuffer[(source + i) * numChannels + c];
                    pitchBuffer[(remainingInputToCopy + i) * numChannels + c] =
                            (short) ((going * (period - i) + coming * i) / period);
                }
            }
            remainingInputToCopy += period;
            continuation = source + period;
            readPosition += period * stretch;
            // A slowed stream keeps one period before the input still to read, to repeat it.
            int drop = Math.min(continuation, (int) readPosition) - (stretch < 1 ? maxPeriod : 0);
            if (drop > 0) {
                System.arraycopy(inputBuffer, drop * numChannels, inputBuffer, 0, (inputFrames - drop) * numChannels);
                inputFrames -= drop;
                continuation -= drop;
                readPosition -= drop;
            }
        }
        resample();
    }

    /** The period at start: the lag with the least mean difference between the frames and the frames that far on. */
    private int findPeriod(int start) {
        int best = maxPeriod;
        long bestDiff = Long.MAX_VALUE;
        for (int lag = minPeriod; lag <= maxPeriod; lag++) {
            long diff = 0;
            for (int i = 0; i < lag; i++) {
                diff += Math.abs(mono(start + i) - mono(start + lag + i));
            }
            // Compared per frame, so a longer lag is not favoured for summing more frames.
            if (diff * best < bestDiff * lag) {
                bestDiff = diff;
                best = lag;
            }
        }
        return best;
    }

    private int mono(int frame) {
        int sum = 0;
        for (int c = 0; c < numChannels; c++) {
            sum += inputBuffer[frame * numChannels + c];
        }
        return sum / numChannels;
    }

    /** Moves the pitch buffer to the output, read at pitch times the input over the output rate. */
    private void resample() {
        double rate = (double) pitch * sampleRate / outputSampleRate;
        while (true) {
            double position = copiedFrames * rate - resampleOffset;
            int frame = (int) position;
            if (frame + 1 >= remainingInputToCopy) {
                break;
            }
            double fraction = position - frame;
            outputBuffer = ensureInputBufferCapacity(outputBuffer, outputFrames, 1);
            for (int c = 0; c < numChannels; c++) {
                outputBuffer[outputFrames * numChannels + c] = (short) Math.round(
                        pitchBuffer[frame * numChannels + c] * (1 - fraction)
                                + pitchBuffer[(frame + 1) * numChannels + c] * fraction);
            }
            outputFrames++;
            copiedFrames++;
        }
        int used = Math.max(0, (int) (copiedFrames * rate - resampleOffset));
        System.arraycopy(pitchBuffer, used * numChannels, pitchBuffer, 0, (remainingInputToCopy - used) * numChannels);
        remainingInputToCopy -= used;
        resampleOffset += used;
    }
}
