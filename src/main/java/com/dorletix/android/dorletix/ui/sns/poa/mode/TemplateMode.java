/*
 * Serializable template record whose instances order by the first character of id read as an
 * integer.
 */
package com.dorletix.android.dorletix.ui.sns.poa.mode;

import java.io.Serializable;

public class TemplateMode implements Serializable, Comparable<TemplateMode> {
    public String id;
    public String author;
    public String thumbnail;
    public String thumbnailUrl;
    public ContentsMode contents;
    public long time;
    public double whRatio;

    public boolean fromLocal;

    @Override
    public int compareTo(TemplateMode another) {
        // id must start with a digit or Integer.valueOf throws; e.g. "3b" against "12" gives 3 - 1
        // = 2, so "12" sorts first.
        return Integer.valueOf(this.id.substring(0, 1))
                - Integer.valueOf(another.id.substring(0, 1));
    }
}
