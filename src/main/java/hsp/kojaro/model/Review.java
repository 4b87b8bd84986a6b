/*
 * Holds one review as strings plus a list of photos typed as MainItem, set by setters and read by
 * getters with no checks or parsing. Every field starts null. Unlike MainItem, it is neither
 * Serializable nor Parcelable, so it cannot be put into an Intent extra as it stands.
 */
package hsp.kojaro.model;

import java.util.ArrayList;

/**
 * A user's review of a place, as the review list shows it. The numbers stay text as the server
 * sends them; imageGalleries holds the photos sent with the review.
 */
public class Review {

    /**
     * Ids are strings, so compare them with equals, not ==.
     */
    private String id;
    private String title;
    private String userReviewRating;
    /**
     * Stored exactly as received; nothing here parses or formats the date.
     */
    private String createDate;
    private String body;
    private String fullName;
    private String userName;
    private String avatarPath;
    /**
     * Counts stay text; any numeric use needs parsing that copes with null or non-numeric values.
     */
    private String reviewCount;
    private String countLike;
    private String popularVote;
    private String positive;
    /**
     * Photos reuse MainItem, so only the fields that were filled are set. The list is null until
     * setImageGalleries is called.
     */
    private ArrayList<MainItem> imageGalleries;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserReviewRating() {
        return userReviewRating;
    }

    public void setUserReviewRating(String userReviewRating) {
        this.userReviewRating = userReviewRating;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getCountLike() {
        return countLike;
    }

    public void setCountLike(String countLike) {
        this.countLike = countLike;
    }

    public String getPopularVote() {
        return popularVote;
    }

    public void setPopularVote(String popularVote) {
        this.popularVote = popularVote;
    }

    public String getPositive() {
        return positive;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    /**
     * Returns the stored list itself, so changes made through it change this review.
     */
    public ArrayList<MainItem> getImageGalleries() {
        return imageGalleries;
    }

    /**
     * Keeps the caller's list rather than copying it.
     */
    public void setImageGalleries(ArrayList<MainItem> imageGalleries) {
        this.imageGalleries = imageGalleries;
    }
}
