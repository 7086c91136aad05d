/*
 * Plain holder for one hack from the server, with a getter and a setter per field and no checks.
 * All values, including the vote counts, are kept as strings. The count is parsed only where a
 * number is needed, as HackFullActivity does with Integer.parseInt on the cached upvotes.
 */
package com.quarilix.lolifehackslovely.pojo;

/**
 * One hack as the server lists it; every field arrives as text.
 */
public class Hack {
    /**
     * The server id is kept as text, the same form in which UpvoteHack sends an id.
     */
    private String id;
    private String hack;
    private String contributorid;
    private String categoryname;
    /**
     * Because this is text, a non-numeric value is only noticed where it is parsed, not when it is
     * set.
     */
    private String upvotes;
    private String downvotes;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHack() {
        return hack;
    }

    public void setHack(String hack) {
        this.hack = hack;
    }

    public String getContributorid() {
        return contributorid;
    }

    public void setContributorid(String contributorid) {
        this.contributorid = contributorid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getUpvotes() {
        return upvotes;
    }

    public void setUpvotes(String upvotes) {
        this.upvotes = upvotes;
    }

    public String getDownvotes() {
        return downvotes;
    }

    public void setDownvotes(String downvotes) {
        this.downvotes = downvotes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
