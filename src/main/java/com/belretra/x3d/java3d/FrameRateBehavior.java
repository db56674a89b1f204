package com.belretra.x3d.java3d;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnElapsedFrames;

/**
 * Counts the rendered frames for about four seconds, prints the frame rate
 * as "fps=..." and then exits the process.
 */
final class FrameRateBehavior extends Behavior {
	// wake up criterion
    private WakeupCriterion wakeupCriterion;
    /**
     * startTime 0 means timing has not started; the first wakeup sets it so the 4000 ms check has
     * a base.
     */
    private long startTime = 0;
    private long lastFrameTime = 0;
    private long elapsedTime = 0;
    private long frameCount = 0;

    public FrameRateBehavior(Setup3DTestApp setup3DTestApp) {
        super();
        setup3DTestApp.setEnabled(true);
    }

	/**
	 *  Create wake up criterion and register with the behavior scheduler so we can recompute fps
	 *  when a frame gets rendered.
	 */
    public final void initialize() {
        // An elapsed-frames count of 0 wakes the behavior after every rendered frame, so each
        // frame can be counted.
        wakeupCriterion = new WakeupOnElapsedFrames(0);
        wakeupOn(wakeupCriterion);
    }

	/**
	 * Called after frames have been rendered; updates the frame count and
	 * reports the frame rate once enough time has passed.
	 */
    public final void processStimulus(Enumeration criteria) {
        WakeupCriterion  wakeup;

        // Wake up because one or more frames have been rendered
        while (criteria.hasMoreElements()) {
            wakeup = (WakeupCriterion) criteria.nextElement();

            // Handle each frame
            if (wakeup instanceof WakeupOnElapsedFrames) {
				long currentTime = System.currentTimeMillis();

				if (this.startTime == 0) {
					this.startTime = currentTime;
				}

				// Quit after running for about 4 seconds so we can get an approximate
				// performance reading
				this.elapsedTime = currentTime - this.startTime;
				// Reports once more than 4000 ms have passed. Example: 250 frames over 5000 ms
				// gives 250 * 1000 / 5000 = 50 fps.
				if (this.elapsedTime > 4000) {
					int fps = 0;

					if (this.frameCount > 0) {
						fps = (int)((this.frameCount * 1000) / this.elapsedTime);
					}

					System.out.println("fps=" + fps);
					// Ends the whole JVM, so this behavior belongs only in a dedicated test
					// process.
					System.exit(0);
				}

				// If a frame is rendered, then the elapsed time since the last frame better be larger than zero
				this.elapsedTime = currentTime - this.lastFrameTime;
				// lastFrameTime starts at 0, so the first frame always counts. Frames in the same
				// millisecond as the last one are not counted.
				if (this.elapsedTime > 0) {
					if (this.frameCount == 0) {
						// On the first counted frame, start timing
						this.startTime = currentTime;
					}
					++this.frameCount;
				}

				this.lastFrameTime = currentTime;
            }
        }

        // Re-arm the behavior
        wakeupOn(wakeupCriterion);
    }
}
