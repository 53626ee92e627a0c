/*
 * Connects the three @BindView fields of QueryHistoryActivity to its layout. The constructor looks
 * up each id in source and stores the view in its field, and throws if an id is not found or has
 * another view type. unbind clears target before nulling the fields, so a second call throws
 * IllegalStateException.
 */
package com.example.locationphone.ui.history.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.locationphone.R;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class QueryHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    public QueryHistoryActivity target;

    public QueryHistoryActivity_ViewBinding(QueryHistoryActivity target, View source) {
        this.target = target;

        target.tbHistory = Utils.findRequiredViewAsType(source, R.id.tb_history, "field 'tbHistory'",
                TitleBar.class);
        target.recylerView = Utils.findRequiredViewAsType(source, R.id.recyler_view, "field 'recylerView'",
                RecyclerView.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'refreshView'",
                SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        QueryHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbHistory = null;
        target.recylerView = null;
        target.refreshView = null;
    }
}
