/*
 * Parcelable tree for a Directions route: a Route holds Legs, each Leg holds Steps, Route and Leg
 * both carry TextValue time and distance, and Polyline wraps the encoded overview line. Fields are
 * private with getters only, so outside the Parcel constructors nothing in this class assigns
 * them. Every nested type is Parcelable, so one writeToParcel on a Route writes the whole tree
 * into an Intent or Bundle.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One route of a Directions answer: its legs (each with steps), the overview line and the time.
 */
public class Route implements Parcelable {
    private String summary;
    private List<Leg> legs;
    private Polyline overview_polyline;
    private TextValue duration;
    private TextValue distance;

    public Route() {
    }

    /**
     * Reads summary, legs, overview_polyline, duration, distance in writeToParcel's order.
     */
    protected Route(Parcel in) {
        summary = in.readString();
        legs = in.createTypedArrayList(Leg.CREATOR);
        // writeParcelable stores the class name before the data, so a null Polyline or TextValue
        // comes back as null.
        overview_polyline = in.readParcelable(Polyline.class.getClassLoader());
        duration = in.readParcelable(TextValue.class.getClassLoader());
        distance = in.readParcelable(TextValue.class.getClassLoader());
    }

    public String getSummary() {
        return summary;
    }

    public List<Leg> getLegs() {
        return legs;
    }

    public Polyline getOverview_polyline() {
        return overview_polyline;
    }

    /** The route's own time, or else the first leg's. */
    public TextValue getDuration() {
        // Example: duration null and legs [L0, L1] gives L0's duration and L1 is ignored; null or
        // empty legs give null.
        if (duration == null && legs != null && legs.size() > 0) {
            return legs.get(0).getDuration();
        }
        return duration;
    }

    public TextValue getDistance() {
        // Same fallback as getDuration: a missing route distance is taken from the first leg only.
        if (distance == null && legs != null && legs.size() > 0) {
            return legs.get(0).getDistance();
        }
        return distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(summary);
        dest.writeTypedList(legs);
        // flags are passed on to the nested objects unchanged.
        dest.writeParcelable(overview_polyline, flags);
        dest.writeParcelable(duration, flags);
        dest.writeParcelable(distance, flags);
    }

    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel source) {
            return new Route(source);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    /** A leg of a route: its steps and time. */
    public static class Leg implements Parcelable {
        private List<Step> steps;
        private TextValue duration;
        private TextValue distance;

        public Leg() {
        }

        /**
         * Reads steps, duration, distance in the order writeToParcel writes them.
         */
        protected Leg(Parcel in) {
            steps = in.createTypedArrayList(Step.CREATOR);
            duration = in.readParcelable(TextValue.class.getClassLoader());
            distance = in.readParcelable(TextValue.class.getClassLoader());
        }

        public List<Step> getSteps() {
            return steps;
        }

        public TextValue getDuration() {
            return duration;
        }

        public TextValue getDistance() {
            return distance;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(steps);
            dest.writeParcelable(duration, flags);
            dest.writeParcelable(distance, flags);
        }

        public static final Creator<Leg> CREATOR = new Creator<Leg>() {
            @Override
            public Leg createFromParcel(Parcel source) {
                return new Leg(source);
            }

            @Override
            public Leg[] newArray(int size) {
                return new Leg[size];
            }
        };
    }

    /** An encoded polyline (GeoUtils.decodePolyline reads it). */
    public static class Polyline implements Parcelable {
        /**
         * Encoded line text; null when absent.
         */
        private String points;

        public Polyline() {
        }

        protected Polyline(Parcel in) {
            points = in.readString();
        }

        public String getPoints() {
            return points;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(points);
        }

        public static final Creator<Polyline> CREATOR = new Creator<Polyline>() {
            @Override
            public Polyline createFromParcel(Parcel source) {
                return new Polyline(source);
            }

            @Override
            public Polyline[] newArray(int size) {
                return new Polyline[size];
            }
        };
    }

    /** A duration or distance: display text and value. */
    public static class TextValue implements Parcelable {
        private String text;
        /**
         * Numeric amount beside the display text; 0 when never set.
         */
        private long value;

        public TextValue() {
        }

        /**
         * Reads text then value, matching writeToParcel.
         */
        protected TextValue(Parcel in) {
            text = in.readString();
            value = in.readLong();
        }

        public String getText() {
            return text;
        }

        public long getValue() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeLong(value);
        }

        public static final Creator<TextValue> CREATOR = new Creator<TextValue>() {
            @Override
            public TextValue createFromParcel(Parcel source) {
                return new TextValue(source);
            }

            @Override
            public TextValue[] newArray(int size) {
                return new TextValue[size];
            }
        };
    }
}
