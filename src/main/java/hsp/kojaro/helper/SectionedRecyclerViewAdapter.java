package hsp.kojaro.helper;

/**
 * The sections adapter the feature boxes create; they attach nothing to it yet.
 */
public class SectionedRecyclerViewAdapter {
}
