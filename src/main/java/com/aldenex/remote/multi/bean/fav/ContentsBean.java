package com.aldenex.remote.multi.bean.fav;

import java.util.ArrayList;
import java.util.List;

/**
 * Contents entry of the query for all favourites: the product code and the favourite program
 * type codes (the same two codes the folder query asks for).
 */
public class ContentsBean {
    private String productCode = "hwvidaa";
    private List<String> contentType = new ArrayList<>();

    public ContentsBean() {
        contentType.add("600001");
        contentType.add("600007");
    }
}
