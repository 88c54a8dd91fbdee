package enums;

/**
 * SQLite conflict resolution of a column: REPLACE deletes the old row that conflicts and stores
 * the new one.
 */
public enum ConflictAlgorithm {
    REPLACE
}
