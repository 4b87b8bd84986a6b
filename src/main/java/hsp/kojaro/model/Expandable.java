package hsp.kojaro.model;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * A titled group of features that opens to show them.
 */
public class Expandable extends ExpandableGroup<Category> {

    public Expandable(String title, List<Category> items) {
        super(title, items);
    }
}
