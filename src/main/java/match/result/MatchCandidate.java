/*
 * Describes something that reports a byte score and whether it counts as matched.
 */
package match.result;

public interface MatchCandidate {

    byte getScore();
    boolean isMatched();
}
