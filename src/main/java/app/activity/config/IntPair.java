package app.activity.config;

/**
 * Mutable pair of ints with public fields.
 */
public class IntPair {
    public int first;
    public int second;

    public IntPair(int x, int y) {
        first = x;
        second = y;
    }
}
