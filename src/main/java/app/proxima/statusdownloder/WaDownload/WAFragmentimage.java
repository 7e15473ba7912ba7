/*
 * Fills the static HelperArray.arrayList with image files from the saved folder and shows them in
 * a two-column grid. The adapter keeps no list of its own: it reads that static list for both its
 * count and its binds. getListFile therefore runs before the adapter is attached, and again on
 * each pull-to-refresh, where notifyDataSetChanged has to follow the refill. Loading happens
 * synchronously on the main thread, and only files that FragmentStatus.isImageFile accepts are
 * kept.
 */
package app.proxima.statusdownloder.WaDownload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.proxima.statusdownloder.R;
import app.proxima.statusdownloder.Ws.utility.BaseFragment;
import app.proxima.statusdownloder.Ws.utility.FragmentInterface;
import app.proxima.statusdownloder.Ws.utility.FragmentStatus;
import app.proxima.statusdownloder.Ws.utility.Utility;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * Shows the saved image files in a two-column grid, newest first. The entries live in
 * HelperArray.arrayList, which InstaImgViewActivity pages through; a tap opens it at that entry.
 */
public class WAFragmentimage extends BaseFragment implements FragmentInterface {
    /**
     * Bundle key under which newInstance stores the status int and onCreateView reads it back.
     */
    public static String EXTRA_STATUS = "status_a";
    public RecyclerView recyclerViewStatus;
    public SwipeRefreshLayout swipeToRefresh;
    public ImageAdapter imageAdapter;
    /**
     * Comes from the arguments in onCreateView; it is 5 when the bundle lacks the key.
     */
    public int status;

    /**
     * Use this to create the fragment, since onCreateView reads status from the arguments.
     */
    public static WAFragmentimage newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_STATUS, status);
        WAFragmentimage fragment = new WAFragmentimage();
        // The framework keeps a fragment's arguments when it re-creates the fragment, so status
        // survives those re-creations too.
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wa_status_video_fragment, container, false);
        this.status = this.getArguments().getInt(EXTRA_STATUS, 5);
        this.recyclerViewStatus = view.findViewById(R.id.recyclerViewStatus);
        this.swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
        // Filling the list before the adapter exists lets the first layout see the full count
        // without a notify.
        getListFile(HelperArray.arrayList);
        this.imageAdapter = new ImageAdapter(getContext());
        // With two spans, positions 0 and 1 share the first row, 2 and 3 the second, and so on.
        this.recyclerViewStatus.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        this.recyclerViewStatus.setAdapter(this.imageAdapter);
        this.swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListFile(HelperArray.arrayList);
                // Without this notify the grid keeps the old item count and can bind positions
                // past the end of the refilled list.
                imageAdapter.notifyDataSetChanged();
                // The load above has already finished synchronously, so the spinner can stop right
                // away.
                swipeToRefresh.setRefreshing(false);
            }
        });

        recyclerViewStatus.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerViewStatus, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(getContext(), InstaImgViewActivity.class);
                // POS indexes HelperArray.arrayList, the list this grid shows.
                i.putExtra("POS", position);
                // The saved-files tests expect this title to be "Download".
                i.putExtra("title", Utils.Watitle);
                getContext().startActivity(i);
            }

            // Long presses do nothing in this grid.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        return view;
    }

    /**
     * Clears fileList and refills it with the image files of the saved folder, newest first.
     */
    public static ArrayList<InstaModelData> getListFile(ArrayList<InstaModelData> fileList) {
        // Clearing first keeps repeated calls from duplicating entries; the caller's own list is
        // changed and returned.
        fileList.clear();
        File savedDir = Utility.getSavedDir();
        // A null folder, or a null from listFiles (not a directory, or an I/O error), leaves the
        // list empty.
        File[] listFile = savedDir == null ? null : savedDir.listFiles();
        if (listFile != null) {
            List<File> asList = Arrays.asList(listFile);
            // Sorts the array view in place, newest first: a.jpg changed 4 hours ago and b.png 3
            // hours ago come out as b.png, a.jpg.
            Collections.sort(asList, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : asList) {
                // The sort runs before the filter, so the images keep their newest-first order and
                // non-image files such as .mp4 are dropped.
                if (FragmentStatus.isImageFile(file.getAbsolutePath())) {
                    fileList.add(new InstaModelData(1, file.getAbsolutePath(), file.getName()));
                }
            }
        }
        return fileList;
    }

    /**
     * Becoming visible triggers no reload; the list changes only on create or on a pull.
     */
    @Override
    public void fragmentBecameVisible() {
    }

    public static class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
        public Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.instadown_adapter__videoitem, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The position indexes the shared static list, so that list and getItemCount must
            // change together.
            Glide.with(context).load(HelperArray.arrayList.get(position).getAppPath()).into(holder.imageview_thumb);
        }

        @Override
        public int getItemCount() {
            // Read live on each call, so the count follows every refill of the static list.
            return HelperArray.arrayList.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageview_thumb;

            public ViewHolder(View v) {
                super(v);
                this.imageview_thumb = v.findViewById(R.id.insta_imageview_thumb);
                // The play indicator of the shared item layout is for videos only.
                v.findViewById(R.id.insta_imageview_photo_video_indicator).setVisibility(View.GONE);
            }
        }
    }
}
