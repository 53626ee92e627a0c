/*
 * Gson model for the chat history. The JSON "data" array becomes a list of ChatMessage, and
 * SerializedName maps the short server keys onto readable fields. ChatMessage implements
 * MultiItemEntity so that ChatAdapter can pick a layout per message.
 */
package app.kefu;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatHistoryBean {
    @SerializedName("data")
    public List<ChatMessage> messages;

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public static class ChatMessage implements MultiItemEntity {
        @SerializedName("id")
        public int messageId;

        @SerializedName("addtime")
        public String addTime;

        @SerializedName("content")
        public String content;

        @SerializedName("username")
        public String username;

        @SerializedName("uid")
        public int userId;

        @SerializedName("suid")
        public int senderId;

        @SerializedName("sname")
        public String senderName;

        // Messages without a sender id use view type 2, all others view type 1
        @Override
        public int getItemType() {
            // For example, a message whose JSON lacks "suid" keeps senderId at the int default 0
            // and gets type 2, the user layout. A message with "suid" set to 5 gets type 1, the
            // customer-service layout.
            return senderId == 0 ? 2 : 1;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getContent() {
            return content;
        }

        public String getUsername() {
            return username;
        }
    }
}
