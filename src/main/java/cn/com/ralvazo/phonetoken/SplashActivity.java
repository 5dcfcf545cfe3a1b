/*
 * Fullscreen start screen that first moves any QrCodeBean rows left in DBHelper's database into
 * StaticUtil's storage. It then runs a Handler countdown in one-second ticks, and when the
 * countdown ends it opens MainActivity and finishes. The Runnable and Handler must exist before
 * initAnim posts the first tick, which is why initBasicData runs ahead of initAnim.
 */
package cn.com.ralvazo.phonetoken;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.com.ralvazo.phonetoken.bean.QrCodeBean;
import cn.com.ralvazo.phonetoken.constant.ParamConst;
import cn.com.ralvazo.phonetoken.util.DBHelper;
import cn.com.ralvazo.phonetoken.util.StaticUtil;
import cn.com.ralvazo.phonetoken.view.MainActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SplashActivity extends Activity {

	/**
	 * Remaining countdown in milliseconds, lowered by 1000 on each tick until it equals zero.
	 */
	private int splashDelayTime = ParamConst.SPLASH_DELAY_TIME;
	private Handler splashHandler;
	private Runnable splashRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		MobclickAgent.setScenarioType(this,
				MobclickAgent.EScenarioType.E_UM_NORMAL);
		initBasicData();
		initData();
		initAnim();
	}

	private void initBasicData() {
		// 初始化为循环体
		initRunnable();
		// 初始化Handler
		initHandler();
	}

	private void initData() {
		DBHelper dbHelper = new DBHelper(this);
		List<QrCodeBean> list = dbHelper.query();
		// Each stored bean is copied into StaticUtil, and only after all are copied are the
		// database rows deleted.
		if(list != null) {
			for(QrCodeBean qrCodeBean : list) {
				StaticUtil.saveQrCodeBeanList(qrCodeBean, this);
			}
			dbHelper.delete();
		}
	}

	private void initRunnable() {
		this.splashRunnable = new Runnable() {
			@Override
			public void run() {
				// Example: a start value of 2000 ticks at 1 s (to 1000) and at 2 s (to 0), and the
				// 3 s tick opens MainActivity, so the wait is the start value plus one second.
				if (splashDelayTime != 0) {
					splashDelayTime -= 1000;
					splashHandler.postDelayed(this, 1000);

				} else {
					Intent intent = new Intent(SplashActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		};
	}

	private void initHandler() {
		splashHandler = new Handler();
	}

	private void initAnim() {
		splashHandler.postDelayed(splashRunnable, 1000);
	}

	@Override
	protected void onDestroy() {
		// A recreated splash starts its own countdown, so this one's must not open the main screen too.
		splashHandler.removeCallbacks(splashRunnable);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as unhandled without reaching the base class, so it does not close the
		// splash during the countdown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);

		}
	}

}
