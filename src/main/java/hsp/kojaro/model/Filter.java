package hsp.kojaro.model;

/**
 * One choice of a filter group. The slug is what is sent when it is chosen; fieldName says how
 * the row is drawn ("class" as stars, "PriceRange" as a price bar, else the title) and value is
 * then the number of stars or the price level as text.
 */
public class Filter {

    private String title;
    private String slug;
    private String fieldName;
    private String value;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
