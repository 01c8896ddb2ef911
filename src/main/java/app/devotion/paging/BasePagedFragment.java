/*
 * Abstract fragment base that declares a callback reporting page position, page count and version
 * changes.
 */
package app.devotion.paging;

public abstract class BasePagedFragment extends BaseFragment {

    public interface OnPageChangedListener {
        public void onPageChanged(int pagePosition, int pageCount, int version);
    }

}
