/*
 * Wraps a progress monitor and adds a running estimate of the remaining time to the task name.
 * beginTask records the total work and the start time. Each worked call adds to the done count
 * and, more than 1000 ms after the last sample, feeds a RateEstimator. It then turns the remaining
 * work divided by the smoothed rate into either the short or the long message.
 */
package esign;

import java.text.MessageFormat;

/**
 * Estimate the time remaining and update task name.
 */
public final class ProgressTimeEstimator extends ProgressMonitorWrapper {

	private MessageFormat shortFormat;
	private MessageFormat longFormat;
	private RateEstimator estimator;
	private long lastTime;
	private int done = 0, total;
	private String lastText = "";

	public ProgressTimeEstimator(ProgressMonitor delegate,
								 MessageFormat shortFormat, MessageFormat longFormat) {
		super(delegate);
		this.shortFormat = shortFormat;
		this.longFormat = longFormat;
		estimator = new RateEstimator(this);
	}

	@Override
	public final void beginTask(String name, int totalWork) {
		// A total of -1 leaves total and lastTime untouched.
		if (totalWork != -1) {
			lastTime = System.currentTimeMillis();
			total = totalWork;
		}
		super.beginTask(name, totalWork);
	}

	@Override
	public final void worked(int work) {
		if (total != -1) {
			long currentTime = System.currentTimeMillis();
			long interval = currentTime - lastTime;
			done += work;
			// Sampling happens at most once per second, which also spaces out task-name updates.
			if (done > 0 && interval > 1000) {
				lastTime = currentTime;
				estimator.addSample(done, currentTime);
				double rate = estimator.getSmoothedRate();
				if (rate > 0) {
					String text;
					long seconds = (long) ((total - done) / rate);
					// Above 60000 the value is divided by 60000 with a floor of 2: 150000 gives
					// "2" in the long format.
					if (seconds > 60000) {
						seconds /= 60000;
						if (seconds < 2) {
							seconds = 2;
						}
						text = longFormat.format(new Object[]{Long.toString(seconds)});
					} else {
						// Above 10000 it is rounded down to a multiple of ten: 25000 / 10000 = 2,
						// times 10 gives "20". Otherwise it is divided by 1000 with a floor of 2:
						// 1500 gives 1, which is raised to 2.
						if (seconds > 10000) {
							seconds /= 10000;
							seconds *= 10;
						} else {
							seconds /= 1000;
							if (seconds < 2) {
								seconds = 2;
							}
						}
						text = shortFormat.format(new Object[]{Long.toString(seconds)});
					}
					// The delegate's task name is set only when the text changes.
					if (!text.equals(lastText)) {
						getDelegate().setTaskName(text);
						lastText = text;
					}
				}
			}
		}
		super.worked(work);
	}
}
