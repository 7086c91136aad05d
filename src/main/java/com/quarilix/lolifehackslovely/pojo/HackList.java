/*
 * One holder serves three roles, and each role fills only the fields it needs. So category and
 * content may be null, and id stays 0 unless set.
 */
package com.quarilix.lolifehackslovely.pojo;

/**
 * A category on the home grid, a saved favourite (category and content) or an upvote record (id
 * and category).
 */
public class HackList {
    private String category;
    private String content;
    private int id;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
