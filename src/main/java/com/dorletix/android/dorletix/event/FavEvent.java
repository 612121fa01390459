/*
 * Event object carrying a recommendation model, or none when built empty; nested NoFavEvent
 * carries no data.
 */
package com.dorletix.android.dorletix.event;

import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;

public class FavEvent {

    public RecommendModel recommendModel;

    public FavEvent(RecommendModel _model) {
        this.recommendModel = _model;
    }

    public FavEvent() {};



    public static class NoFavEvent {

    }

}
