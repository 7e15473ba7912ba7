/*
 * Grid screen that lists recent video files from the .Statuses folder for status type 5, skipping
 * names that already exist in the saved folder, and builds a type-2 ModelStatus for each.
 * onCreateView fills the list field synchronously through getListFile and shows either the grid or
 * the empty view. Pulling to refresh runs getFileList, which loads into a new adapter right away
 * and then starts StatusLoadTask. That task loads into its own list in the background, flags saved
 * entries, and on the main thread replaces the contents of the list field. The static fileDirecoty
 * field is set by getListFile and shared across instances of this class.
 */
package app.proxima.statusdownloder.Ws.utility;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.proxima.statusdownloder.R;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class FragmentStatus2 extends BaseFragment implements FragmentInterface, StatusAdapter.Listener {
    /**
     * Key under which newInstance stores the status type and from which onCreateView reads it,
     * with 5 as the fallback.
     */
    public static String EXTRA_STATUS = "status_a";
    /**
     * One list object for the fragment's lifetime: getListFile refills it in place and
     * StatusLoadTask overwrites its contents.
     */
    public ArrayList<ModelStatus> list = new ArrayList<>();
    public RecyclerView recyclerViewStatus;
    public StatusAdapter adapterStatus;
    public SwipeRefreshLayout swipeToRefresh;
    /**
     * Shared by all instances of this class; assigned in getListFile only for status type 5.
     */
    public static File fileDirecoty;
    public  LinearLayout  empty;
    /**
     * MIME prefix that isVideoFile tests; for example, video/mp4 starts with it.
     */
    public static final String BASE_TYPE_VIDEO = "video";
    /**
     * Set from the arguments in onCreateView; it selects the branches in getListFile and in the
     * background task.
     */
    public int status;



    /**
     * Putting the type into arguments lets it survive the system re-creating the fragment.
     */
    public static FragmentStatus2 newInstance(int status){
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_STATUS , status);
        FragmentStatus2 fragmentStatus = new FragmentStatus2();
        fragmentStatus.setArguments(bundle);
        return fragmentStatus;
    }

    @Override
    public void fragmentBecameVisible() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wa_resent_video_fragment, container, false);
        // Assumes arguments exist, which newInstance guarantees.
        status = getArguments().getInt(EXTRA_STATUS , 5);
        recyclerViewStatus = view.findViewById(R.id.recyclerViewStatus);
        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
        // The returned list is the list field itself, so the emptiness check below sees what the
        // adapter got.
        adapterStatus = new StatusAdapter(getContext(), getListFile(status, list), status);
        adapterStatus.setListener(this);

        recyclerViewStatus.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // 3. set adapter
        recyclerViewStatus.setAdapter(adapterStatus);
        swipeToRefresh.setOnRefreshListener(new RefreshListener());
        empty =view.findViewById(R.id.empty);
        // Visibility is set only on this first load; when empty, only the grid is hidden and the
        // empty view stays as the layout defines it.
        if(list.size()>0){
            swipeToRefresh.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }else{
            swipeToRefresh.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * A save emptied the list: the empty view shows, as it does when the screen opens with none.
     */
    @Override
    public void onListClearListener() {
        swipeToRefresh.setVisibility(View.GONE);
        empty.setVisibility(View.VISIBLE);
    }

    /**
     * Called on pull-to-refresh: loads at once into a fresh adapter, then launches StatusLoadTask
     * to load again and apply the saved flags.
     */
    private void getFileList() {

        // 1. show refreshing status
        swipeToRefresh.setRefreshing(true);
        // 2. re-create adapter
        adapterStatus = new StatusAdapter(getContext(), getListFile(status, list), status);
        adapterStatus.setListener(this);

        recyclerViewStatus.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // 3. set adapter

        recyclerViewStatus.setAdapter(adapterStatus);
        // 4. notify data has changed
        adapterStatus.notifyDataSetChanged();
        // 5. hide refreshing status
        swipeToRefresh.setRefreshing(false);
        // The spinner was switched off just above; the task's onPostExecute updates the entries
        // and turns it off once more.
        new StatusLoadTask().execute();
    }
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            getFileList();
        }
    }
    @SuppressLint("StaticFieldLeak")
    public class StatusLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Task-owned list, so background work never changes the list field directly.
         */
        public final ArrayList<ModelStatus> loaded = new ArrayList<>();
        @Override
        public Void doInBackground(Void... params) {
            try {

                // Fills the task's own list. The shared list the adapter reads takes it over in
                // onPostExecute, on the main thread.
                getListFile(status, loaded);
                if (status == 5)
                {
                    // This loop variable shadows the status field; an entry whose file name
                    // Utility finds in the saved folder is marked isDownloaded.
                    for (ModelStatus status : loaded) {
                        String name = new File(status.filePath).getName();
                        if (Utility.isFileExistInSavedDire(name)) {
                            status.isDownloaded = true;
                        }
                    }
                }
            } catch (Exception e) {
                // After a failure, loaded may be empty or partial and still replaces the list
                // contents in onPostExecute.
                e.printStackTrace();
            }
            return null;
        }
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Keeps the list object the adapter was given, changing only its contents.
            list.clear();
            list.addAll(loaded);
            adapterStatus.notifyDataSetChanged();
            swipeToRefresh.setRefreshing(false);

        }
    }

    /**
     * Empties list_, takes files in the .Statuses folder changed within a day, removes those whose
     * names appear in the saved folder, orders them newest first, and adds the videos as type-2
     * ModelStatus entries; returns list_, or null if resolving the folder throws.
     */
    public static ArrayList<ModelStatus> getListFile(int status_type, ArrayList<ModelStatus> list_) {
        list_.clear();
        if (status_type == 5) {
            try {
                fileDirecoty =
                        getWhatsappStatusDir();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // A folder that does not exist, or a path that is not a folder, returns the emptied list.
        if (!fileDirecoty.exists() || !fileDirecoty.isDirectory()) {
            return list_; // return the emptied list
        }
        ArrayList<File> filesList = new ArrayList<>();
        if (status_type == 5) {
            // One reference instant for the whole listing: a file 23 hours old passes the filter,
            // one 25 hours old does not.
            File[] recentFiles = fileDirecoty.listFiles(new RecentFileFilter(System.currentTimeMillis()));
            if (recentFiles == null) {
                return list_; // the folder could not be read
            }
            ArrayList<File> listFilesStatus = new ArrayList<>(Arrays.asList(recentFiles));
            // With no saved folder there is nothing saved to leave out.
            File savedDir = getSavedDir();
            // Null comes either from getSavedDir failing to create the folder or from listFiles
            // failing to read it.
            File[] listFilesSaved = savedDir == null ? null : savedDir.listFiles();
            if (listFilesSaved == null) {
                listFilesSaved = new File[0];
            }
            ArrayList<File> repeatedFilesStatus = new ArrayList<>();
            // Compares names only, so a status b.mp4 is removed if any b.mp4 was saved, even with
            // different content.
            for (File fileStatus : listFilesStatus) {
                for (File fileSaved : listFilesSaved) {
                    if (fileStatus.getName().equals(fileSaved.getName())) {
                        repeatedFilesStatus.add(fileStatus);
                    }
                }
            }
            // Every element equal to a listed duplicate is removed, including files that matched
            // more than once.
            listFilesStatus.removeAll(repeatedFilesStatus);
            filesList.addAll(listFilesStatus);
        }
        // sort by last modified, newest first
        Collections.sort(filesList, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        for (File file : filesList) {
            // The type is guessed from the extension; b.mp4 usually maps to a video type, while an
            // unknown extension gives null and is skipped.
            if (isVideoFile(file.getAbsolutePath())) {
                list_.add(new ModelStatus(2, file.getAbsolutePath(), file.getName()));
            }
        }
        return list_;
    }
    @Nullable
    public static File getSavedDir() {
        File savedDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Status Downloader" + File.separator);
        boolean success = true;
        // The folder is created only when nothing exists at the path; a plain file there is
        // returned unchanged.
        if (!savedDir.exists() && !savedDir.isDirectory()) {
            success = savedDir.mkdirs();
        }
        if (success) {
            return savedDir;
        } else {
            return null;
        }
    }
    public static File getWhatsappStatusDir() {
        return new File(new StringBuilder().append(Environment.getExternalStorageDirectory()).append(File.separator).append("WhatsApp").append(File.separator).append("Media").append(File.separator).append(".Statuses").toString());
    }
    /**
     * Never opens the file; a null guess returns false.
     */
    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection
                .guessContentTypeFromName(path);

        return mimeType != null && mimeType.startsWith(BASE_TYPE_VIDEO);
    }
    /**
     * Accepts files changed no more than a day before referenceTime, and also any file dated after
     * it.
     */
    public static class RecentFileFilter implements FileFilter {

        public final long referenceTime;

        public RecentFileFilter(long referenceTime) {
            this.referenceTime = referenceTime;
        }

        @Override
        public boolean accept(File file) {
            // 86,400,000 ms fits in an int; a missing file reports lastModified 0 and is rejected.
            return referenceTime - file.lastModified() <= 24 * 60 * 60 * 1000;
        }
    }
}
