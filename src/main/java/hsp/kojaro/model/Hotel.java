package hsp.kojaro.model;

/**
 * A hotel row of a hotel list: its name and picture.
 */
public class Hotel {

    private String title;
    private String image;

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
}
