/*
 * Holds a theme configuration for the main screen, made of a top-level version and a nested
 * ContentBean. Each section of ContentBean describes one themed area: integer switch flags,
 * image-and-schema pairs, a pick area with a list of blocks, and a menu of checked and unchecked
 * button images. Gson fills the fields from JSON by matching field names. Every class implements
 * Parcelable: it writes its fields in a fixed order and reads them back in that same order through
 * a protected Parcel constructor reached from its CREATOR, so the whole tree can be passed in an
 * Intent or Bundle. The isShow methods at the end turn the loaded data into visibility decisions
 * and treat a version of 0 as no theme.
 */
package com.dorletix.android.dorletix.ui.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Top-level theme holder; callers usually read only version, content and the isShow results.
 */
public class MainPropThemeMode implements Parcelable {

    /**
     * Every isShow method checks this value first. With 0, isShowBenifit returns true and every
     * other isShow method returns false, whatever content holds.
     */
    private int version;

    /**
     * Can be null, for example when the JSON has no content key or the no-arg constructor was
     * used. The isShow methods check for null before reading it.
     */
    private ContentBean content;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }


    /**
     * Groups the themed sections. Any of the six section references may be null, and that is how a
     * missing section reaches the isShow checks.
     */
    public static class ContentBean implements Parcelable {

        /**
         * switch is a reserved word in Java, so the field is named switchX and this annotation
         * maps the JSON key onto it.
         */
        @SerializedName("switch")
        private SwitchBean switchX;

        private SeasonBean season;

        private PickBean pick;

        private CustomBean custom;

        private MenuBean menu;

        private LowPriceBean lowPrice;
        /**
         * A version separate from the outer MainPropThemeMode.version. The isShow methods read
         * only the outer one, so this value plays no part in them.
         */
        private int version;

        /**
         * Leaves every section null and version 0 until setters or Gson fill them in.
         */
        public ContentBean() {
        }

        public SwitchBean getSwitchX() {
            return switchX;
        }

        public void setSwitchX(SwitchBean switchX) {
            this.switchX = switchX;
        }

        public SeasonBean getSeason() {
            return season;
        }

        public void setSeason(SeasonBean season) {
            this.season = season;
        }

        public PickBean getPick() {
            return pick;
        }

        public void setPick(PickBean pick) {
            this.pick = pick;
        }

        public CustomBean getCustom() {
            return custom;
        }

        public void setCustom(CustomBean custom) {
            this.custom = custom;
        }

        public MenuBean getMenu() {
            return menu;
        }

        public void setMenu(MenuBean menu) {
            this.menu = menu;
        }

        public LowPriceBean getLowPrice() {
            return lowPrice;
        }

        public void setLowPrice(LowPriceBean lowPrice) {
            this.lowPrice = lowPrice;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }



        @Override
        public int describeContents() {
            // Returns 0 because no section holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor below.
            // writeParcelable stores each child's class name before its fields, and a null child
            // is written as a null marker that reads back as null.
            dest.writeParcelable(this.switchX, flags);
            dest.writeParcelable(this.season, flags);
            dest.writeParcelable(this.pick, flags);
            dest.writeParcelable(this.custom, flags);
            dest.writeParcelable(this.menu, flags);
            dest.writeParcelable(this.lowPrice, flags);
            dest.writeInt(this.version);
        }

        /**
         * Reads the sections in exactly the order writeToParcel wrote them. If the two lists
         * differ, later values are read from the wrong bytes. Passing each child's class loader
         * lets readParcelable resolve the stored class name.
         */
        protected ContentBean(Parcel in) {
            this.switchX = in.readParcelable(SwitchBean.class.getClassLoader());
            this.season = in.readParcelable(SeasonBean.class.getClassLoader());
            this.pick = in.readParcelable(PickBean.class.getClassLoader());
            this.custom = in.readParcelable(CustomBean.class.getClassLoader());
            this.menu = in.readParcelable(MenuBean.class.getClassLoader());
            this.lowPrice = in.readParcelable(LowPriceBean.class.getClassLoader());
            this.version = in.readInt();
        }

        /**
         * Parcelable requires this static field. The outer class's readParcelable finds
         * ContentBean through it when it rebuilds content.
         */
        public static final Parcelable.Creator<ContentBean> CREATOR = new Parcelable
                .Creator<ContentBean>() {
            @Override
            public ContentBean createFromParcel(Parcel source) {
                return new ContentBean(source);
            }

            @Override
            public ContentBean[] newArray(int size) {
                return new ContentBean[size];
            }
        };

        /**
         * Holds integer flags, one per themed area. isShowBenifit treats showBenefit equal to 1 as
         * on and any other value, including the default 0, as off.
         */
        public static class SwitchBean implements Parcelable {
            private int showBenefit;
            private int showSeason;
            private int showPick;
            private int showCustom;
            private int showMenu;
            private int showLowPrice;

            public int getShowBenefit() {
                return showBenefit;
            }

            public void setShowBenefit(int showBenefit) {
                this.showBenefit = showBenefit;
            }

            public int getShowSeason() {
                return showSeason;
            }

            public void setShowSeason(int showSeason) {
                this.showSeason = showSeason;
            }

            public int getShowPick() {
                return showPick;
            }

            public void setShowPick(int showPick) {
                this.showPick = showPick;
            }

            public int getShowCustom() {
                return showCustom;
            }

            public void setShowCustom(int showCustom) {
                this.showCustom = showCustom;
            }

            public int getShowMenu() {
                return showMenu;
            }

            public void setShowMenu(int showMenu) {
                this.showMenu = showMenu;
            }

            public int getShowLowPrice() {
                return showLowPrice;
            }

            public void setShowLowPrice(int showLowPrice) {
                this.showLowPrice = showLowPrice;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The six ints go out in the order the Parcel constructor reads them, so adding or
             * moving a flag means changing both methods together.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.showBenefit);
                dest.writeInt(this.showSeason);
                dest.writeInt(this.showPick);
                dest.writeInt(this.showCustom);
                dest.writeInt(this.showMenu);
                dest.writeInt(this.showLowPrice);
            }

            public SwitchBean() {
            }

            /**
             * Reads the six ints in the order writeToParcel wrote them. A flag that was never set
             * arrives as 0.
             */
            protected SwitchBean(Parcel in) {
                this.showBenefit = in.readInt();
                this.showSeason = in.readInt();
                this.showPick = in.readInt();
                this.showCustom = in.readInt();
                this.showMenu = in.readInt();
                this.showLowPrice = in.readInt();
            }

            public static final Parcelable.Creator<SwitchBean> CREATOR = new Parcelable
                    .Creator<SwitchBean>() {
                @Override
                public SwitchBean createFromParcel(Parcel source) {
                    return new SwitchBean(source);
                }

                @Override
                public SwitchBean[] newArray(int size) {
                    return new SwitchBean[size];
                }
            };
        }

        /**
         * When version is non-zero, the presence of this object alone makes isShowSeason return
         * true, even if all three strings are null. writeString and readString carry a null string
         * through as null.
         */
        public static class SeasonBean implements Parcelable {
            private String img;
            private String schema;
            private String bgColor;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getSchema() {
                return schema;
            }

            public void setSchema(String schema) {
                this.schema = schema;
            }

            public String getBgColor() {
                return bgColor;
            }

            public void setBgColor(String bgColor) {
                this.bgColor = bgColor;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order is img, schema, bgColor; the Parcel constructor must read them in the
                // same order.
                dest.writeString(this.img);
                dest.writeString(this.schema);
                dest.writeString(this.bgColor);
            }

            public SeasonBean() {
            }

            protected SeasonBean(Parcel in) {
                this.img = in.readString();
                this.schema = in.readString();
                this.bgColor = in.readString();
            }

            public static final Parcelable.Creator<SeasonBean> CREATOR = new Parcelable
                    .Creator<SeasonBean>() {
                @Override
                public SeasonBean createFromParcel(Parcel source) {
                    return new SeasonBean(source);
                }

                @Override
                public SeasonBean[] newArray(int size) {
                    return new SeasonBean[size];
                }
            };
        }

        /**
         * Describes the pick area: colours, an integer block type, a word link and a list of
         * blocks. A non-null PickBean with a non-zero outer version makes isShowPick return true.
         */
        public static class PickBean implements Parcelable {
            private String bgColor;
            private int blockType;
            private String wordColor;
            private String wordSchema;

            /**
             * May be null or empty, and each case round-trips through the parcel as itself.
             */
            private ArrayList<BlocksBean> blocks;

            public String getBgColor() {
                return bgColor;
            }

            public void setBgColor(String bgColor) {
                this.bgColor = bgColor;
            }

            public int getBlockType() {
                return blockType;
            }

            public void setBlockType(int blockType) {
                this.blockType = blockType;
            }

            public String getWordColor() {
                return wordColor;
            }

            public void setWordColor(String wordColor) {
                this.wordColor = wordColor;
            }

            public String getWordSchema() {
                return wordSchema;
            }

            public void setWordSchema(String wordSchema) {
                this.wordSchema = wordSchema;
            }

            public ArrayList<BlocksBean> getBlocks() {
                return blocks;
            }

            public void setBlocks(ArrayList<BlocksBean> blocks) {
                this.blocks = blocks;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the four scalar fields first and the block list last. The constructor
                // below must keep that order.
                dest.writeString(this.bgColor);
                dest.writeInt(this.blockType);
                dest.writeString(this.wordColor);
                dest.writeString(this.wordSchema);
                // writeTypedList writes the element count and then each element's fields without a
                // class name, so reading back needs BlocksBean.CREATOR. A null list is written as
                // a count of -1.
                dest.writeTypedList(this.blocks);
            }

            public PickBean() {
            }

            protected PickBean(Parcel in) {
                this.bgColor = in.readString();
                this.blockType = in.readInt();
                this.wordColor = in.readString();
                this.wordSchema = in.readString();
                // createTypedArrayList builds each element through BlocksBean.CREATOR and returns
                // null when it reads a count of -1. A list of two blocks comes back as a new
                // two-element ArrayList, and an empty list comes back empty.
                this.blocks = in.createTypedArrayList(BlocksBean.CREATOR);
            }

            public static final Parcelable.Creator<PickBean> CREATOR = new Parcelable
                    .Creator<PickBean>() {
                @Override
                public PickBean createFromParcel(Parcel source) {
                    return new PickBean(source);
                }

                @Override
                public PickBean[] newArray(int size) {
                    return new PickBean[size];
                }
            };

            /**
             * A single entry in the pick list, with an image and a schema string. It is written
             * without a class name, so it is read back only through its CREATOR.
             */
            public static class BlocksBean implements Parcelable {
                private String img;
                private String schema;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getSchema() {
                    return schema;
                }

                public void setSchema(String schema) {
                    this.schema = schema;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // img is written before schema, matching the reads in the constructor below.
                    dest.writeString(this.img);
                    dest.writeString(this.schema);
                }

                public BlocksBean() {
                }

                protected BlocksBean(Parcel in) {
                    this.img = in.readString();
                    this.schema = in.readString();
                }

                public static final Parcelable.Creator<BlocksBean> CREATOR = new Parcelable
                        .Creator<BlocksBean>() {
                    @Override
                    public BlocksBean createFromParcel(Parcel source) {
                        return new BlocksBean(source);
                    }

                    @Override
                    public BlocksBean[] newArray(int size) {
                        return new BlocksBean[size];
                    }
                };
            }
        }

        /**
         * Holds the menu background colour plus a checked and an unchecked image for each of five
         * buttons, eleven strings in all. The Parcel constructor comes before the getters here,
         * but its reads still match writeToParcel field for field.
         */
        public static class MenuBean implements Parcelable {
            private String menuBgColor;
            private String indexBtnUnCheckImg;
            private String indexBtnCheckImg;
            private String searchBtnUnCheckImg;
            private String searchBtnCheckImg;
            private String customBtnUnCheckImg;
            private String customBtnCheckImg;
            private String tripBtnUnCheckImg;
            private String tripBtnCheckImg;
            private String homeBtnUnCheckImg;
            private String homeBtnCheckImg;

            public MenuBean() {
            }

            /**
             * The eleven reads follow the eleven writes in writeToParcel one for one. For example,
             * menuBgColor is written first and read first, and homeBtnCheckImg is written last and
             * read last.
             */
            protected MenuBean(Parcel in) {
                this.menuBgColor = in.readString();
                this.indexBtnUnCheckImg = in.readString();
                this.indexBtnCheckImg = in.readString();
                this.searchBtnUnCheckImg = in.readString();
                this.searchBtnCheckImg = in.readString();
                this.customBtnUnCheckImg = in.readString();
                this.customBtnCheckImg = in.readString();
                this.tripBtnUnCheckImg = in.readString();
                this.tripBtnCheckImg = in.readString();
                this.homeBtnUnCheckImg = in.readString();
                this.homeBtnCheckImg = in.readString();
            }

            public String getMenuBgColor() {
                return menuBgColor;
            }

            public void setMenuBgColor(String menuBgColor) {
                this.menuBgColor = menuBgColor;
            }

            public String getIndexBtnUnCheckImg() {
                return indexBtnUnCheckImg;
            }

            public void setIndexBtnUnCheckImg(String indexBtnUnCheckImg) {
                this.indexBtnUnCheckImg = indexBtnUnCheckImg;
            }

            public String getIndexBtnCheckImg() {
                return indexBtnCheckImg;
            }

            public void setIndexBtnCheckImg(String indexBtnCheckImg) {
                this.indexBtnCheckImg = indexBtnCheckImg;
            }

            public String getSearchBtnUnCheckImg() {
                return searchBtnUnCheckImg;
            }

            public void setSearchBtnUnCheckImg(String searchBtnUnCheckImg) {
                this.searchBtnUnCheckImg = searchBtnUnCheckImg;
            }

            public String getSearchBtnCheckImg() {
                return searchBtnCheckImg;
            }

            public void setSearchBtnCheckImg(String searchBtnCheckImg) {
                this.searchBtnCheckImg = searchBtnCheckImg;
            }

            public String getCustomBtnUnCheckImg() {
                return customBtnUnCheckImg;
            }

            public void setCustomBtnUnCheckImg(String customBtnUnCheckImg) {
                this.customBtnUnCheckImg = customBtnUnCheckImg;
            }

            public String getCustomBtnCheckImg() {
                return customBtnCheckImg;
            }

            public void setCustomBtnCheckImg(String customBtnCheckImg) {
                this.customBtnCheckImg = customBtnCheckImg;
            }

            public String getTripBtnUnCheckImg() {
                return tripBtnUnCheckImg;
            }

            public void setTripBtnUnCheckImg(String tripBtnUnCheckImg) {
                this.tripBtnUnCheckImg = tripBtnUnCheckImg;
            }

            public String getTripBtnCheckImg() {
                return tripBtnCheckImg;
            }

            public void setTripBtnCheckImg(String tripBtnCheckImg) {
                this.tripBtnCheckImg = tripBtnCheckImg;
            }

            public String getHomeBtnUnCheckImg() {
                return homeBtnUnCheckImg;
            }

            public void setHomeBtnUnCheckImg(String homeBtnUnCheckImg) {
                this.homeBtnUnCheckImg = homeBtnUnCheckImg;
            }

            public String getHomeBtnCheckImg() {
                return homeBtnCheckImg;
            }

            public void setHomeBtnCheckImg(String homeBtnCheckImg) {
                this.homeBtnCheckImg = homeBtnCheckImg;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Keep this sequence identical to the constructor's. Moving any single line shifts
                // every string after it into the wrong field.
                dest.writeString(this.menuBgColor);
                dest.writeString(this.indexBtnUnCheckImg);
                dest.writeString(this.indexBtnCheckImg);
                dest.writeString(this.searchBtnUnCheckImg);
                dest.writeString(this.searchBtnCheckImg);
                dest.writeString(this.customBtnUnCheckImg);
                dest.writeString(this.customBtnCheckImg);
                dest.writeString(this.tripBtnUnCheckImg);
                dest.writeString(this.tripBtnCheckImg);
                dest.writeString(this.homeBtnUnCheckImg);
                dest.writeString(this.homeBtnCheckImg);
            }

            public static final Parcelable.Creator<MenuBean> CREATOR = new Parcelable
                    .Creator<MenuBean>() {
                @Override
                public MenuBean createFromParcel(Parcel source) {
                    return new MenuBean(source);
                }

                @Override
                public MenuBean[] newArray(int size) {
                    return new MenuBean[size];
                }
            };
        }

        /**
         * Holds two image-and-schema pairs. A non-null CustomBean with a non-zero outer version
         * makes isShowCustom return true, even if every string is null.
         */
        public static class CustomBean implements Parcelable {
            private String img;
            private String schema;
            private String img2;
            private String schema2;

            public CustomBean() {
            }

            /**
             * Reads img, schema, img2, schema2, the same order writeToParcel uses further down.
             */
            protected CustomBean(Parcel in) {
                this.img = in.readString();
                this.schema = in.readString();
                this.img2 = in.readString();
                this.schema2 = in.readString();
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getSchema() {
                return schema;
            }

            public void setSchema(String schema) {
                this.schema = schema;
            }

            public String getImg2() {
                return img2;
            }

            public void setImg2(String img2) {
                this.img2 = img2;
            }

            public String getSchema2() {
                return schema2;
            }

            public void setSchema2(String schema2) {
                this.schema2 = schema2;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.img);
                dest.writeString(this.schema);
                dest.writeString(this.img2);
                dest.writeString(this.schema2);
            }

            public static final Parcelable.Creator<CustomBean> CREATOR = new Parcelable
                    .Creator<CustomBean>() {
                @Override
                public CustomBean createFromParcel(Parcel source) {
                    return new CustomBean(source);
                }

                @Override
                public CustomBean[] newArray(int size) {
                    return new CustomBean[size];
                }
            };
        }

        /**
         * Holds one image and one schema string for the low-price area. Its presence alone drives
         * isShowLowPrice.
         */
        public static class LowPriceBean implements Parcelable {
            private String img;
            private String schema;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getSchema() {
                return schema;
            }

            public void setSchema(String schema) {
                this.schema = schema;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Written as img then schema. The constructor below reads them in that order.
                dest.writeString(this.img);
                dest.writeString(this.schema);
            }

            public LowPriceBean() {
            }

            protected LowPriceBean(Parcel in) {
                this.img = in.readString();
                this.schema = in.readString();
            }

            public static final Parcelable.Creator<LowPriceBean> CREATOR = new Parcelable
                    .Creator<LowPriceBean>() {
                @Override
                public LowPriceBean createFromParcel(Parcel source) {
                    return new LowPriceBean(source);
                }

                @Override
                public LowPriceBean[] newArray(int size) {
                    return new LowPriceBean[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the version int first and then content through writeParcelable, which also handles a
     * null content.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeParcelable(this.content, flags);
    }

    public MainPropThemeMode() {
    }

    /**
     * Reads version before content, matching writeToParcel. The ContentBean class loader lets
     * readParcelable resolve the stored class name, and a null content comes back as null.
     */
    protected MainPropThemeMode(Parcel in) {
        this.version = in.readInt();
        this.content = in.readParcelable(ContentBean.class.getClassLoader());
    }

    /**
     * Receivers that unpack a MainPropThemeMode from an Intent or Bundle rebuild it through this
     * field.
     */
    public static final Parcelable.Creator<MainPropThemeMode> CREATOR = new Parcelable
            .Creator<MainPropThemeMode>() {
        @Override
        public MainPropThemeMode createFromParcel(Parcel source) {
            return new MainPropThemeMode(source);
        }

        @Override
        public MainPropThemeMode[] newArray(int size) {
            return new MainPropThemeMode[size];
        }
    };

    // Shown by default; hidden only when a themed switch explicitly turns it off.
    public boolean isShowBenifit() {
        // The negated condition is true only when all four parts hold. For example, version 2 with
        // a switch whose showBenefit is 0 gives false, version 2 with showBenefit 1 gives true,
        // and version 2 with a null switch gives true.
        return !(version != 0
                && content != null
                && content.getSwitchX() != null
                && !(content.getSwitchX().getShowBenefit() == 1));

    }

    public boolean isShowSeason() {
        // True only when version is non-zero and both content and season are non-null. For
        // example, version 1 with a null season gives false, and version 0 gives false even if
        // season is set. The switch flags are not consulted.
        return !(version == 0
                || content == null
                || (content != null && content.getSeason() == null));

    }

    /**
     * Same rule as isShowSeason, applied to the pick section. Version 3 with a non-null pick gives
     * true even when its blocks list is null or empty.
     */
    public boolean isShowPick() {
        return !(version == 0
                || content == null
                || (content != null && content.getPick() == null));

    }

    /**
     * Same rule applied to the custom section. The result depends only on whether the CustomBean
     * object exists, not on whether its image strings are filled.
     */
    public boolean isShowCustom() {
        return !(version == 0
                || content == null
                || (content != null && content.getCustom() == null));

    }

    /**
     * Same rule applied to the menu section. A non-null MenuBean with all eleven strings null
     * still gives true when version is non-zero.
     */
    public boolean isShowMenu() {
        return !(version == 0
                || content == null
                || (content != null && content.getMenu() == null));

    }

    /**
     * Same rule applied to the low-price section. Version 0, or a content with a null lowPrice,
     * gives false, and any other non-null lowPrice with a non-zero version gives true.
     */
    public boolean isShowLowPrice() {
        return !(version == 0
                || content == null
                || (content != null && content.getLowPrice() == null));

    }


}
