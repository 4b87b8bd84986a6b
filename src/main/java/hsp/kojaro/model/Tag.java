package hsp.kojaro.model;

import java.io.Serializable;

/**
 * A tag of a place: a label, or a named link such as a social page.
 */
public class Tag implements Serializable {

    private String id;
    private String name;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
