/*
 * Makes one ImageView per page, loads its photo with Glide, and uses the view itself as the page
 * key.
 */
package hsp.kojaro.view.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import hsp.kojaro.model.ImageGallery;

import java.util.ArrayList;

/**
 * The full-screen photo pager: one page a photo.
 */
public class SlidingImageAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<ImageGallery> images;

    public SlidingImageAdapter(Activity activity, ArrayList<ImageGallery> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // thumbnail(0.1f) shows a tenth-size copy first while the full image loads.
        Glide.with(activity).load(images.get(position).getUrl()).thumbnail(0.1f).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the same view it added.
        return view == object;
    }
}
