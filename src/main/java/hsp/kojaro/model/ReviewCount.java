package hsp.kojaro.model;

import java.io.Serializable;

/**
 * How many reviews gave one rating level; a place has five, from very bad to excellent.
 */
public class ReviewCount implements Serializable {

    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
