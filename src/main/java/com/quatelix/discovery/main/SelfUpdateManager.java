/*
 * Runs self-update checks for the app as a lazily created singleton. setContext must come first:
 * run checks once at once, then schedules a repeating alarm whose broadcast RsAlarmReceiver
 * receives. Each check drops any stored entry for the self-update id. It then runs
 * CheckUpdateTask, which asks CmsSession for newer release info off the main thread and shows an
 * UpdateDialog when some comes back. The checking flag blocks overlapping checks, and updateShown
 * also blocks automatic ones.
 */
package com.quatelix.discovery.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.quatelix.discovery.R;
import com.quatelix.discovery.entity.RsAppDDEntity;
import com.quatelix.discovery.entity.RsAppDDEntityManager;
import com.quatelix.discovery.cms.CmsSession;
import com.quatelix.discovery.util.AppInfo;
import com.quatelix.discovery.util.ChannelResUtils;
import com.quatelix.discovery.util.Logger;
import com.quatelix.discovery.vendor.Analytics;
import com.quatelix.discovery.vendor.trinea.ToastUtils;
import com.quatelix.discovery.widget.UpdateDialog;

import java.util.Calendar;

public class SelfUpdateManager {
	public static final String CID_FICTION = "RsSelfUpdate";
	private static final String TAG = "RsSelfUpdate";
	public static final String SELFUPDATE_CHECK_ALARM_ACTION = "com.quatelix.action.disco.selfupdate.alarmReceiver";
	public static final String UPGRADE_INTERVAL = "upgrade_interval";


	
	private Context appContext;
	/**
	 * Created on the first getInstance call.
	 */
	private static SelfUpdateManager mInstance = null;
	
	private RsAlarmReceiver alarmReceiver = null;
	
	/**
	 * Set when a check starts and cleared in showUpdateDialog, so only one check runs at a time.
	 */
	private boolean checking = false;
	private boolean manualCheck = false;
	/**
	 * Set to true once an update dialog has shown. It then stops automatic checks but not manual
	 * ones; within this class it is only ever set to true.
	 */
	boolean updateShown =false;
	
	public static SelfUpdateManager getInstance() {
		if (mInstance == null) {
			mInstance = new SelfUpdateManager();
		}
		return mInstance;
	}
	


	/**
	 * Must be called before run. Without a context, startAlarm does nothing, and an automatic
	 * check's task returns null.
	 */
	public void setContext(Context context) {
		this.appContext = context;
	}

	public void run() {
		autoCheckImmediately();
		// The configured interval is in seconds. For example, 3600 becomes 3600000 ms.
		long interval = DiscoApp.getInstance().getConfigurator().getAutoCheckInterval() * 1000;
		startAlarm(interval);
	}

	public void stop() {
		cancelAlarm();
	}

	public void autoCheckImmediately() {
		if (checking||updateShown) {
			return;
		}

		Logger.d(TAG, "auto check");
		// Any stored entry under the self-update id is removed before each check.
		RsAppDDEntity update = RsAppDDEntityManager.getInstance().read(CID_FICTION);
		if (update != null) {
			RsAppDDEntityManager.getInstance().remove(update);
		}		
		CheckUpdateTask task = new CheckUpdateTask(appContext);
		task.execute();
		// The flags are set right after execute. onPostExecute runs later on the main thread, so
		// they are in place before the task resets them.
		manualCheck = false;
		checking = true;
	}

	public void manualCheckImmediately(Context context) {
		if (checking) {
			return;
		}

		Logger.d(TAG, "manual check");
		RsAppDDEntity update = RsAppDDEntityManager.getInstance().read(CID_FICTION);
		if (update != null) {
			RsAppDDEntityManager.getInstance().remove(update);
		}		
		CheckUpdateTask task = new CheckUpdateTask(context);
		task.execute();
		manualCheck = true;
		checking = true;
		// The event is logged with appContext, not the caller's context.
		Analytics.getInstance().onEvent(appContext, "selfupdate_manual_check");
	}

