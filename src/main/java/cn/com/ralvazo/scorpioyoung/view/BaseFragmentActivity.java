package cn.com.ralvazo.scorpioyoung.view;

/**
 * Base of the screens that host fragments.
 */
public abstract class BaseFragmentActivity extends CmsBaseActivity {
}
