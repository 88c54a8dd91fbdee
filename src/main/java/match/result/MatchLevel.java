/*
 * Lists five outcomes of a comparison, declared from NO_MATCH up to FULL_MATCH.
 */
package match.result;

public enum MatchLevel {
    NO_MATCH,
    INCONCLUSIVE,
    WEAK_MATCH,
    SOLID_MATCH,
    FULL_MATCH
}