	public boolean  isChecking() {
		return checking;
	}	
	
	private void startAlarm(long time) {
		if (appContext == null) {
			return;
		}
		
		Logger.d(TAG,"start alarm interval = " + time);
		// The receiver is registered only once; cancelAlarm clears it so a later startAlarm
		// registers it again.
		if (alarmReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(SELFUPDATE_CHECK_ALARM_ACTION);
			
			alarmReceiver = new RsAlarmReceiver();
			appContext.registerReceiver(alarmReceiver, filter);
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// The interval is added as an int, so it must fit in an int number of milliseconds. The
		// first trigger is one interval from now, and later ones repeat every interval.
		c.add(Calendar.MILLISECOND, (int) time);
		
		Intent intent = new Intent(SELFUPDATE_CHECK_ALARM_ACTION);
		// Request code 0 and the same action let cancelAlarm build a matching PendingIntent to
		// cancel.
		PendingIntent sender = PendingIntent.getBroadcast(appContext, 0, intent, 0);
		AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), time, sender);
	}

	private void cancelAlarm() {
		if (appContext == null || alarmReceiver == null) {
			return;
		}
		
		Logger.d(TAG,"cancel alarm");
		Intent intent = new Intent(SELFUPDATE_CHECK_ALARM_ACTION);
		PendingIntent sender = PendingIntent.getBroadcast(appContext, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
		try {
			// The IllegalArgumentException from an unregistered receiver is logged and ignored.
			appContext.unregisterReceiver(alarmReceiver);
		} catch (IllegalArgumentException e) {
			Logger.w(TAG, e.getMessage());
		}
		alarmReceiver = null;
	}

	/**
	 * Async task to check if update is available and get latest release info if
	 * possible.
	 */
	class CheckUpdateTask extends AsyncTask<Void, Void, UpdateInfo> {
		Context context = null;

		CheckUpdateTask(Context context){
			this.context = context;
		}		
		@Override
		protected UpdateInfo doInBackground(Void... params) {
			return fetchUpdateInfo(params);
		}

		@Override
		protected void onPostExecute(UpdateInfo info) {
			showUpdateDialog(info);
		}

		protected UpdateInfo fetchUpdateInfo(Void... params) {
			// A null context yields null, which is handled like finding no update.
			if (context == null) {
				return null;
			}
			String curVersion = AppInfo.getAppVersion(context, context.getPackageName());
			// The current version name is sent, and CmsSession returns release info or null.
			return CmsSession.syncSelfUpdate(curVersion);
		}

		protected void showUpdateDialog(UpdateInfo info) {
			// An update dialog appears only when info came back. Otherwise a manual check shows
			// the already-latest toast, and an automatic check stays silent.
			if (info != null && context != null) {
				String downloadUrl = info.url;
				UpdateDialog dialog = new UpdateDialog(context, UpdateDialog.DIALOG_TYPE_SELF_UPDATE);
				dialog.setVersionName(info.version);
				dialog.setVersionSize(ChannelResUtils.getSizeDesc(info.size));
				dialog.setVersionBrief(info.brief);
				dialog.setClickListener(new SelfUpdateClickListener(this,downloadUrl, info,
						dialog));
				try {
					dialog.show();
					// updateShown is set only if show did not throw.
					updateShown = true;
				} catch (Exception e) {
					Logger.e(TAG,"exception = "+e.getMessage());
				}
			} else if (manualCheck) {
				ToastUtils.show(context, R.string.toast_latest_version);
			}
			// Both flags are cleared whatever the outcome, so the next check can start.
			manualCheck = false;
			checking = false;
			super.onPostExecute(info);
		}

	}
	
	/**
	 * Release info returned by CmsSession.syncSelfUpdate. size goes to ChannelResUtils.getSizeDesc
	 * for display, and url goes to the dialog's click listener.
	 */
	public class UpdateInfo {
		public String version = null;
		public String url = null;
		public String brief = null;
		public long size = 0;
	}
	
}
