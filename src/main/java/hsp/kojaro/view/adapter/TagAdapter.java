package hsp.kojaro.view.adapter;

/**
 * The type of RecycleAdapter's tag list field, which no row fills.
 */
public class TagAdapter {
}
