package com.quatelix.discovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatelix.discovery.main.DiscoApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part in tests: what Android itself does around the app. It starts the activities the
 * app asks for, pauses the one below, destroys the finished ones and runs the main looper while the
 * app's background threads work.
 */
public final class Host {

	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	private Host() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the activity an intent names, the one below going to the background. */
	public static Activity launch(Intent intent) {
		if (stack.isEmpty()) {
			// The native graphics runtime looks up its java.nio classes once; let that happen here,
			// not on two image threads at once (which aborts the JVM now and then).
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		}
		if (stack.isEmpty() && shadowOf(downloads()).getRequestCount() == 0) {
			// A device's download provider counts from 1; Robolectric's from 0, which the app reads as
			// "not queued". Take id 0 as an earlier download of the device.
			downloads().enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/")));
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity top = top();
			if (top != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && top.getClass() == cls) {
				current().newIntent(intent);
				return top;
			}
			ActivityController<? extends Activity> existing = null;
			for (ActivityController<? extends Activity> c : stack) {
				existing = c.get().getClass() == cls && !c.get().isFinishing() ? c : existing;
			}
			int launchMode = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
			if (existing != null && (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
					|| (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
				// A return to an activity in the task: those above it end, it gets the intent.
				current().pause();
				while (current() != existing) {
					stack.remove(stack.size() - 1).stop().destroy();
				}
				existing.newIntent(intent).restart().start().resume();
				return existing.get();
			}
			if (top != null) {
				current().pause();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			if (top != null && !top.isFinishing()) {
				stackTop(top).stop();
			}
			stack.add(controller);
			return controller.get();
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the launcher activity that the manifest names. */
	public static Activity launchLauncher() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		if (intent == null) {
			throw new AssertionError("no launcher in the manifest for " + main);
		}
		return launch(intent);
	}

	public static Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	private static ActivityController<? extends Activity> current() {
		return stack.get(stack.size() - 1);
	}

	private static ActivityController<? extends Activity> stackTop(Activity activity) {
		for (ActivityController<? extends Activity> c : stack) {
			if (c.get() == activity) {
				return c;
			}
		}
		return null;
	}

	/** Starts what the app has asked for and removes what it has finished. */
	public static void follow() {
		List<Intent> started = new ArrayList<>();
		Intent next;
		while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
			started.add(0, next); // Robolectric hands them back newest first
		}
		for (Intent intent : started) {
			if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app().getPackageName())) {
				continue; // another app's screen: nothing of ours runs
			}
			launch(intent);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				c.pause().stop().destroy();
				stack.remove(i);
				if (wasTop && !stack.isEmpty()) {
					current().restart().start().resume();
				}
			}
		}
	}

	/** Runs the main looper, following started activities, until the condition holds. */
	public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			follow();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** Lets queued work and the main looper run for a while. */
	public static void settle(long ms) {
		runUntil(() -> false, ms);
	}

	/** A device whose shared storage is mounted, with free space there and on the data partition. */
	public static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 1000000, 1000000);
	}

	public static DownloadManager downloads() {
		return (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/**
	 * Does the download manager's part for one request: fetches its URL to the request's destination,
	 * marks it successful (or failed) and sends ACTION_DOWNLOAD_COMPLETE. Returns the file.
	 */
	public static File finishDownload(long id, boolean success) {
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads()).getRequest(id));
		File file = null;
		if (success) {
			file = new File(request.getDestination().getPath());
			file.getParentFile().mkdirs();
			try (InputStream in = new URL(request.getUri().toString()).openStream()) {
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
			request.setTotalSize(file.length());
			request.setBytesSoFar(file.length());
		}
		request.setStatus(success ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
		app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(app().getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		return file;
	}

	/** Finishes every download still pending, successfully. */
	public static void finishDownloads() {
		for (long id = 1; id < shadowOf(downloads()).getRequestCount(); id++) {
			DownloadManager.Request r = shadowOf(downloads()).getRequest(id);
			if (r != null && shadowOf(r).getStatus() != DownloadManager.STATUS_SUCCESSFUL
					&& shadowOf(r).getStatus() != DownloadManager.STATUS_FAILED) {
				finishDownload(id, true);
			}
		}
	}

	/** The system's part of an install: the package is there, and PACKAGE_ADDED is sent. */
	public static void packageAdded(String packageName, String versionName) {
		installPackage(packageName, versionName);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		app().sendBroadcast(added);
		// Robolectric hands this broadcast to the receivers registered in code only: the system's
		// part for the manifest's receivers is done here, as it would start them.
		for (ResolveInfo r : app().getPackageManager().queryBroadcastReceivers(added, 0)) {
			try {
				((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app(), added);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An app put on the device without a broadcast. */
	public static void installPackage(String packageName, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app().getPackageManager()).installPackage(info);
	}

	/** A finger down at the view's centre, moved by dy in steps, and lifted; dy 0 is a tap. */
	public static void touch(View view, int dy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		View root = view.getRootView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10 && dy != 0; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // a list takes a tap after the pressed state
	}

	/** Presses Back on the top activity. */
	public static void back() {
		top().onBackPressed();
		follow();
	}

	/** Ends every activity the host started, and the app's process-wide state with them. */
	public static void reset() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			try {
				ActivityController<? extends Activity> c = stack.get(i);
				if (i == stack.size() - 1) {
					c.pause();
				}
				c.stop().destroy();
			} catch (RuntimeException ignored) {
				// an activity that cannot end cleanly does not stop the next test
			}
		}
		stack.clear();
		while (shadowOf(app()).getNextStartedActivity() != null) {
			// drop requests no one will follow
		}
		DiscoApp.getInstance().destroy();
	}

	/** The texts shown on the screen of an activity, in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
