/*
 * Footer retry handler that hides the footer error view, shows the progress bar again and removes
 * the footer's click listener before calling the fragment's retry().
 */
package app.devotion.paging;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {
    public final BasePagedListFragment fragment;

    public ReloadClickListener(BasePagedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        View errorView = fragment.footerErrorView;
        errorView.setVisibility(View.GONE);
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.footerView.setOnClickListener(null);
        fragment.retry();
    }
}
