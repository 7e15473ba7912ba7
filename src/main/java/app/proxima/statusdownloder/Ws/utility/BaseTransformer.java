package app.proxima.statusdownloder.Ws.utility;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer base: each page the pager lays out is handed to onTransform.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    public abstract void onTransform(View view, float position);

    public abstract boolean isPagingEnabled();

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }
}
