/*
 * Carries a RecommendModel, which the no-argument constructor leaves null; the nested type is a
 * field-less event.
 */
package com.dorletix.android.dorletix.event;

import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;

public class RecommendEvent {
    public RecommendModel recommendModel;

    public RecommendEvent(RecommendModel recommendModel) {
        this.recommendModel = recommendModel;
    }

    public RecommendEvent() {
    }

    /**
     * 占位符
     */
    public static class RecommendPlaceholderEvent {

    }
}
