/*
 * Renders chat messages with two layouts. View type 1 uses the customer-service layout and type 2
 * the user layout, with each message's getItemType choosing between them. convert fills the same
 * three text views in either layout.
 */
package app.kefu;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.locationphone.R;

import java.util.ArrayList;

public class ChatAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public ChatAdapter() {
        super(new ArrayList<>());
        addItemType(1, R.layout.item_chat_custom_service);
        addItemType(2, R.layout.item_chat_user);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Every item must be a ChatHistoryBean.ChatMessage; any other MultiItemEntity makes this
        // cast throw.
        ChatHistoryBean.ChatMessage message = (ChatHistoryBean.ChatMessage) item;
        helper.setText(R.id.tv_sender_name, message.getUsername());
        helper.setText(R.id.tv_time, message.getAddTime());
        helper.setText(R.id.tv_content, message.getContent());
    }
}
