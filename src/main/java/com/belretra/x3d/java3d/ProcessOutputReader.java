package com.belretra.x3d.java3d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This class reads an output stream of the forked-off java3d test process
 * and echoes it to our System.out.
 */
final class ProcessOutputReader extends Thread {
    // incoming stream we're to read
    private InputStream inputStream;
    // informational prefix used to identify the stream on the console
    private String type;
    /**
     * Shared with the creator, which reads the result from it. Only index 1 is written, so the
     * array needs at least two elements.
     */
    private int fpsResult[] = null;
    private String fpsString = "fps=";

    ProcessOutputReader(Setup3D setup3D, InputStream instream, String type, int[] fpsResult) {
        this.inputStream = instream;
        this.type = type;
        this.fpsResult = fpsResult;
    }

    /**
     * Perform the main thread function; that of reading from the stream and redirecting it out via println()
     */
    @Override
    public final void run() {
        InputStreamReader inr;
        BufferedReader br;
        try {
            inr = new InputStreamReader(inputStream);
            br = new BufferedReader(inr);
            String line = null;
            while ((line = br.readLine()) != null) {
                // pick up the frame rate reported by the test process
                int index = line.indexOf(fpsString);
                if ( index != -1) {
                    // Parsing starts just after the "fps=" marker, wherever it appears in the
                    // line. A non-numeric value throws
                    // NumberFormatException, which the IOException handler does not catch.
                    this.fpsResult[1] = Integer.parseInt(line.substring(index + fpsString.length()));
                }
                // track the output of the test process
                System.out.println(type + ">" + line);
            }
        } catch (IOException ex) {
            // A read error ends the thread after printing the trace.
            ex.printStackTrace();
        }
    }
}
