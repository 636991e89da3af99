/*
 * Checks SonicAudioProcessor's output frame counts using SonicExample's tone and run helpers.
 */
package com.cytatro.inews;

import static com.cytatro.inews.SonicExample.RATE;
import static com.cytatro.inews.SonicExample.run;
import static com.cytatro.inews.SonicExample.tone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Sonic;
import unnamed.SonicAudioProcessor;

/** SonicAudioProcessor time-stretches 16-bit PCM: about input ÷ speed frames come out. */
public class SonicAudioProcessorTest {

    @Test
    public void twiceTheSpeedGivesHalfTheFrames() throws Exception {
        SonicAudioProcessor processor = new SonicAudioProcessor();
        processor.speed = 2f;
        processor.configure(RATE, 2, 2);
        processor.flush();
        // One second of stereo, 44100 frames, at speed 2 should give 22050 frames, within 3
        // percent, which is about 662.
        assertEquals(RATE / 2.0, run(processor, tone(RATE, 2), 2), RATE / 2.0 * 0.03);
    }

    @Test
    public void atSpeedOneItIsInactiveAndItsSonicGivesEveryFrameBack() throws Exception {
        SonicAudioProcessor processor = new SonicAudioProcessor();
        // At the default speed and pitch the processor reports itself inactive.
        processor.configure(RATE, 1, 2);
        assertTrue(!processor.isActive());
        // A Sonic with speed 1 and pitch 1 is installed by hand. It must give back exactly the
        // 22050 mono frames fed in.
        processor.sonic = new Sonic(RATE, 1, 1f, 1f, RATE);
        assertEquals(RATE / 2, run(processor, tone(RATE / 2, 1), 1));
    }
}
