package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A way to play a trip: its cover, summary, audio guide and the areas (each with its layers).
 */
public class TripPlayInfo {
    private String id;
    private String title;
    private String summary;
    private String cover;
    private TripLayer.VoiceInfo voice;
    private List<PoaArea> areas;
    // The pack the server marks as the current one.
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCover() {
        return cover;
    }

    public TripLayer.VoiceInfo getVoice() {
        return voice;
    }

    public List<PoaArea> getAreas() {
        return areas;
    }

    public boolean getSelected() {
        return selected;
    }

    /** A place of the trip with its map layers; expand is the menu's open state. */
    public static class PoaArea implements Parcelable {
        private String id;
        private String title;
        private String poa_id;
        private List<TripLayer> layers;
        private boolean expand;

        public PoaArea() {
        }

        protected PoaArea(Parcel in) {
            id = in.readString();
            title = in.readString();
            poa_id = in.readString();
            layers = in.createTypedArrayList(TripLayer.CREATOR);
            expand = in.readByte() != 0;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPoaId() {
            return poa_id;
        }

        public List<TripLayer> getLayers() {
            return layers;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(poa_id);
            dest.writeTypedList(layers);
            dest.writeByte((byte) (expand ? 1 : 0));
        }

        public static final Creator<PoaArea> CREATOR = new Creator<PoaArea>() {
            @Override
            public PoaArea createFromParcel(Parcel source) {
                return new PoaArea(source);
            }

            @Override
            public PoaArea[] newArray(int size) {
                return new PoaArea[size];
            }
        };
    }
}
