/*
 * Creates one full-size, center-cropped ImageView for each entry in `IMAGES` when the pager asks
 * for that page, and removes it when the pager destroys the page. The view itself is returned as
 * the page key, which is why `isViewFromObject` is a plain identity check.
 */
package com.drateren.newmtrader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.drateren.newmtrader.R;

/**
 * 首次启动的四页引导图。
 */
public class ViewPagerImageAdapter extends PagerAdapter {
    /**
     * Page order and page count both come from this array.
     */
    private static final int[] IMAGES = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3, R.mipmap.guide_4};
    private final Context context;

    public ViewPagerImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // `CENTER_CROP` fills the page and crops the overflow instead of stretching or
        // letterboxing the image.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(IMAGES[position]);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because `instantiateItem` returns the very view it added.
        container.removeView((View) object);
    }
}
