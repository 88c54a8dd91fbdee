/*
 * Maps one stored report row to the "report" table through column annotations, carrying app key,
 * numeric type, event code, data payload and time. Only data can change after construction,
 * through setData, and the other fields are read through getters.
 */
package com.ju.lib.datareport;

import enums.ColumnAssignType;

@annotation.Table("report")
class ReportBean {

    /**
     * Neither constructor sets id; its value is left to the auto-increment primary key column.
     */
    @annotation.Column("id")
    @annotation.PrimaryKey(ColumnAssignType.AUTO_INCREMENT)
    private long id;

    @annotation.Column("app_key")
    @annotation.NotNull
    private String appKey;

    @annotation.Column("type")
    @annotation.NotNull
    private int type;

    @annotation.Column("event_code")
    @annotation.NotNull
    private String eventCode;

    @annotation.Column("data")
    @annotation.NotNull
    private String data;

    @annotation.Column("time")
    @annotation.NotNull
    private long time;

    /**
     * Leaves every field at its default, so the not-null String columns are null until filled in
     * some other way.
     */
    public ReportBean() {
    }

    public ReportBean(String appKey, int type, String eventCode, String data, long time) {
        this.appKey = appKey;
        this.type = type;
        this.eventCode = eventCode;
        this.data = data;
        this.time = time;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getData() {
        return this.data;
    }

    public String getEventCode() {
        return this.eventCode;
    }

    public long getId() {
        return this.id;
    }

    public long getTime() {
        return this.time;
    }

    public int getType() {
        return this.type;
    }

    /**
     * The only mutator; the row's identity and classification fields stay as constructed.
     */
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Builds a single-line dump of every column, including the full data payload.
        return new StringBuilder()
                .append("ReportBean: id = ").append(id)
                .append(", app_key = ").append(appKey)
                .append(", type = ").append(type)
                .append(", event_code = ").append(eventCode)
                .append(", time = ").append(time)
                .append(", data = ").append(data)
                .toString();
    }


}
