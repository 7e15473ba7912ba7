/*
 * RecyclerView adapter that shows a video thumbnail per item, loaded with Glide from the item's
 * app path, and gives items found in the selection list a different background drawable. Both
 * lists are static fields, so each new adapter replaces them for every instance and for any code
 * reading WAVideoAdapter.arrayList or selectarray. Membership is tested with ArrayList.contains,
 * which relies on InstaModelDatavideo's equals.
 */
package app.proxima.statusdownloder.WaDownload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.proxima.statusdownloder.R;

import com.bumptech.glide.Glide;
import com.devbrackets.android.exomedia.util.ResourceUtil;

import java.util.ArrayList;

public class WAVideoAdapter extends RecyclerView.Adapter<WAVideoAdapter.ViewHolder> {
    /**
     * The constructor stores the caller's list object itself, so changes the caller makes to it
     * appear here after a notify call.
     */
    public static ArrayList<InstaModelDatavideo> arrayList = new ArrayList<>();
    public static  ArrayList<InstaModelDatavideo> selectarray = new ArrayList<>();
    public Context context;

    public WAVideoAdapter(Context context, ArrayList<InstaModelDatavideo> Videoarray, ArrayList<InstaModelDatavideo> selectarray) {
        this.context = context;
        arrayList = Videoarray;
        WAVideoAdapter.selectarray=selectarray;
    }

    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.instadown_adapter__videoitem, parent, false));
    }

    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // contains compares with equals, so without an override in InstaModelDatavideo a selected
        // item must be the same object as the one in arrayList.
        if(selectarray.contains(arrayList.get(position))){
            // Both branches set the background because a recycled holder would otherwise keep the
            // previous item's drawable.
            holder.dwnlayout.setBackground(ResourceUtil.getDrawable(context, R.drawable.right));
        }
        else{
            holder.dwnlayout.setBackground(ResourceUtil.getDrawable(context, R.drawable.left));
        }

        // Glide cancels an earlier pending load on a reused ImageView, so fast scrolling does not
        // show a stale thumbnail in a recycled row.
        Glide.with(context).load(arrayList.get(position).getAppPath()).into(holder.imageview_thumb);
    }


    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    public int getItemCount() {
        return arrayList.size() ;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_photo_video_indicator;
        public ImageView imageview_thumb;
        public ImageView dwnlayout;

        public ViewHolder(View v) {
            super(v);
            this.image_photo_video_indicator = v.findViewById(R.id.insta_imageview_photo_video_indicator);
            this.imageview_thumb = v.findViewById(R.id.insta_imageview_thumb);
            this.dwnlayout =  v.findViewById(R.id.delete_saved_imageview);
        }
    }

}
