/*
 * Describes one tab of the app main page: display fields such as name, background picture and
 * colour; an index, id, type and two side bar flags as ints; and a list of SideBarBean entries.
 * Ints start at -1 and strings at empty, while sideBars starts null. Lists of these are returned
 * by SearchAppMainPageBean.getTabLists().
 */
package com.aldenex.remote.multi.bean.search.app;

import java.util.List;

/**
 * {
 * "bgPic":"",
 * "default":"0",
 * "bgColor":"red",
 * "name":"热门",
 * "hasSideBar":"0",
 * "index":"0",
 * "sideBarVisible":"0",
 * "id":"35598",
 * "type":"0",
 * "typeName":"app"
 * }
 */
public class TabList {
    private String bgPic= "";
    /**
     * The sample key is default, a Java reserved word, so the value is held in defaultInt; flags
     * such as hasSideBar and sideBarVisible are quoted strings in the sample, yet this class holds
     * them as int.
     */
    private int defaultInt=-1;
    private String bgColor="";
    private String name="";
    private int hasSideBar=-1;
    private int index=-1;
    private int sideBarVisible=-1;
    private int id=-1;
    private int type=-1;
    private String typeName="";
    /**
     * An int, so its range ends at 2147483647; it starts at -1 and, unlike the fields above, has
     * no key in the sample shown.
     */
    private int tabModifiedTime=-1;

    public int getTabModifiedTime() {
        return tabModifiedTime;
    }

    /**
     * Stores the list reference as given, without copying; later changes the caller makes to that
     * list show through getSideBars().
     */
    public void setSideBars(List<SideBarBean> sideBars) {
        this.sideBars = sideBars;
    }

    public void setTabModifiedTime(int tabModifiedTime) {
        this.tabModifiedTime = tabModifiedTime;
    }

    /**
     * Declared after the methods that use it, which Java allows; it stays null until setSideBars
     * runs, and getSideBars returns the stored list without copying.
     */
    private List<SideBarBean> sideBars;

    public String getBgColor() {
        return bgColor;
    }

    public String getBgPic() {
        return bgPic;
    }

    public int getDefaultInt() {
        return defaultInt;
    }

    public int getHasSideBar() {
        return hasSideBar;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getSideBarVisible() {
        return sideBarVisible;
    }

    public List<SideBarBean> getSideBars() {
        return sideBars;
    }


    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }

    public void setDefaultInt(int defaultInt) {
        this.defaultInt = defaultInt;
    }

    public void setHasSideBar(int hasSideBar) {
        this.hasSideBar = hasSideBar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSideBarVisible(int sideBarVisible) {
        this.sideBarVisible = sideBarVisible;
    }



    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }


}
