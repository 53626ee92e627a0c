/*
 * Click listener that takes a search activity listener but neither stores nor uses it, so every
 * click does nothing.
 */
package app.locate.search;

import android.view.View;

import com.example.locationphone.ui.search.NewSearchActivity;

public class SearchClickListener implements View.OnClickListener {

    public SearchClickListener(NewSearchActivity.SearchActivityListener clickListener) {
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored.
    }
}
