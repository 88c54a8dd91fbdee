/*
 * Maps one row of the "strategy" table through column annotations. The app_key primary key is
 * assigned by the caller and uses replace on conflict, so saving again for the same app key
 * overwrites its stored content bytes and policy value.
 */
package com.ju.lib.datareport;

@annotation.Table("strategy")
class StrategyBean {

    @annotation.Column("app_key")
    @annotation.Conflict(enums.ConflictAlgorithm.REPLACE)
    @annotation.PrimaryKey(enums.ColumnAssignType.BY_MYSELF)
    private String appKey;

    @annotation.Column("content")
    @annotation.NotNull
    private byte[] content;

    @annotation.Column("policy")
    @annotation.NotNull
    private long policy;

    public StrategyBean() {
    }

    public StrategyBean(String appKey, byte[] content, long policy) {
        this.appKey = appKey;
        this.content = content;
        this.policy = policy;
    }

    public byte[] getContent() {
        return content;
    }

    public long getPolicy() {
        return policy;
    }

    @Override
    public String toString() {
        // Omits the content bytes and prints only the key and the policy value.
        return "StrategyBean: " + appKey + ", " + policy;
    }
}
