package app.util;

import android.view.Gravity;
import android.widget.Toast;

import com.example.locationphone.MyApplication;

/**
 * Short toasts on the application context. Call on the main thread.
 */
public class ToastUtil {

    public static void showToast(String message) {
        Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showCenterToast(String message) {
        Toast toast = Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
