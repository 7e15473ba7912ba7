package app.proxima.statusdownloder.Activity;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Base of the screens with tabs or a status pager: a short toast and a colour lookup.
 */
public class BaseActivity extends AppCompatActivity {

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public int getColorWrapper(int id) {
        return ContextCompat.getColor(this, id);
    }
}
