/*
 * Gson model for the help list. The JSON "data" array becomes items, and each HelpItem keeps its
 * "id" as a String along with its title.
 */
package app.kefu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 帮助列表实体类
 */
public class HelpListBean {
    @SerializedName("data")
    public List<HelpItem> items;

    public List<HelpItem> getItems() {
        return items;
    }

    public static class HelpItem {
        @SerializedName("id")
        public String helpId;

        @SerializedName("title")
        public String title;

        public String getHelpId() {
            return helpId;
        }

        public String getTitle() {
            return title;
        }
    }
}
