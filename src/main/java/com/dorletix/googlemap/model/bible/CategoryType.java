/*
 * Fixed set of category codes, each pairing a title string with an integer id. The top-level ids
 * run from 101 to 113, and the 103xxx ids are sub-codes under the 103 entry. Several constants
 * share the same title.
 */
package com.dorletix.googlemap.model.bible;

public enum CategoryType {
    // 餐
    CATEGORY_TYPE_DISH("餐饮",101),
    // 住
    CATEGORY_TYPE_HOTEL("住宿",102),
    // 行
    CATEGORY_TYPE_TRAFFIC("交通",103),
    CATEGORY_TYPE_GUIDE("观光",104),
    //购物
    CATEGORY_TYPE_SHOP("购物",105),
    //门票
    CATEGORY_TYPE_TICKET("门票",106),
    //签证
    CATEGORY_TYPE_VISA("签证",107),
    //保险
    CATEGORY_TYPE_SECURE("保险",108),
    //服务
    CATEGORY_TYPE_SERVICE("服务",109),
    //装备
    CATEGORY_TYPE_EQUIPMENT("装备",110),
    //邮轮
    CATEGORY_TYPE_SHIP("邮轮",111),
    //海岛
    CATEGORY_TYPE_ISLAND("海岛",112),
    //打包
    CATEGORY_TYPE_PACK("打包",113),

    /**
     * Sub-code ids equal 103 * 1000 + n, for example 103001 for n = 1. Declaration order is not id
     * order (103013 comes before 103009), so ordinal() does not follow catId.
     */
    CATEGORY_TYPE_FLY("机票",103001),

    // 廉价机票
    CATEGORY_TYPE_FLY_CHEAP("机票",103002),

    // 火车
    CATEGORY_TYPE_TRAIN("车票",103003),

    // 欧洲铁路
    CATEGORY_TYPE_TRAIN_EUROPE("车票",103004),
    // 渡船
    CATEGORY_TYPE_FERRY("车票",103005),
    // 机场公共交通
    CATEGORY_TYPE_AIRPORT_PUBLIC_TRANSPORT("车票",103006),
    // 城际交通
    CATEGORY_TYPE_URBAN_TRAFFIC("车票",103007),
    // 汽车
    CATEGORY_TYPE_COACH("车票",103008),
    // 其他
    CATEGORY_TYPE_OTHER("其他",103013),

    //接送
    CATEGORY_TYPE_SHUTTLE("接送",103009),

    //包车
    CATEGORY_TYPE_CHARTERED_CAR("包车",103012),

    //租车
    CATEGORY_TYPE_RENT_CAR("租车",103010);

    private String title;
    private int catId;

    public String getTitle() {
        return title;
    }

    /**
     * Each enum constant is a single shared instance, so this setter changes the title for every
     * user of the constant.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    CategoryType(String title, int catId) {
        this.title = title;
        this.catId = catId;
    }
}
