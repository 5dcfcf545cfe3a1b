/*
 * Abstract base for the app's screens. onCreate runs the subclass hooks in a fixed order:
 * initContentView, optional ButterKnife binding, registration with SysApplication, reading
 * prevActivityName from the intent, then afterCrateLayoutId. Resume and pause are reported to
 * MobclickAgent. LockUtil is given the resumed activity, and on stop it is given the close time.
 * Runtime permission results either show ParamsUtil's missing-permission dialog for denied
 * permissions that are not exempt, or call afterGranted.
 */
package cn.com.ralvazo.scorpioyoung.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import cn.com.ralvazo.scorpioyoung.R;
import cn.com.ralvazo.scorpioyoung.utils.LockUtil;
import cn.com.ralvazo.scorpioyoung.utils.ParamsUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class CmsBaseActivity extends FragmentActivity implements ICmsBaseView,ICheckPermissionsCallbackView {
    private static final String TAG = CmsBaseActivity.class.getSimpleName();
    /**
     * Holds a string resource id for the back label. It is 0 until initBasicData reads the intent,
     * and defaults to R.string.back when the extra is absent.
     */
    private int prevActivityName = 0;
    private boolean needBackToprevActivity = true;//是否需要回退到上个页面
    private List<String> notForciblyVerifiedPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up views in the
        // activity's content view.
        initContentView();
        if (needAutoBindView()) {
            ButterKnife.bind(this);
        }
        // This registration is undone by removeActivity in onDestroy.
        SysApplication.getInstance().addActivity(this);
        initBasicData();
        afterCrateLayoutId(savedInstanceState);
    }


    private void initBasicData() {
        Intent intent = getIntent();
        prevActivityName = intent.getIntExtra("prevActivityName", R.string.back);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        LockUtil.getInstance().setLastActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // The close time is recorded before super.onStop.
        LockUtil.getInstance().setLastCloseTime(System.currentTimeMillis());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request codes 1000 and 1001, LockUtil's last activity is set to this new anonymous
        // instance, whose hooks do nothing. Other codes change nothing.
        CmsBaseActivity activity = new CmsBaseActivity() {
            @Override
            public void initContentView() {

            }

            @Override
            public boolean needAutoBindView() {
                return false;
            }

            @Override
            public void afterCrateLayoutId(Bundle savedInstanceState) {

            }
        };
        switch (requestCode) {
            case 1000:
                LockUtil.getInstance().setLastActivity(activity);

                break;
            case 1001:
                LockUtil.getInstance().setLastActivity(activity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only ParamsUtil.PERMISSION_REQUEST_CODE is handled here; results for any other code are
        // ignored.
        if (requestCode == ParamsUtil.PERMISSION_REQUEST_CODE) {
            // grantResults is indexed in step with permissions.
            int length = permissions.length;
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                if (!ParamsUtil.getInstance().verifyPermission(grantResults[i])) {
                    String permission = permissions[i];
                    // When the exemption list is null, every denied permission is counted.
                    // Otherwise, listed permissions are skipped even when denied. For example, if
                    // CAMERA and LOCATION are both denied and only LOCATION is listed, the dialog
                    // receives just CAMERA.
                    if (notForciblyVerifiedPermissions != null) {
                        if (!notForciblyVerifiedPermissions.contains(permission)) {
                            deniedPermissions.add(permission);
                        }
                    } else {
                        deniedPermissions.add(permission);
                    }

                }
            }
            if (deniedPermissions.size() > 0) {
                ParamsUtil.getInstance().showMissingPermissionDialog(this, deniedPermissions.toArray());
                // isNeedCheck is cleared once the dialog has been shown.
                ParamsUtil.getInstance().isNeedCheck = false;
            } else {
                // This is reached when every permission was granted or only exempt ones were
                // denied.
                afterGranted();
            }
        }
    }


    /**
     * This is a no-op by default, so subclasses override it to continue after permissions are
     * granted.
     */
    @Override
    public void afterGranted() {

    }

    /**
     * 获取标题文字内容
     */
    @Override
    public String getTitleText() {
        return null;
    }

    /**
     * The intent is read again only while the value is still 0, for example before onCreate or
     * when the extra was explicitly 0.
     */
    public int getPrevActivityName() {
        if (prevActivityName == 0) {
            initBasicData();
        }
        return prevActivityName;
    }
    @Override
    public CmsBaseActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public boolean needBackToprevActivity() {
        return needBackToprevActivity;
    }

    public void setNeedBackToprevActivity(boolean needBackToprevActivity) {
        this.needBackToprevActivity = needBackToprevActivity;
    }

    public void setNotForciblyVerifiedPermissions(List<String> notForciblyVerifiedPermissions) {
        this.notForciblyVerifiedPermissions = notForciblyVerifiedPermissions;
    }
}
