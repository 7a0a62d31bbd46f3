/*
 * Holds two int bounds that are fixed at construction and stored as given, with no ordering
 * enforced.
 */
package app.withdraw.data;

public class IntRange2 {
    private int start;
    private int end;

    public IntRange2(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }
}
