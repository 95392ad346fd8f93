package app.client;

/**
 * Static helpers over a fixed four-element int array: stepping an index back by one and copying
 * its leading elements.
 */
public abstract class IntSequence {
    public static final int[] sequence = {1, 2, 3, 4};

    public static int previousIndex(int index) {
        if (index == 0) {
            // Index 0 has no predecessor, so it throws NullPointerException instead of returning
            // -1.
            throw null;
        }
        return index - 1;
    }

    public static int[] copyPrefix(int count) {
        final int[] result = new int[count];
        // A count above 4 makes arraycopy throw; a negative count fails earlier at array creation.
        System.arraycopy(sequence, 0, result, 0, count);
        return result;
    }
}
