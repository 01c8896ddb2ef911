/*
 * Click handler for the full-screen retry link: it shows the content layout, hides the error
 * layout (each only if it is still present), then calls the fragment's retry().
 */
package app.devotion.paging;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public final BasePagedListFragment fragment;

    public RetryClickListener(BasePagedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(fragment.contentLayout!=null){ //show
            fragment.contentLayout.setVisibility(View.VISIBLE);
        }

        if(fragment.errorLayout!=null){
            fragment.errorLayout.setVisibility(View.GONE);
        }

        fragment.retry();
    }
}
