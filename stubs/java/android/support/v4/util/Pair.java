// Stand-in for android.support.v4.util.Pair (Android Support Library).
package android.support.v4.util;

/**
 * Two values kept together.
 */
public class Pair<F, S> {
    /**
     * Unlike the library's Pair, there is no equals or hashCode here, so pairs compare by
     * identity.
     */
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
