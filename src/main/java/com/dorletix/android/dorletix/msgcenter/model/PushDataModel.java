/*
 * PushDataModel holds a push payload as a tree of Parcelable value objects. At the top are an
 * action string, an ApsEntity and an ExtraEntity. ApsEntity holds alert text in an AlertEntity
 * plus badge, sound, content_available and category, and ExtraEntity holds an alert flag, a
 * message id and type, and a list of SchemaArrayEntity entries. Each level writes its fields to a
 * Parcel and reads them back, in the same order, in a protected constructor that its static
 * CREATOR calls. Nested objects are written with writeParcelable or writeTypedList and rebuilt
 * with the matching class loader or creator. Objects built with the no-argument constructors hold
 * null references and zero ints until setters fill them.
 */
package com.dorletix.android.dorletix.msgcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PushDataModel implements Parcelable{

    /**
     * All three references start as null, and toString prints null for any part that was never
     * set.
     */
    private String action;
    private ApsEntity aps;
    private ExtraEntity extra;

    @Override
    public String toString() {
        return "PushDataModel{" +
                "action='" + action + '\'' +
                ", aps=" + aps +
                ", extra=" + extra +
                '}';
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAps(ApsEntity aps) {
        this.aps = aps;
    }

    public void setExtra(ExtraEntity extra) {
        this.extra = extra;
    }

    public String getAction() {
        return action;
    }

    public ApsEntity getAps() {
        return aps;
    }

    public ExtraEntity getExtra() {
        return extra;
    }

    /**
     * ApsEntity groups the alert, badge, sound, content_available and category; badge and
     * content_available are plain ints, so an unset value parcels and reads back as 0.
     */
    public static class ApsEntity implements Parcelable{

        private AlertEntity alert;
        private int badge;
        private String sound;
        private int content_available;
        private String category;

        @Override
        public String toString() {
            return "ApsEntity{" +
                    "alert=" + alert +
                    ", badge=" + badge +
                    ", sound='" + sound + '\'' +
                    ", content_available=" + content_available +
                    ", category='" + category + '\'' +
                    '}';
        }

        public void setAlert(AlertEntity alert) {
            this.alert = alert;
        }

        public void setBadge(int badge) {
            this.badge = badge;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        public void setContent_available(int content_available) {
            this.content_available = content_available;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public AlertEntity getAlert() {
            return alert;
        }

        public int getBadge() {
            return badge;
        }

        public String getSound() {
            return sound;
        }

        public int getContent_available() {
            return content_available;
        }

        public String getCategory() {
            return category;
        }

        /**
         * AlertEntity holds three strings for the alert title, body and action_loc_key, and each
         * one may stay null.
         */
        public static class AlertEntity implements Parcelable{

            private String title;
            private String body;
            private String action_loc_key;

            @Override
            public String toString() {
                return "AlertEntity{" +
                        "title='" + title + '\'' +
                        ", body='" + body + '\'' +
                        ", action_loc_key='" + action_loc_key + '\'' +
                        '}';
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public void setAction_loc_key(String action_loc_key) {
                this.action_loc_key = action_loc_key;
            }

            public String getTitle() {
                return title;
            }

            public String getBody() {
                return body;
            }

            public String getAction_loc_key() {
                return action_loc_key;
            }


            public AlertEntity() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(title);
                parcel.writeString(body);
                parcel.writeString(action_loc_key);
            }

            /**
             * Android locates this static CREATOR by name when readParcelable rebuilds an
             * AlertEntity inside ApsEntity.
             */
            public static final Creator<AlertEntity> CREATOR = new Creator<AlertEntity>() {
                @Override
                public AlertEntity createFromParcel(Parcel parcel) {
                    return parseFromParcel(parcel);
                }

                @Override
                public AlertEntity[] newArray(int i) {
                    return buildArray(i);
                }

                public AlertEntity parseFromParcel(Parcel parcel){
                    return new AlertEntity(parcel);
                }

                public AlertEntity[] buildArray(int i){
                    return new AlertEntity[i];
                }
            };

            /**
             * This constructor reads the three strings in the order writeToParcel wrote them; a
             * null that was written comes back as null.
             */
            protected AlertEntity(Parcel parcel){
                title = parcel.readString();
                body = parcel.readString();
                action_loc_key = parcel.readString();
            }
        }

        public ApsEntity() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(alert,0);
            parcel.writeInt(badge);
            parcel.writeString(sound);
            parcel.writeInt(content_available);
            parcel.writeString(category);
        }

        public static final Creator<ApsEntity> CREATOR = new Creator<ApsEntity>() {
            @Override
            public ApsEntity createFromParcel(Parcel parcel) {
                return parseFromParcel(parcel);
            }

            @Override
            public ApsEntity[] newArray(int i) {
                return buildArray(i);
            }

            public ApsEntity parseFromParcel(Parcel parcel){
                return new ApsEntity(parcel);
            }

            public ApsEntity[] buildArray(int i){
                return new ApsEntity[i];
            }

        };

        protected ApsEntity(Parcel parcel){
            // Passing the AlertEntity class loader lets readParcelable resolve the app class named
            // in the stream, and a null alert that was written comes back as null.
            alert = parcel.readParcelable(AlertEntity.class.getClassLoader());
            badge = parcel.readInt();
            sound = parcel.readString();
            content_available = parcel.readInt();
            category = parcel.readString();
        }

    }

    /**
     * ExtraEntity holds the alwaysAlert flag as an int, the message id and type as strings, and a
     * list of schema entries that is null until set or read.
     */
    public static class ExtraEntity implements Parcelable{

        private int alwaysAlert;
        private String msgId;
        private String msgType;
        private List<SchemaArrayEntity> schema_array;

        public String getMsgId() {
            return msgId;
        }

        public String getMsgType() {
            return msgType;
        }

        @Override
        public String toString() {
            return "ExtraEntity{" +
                    "alwaysAlert=" + alwaysAlert +
                    ", msgId='" + msgId + '\'' +
                    ", msgType='" + msgType + '\'' +
                    ", schema_array=" + schema_array +
                    '}';
        }

        public void setAlwaysAlert(int alwaysAlert) {
            this.alwaysAlert = alwaysAlert;
        }

        public void setSchema_array(List<SchemaArrayEntity> schema_array) {
            this.schema_array = schema_array;
        }

        /**
         * Only the stored int 1 yields true, so setAlwaysAlert(1) makes this return true, while 0,
         * 2 or -1 all make it return false.
         */
        public boolean getAlwaysAlert() {
            return alwaysAlert == 1;
        }

        public List<SchemaArrayEntity> getSchema_array() {
            return schema_array;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        /**
         * SchemaArrayEntity holds one entry of the schema list as three strings: identifier, title
         * and schema_url.
         */
        public static class SchemaArrayEntity implements Parcelable {

            private String identifier;
            private String title;
            private String schema_url;

            @Override
            public String toString() {
                return "SchemaArrayEntity{" +
                        "identifier='" + identifier + '\'' +
                        ", title='" + title + '\'' +
                        ", schema_url='" + schema_url + '\'' +
                        '}';
            }

            public void setIdentifier(String identifier) {
                this.identifier = identifier;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setSchema_url(String schema_url) {
                this.schema_url = schema_url;
            }

            public String getIdentifier() {
                return identifier;
            }

            public String getTitle() {
                return title;
            }

            public String getSchema_url() {
                return schema_url;
            }


            public SchemaArrayEntity() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(identifier);
                parcel.writeString(title);
                parcel.writeString(schema_url);
            }

            public static final Creator<SchemaArrayEntity> CREATOR = new Creator<SchemaArrayEntity>() {
                @Override
                public SchemaArrayEntity createFromParcel(Parcel parcel) {
                    return parseFromParcel(parcel);
                }

                @Override
                public SchemaArrayEntity[] newArray(int i) {
                    return buildArray(i);
                }

                public SchemaArrayEntity parseFromParcel(Parcel parcel){
                    return new SchemaArrayEntity(parcel);
                }

                public SchemaArrayEntity[] buildArray(int i){
                    return new SchemaArrayEntity[i];
                }
            };

            /**
             * This constructor reads in the order writeToParcel wrote; ExtraEntity reaches it
             * through CREATOR by way of createTypedArrayList.
             */
            protected SchemaArrayEntity(Parcel parcel){
                identifier = parcel.readString();
                title = parcel.readString();
                schema_url = parcel.readString();
            }
        }

        public ExtraEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(alwaysAlert);
            parcel.writeString(msgId);
            parcel.writeString(msgType);
            parcel.writeTypedList(schema_array);
        }

        public static final Creator<ExtraEntity> CREATOR = new Creator<ExtraEntity>() {
            @Override
            public ExtraEntity createFromParcel(Parcel parcel) {
                return parseFromParcel(parcel);
            }

            @Override
            public ExtraEntity[] newArray(int i) {
                return buildArray(i);
            }

            public ExtraEntity parseFromParcel(Parcel parcel){
                return new ExtraEntity(parcel);
            }

            public ExtraEntity[] buildArray(int i){
                return new ExtraEntity[i];
            }
        };

        protected ExtraEntity(Parcel parcel){
            alwaysAlert = parcel.readInt();
            msgId = parcel.readString();
            msgType = parcel.readString();
            // createTypedArrayList uses SchemaArrayEntity.CREATOR directly, so no class loader is
            // needed; a list written as null reads back as null, and any other list reads back as
            // an ArrayList.
            schema_array = parcel.createTypedArrayList(SchemaArrayEntity.CREATOR);
        }
    }

    /**
     * All fields start null, and a PushDataModel built this way is filled through its setters.
     */
    public PushDataModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(action);
        parcel.writeParcelable(aps, 0);
        parcel.writeParcelable(extra, 0);
    }

    public static final Creator<PushDataModel> CREATOR = new Creator<PushDataModel>() {
        @Override
        public PushDataModel createFromParcel(Parcel parcel) {
            return parseFromParcel(parcel);
        }

        @Override
        public PushDataModel[] newArray(int i) {
            return buildArray(i);
        }

        public PushDataModel parseFromParcel(Parcel parcel){
            return new PushDataModel(parcel);
        }

        public PushDataModel[] buildArray(int i){
            return new PushDataModel[i];
        }
    };

    /**
     * The fields are read in the order writeToParcel wrote them, and each nested entity is
     * resolved with its own class loader.
     */
    protected PushDataModel(Parcel parcel){
        action = parcel.readString();
        aps = parcel.readParcelable(ApsEntity.class.getClassLoader());
        extra = parcel.readParcelable(ExtraEntity.class.getClassLoader());
    }
}
