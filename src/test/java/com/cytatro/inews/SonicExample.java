package com.cytatro.inews;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import unnamed.SonicAudioProcessor;

/**
 * The example of SonicAudioProcessor (README: mvn test -Dtest=SonicExample): one second of a
 * 16-bit stereo tone at 44100 Hz, played at speed 2, then at pitch 1.5; prints the frames in and
 * out.
 */
public class SonicExample {
    static final int RATE = 44100;

    @Test
    public void example() throws Exception {
        SonicAudioProcessor faster = new SonicAudioProcessor();
        faster.speed = 2f;
        faster.configure(RATE, 2, 2);
        faster.flush();
        System.out.println("speed 2: " + RATE + " frames in, " + run(faster, tone(RATE, 2), 2) + " out");

        SonicAudioProcessor higher = new SonicAudioProcessor();
        higher.pitch = 1.5f;
        higher.configure(RATE, 2, 2);
        higher.flush();
        System.out.println("pitch 1.5: " + RATE + " frames in, " + run(higher, tone(RATE, 2), 2) + " out");
    }

    /** Frames of a 220 Hz tone. */
    static short[] tone(int frames, int channels) {
        short[] samples = new short[frames * channels];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (8000 * Math.sin(2 * Math.PI * 220 * (i / channels) / RATE));
        }
        return samples;
    }

    /** Feeds the samples in blocks, ends the stream, drains it and answers the frames that came out. */
    static int run(SonicAudioProcessor processor, short[] samples, int channels) {
        long outBytes = 0;
        for (int start = 0; start < samples.length; start += 4096) {
            int count = Math.min(4096, samples.length - start);
            ByteBuffer input = ByteBuffer.allocateDirect(count * 2).order(ByteOrder.nativeOrder());
            input.asShortBuffer().put(samples, start, count);
            processor.queueInput(input);
            outBytes += processor.getOutput().remaining();
        }
        processor.queueEndOfStream();
        while (!processor.isEnded()) {
            processor.queueInput(ByteBuffer.allocateDirect(0));
            outBytes += processor.getOutput().remaining();
        }
        return (int) (outBytes / 2 / channels);
    }
}
