package app.account;

import java.io.File;

/**
 * The signed-in account's local data beside the preferences (SharedPrefs holds the rest).
 */
public class AccountManager {

    public static AccountManager instance;

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Deletes the account's pictures (AccountFiles.getImageDir), so nothing of an earlier account
     * stays for the next one.
     */
    public void clear() {
        File[] files = new File(AccountFiles.getImageDir()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
