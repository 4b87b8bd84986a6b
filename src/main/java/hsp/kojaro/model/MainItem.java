/*
 * A flat set of optional string fields plus a list of Tag values, filled through setters or by
 * Gson and read back through getters. Nothing here validates or parses a value. Every field starts
 * null, so readers must handle any value being absent. MainItem and Tag are both Serializable, so
 * an item and its tag list can be put into an Intent or Bundle as a whole.
 */
package hsp.kojaro.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A card of any list: a place, a section item or a photo. Plain fields, so that Gson can store
 * lists of it in PrefManager and intents can carry it.
 */
public class MainItem implements Serializable {

    /**
     * Ids are strings, so compare them with equals, not ==.
     */
    private String id;
    private String title;
    private String image;
    /**
     * Like every scalar field here, this is kept as text, and any numeric use needs parsing that
     * copes with null or non-numeric input.
     */
    private String rate;
    private String review;
    private String hotelClass;
    private String displayType;
    private String priceRange;
    private String singlePrice;
    private String singleCurrency;
    /**
     * One string as given, with no split into separate coordinates.
     */
    private String latlng;
    private String distanceText;
    private String distanceValue;
    private String optionalText;
    private String pagetype;
    private String params;
    private String entity;
    private String entityId;
    private String label;
    private String url;
    private String categoryType;
    private String typeName;
    /**
     * Serializing an item also serializes this list, which only works while Tag stays
     * Serializable.
     */
    private ArrayList<Tag> tags;

    /**
     * Leaves every field null. Gson uses this constructor when one is present.
     */
    public MainItem() {
    }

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getHotelClass() {
        return hotelClass;
    }

    public void setHotelClass(String hotelClass) {
        this.hotelClass = hotelClass;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public String getSinglePrice() {
        return singlePrice;
    }

    public void setSinglePrice(String singlePrice) {
        this.singlePrice = singlePrice;
    }

    public String getSingleCurrency() {
        return singleCurrency;
    }

    public void setSingleCurrency(String singleCurrency) {
        this.singleCurrency = singleCurrency;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public String getDistanceValue() {
        return distanceValue;
    }

    public void setDistanceValue(String distanceValue) {
        this.distanceValue = distanceValue;
    }

    public String getOptionalText() {
        return optionalText;
    }

    public void setOptionalText(String optionalText) {
        this.optionalText = optionalText;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this item.
     */
    public ArrayList<Tag> getTags() {
        return tags;
    }

    /**
     * Keeps the caller's list, so later changes to that list show up here.
     */
    public void setTags(ArrayList<Tag> tags) {
        this.tags = tags;
    }
}
