/*
 * Holds a trip's voucher data as two lists, day-bound orders in days and the rest in otherorders.
 * It is a plain bean for a JSON parser plus a Parcelable wrapper. Each nested bean only holds
 * values and is Serializable. Parcelling writes each top-level list as one serialized object
 * graph, so every class reachable from these lists must stay Serializable, or writeToParcel fails.
 * writeToParcel and the Parcel constructor must handle days before otherorders.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The vouchers of a trip (/trip/product/): per day its traffic, hotel and activity orders with
 * their voucher files, plus the orders not tied to a day. Field names are the JSON keys.
 * Parcelable (the voucher tab saves it in its state); the nested lists travel as Serializable.
 */
public class VoucherMode implements Parcelable, Serializable {
    /**
     * Per-day orders; null when nothing has set it, since no default list is created, so callers
     * must null-check before iterating.
     */
    private List<DaysBean> days;
    /**
     * Orders not tied to any day; null when nothing has set it, as with days.
     */
    private List<OtherordersBean> otherorders;

    public List<DaysBean> getDays() {
        return days;
    }

    public void setDays(List<DaysBean> days) {
        this.days = days;
    }

    public List<OtherordersBean> getOtherorders() {
        return otherorders;
    }

    public void setOtherorders(List<OtherordersBean> otherorders) {
        this.otherorders = otherorders;
    }

    public VoucherMode() {
    }

    /**
     * The casts cannot be checked at runtime because of generic erasure, so a wrong element type
     * shows up only when an element is read. This works because writeToParcel stores exactly these
     * two lists in this order.
     */
    @SuppressWarnings("unchecked")
    protected VoucherMode(Parcel in) {
        this.days = (List<DaysBean>) in.readSerializable();
        this.otherorders = (List<OtherordersBean>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each list is copied into an ArrayList, which is Serializable, because the List interface
        // does not guarantee it. The copy is shallow, so the beans themselves are serialized. A
        // null list stays null, so the constructor gets null back rather than an empty list.
        dest.writeSerializable(days == null ? null : new ArrayList<>(days));
        dest.writeSerializable(otherorders == null ? null : new ArrayList<>(otherorders));
    }

    /**
     * Lets the platform rebuild a VoucherMode from a parcel through the protected constructor.
     */
    public static final Creator<VoucherMode> CREATOR = new Creator<VoucherMode>() {
        public VoucherMode createFromParcel(Parcel source) {
            return new VoucherMode(source);
        }

        public VoucherMode[] newArray(int size) {
            return new VoucherMode[size];
        }
    };

    /**
     * Orders of one trip day, split into traffic, hotel and activity lists; any of the three may
     * be null.
     */
    public static class DaysBean implements Serializable {
        /**
         * Day index as a plain int; it is 0 when not set, because no default is given.
         */
        private int day;
        /**
         * Kept as the raw string received; it is never parsed here.
         */
        private String date;
        private List<TrafficBean> traffic;
        private List<HotelBean> hotel;
        private List<ActiveBean> active;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<TrafficBean> getTraffic() {
            return traffic;
        }

        public void setTraffic(List<TrafficBean> traffic) {
            this.traffic = traffic;
        }

        public List<HotelBean> getHotel() {
            return hotel;
        }

        public void setHotel(List<HotelBean> hotel) {
            this.hotel = hotel;
        }

        public List<ActiveBean> getActive() {
            return active;
        }

        public void setActive(List<ActiveBean> active) {
            this.active = active;
        }

        /**
         * One traffic order of a day, with its voucher strings and an optional list of per-leg
         * details in tripOrders.
         */
        public static class TrafficBean implements Serializable {
            private String type;
            private String name;
            private String categoryId;
            /**
             * Voucher entries as plain strings; this class does not read or check their content.
             */
            private List<String> vouchers;
            private List<TripOrdersBean> tripOrders;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public List<String> getVouchers() {
                return vouchers;
            }

            public void setVouchers(List<String> vouchers) {
                this.vouchers = vouchers;
            }

            public List<TripOrdersBean> getTripOrders() {
                return tripOrders;
            }

            public void setTripOrders(List<TripOrdersBean> tripOrders) {
                this.tripOrders = tripOrders;
            }

            /**
             * Per-leg details of a traffic order, three raw strings with no validation.
             */
            public static class TripOrdersBean implements Serializable {
                private String planeNo;
                private String airportStart;
                private String airportEnd;

                public String getPlaneNo() {
                    return planeNo;
                }

                public void setPlaneNo(String planeNo) {
                    this.planeNo = planeNo;
                }

                public String getAirportStart() {
                    return airportStart;
                }

                public void setAirportStart(String airportStart) {
                    this.airportStart = airportStart;
                }

                public String getAirportEnd() {
                    return airportEnd;
                }

                public void setAirportEnd(String airportEnd) {
                    this.airportEnd = airportEnd;
                }

            }
        }

        /**
         * One hotel order of a day, with a local and an English hotel name kept side by side, plus
         * its voucher strings.
         */
        public static class HotelBean implements Serializable {
            private String name;
            private String hotelName;
            private String hotelNameEn;
            private String location;
            private String categoryId;
            private List<String> vouchers;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHotelName() {
                return hotelName;
            }

            public void setHotelName(String hotelName) {
                this.hotelName = hotelName;
            }

            public String getHotelNameEn() {
                return hotelNameEn;
            }

            public void setHotelNameEn(String hotelNameEn) {
                this.hotelNameEn = hotelNameEn;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public List<String> getVouchers() {
                return vouchers;
            }

            public void setVouchers(List<String> vouchers) {
                this.vouchers = vouchers;
            }

        }

        /**
         * One activity order of a day: name, category id and voucher strings.
         */
        public static class ActiveBean implements Serializable {
            private String name;
            private String categoryId;
            private List<String> vouchers;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public List<String> getVouchers() {
                return vouchers;
            }

            public void setVouchers(List<String> vouchers) {
                this.vouchers = vouchers;
            }

        }
    }

    /**
     * An order outside the day list. It has the same three fields as ActiveBean but is a separate
     * type, so the two lists cannot be mixed.
     */
    public static class OtherordersBean implements Serializable {
        private String name;
        private String categoryId;
        private List<String> vouchers;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public List<String> getVouchers() {
            return vouchers;
        }

        public void setVouchers(List<String> vouchers) {
            this.vouchers = vouchers;
        }

    }
}
