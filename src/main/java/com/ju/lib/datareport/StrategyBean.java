package com.ju.lib.datareport;

@l2.k_2("strategy")
class StrategyBean {

    @l2.c_2("app_key")
    @l2.d_2(r2.c_2.REPLACE)
    @l2.j_2(r2.a_2.BY_MYSELF)
    private String appKey;

    @l2.c_2("content")
    @l2.i_2
    private byte[] content;

    @l2.c_2("policy")
    @l2.i_2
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
        return "StrategyBean: " + appKey + ", " + policy;
    }
}
