/*
 * Copies a text file line by line, splitting each line with the inherited tokenize. A line whose
 * first token is Display and does not start with '#' goes through transformLine, and any other
 * line is written as read. transformLine returns its input here, so subclasses override it to
 * rewrite lines.
 */
package esign;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;

public class LineFilter extends RibReader {
	public LineFilter() { }
	
	// Lines whose first token is Display are passed through transformLine(); all others are copied unchanged
	public final void transformFile(File in, File out) throws IOException {
		BufferedReader is = null;
		PrintStream os = null;
		
		try {
			is = new BufferedReader(new FileReader(in));
			os = new PrintStream(new BufferedOutputStream(new FileOutputStream(out)));
			transformLines(is, os);
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
			if (os != null)
				os.close();
		}
	}

	public void transformLines(BufferedReader br, PrintStream output) throws IOException {
		String line = null;
		ArrayList elements;
		
		while ((line = br.readLine()) != null) {
			elements = tokenize(line);
			// A line with no tokens is copied unchanged.
			if (!elements.isEmpty()) {
				if (((String) elements.get(0)).charAt(0) != '#') {
					String keyword = (String) elements.get(0);
					if (!keyword.equals("Surface") && keyword.equals("Display"))
						line = transformLine(line);
				}
			}
			// A transformLine result of null drops the line from the output.
			if (line != null) {
				output.println(line);
			}
		}
	}

	/**
	 * Override hook that returns the line unchanged by default.
	 */
	protected String transformLine(String line) {
		return line;
	}
}
