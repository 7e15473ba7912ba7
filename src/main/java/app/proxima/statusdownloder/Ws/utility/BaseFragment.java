/*
 * Base fragment that gives subclasses showToast, which shows a short toast on the host activity
 * and prints, rather than throws, any exception.
 */
package app.proxima.statusdownloder.Ws.utility;

import android.annotation.SuppressLint;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public BaseFragment() {
    }
    @SuppressLint("WrongConstant")
    public void showToast(String msg) {
        try {
            Toast.makeText(getActivity() , msg , Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
