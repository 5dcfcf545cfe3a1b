/*
 * Shows fragments in a container and tags each one with its container id and position. A fragment
 * the FragmentManager still holds under that tag is reattached; otherwise getItem creates a new
 * one. instantiateItem and destroyItem queue their changes in one shared transaction, and nothing
 * is applied until finishUpdate commits it.
 */
package cn.com.ralvazo.phonetoken.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public abstract class CommonSavedFragment {
    private final FragmentManager mFragmentManager;
    /**
     * Begun lazily by instantiateItem or destroyItem and cleared after commit, so several calls
     * share one commit.
     */
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public CommonSavedFragment(FragmentActivity fragmentActivity) {
        mFragmentManager = fragmentActivity.getSupportFragmentManager();
    }

    public abstract Fragment getItem(int position);

    public Fragment instantiateItem(int containerViewId, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        Fragment fragment;

        // Do we already have this fragment?
        String name = makeFragmentName(containerViewId, position);
        fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            // A detached fragment stays in the manager under its tag, so this path reuses the
            // earlier instance and its state.
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(containerViewId, fragment,
                    makeFragmentName(containerViewId, position));
        }
        // When the primary fragment changes, the new one is made visible and onDetach is called
        // directly on the previous one.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.onDetach();
            }
        }

        mCurrentPrimaryItem = fragment;
        return fragment;
    }


    public void destroyItem(int viewId, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        String name = makeFragmentName(viewId, position);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        // Detach rather than remove keeps the fragment findable by its tag for a later
        // instantiateItem.
        mCurTransaction.detach(fragment);
    }

    /**
     * For container id 5 and position 2 the tag ends in ":5:2"; the int position widens to long.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:common:saved:switcher:" + viewId + ":" + id;
    }

    public void finishUpdate() {
        if (mCurTransaction != null) {
            mCurTransaction.commit();
            mCurTransaction = null;
        }
    }
}
