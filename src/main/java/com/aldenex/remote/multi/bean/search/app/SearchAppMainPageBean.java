/*
 * Holds the base data for the app main page: a list of TabList tabs and an md5 string, alongside
 * the fields BaseBean supplies. md5 starts as an empty string and tabLists as null.
 */
package com.aldenex.remote.multi.bean.search.app;

import com.aldenex.remote.multi.bean.account.BaseBean;

import java.util.List;

/**
   *APP主页基础数据
   *{
    "tabLists":[
               {
                   "bgPic":"",
                   "default":"0",
                   "bgColor":"red",
                   "name":"热门",
                   "hasSideBar":"0",
                   "index":"0",
                   "sideBarVisible":"0",
                   "id":"35598",
                   "type":"0",
                   "typeName":"app"
               }
               
               },
               
    "md5": "56±"           
}*/
public class SearchAppMainPageBean extends BaseBean{

    /**
     * md5 is stored as given; nothing here computes it or checks it against the tab data, so
     * comparing it with an earlier value is left to the caller.
     */
    private String md5="";
    private List<TabList> tabLists;

    public String getMd5() {
        return md5;
    }

    public List<TabList> getTabLists() {
        return tabLists;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setTabLists(List<TabList> tabLists) {
        this.tabLists = tabLists;
    }


}
