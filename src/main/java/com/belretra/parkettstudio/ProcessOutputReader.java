package com.belretra.parkettstudio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * RenderProcessManager:ProcessOutputReader - Helper class to read the output a process, so
 * its output buffer doesn't fill up and block the process.
 */
final class ProcessOutputReader implements Runnable {
	
	private Process process;
	private List outputLines;
	
	ProcessOutputReader(RenderProcessManager manager, Process process, List outputLines) {
		this.process = process;
		this.outputLines = outputLines;
	}
	
	@Override
	public final void run() {
		BufferedReader reader = null;
		try {
			// Must run on its own thread and keep draining stdout, or the child blocks once the
			// pipe buffer is full. Uses the platform default charset.
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// A null list means the output is discarded, but it is still read so the process
				// is not blocked.
				if (outputLines != null) {
					outputLines.add(line);
				}
			}
		} catch (IOException e) {
			if (outputLines != null) {
				// A read error ends reading and is recorded as the last output line.
				outputLines.add(e.toString());
			}
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// ignored, reading has already ended
				}
			}
		}
	}
}
