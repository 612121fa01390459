package com.dorletix.android.dorletix.ui.sns.poa.mode;

import java.io.Serializable;
import java.util.List;

/**
 * The elements of one POA share template (template JSON "contents"), drawn by POACanvas: the cover
 * picture, the author, texts the user may edit, the place, the date, fixed labels, logos and
 * stickers.
 */
public class ContentsMode implements Serializable {
    public Cover cover;
    public List<Author> author;
    public List<EditView> editView;
    public List<Location> location;
    public List<Date> date;
    public List<Label> label;
    public List<Logo> logo;
    public List<Sticker> sticker;

    /** The cover picture; mask 1 lays a shade over it. */
    public static class Cover implements Serializable {
        public PositionMode position;
        public String url;
        public int mask;
    }

    /** The author's name; an empty colour follows the cover's brightness. */
    public static class Author implements Serializable {
        public PositionMode position;
        public String color;
    }

    /** A text the user may edit on the card. */
    public static class EditView implements Serializable {
        public PositionMode position;
        public String color;
        public int fontsize;
        public String text;
        /** "left", "center" or "right". */
        public String alignment;
        public int maxline;
        public boolean editable;
    }

    /** The place's name; type picks the look. */
    public static class Location implements Serializable {
        public PositionMode position;
        public String color;
        public int type;
    }

    /** The trip day's date; type picks the look. */
    public static class Date implements Serializable {
        public PositionMode position;
        public String color;
        public int type;
    }

    /** A fixed text. */
    public static class Label implements Serializable {
        public PositionMode position;
        public String color;
        public int fontsize;
        public String text;
        public int letter_spacing;
    }

    /** A logo: a bundled drawable (image) or a picture url. */
    public static class Logo implements Serializable {
        public PositionMode position;
        public String image;
        public String url;
    }

    /** A sticker the user may move and turn: a bundled drawable (image) or a picture url. */
    public static class Sticker implements Serializable {
        public PositionMode position;
        public String image;
        public String url;
        public boolean editable;
    }
}
