/*
 * Common abstract Fragment base that the paged list fragments extend.
 */
package app.devotion.paging;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
