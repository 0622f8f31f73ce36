/*
 * Mutable record of one listed group: category and group ids, title, icon URL, owner and owner
 * contact, url, language and country. Ints start at 0 and strings at null until set, and no setter
 * checks its value, so rows built empty, as GroupsTest does for adapter rows, hold only these
 * defaults.
 */
package com.solnevan.whatsappweb.model;

public class Profile {

    private int categoryId;
    private int groupId;
    private String title;
    private String iconUrl;
    private String owner;
    private String url;
    private String ownerContact;
    private String language;
    private String country;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOwnerContact(String ownerContact) {
        this.ownerContact = ownerContact;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
