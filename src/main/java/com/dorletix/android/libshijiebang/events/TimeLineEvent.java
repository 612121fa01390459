/*
 * Groups four nested types. Two static ones carry merchandise data with a title, or trip data,
 * through setters that return this for chaining. One static type is empty, and the inner one holds
 * four strings preset to literal defaults.
 */
package com.dorletix.android.libshijiebang.events;

import com.dorletix.android.libshijiebang.pojo.TripDetail;

public class TimeLineEvent {

    public static class GoMerchandiseEvent{
        public String poiTitle;

        /**
         * Private, unlike poiTitle, so it is reached only through its setter and getter.
         */
        private TripDetail.Merchandises mMerchandises;

        public GoMerchandiseEvent setPoiTitle(String poiTitle){
            this.poiTitle=poiTitle;
            return this;
        }


        public GoMerchandiseEvent setMerchandises(TripDetail.Merchandises _merchandises){
            this.mMerchandises=_merchandises;
            return this;
        }


        public TripDetail.Merchandises getMerchandises(){
            return mMerchandises;
        }

        public String getPoiTitle(){
            return poiTitle;
        }
    }

    public static class GoBibleEvent{

        private TripDetail.PoaData mPoaData;

        public GoBibleEvent setPoaData(TripDetail.PoaData _poaData){
            this.mPoaData=_poaData;
            return this;
        }

        public TripDetail.PoaData getPoaData(){
            return mPoaData;
        }

    }

    public static class GoAskQustion {
    }

    /**
     * Not static, so creating one needs an enclosing instance, e.g. outer.new
     * TimeLineBibleEvent().
     */
    public class TimeLineBibleEvent {
        public String tile ="title";
        public String content ="content";
        public String url ="url";
        public String imageUrl ="imageUrl";
    }


}
