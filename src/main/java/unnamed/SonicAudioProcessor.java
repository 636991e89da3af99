/*
 * Adapts a Sonic instance to ExoPlayer's AudioProcessor so audio can change speed, pitch and
 * sample rate; only encoding 2 is accepted and samples are handled as 16-bit shorts. configure
 * records the formats and drops any Sonic, flush then creates or re-initialises Sonic when the
 * processor is active, and queueInput needs that Sonic before it feeds input frames and copies
 * Sonic's output into a reusable direct buffer. getOutput hands that buffer over once.
 * queueEndOfStream pads silence to flush Sonic and trims the surplus; reset returns every field to
 * its constructor value.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.google.android.exoplayer2.audio.AudioProcessor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class SonicAudioProcessor implements AudioProcessor {

  /**
   * Buffer handed out by the next getOutput call; EMPTY_BUFFER when nothing is waiting.
   */
  private ByteBuffer pendingOutput;

    @Nullable
  public Sonic sonic;
  private boolean inputEnded;
  private ShortBuffer shortOutputBuffer;
  public int outputSampleRate;
  public float speed;
  private int inputChannelCount;
  private int requestedOutputSampleRate;
  public float pitch;
  private ByteBuffer outputBuffer;

  public SonicAudioProcessor() {
    speed = 1.0f;
    pitch = 1.0f;
    // -1 marks an unconfigured format; isActive reports false while inputSampleRate is -1.
    inputChannelCount = -1;
    inputSampleRate = -1;
    outputSampleRate = -1;
    outputBuffer = EMPTY_BUFFER;
    shortOutputBuffer = outputBuffer.asShortBuffer();
    pendingOutput = EMPTY_BUFFER;
    requestedOutputSampleRate = -1;
  }

  public long inputBytes;
  public long outputBytes;
  public int inputSampleRate;

    @Override
  public boolean configure(int sampleRate, int channelCount, int encoding) throws UnhandledFormatException {
    if (encoding != 2) {
      throw new UnhandledFormatException(sampleRate, channelCount, encoding);
    }
    // A requested rate of -1 means keep the input rate, so 44100 Hz in gives 44100 Hz out.
    int outputSampleRateHz = requestedOutputSampleRate == -1 ? sampleRate : requestedOutputSampleRate;

    // Returning false tells the caller nothing changed, so no flush is needed.
    if (inputSampleRate == sampleRate && inputChannelCount == channelCount
        && outputSampleRate == outputSampleRateHz) {
      return false;
    }
    inputSampleRate = sampleRate;
    inputChannelCount = channelCount;
    outputSampleRate = outputSampleRateHz;
    // Dropping sonic makes the next flush build one with the new rates.
    sonic = null;
    return true;
  }

    @Override
  public boolean isActive() {
    // Speed or pitch within 0.01 of 1 counts as unchanged, so speed 1.005 with equal rates leaves
    // the processor inactive.
    return inputSampleRate != -1
        && (Math.abs(speed - 1f) >= 0.01f
        || Math.abs(pitch - 1f) >= 0.01f
        || outputSampleRate != inputSampleRate);
  }

    @Override
  public int getOutputChannelCount() {
    return inputChannelCount;
  }

    @Override
  public int getOutputSampleRateHz() {
    return outputSampleRate;
  }

    @Override
  public int getOutputEncoding() {
    return 2;
  }

    @Override
  public void queueInput(ByteBuffer inputBuffer) {
    final int bytesPerSample = 2;
    // flush must have created sonic first; configure alone leaves it null.
    StateChecks.checkState(sonic != null);
    if (inputBuffer.hasRemaining()) {
      ShortBuffer shortBuffer = inputBuffer.asShortBuffer();
      int inputSize = inputBuffer.remaining();
      inputBytes += inputSize;
      Sonic sonic = this.sonic;
      {
          // Only whole frames are taken: 7 shorts with 2 channels give 3 frames.
          int frameCount = shortBuffer.remaining() / sonic.numChannels;
          // Counted in bytes and divided back by bytesPerSample, so the get copies frameCount *
          // numChannels shorts.
          int samplesRemaining = frameCount * sonic.numChannels * 2;
          sonic.inputBuffer = sonic.ensureInputBufferCapacity(sonic.inputBuffer, sonic.inputFrames, frameCount);
          shortBuffer.get(sonic.inputBuffer, sonic.inputFrames * sonic.numChannels, samplesRemaining / bytesPerSample);
          sonic.inputFrames += frameCount;
          sonic.processStreamInput();
      }
      // The short view does not move the byte buffer, so its position is advanced by hand,
      // counting all remaining bytes as consumed.
      inputBuffer.position(inputBuffer.position() + inputSize);
    }
    // Size in bytes: 100 stereo frames at 2 bytes per sample need 400 bytes.
    int outputSize = sonic.outputFrames * inputChannelCount * 2;
    if (outputSize > 0) {
      // Grows to a native-order direct buffer only when too small; otherwise the existing one is
      // cleared and refilled.
      if (outputBuffer.capacity() < outputSize) {
        outputBuffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder());
        shortOutputBuffer = outputBuffer.asShortBuffer();
      } else {
        outputBuffer.clear();
        shortOutputBuffer.clear();
      }
      {
      // Copies as many frames as fit, then shifts Sonic's remaining output frames to the front of
      // its array.
      int frameCount = Math.min(shortOutputBuffer.remaining() / sonic.numChannels, sonic.outputFrames);
      shortOutputBuffer.put(sonic.outputBuffer, 0, frameCount * sonic.numChannels);
      sonic.outputFrames -= frameCount;
      System.arraycopy(sonic.outputBuffer, frameCount * sonic.numChannels, sonic.outputBuffer, 0,
                  sonic.outputFrames * sonic.numChannels);
      }
        outputBytes += outputSize;
      // The limit marks exactly the bytes just written.
      outputBuffer.limit(outputSize);
      pendingOutput = outputBuffer;
    }
  }

    @Override
  public void queueEndOfStream() {
    StateChecks.checkState(sonic != null);
    Sonic sonic = this.sonic;
    int remainingFrameCount = sonic.inputFrames;
    // With speed 2, pitch 1 and equal rates, s is 2 and p is 1, so 1000 waiting frames and nothing
    // left to copy predict 500 more output frames.
    float s = sonic.speed / sonic.pitch;
    float p = sonic.pitch * sonic.sampleRate / outputSampleRate;
    // Predicts, rounding to nearest, how many frames the real input should yield before silence is
    // added: the input stretched by s, with the frames waiting to be resampled, resampled by p.
    int expectedOutputFrames = sonic.outputFrames + (int) ((remainingFrameCount / s + sonic.remainingInputToCopy) / p + 0.5f);

    // Add enough silence to flush both input and pitch buffers.
    sonic.inputBuffer = sonic.ensureInputBufferCapacity(sonic.inputBuffer, sonic.inputFrames,
          remainingFrameCount + 2 * sonic.extraFrames);
    // Zeroes 2 * extraFrames frames of samples directly after the real input.
    for (int xSample = 0; xSample < 2 * sonic.extraFrames * sonic.numChannels; xSample++) {
        sonic.inputBuffer[sonic.numChannels * remainingFrameCount + xSample] = 0;
    }
    sonic.inputFrames += 2 * sonic.extraFrames;
    sonic.processStreamInput();
    // Throw away any extra frames we generated due to the silence we added.
    if (sonic.outputFrames > expectedOutputFrames) {
        sonic.outputFrames = expectedOutputFrames;
    }
    // Empty input and pitch buffers.
    sonic.inputFrames = 0;
    sonic.copiedFrames = 0;
    sonic.remainingInputToCopy = 0;
    inputEnded = true;
  }

    @Override public boolean isEnded() {
    // outputFrames falls only as queueInput copies frames out, so draining after end of stream
    // needs further queueInput calls.
    return inputEnded && (sonic == null || sonic.outputFrames == 0);
  }

    @Override public ByteBuffer getOutput() {
    ByteBuffer outputBuffer = pendingOutput;
    // Each pending buffer is returned once; later calls yield EMPTY_BUFFER until queueInput fills
    // more.
    pendingOutput = EMPTY_BUFFER;
    return outputBuffer;
  }

    @Override
  public void flush() {
    if (isActive()) {
      Sonic sonic = this.sonic;
        // Only an active processor gets a Sonic; an existing one is reused through initialize.
        if (sonic == null)
            this.sonic = new Sonic(inputSampleRate, inputChannelCount, speed, pitch, outputSampleRate);
        else
            sonic.initialize();
    }
    pendingOutput = EMPTY_BUFFER;
    inputBytes = 0;
    outputBytes = 0;
    inputEnded = false;
  }

    @Override
  public void reset() {
    speed = 1.0f;
    pitch = 1.0f;
    inputChannelCount = -1;
    inputSampleRate = -1;
    outputSampleRate = -1;
    outputBuffer = EMPTY_BUFFER;
    shortOutputBuffer = outputBuffer.asShortBuffer();
    pendingOutput = EMPTY_BUFFER;
    requestedOutputSampleRate = -1;
    sonic = null;
    inputBytes = 0;
    outputBytes = 0;
    inputEnded = false;
  }
}
