package hsp.kojaro.model;

import java.io.Serializable;

/**
 * A photo of a place's gallery.
 */
public class ImageGallery implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
