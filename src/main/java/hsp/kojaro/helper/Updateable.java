package hsp.kojaro.helper;

/**
 * A page that refreshes itself in place when its pager is updated.
 */
public interface Updateable {

    void update();
}
