/*
 * Holds the data for one bookmark: id, display name, URL, drawable name and lock flag. It is read
 * and written only through its getters and setters.
 */
package com.garbetix.socialhub.Utils;

/**
 * One bookmark: an entry of the JSON assets or a LOCK_TABLE row. thumbImage names a drawable.
 */
public class Bookmark {
    private int id;
    private String name;
    private String website;
    private String thumbImage;
    private boolean locked;

    /**
     * Leaves every field at its default: id 0, the strings null and locked false.
     */
    public Bookmark() {
    }

    /**
     * Leaves locked at false; callers that read the lock table must call setLocked themselves.
     */
    public Bookmark(int id, String name, String website, String thumbImage) {
        this.id = id;
        this.name = name;
        this.website = website;
        this.thumbImage = thumbImage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
