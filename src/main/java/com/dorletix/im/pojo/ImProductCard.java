package com.dorletix.im.pojo;

/**
 * A product shown as a card in a chat, read by Gson from the product-card API.
 */
public class ImProductCard {

    private String cover;
    private String price;
    private String title;
    public String h5Url;

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }
}
