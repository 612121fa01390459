package com.dorletix.android.libshijiebang.pojo.recommend;

import java.io.Serializable;

/**
 * One choice of the recommend filter (a topic, a branch or a day count): its title and the id
 * sent back as the filter value.
 */
public class RecommendSelectedItemModel implements Serializable {
    public String id;
    public String title;
}
