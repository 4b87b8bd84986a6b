package hsp.kojaro.helper;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * A fragment pager whose pages are made and removed through instantiateItemObject and
 * destroyItemObject, so that a subclass can make or drop the object of a position itself.
 */
public abstract class ObjectAtPositionPagerAdapter extends FragmentStatePagerAdapter {

    public ObjectAtPositionPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return instantiateItemObject(container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        destroyItemObject(container, position, object);
    }

    public Object instantiateItemObject(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public void destroyItemObject(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
