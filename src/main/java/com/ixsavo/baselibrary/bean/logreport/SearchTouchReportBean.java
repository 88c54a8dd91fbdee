/*
 * Extends the search report record with the details of a tapped search result: its type, content
 * id, provider and name, and its position values. All fields are fixed in the constructor, and
 * toString prints them ahead of the parent's text.
 */
package com.ixsavo.baselibrary.bean.logreport;

/**
 * Log-report search result click record: the search record plus what was tapped and where. Its
 * event code is not known from the tree, so none is set here.
 */
public class SearchTouchReportBean extends SearchReportBaseBean {
    private String types;
    private String typenames;
    private String contentids;
    private String contentproviders;
    private String contentnames;
    private String stringidpos;
    private String numberpos;
    private String positionrank;

    public SearchTouchReportBean(String times, String stringid, String types, String typenames, String contentids, String contentproviders, String contentnames, String stringidpos, String numberpos, String positionrank) {
        // The parent stores times and stringid, so its toString is what prints them.
        super(times, stringid);
        this.types = types;
        this.typenames = typenames;
        this.contentids = contentids;
        this.contentproviders = contentproviders;
        this.contentnames = contentnames;
        this.stringidpos = stringidpos;
        this.numberpos = numberpos;
        this.positionrank = positionrank;
    }

    @Override
    public String toString() {
        // The text is chained: this class's fields, then SearchReportBaseBean's, then whatever
        // LogReportBaseBean's toString gives, e.g. SearchTouchReportBean{types='a',
        // ...}SearchReportBaseBean{times='b', ...}. A null field prints as null.
        return "SearchTouchReportBean{" +
                "types='" + types + '\'' +
                ", typenames='" + typenames + '\'' +
                ", contentids='" + contentids + '\'' +
                ", contentproviders='" + contentproviders + '\'' +
                ", contentnames='" + contentnames + '\'' +
                ", stringidpos='" + stringidpos + '\'' +
                ", numberpos='" + numberpos + '\'' +
                ", positionrank='" + positionrank + '\'' +
                "}" + super.toString();
    }
}
