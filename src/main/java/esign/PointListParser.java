package esign;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the "points" attribute of polylines and polygons: numbers separated by white space and/or
 * commas, taken in x,y pairs. "0,0 10,5 20 0" gives {{0, 10, 20}, {0, 5, 0}}; an odd last number
 * is dropped.
 */
public final class PointListParser {
    private PointListParser() {
    }

    public static double[][] parsePoints(String text) {
        List numbers = new ArrayList();
        String[] parts = text.trim().split("[\\s,]+");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() > 0) {
                numbers.add(Double.valueOf(parts[i]));
            }
        }
        int n = numbers.size() / 2;
        double[][] points = new double[2][n];
        for (int i = 0; i < n; i++) {
            points[0][i] = ((Double) numbers.get(2 * i)).doubleValue();
            points[1][i] = ((Double) numbers.get(2 * i + 1)).doubleValue();
        }
        return points;
    }
}
