/*
 * Stores one ad row in Realm; the id primary key makes a second write with the same id replace the
 * row instead of adding one.
 */
package com.solrenor.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An ad from the club configuration, keyed by its id.
 */
public class Advertising extends RealmObject {

    /**
     * It has no setter here: the row gets its id when it is created.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String image;
    private String image_detail;
    private String url;
    private int full;
    private int link_type;

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_detail(String image_detail) {
        this.image_detail = image_detail;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFull(int full) {
        this.full = full;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }
}
