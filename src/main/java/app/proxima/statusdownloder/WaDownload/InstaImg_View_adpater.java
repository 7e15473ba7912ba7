/*
 * Supplies ViewPager pages for a list of InstaModelData, each a PhotoView that Glide fills from
 * the entry's path. The inflated view is itself the page key: instantiateItem adds and returns it,
 * isViewFromObject compares against it, and destroyItem removes it.
 */
package app.proxima.statusdownloder.WaDownload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.proxima.statusdownloder.R;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class InstaImg_View_adpater extends PagerAdapter {
    public ArrayList<InstaModelData> arrayList;
    public Context context;
    public LayoutInflater inflater;

    public InstaImg_View_adpater(Context context, ArrayList<InstaModelData> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Reads the live list size, so the count follows entries removed from the shared list.
        return arrayList.size() ;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
        View itemView = inflater.inflate(R.layout.instaimgviewitem, viewGroup, false);
        PhotoView backgroundWall = itemView.findViewById(R.id.borderwall_view);
        // Attaches zoom and pan handling to the PhotoView before the image loads.
        new PhotoViewAttacher(backgroundWall);
        Glide.with(context).load(arrayList.get(position).getAppPath()).into(backgroundWall);
        // The page must be added to the container here, because PagerAdapter leaves that step to
        // instantiateItem.
        viewGroup.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }
}
