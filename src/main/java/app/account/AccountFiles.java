package app.account;

import android.os.Environment;

import com.example.locationphone.MyApplication;

import java.io.File;

/**
 * Files the app keeps for the signed-in account.
 */
public class AccountFiles {

    /**
     * Folder for the account's pictures (avatar shots and crops), created when missing. It lies in
     * the app's own external files, so no storage permission is needed to write it.
     */
    public static String getImageDir() {
        File dir = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(MyApplication.getInstance().getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
