package com.aldenex.remote.multi.bean.payment;

/**
 * An inclusive number range [min, max] from a card-number rule such as "10-20".
 */
public class RangeBean {
    public int min;
    public int max;

    public RangeBean(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public String toString() {
        return "RangeBean{min=" + min + ", max=" + max + '}';
    }
}
