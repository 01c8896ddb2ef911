/*
 * Abstract fragment that sets up the paging views shared with PagingAdapter and the click
 * listeners: a content layout, an error layout with an underlined retry link, and a footer with a
 * progress bar and a retry control. onCreateView inflates the footer and onActivityCreated looks
 * the layouts up in the fragment's view, so both must run before anything reads these public
 * fields. onDestroyView sets them back to null. Subclasses supply retry(), which both click
 * listeners call.
 */
package app.devotion.paging;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fw.basemodules.view.RobotoTextView;

import io.pritador.daily_devotion.R;

public abstract class BasePagedListFragment extends BaseFragment{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = this.getView();
        // With no view, the layout fields stay null, so the code that reads them checks for null
        // first.
        if(view!=null) {
            contentLayout=(LinearLayout)view.findViewById(R.id.o0);
            errorLayout = (LinearLayout) view.findViewById(R.id.wh);


            if(errorLayout!=null) {
                emptyText = (TextView) errorLayout.findViewById(R.id.a3r);


                emptyText.setText(errorLayout.getResources().getString(R.string.km));

                retryButton = (TextView) errorLayout.findViewById(R.id.f_);
                // The underline makes the retry text read as a link; its listener shows the
                // content layout again and calls retry().
                retryButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                retryButton.setOnClickListener(new RetryClickListener(BasePagedListFragment.this));
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The footer is inflated with no parent, so nothing attaches it here; it starts in the
        // loading state with its progress bar visible.
        footerView = getLayoutInflater().inflate(R.layout.d8, null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.k0);
        footerText = (TextView)footerView.findViewById(R.id.jz);


        footerText.setText(getString(R.string.po) + ".");
        progressBar.setVisibility(View.VISIBLE);


        footerRetryButton = (RobotoTextView)footerView.findViewById(R.id.f_);
        footerErrorView = (View)footerView.findViewById(R.id.wg);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references keeps the fragment from holding on to a destroyed view
        // hierarchy.
        super.onDestroyView();
        this.errorLayout = null;
        this.contentLayout = null;
        this.emptyText = null;
        this.retryButton = null;
        this.footerView=null;
        this.footerText=null;
        this.progressBar=null;
        this.footerRetryButton=null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both RetryClickListener and ReloadClickListener call this to load the data again.
     */
    public abstract void retry();

    public LinearLayout contentLayout;
    public LinearLayout errorLayout;
    public TextView emptyText;
    public TextView retryButton;
    public ProgressBar progressBar;
    public TextView footerText;

    public RobotoTextView footerRetryButton;
    public View footerErrorView;
    public View footerView = null;




    /**
     * As an inner class it captures the enclosing fragment, so PagingAdapter can reach the shared
     * views through it.
     */
    public class PageHost {

        // the fragment this host belongs to
        public BasePagedListFragment fragment;

        public PageHost() {
            fragment = BasePagedListFragment.this;
        }
    }
}
