package enums;

/**
 * Who gives a primary-key column its value: the caller, or the database by auto-increment.
 */
public enum ColumnAssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
