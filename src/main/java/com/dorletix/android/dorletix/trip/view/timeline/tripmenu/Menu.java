package com.dorletix.android.dorletix.trip.view.timeline.tripmenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of the timeline's trip menu: its route text, its position in the timeline list, the
 * places of that day (MenuPoi) and whether its group is open. Serializable because the menus go
 * into the fragment's Bundle.
 */
public class Menu implements Serializable {
    private String title;
    private int position;
    private List<MenuPoi> desc = new ArrayList<>();
    private boolean expand;

    public Menu() {
    }

    public Menu(String title, int position) {
        this.title = title;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<MenuPoi> getDesc() {
        return desc;
    }

    public void setDesc(List<MenuPoi> desc) {
        this.desc = desc;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
