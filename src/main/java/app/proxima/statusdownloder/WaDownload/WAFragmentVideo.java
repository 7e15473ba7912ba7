/*
 * Shows the video files of one folder on external storage in a two-column grid, newest first. A
 * tap opens a video full screen, and a long press starts selecting several videos for deletion.
 * The static arrayList is the shared list: getListFile fills it, HelperArray.VideoarrayList points
 * at it, refreshAdapter hands it and the selection to WAVideoAdapter, and deletions remove from
 * it. An ActionMode defines selection mode: while it lives, taps toggle items, and when it ends
 * the selection is reset. Swipe to refresh reloads the list in a background task.
 */
package app.proxima.statusdownloder.WaDownload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.proxima.statusdownloder.R;
import app.proxima.statusdownloder.Ws.utility.BaseFragment;
import app.proxima.statusdownloder.Ws.utility.FragmentInterface;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class WAFragmentVideo extends BaseFragment implements FragmentInterface {
    public RecyclerView recyclerViewStatus;
    public SwipeRefreshLayout swipeToRefresh;
    public static File fileDirecoty;
    /**
     * Static, so its contents outlive each fragment instance and are seen by every instance and
     * through HelperArray.
     */
    public static ArrayList<InstaModelDatavideo> arrayList = new ArrayList();
    /**
     * Replaced by a new list at the start and end of each selection, so the adapter sees the
     * current one only after refreshAdapter.
     */
    public static ArrayList<InstaModelDatavideo> multiselect_list = new ArrayList();
    public WAVideoAdapter waVideoAdapter;
    public static String EXTRA_STATUS = "status_a";
    public int status;
    public boolean isMultiSelect = false;
    public ActionMode mActionMode;
    public Menu context_menu;
    public static final String BASE_TYPE_VIDEO = "video";

    public WAFragmentVideo() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wa_status_video_fragment, container, false);
        // newInstance stores this value; 5 is used when the key is absent.
        this.status = this.getArguments().getInt(EXTRA_STATUS, 5);
        this.recyclerViewStatus = view.findViewById(R.id.recyclerViewStatus);
        this.swipeToRefresh = view.findViewById(R.id.swipeToRefresh);
        this.waVideoAdapter = new WAVideoAdapter(this.getContext(), arrayList, multiselect_list);
        this.recyclerViewStatus.setLayoutManager(new GridLayoutManager(this.getActivity(), 2));
        this.recyclerViewStatus.setAdapter(this.waVideoAdapter);
        this.swipeToRefresh.setOnRefreshListener(new WAFragmentVideo.RefreshListener());
        // After these two lines HelperArray.VideoarrayList is the same object as arrayList, so
        // later loads and removals here show through it.
        HelperArray.VideoarrayList.clear();
        HelperArray.VideoarrayList = arrayList;
        getListFile(this.status, arrayList);

        recyclerViewStatus.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerViewStatus, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isMultiSelect) {
                    //if multiple selection is enabled then select item on single click else perform normal click on item.
                    multi_select(position);
                } else {


                    Intent i = new Intent(getContext(), FullScreenViewActivity.class);
                    i.putExtra("POS", position);
                    i.putExtra("title", Utils.Watitle);
                    getContext().startActivity(i);

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Only the first long press starts selection: a fresh list, the flag and a single
                // ActionMode. The pressed item is then toggled like a tap, so long-pressing a
                // selected item deselects it.
                if (!isMultiSelect) {
                    multiselect_list = new ArrayList();
                    isMultiSelect = true;

                    if (mActionMode == null) {
                        mActionMode = ((Activity) getContext()).startActionMode(mActionModeCallback);
                    }
                }

                multi_select(position);
            }
        }));

        return view;
    }

    // Adds the item at the given position to the selection, or removes it if it is already selected.
    public void multi_select(int position) {
        if (mActionMode != null) {
            // Membership uses the model's equals. Selecting positions 0 and 3 sets the title to "2
            // Selected"; tapping 3 and then 0 again empties the list, which finishes the mode and
            // runs onDestroyActionMode.
            if (multiselect_list.contains(arrayList.get(position)))
                multiselect_list.remove(arrayList.get(position));
            else
                multiselect_list.add(arrayList.get(position));

            if (multiselect_list.size() > 0)
                mActionMode.setTitle("" + multiselect_list.size() + "  Selected");
            else {
                mActionMode.finish();

            }
            refreshAdapter();
        }
    }

    //Create the ActionMode call back
    public ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_multi_select, menu);
            context_menu = menu;
            return true;
        }

        // Called when an action mode is about to be exited and destroyed.
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing mActionMode lets the next long press start a new mode; the empty list plus
            // refreshAdapter removes every selection mark.
            mActionMode = null;
            isMultiSelect = false;
            multiselect_list = new ArrayList();
            refreshAdapter();
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    final Dialog dialog1 = new Dialog(getContext());
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog1.setContentView(R.layout.delete_dialog);
                    dialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog1.setCanceledOnTouchOutside(true);
                    // Because it comes after setCanceledOnTouchOutside(true), the dialog can be
                    // closed only through its two buttons.
                    dialog1.setCancelable(false);
                    TextView delete_yes = dialog1.findViewById(R.id.delete_yes);
                    delete_yes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (multiselect_list.size() > 0) {
                                // Each selected video goes through both deletion routines:
                                // deleteFile by name inside the app folder and deletefile by full
                                // path. It is then removed from arrayList. The loop must finish
                                // before mActionMode.finish, because ending the mode swaps
                                // multiselect_list for an empty list.
                                for (int z = 0; z < multiselect_list.size(); z++) {
                                    Utils.deleteFile(getContext(), multiselect_list.get(z).getAppPath());
                                    Utils.deletefile(getContext(), multiselect_list.get(z).getAppPath());
                                    arrayList.remove(multiselect_list.get(z));
                                }

                                refreshAdapter();
                                if (mActionMode != null)
                                    mActionMode.finish();
                                Toast.makeText(getContext(), "Delete Succesfully", Toast.LENGTH_SHORT).show();
                            }
                            waVideoAdapter.notifyDataSetChanged();
                            dialog1.dismiss();
                        }
                    });
                    TextView no = dialog1.findViewById(R.id.delete_no);
                    no.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {


                            dialog1.dismiss();
                        }
                    });

                    dialog1.show();
                    return true;

                default:
                    return false;
            }
        }
    };



    public static ArrayList<InstaModelDatavideo> getListFile(int status, ArrayList<InstaModelDatavideo> fileList) {
        // The given list is emptied first, so any early return leaves it empty; null is returned
        // only if the folder lookup throws.
        fileList.clear();


        try {
            fileDirecoty = getWhatsappStatusDir();
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }

        if (fileDirecoty.exists() && fileDirecoty.isDirectory()) {

            // listFiles gives null when the folder cannot be read.
            File listFile[] = getWhatsappStatusDir().listFiles();
            if (listFile == null) {
                return fileList; // the folder could not be read
            }


            // sort by last modified, newest first
            List<File> asList = Arrays.asList(listFile);
            // Arrays.asList is backed by listFile, so sorting it reorders listFile itself, and the
            // loop below adds files newest first.
            Collections.sort(asList, LastModifiedFileComparator.LASTMODIFIED_REVERSE);



            for (File file : listFile) {
                // Each kept file is wrapped with type code 2, its absolute path and its name.
                if (isVideoFile(file.getAbsolutePath())) {
                    fileList.add(new InstaModelDatavideo(2, file.getAbsolutePath(), file.getName()));
                }
            }
        }
        return fileList;
    }

    @Override
    public void fragmentBecameVisible() {

    }

    public static File getWhatsappStatusDir() {
        String deAppPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                + File.separator + "Status Downloader" + File.separator;
        return new File(deAppPath);
    }

    public static boolean isVideoFile(String path) {
        // The type is guessed from the name alone: a name with no known extension gives null, and
        // an "image/..." type fails the prefix check.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    public void refreshAdapter() {
        // The adapter's static fields must be pointed at the current lists, because
        // multiselect_list is replaced rather than cleared.
        WAVideoAdapter.selectarray=multiselect_list;
       WAVideoAdapter.arrayList=arrayList;
        waVideoAdapter.notifyDataSetChanged();
    }


    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            getFileList();
        }
    }

    /**
     * The argument bundle is kept when the fragment is recreated, so onCreateView can read status
     * back.
     */
    public static WAFragmentVideo newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_STATUS, status);
        WAFragmentVideo fragment = new WAFragmentVideo();
        fragment.setArguments(args);
        return fragment;
    }

    private void getFileList() {
        // A new adapter and layout manager are set over the current arrayList, and the spinner is
        // hidden before the background load starts; LoadFilesTask hides it again when done.
        swipeToRefresh.setRefreshing(true);
        waVideoAdapter = new WAVideoAdapter(getContext(), arrayList, multiselect_list);
        recyclerViewStatus.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerViewStatus.setAdapter(waVideoAdapter);
        waVideoAdapter.notifyDataSetChanged();
        swipeToRefresh.setRefreshing(false);
        new WAFragmentVideo.LoadFilesTask().execute();
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadFilesTask extends AsyncTask<Void, Void, Void> {
        public final ArrayList<InstaModelDatavideo> loaded = new ArrayList<>();
        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Runs off the main thread and fills the task's own list. The shared arrayList
                // takes it over in onPostExecute, on the main thread, and the adapter is notified.
                getListFile(status, loaded);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Clearing and refilling instead of assigning keeps arrayList the same object that
            // HelperArray.VideoarrayList refers to.
            arrayList.clear();
            arrayList.addAll(loaded);
            waVideoAdapter.notifyDataSetChanged();
            swipeToRefresh.setRefreshing(false);
        }
    }
}
