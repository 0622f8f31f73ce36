/*
 * Mutable record of a notice's category id, title and image URL; the id is 0 and the strings null
 * until set, and the setters accept any value.
 */
package com.solnevan.whatsappweb.model;

public class Notice {

    private int categoryId;
    private String title;
    private String imageUrl;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
