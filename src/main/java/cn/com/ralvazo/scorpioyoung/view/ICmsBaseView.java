/*
 * Hooks and accessors for CmsBaseActivity: layout setup, the binding choice, initialisation after
 * the layout, the title text, and access to the activity and its context.
 */
package cn.com.ralvazo.scorpioyoung.view;

import android.content.Context;
import android.os.Bundle;

public interface ICmsBaseView {
    void initContentView();

    boolean needAutoBindView();

    void afterCrateLayoutId(Bundle savedInstanceState);

    String getTitleText();

    CmsBaseActivity getActivity();
    Context getContext();

}
