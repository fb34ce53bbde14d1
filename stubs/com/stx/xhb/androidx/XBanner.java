/*
 * Stand-in for the XBanner view (the library is not served by any registry here), written from
 * the app's callers: a ViewPager with one page per banner item, each page inflated from the given
 * layout and filled by the app's XBannerAdapter. See README.md.
 */
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.BaseBannerInfo;
import com.stx.xhb.androidx.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends ViewPager {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final List<BaseBannerInfo> items = new ArrayList<>();
    private int layoutId;
    private XBannerAdapter adapter;

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter == null ? 0 : items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = LayoutInflater.from(getContext()).inflate(layoutId, container, false);
                container.addView(page);
                adapter.loadBanner(XBanner.this, items.get(position), page, position);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * The transformer argument is ignored and any page transformer is cleared, unlike XBanner,
     * which applies the transformer given.
     */
    public void setPageTransformer(Transformer transformer) {
        setPageTransformer(false, null);
    }

    public void setBannerData(int layoutResId, List<? extends BaseBannerInfo> data) {
        layoutId = layoutResId;
        items.clear();
        items.addAll(data);
        getAdapter().notifyDataSetChanged();
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        getAdapter().notifyDataSetChanged();
    }
}
