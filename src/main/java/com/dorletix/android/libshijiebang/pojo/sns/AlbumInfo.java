/*
 * Plain holder for one album: an image id, the day it groups, a file path and an absolute path, a
 * name and its picture descriptions. Each field has a getter and a setter, and nothing is checked.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;

import java.util.List;

/**
 * The pictures of one day in the gallery, with the newest one as cover.
 */
public class AlbumInfo {
    private int image_id;
    private String day;
    private String path_file;
    private String path_absolute;
    private String name_album;
    private List<ImageDesInfo> list;

    public int getImage_id() { return image_id; }
    public void setImage_id(int image_id) { this.image_id = image_id; }
    public String getDay() { return day; }
    public void setDay(String day) { this.day = day; }
    public String getPath_file() { return path_file; }
    public void setPath_file(String path_file) { this.path_file = path_file; }
    public String getPath_absolute() { return path_absolute; }
    public void setPath_absolute(String path_absolute) { this.path_absolute = path_absolute; }
    public String getName_album() { return name_album; }
    public void setName_album(String name_album) { this.name_album = name_album; }
    /**
     * setList keeps the caller's list itself, so later changes the caller makes to that list show
     * through getList.
     */
    public List<ImageDesInfo> getList() { return list; }
    public void setList(List<ImageDesInfo> list) { this.list = list; }
}
