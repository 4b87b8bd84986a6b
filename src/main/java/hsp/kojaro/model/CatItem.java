package hsp.kojaro.model;

import java.util.ArrayList;

/**
 * A named group of features, such as a hotel's services.
 */
public class CatItem {

    private String name;
    private ArrayList<Category> catData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Category> getCatData() {
        return catData;
    }

    public void setCatData(ArrayList<Category> catData) {
        this.catData = catData;
    }
}
