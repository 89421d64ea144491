/*
 * Opens the news detail page the way the feed does and checks what it renders and how it reacts:
 * body text, recommendations, the original link, images fetched from StubServer, the image viewer
 * and saving, GIF items, and failed or abandoned loads. openFromFeed starts the server and the
 * launcher and waits until the feed activity is on top with the item in DiscoDataEntityMgr. It
 * then taps the item's tile, or sends the same intent when no tile is in the view tree, and waits
 * until the page has loaded. runUntil advances the main looper on each poll. tile and withText
 * search the view tree depth first. openFromFeed and runUntil are also used by the other detail
 * tests.
 */
package com.quatelix.discovery.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quatelix.discovery.Host;
import com.quatelix.discovery.R;
import com.quatelix.discovery.activity.RsNewsDetailActivity;
import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.discovery.activity.RsWebActivity;
import com.quatelix.discovery.entity.DiscoDataEntityMgr;
import com.quatelix.discovery.main.CachedImageLoader;
import com.quatelix.discovery.widget.ImageSource;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import pl.droidsonroids.gif.GifDrawable;

/** The news detail page as a feed tile opens it. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
	}

	/**
	 * Starts the app on its feed and opens the news cid: by tapping its tile when the list shows it,
	 * else with the intent the feed sends for it. Returns the page once it has loaded.
	 */
	static Activity openFromFeed(String cid) {
		// The waits are long: up to 30 s for the feed and the item, then up to 20 s for the detail
		// page to be on top with its progress bar hidden. The fallback intent carries the cid and
		// the item's getLinkUrl under "url".
		StubServer.start();
		Host.launchLauncher();
		assertTrue(runUntil(() -> Host.top() instanceof RsStaggeredListActivity && DiscoDataEntityMgr.getInstance().read(cid) != null, 30000));
		View tile = tile(Host.top().getWindow().getDecorView(), cid);
		if (tile != null) {
			tile.performClick();
		} else {
			Host.top().startActivity(new Intent(Host.top(), RsNewsDetailActivity.class).putExtra("cid", cid)
					.putExtra("url", DiscoDataEntityMgr.getInstance().read(cid).getLinkUrl()));
		}
		assertTrue(runUntil(() -> Host.top() instanceof RsNewsDetailActivity && loaded(Host.top()), 20000));
		return Host.top();
	}

	/** Runs the app as Host.runUntil does, the looper's clock going with the time (delayed posts run). */
	static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
		// Each poll idles the main looper for 50 ms of simulated time before checking, so delayed
		// posts keep running while Host.runUntil waits. For example, a post delayed 200 ms has run
		// by the fourth poll.
		return Host.runUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.getAsBoolean();
		}, timeoutMs);
	}

	static boolean loaded(Activity detail) {
		// The page counts as loaded once its progress bar is GONE or INVISIBLE; a failed load that
		// hides the bar also counts.
		return detail.findViewById(R.id.detail_progressbar).getVisibility() != View.VISIBLE;
	}

	/**
	 * Depth-first search for the ImageSource whose getID equals cid. Returns the first match in
	 * child order, or null when no such view is in the tree, for example when the list has not
	 * created that tile.
	 */
	private static View tile(View view, String cid) {
		if (view instanceof ImageSource && cid.equals(((ImageSource) view).getID())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = tile(((ViewGroup) view).getChildAt(i), cid);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The container the page renders its body into; the image tests read the picture at child
	 * index 1.
	 */
	private static ViewGroup body(Activity detail) {
		return (ViewGroup) detail.findViewById(R.id.news_detail_top_content_layout);
	}

	/**
	 * Same depth-first walk as tile, matching a TextView whose whole text equals the given string.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void tileOpensTheNewsWithItsBodyRecommendationsAndOriginal() {
		Activity detail = openFromFeed("n1901");
		// Title, source line, first paragraph and two recommendation titles must all be visible;
		// the header background must be the channel's color_ch19 drawable.
		List<String> texts = Host.visibleTexts(detail);
		assertTrue(texts.toString(), texts.containsAll(List.of("City council approves new waterfront park", "From: Harbor Times",
				"The council voted 7 to 2 on Thursday to turn the old ferry yard into a public park.",
				"Night buses return to the east side", "Volunteers plant 500 trees along the river")));
		assertEquals(R.drawable.color_ch19, shadowOf(detail.findViewById(R.id.news_detail_top_layout).getBackground()).getCreatedFromResId());

		// The original link starts RsWebActivity with the article URL. Going back returns to the
		// same detail instance, and a Back key on the page then finishes it.
		detail.findViewById(R.id.ll_link_original).performClick();
		Host.follow();
		assertTrue(Host.top() instanceof RsWebActivity);
		assertEquals(StubServer.BASE + "/files/article.html", Host.top().getIntent().getStringExtra("url"));
		Host.back();
		assertSame(detail, Host.top());
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
	}

	/** A recommended item loads into the same page, and its own channel is counted. */
	@Test
	public void recommendedItemLoadsInPlace() {
		Activity detail = openFromFeed("n2001");
		// The log is cleared just before the tap, so the search below only finds the
		// recommendation click's event.
		ShadowLog.clear();
		withText(detail.getWindow().getDecorView(), "Why your phone battery ages, and how to slow it down").performClick();
		// Loading in place means no new activity was started, the refresh-failed layout stays GONE
		// and the source line becomes the new item's.
		assertTrue(runUntil(() -> loaded(detail) && Host.visibleTexts(detail).contains("Heat and long hours at full charge wear batteries out fastest."), 20000));
		assertSame(detail, Host.top());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		assertEquals(View.GONE, detail.findViewById(R.id.refresh_failed_layout).getVisibility());
		assertTrue(Host.visibleTexts(detail).contains("From: Circuit Weekly"));
		boolean counted = false;
		// The event is found by its logged text; |= keeps the result true once any entry matches.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			counted |= item.msg.contains("news_detail_click_recommend {channel_name=Tech}");
		}
		assertTrue(counted);
	}

	/** Images fill in when their download is done; a tap shows the viewer, Back closes it first; a long press saves. */
	@Test
	public void imageLoadsIntoPlaceOpensInTheViewerAndSaves() throws Exception {
		// Shared storage is mounted and its directory created first, so the save can write into
		// its Pictures folder.
		Host.mountStorage();
		Environment.getExternalStorageDirectory().mkdirs(); // the device's shared storage is there
		Activity detail = openFromFeed("n1902");
		ImageView image = (ImageView) body(detail).getChildAt(1);
		// the picture is 320x300, the placeholder 320x180
		assertTrue(runUntil(() -> {
			Drawable d = image.getDrawable();
			// Waits for the real picture rather than the placeholder by its shape: for 320x300,
			// 300*5=1500 > 320*4=1280, while the 320x180 placeholder gives 900 < 1280.
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getHeight() * 5 > ((BitmapDrawable) d).getBitmap().getWidth() * 4;
		}, 20000));

		// A plain click shows the viewer popup with a drawable in gifView; Back closes the popup
		// first, and the page stays.
		image.performClick();
		PopupWindow popup = shadowOf(Host.app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertNotNull(((ImageView) popup.getContentView().findViewById(R.id.gifView)).getDrawable());
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(popup.isShowing());
		assertFalse(detail.isFinishing());
		// the screen-wide picture was shown unscaled: the page's copy, the cached one, is still whole
		assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());

		// The long press is built by hand: a down event, then the looper idles past the long-press
		// timeout plus 200 ms so the long click fires, then an up event. No viewer shows; the
		// dialog's positive button writes one non-empty PNG into Pictures and shows a toast with
		// the path.
		long t = SystemClock.uptimeMillis(); // a long press: the save dialog, not the viewer
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		image.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(Host.app()).getLatestPopupWindow().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image saved to "));
	}

	/** A picture whose download breaks off leaves no cache file, so a later load fetches it again. */
	@Test
	public void brokenOffPictureDownloadIsNotKept() throws Exception {
		openFromFeed("n1901");
		// A local server on a free port takes one connection. It sends a chunked PNG reply that
		// announces a chunk of hex 64, which is 100 bytes, writes those 100 bytes and closes
		// without the final zero-size chunk, so the body is cut off.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (Socket s = server.accept()) {
				s.getInputStream().read(new byte[4096]);
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nTransfer-Encoding: chunked\r\n\r\n64\r\n".getBytes());
				s.getOutputStream().write(Files.readAllBytes(Paths.get("stubs/server/data/files/pic_red.png")), 0, 100);
			} catch (IOException e) {
				// the test fails on the file below
			}
		}).start();
		String url = "http://127.0.0.1:" + server.getLocalPort() + "/files/pic_red.png";
		// loadImage returns its result directly here: null for the cut-off body, and no file is
		// left at the path the cache would use for this URL.
		assertNull(CachedImageLoader.getInstance().loadImage(url, 100));
		server.close();
		assertFalse(new File(CachedImageLoader.getInstance().getImagePath(url)).exists());
	}

	@Test
	public void gifItemShowsThroughTheGifDrawable() {
		// The GIF item is reached from p2701's page through its recommendation title. Once the
		// body has two children, the image's drawable must become a GifDrawable whose frame has a
		// positive width.
		Activity detail = openFromFeed("p2701");
		withText(detail.getWindow().getDecorView(), "Animated: the lighthouse beam at dusk").performClick();
		assertTrue(runUntil(() -> loaded(detail) && body(detail).getChildCount() == 2, 20000));
		ImageView image = (ImageView) body(detail).getChildAt(1);
		assertTrue(runUntil(() -> image.getDrawable() instanceof GifDrawable, 20000));
		Bitmap frame = ((GifDrawable) image.getDrawable()).getBitmap();
		assertTrue(frame.getWidth() > 0);
	}

	@Test
	public void pageLeftBeforeItLoadsRendersNothing() {
		Activity detail = openFromFeed("n2001");
		// Back is pressed right after the tap, before the recommended item loads. The page
		// finishes, and after two settled seconds its body container holds no children.
		withText(detail.getWindow().getDecorView(), "Why your phone battery ages, and how to slow it down").performClick();
		Host.back(); // before the recommended item has loaded
		assertTrue(detail.isFinishing());
		Host.settle(2000);
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.news_detail_top_content_layout)).getChildCount());
	}

	@Test
	public void failedLoadShowsRefreshFailed() {
		// Opens the detail directly with cid n9999 rather than through a tile. Its load fails, so
		// the refresh-failed layout shows and the progress bar is GONE.
		StubServer.start();
		Host.launchLauncher();
		assertTrue(runUntil(() -> Host.top() instanceof RsStaggeredListActivity, 30000));
		Activity detail = Host.launch(new Intent(Host.app(), RsNewsDetailActivity.class).putExtra("cid", "n9999")
				.putExtra("url", StubServer.BASE + "/detail/en?cid=n9999"));
		assertTrue(runUntil(() -> detail.findViewById(R.id.refresh_failed_layout).getVisibility() == View.VISIBLE, 20000));
		assertEquals(View.GONE, detail.findViewById(R.id.detail_progressbar).getVisibility());
	}
}
