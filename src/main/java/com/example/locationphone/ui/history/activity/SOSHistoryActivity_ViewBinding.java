/*
 * Connects the title bar, list and refresh layout fields of SOSHistoryActivity to its layout. Each
 * id is looked up in source and stored in its field, and the lookup throws if the id is not found
 * or the view has another type. unbind clears target first and then nulls the three fields, so a
 * second call throws IllegalStateException.
 */
package com.example.locationphone.ui.history.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.locationphone.R;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SOSHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; a repeated unbind sees this and throws.
     */
    public SOSHistoryActivity target;

    public SOSHistoryActivity_ViewBinding(SOSHistoryActivity target, View source) {
        this.target = target;

        target.tvHistoryLocationSearch = Utils.findRequiredViewAsType(source, R.id.tv_history_location_search,
                "field 'tvHistoryLocationSearch'", TitleBar.class);
        target.recylerView = Utils.findRequiredViewAsType(source, R.id.recyler_view, "field 'recylerView'",
                RecyclerView.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'refreshView'",
                SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SOSHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHistoryLocationSearch = null;
        target.recylerView = null;
        target.refreshView = null;
    }
}
