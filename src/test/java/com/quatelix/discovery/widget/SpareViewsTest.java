/*
 * Robolectric tests that feed hand-built MotionEvents to custom widgets and check how each one
 * reacts. The slide menu test lays out a menu, checks its width and swipe handling, then toggles
 * it and steps frames until the scroll settles. Each pager test first gets a three-page adapter
 * from withPages. One test installs a MotionEvent shadow that fails the way a device does. The
 * other wraps the pager in Parent, which records whether a drag hands the gesture back to the
 * parent.
 */
package com.quatelix.discovery.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quatelix.discovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMotionEvent;

import java.time.Duration;

/** The views no screen uses yet, used from code or the layout that holds them. */
@RunWith(RobolectricTestRunner.class)
public class SpareViewsTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void slideMenuOpensAndClosesOnToggle() {
		RsSlideMenu menu = new RsSlideMenu(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.leftPadding, "100px").build());
		LinearLayout row = new LinearLayout(activity);
		row.addView(new FrameLayout(activity), new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));
		row.addView(new FrameLayout(activity), new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));
		menu.addView(row);
		activity.setContentView(menu);
		shadowOf(Looper.getMainLooper()).idle();
		// For example, a menu 480 px wide gives a range of 380. The second child's width and the
		// fully opened scroll position must both equal it.
		int range = menu.getWidth() - 100; // content width: the screen less the menu width attribute
		assertEquals(range, row.getChildAt(1).getWidth());
		// The down at (200, 50) followed by the move to (160, 60) is a drag of dx -40 and dy 10,
		// mostly sideways.
		menu.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 200, 50));
		assertTrue(menu.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 160, 60))); // a slightly slanted swipe slides the menu

		menu.toggle();
		// toggle only starts a scroll animation, so the asserts below can only read the settled
		// scroll position after these frames.
		frames(menu);
		assertTrue(menu.isMenuOpened());
		assertEquals(range, menu.getScrollX());
		menu.toggle();
		frames(menu);
		assertFalse(menu.isMenuOpened());
		assertEquals(0, menu.getScrollX());
	}

	/** Draws a second of frames, each of which lets a scroll animation step on. */
	private static void frames(View view) {
		// 60 frames of 16 ms each advance the clock by 960 ms.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			view.computeScroll();
		}
	}

	private static MotionEvent event(int action, int pointerId, float x, float y) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties() };
		props[0].id = pointerId;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
		coords[0].x = x;
		coords[0].y = y;
		long now = SystemClock.uptimeMillis();
		// One pointer at index 0 with the given id, no meta or button state, a precision of 1 on
		// both axes, and zeroed device, edge flags, source and flags.
		return MotionEvent.obtain(now, now, action, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private <T extends ViewPager> T withPages(T pager) {
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page view is its own key, so a page matches only itself.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(activity);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		return pager;
	}

	/** A device's MotionEvent: an out-of-range pointer index throws IllegalArgumentException there. */
	@Implements(MotionEvent.class)
	public static class DeviceMotionEvent extends ShadowMotionEvent {
		@Implementation
		protected static float nativeGetAxisValue(long ptr, int axis, int pointerIndex, int historyPos) {
			try {
				return ShadowMotionEvent.nativeGetAxisValue(ptr, axis, pointerIndex, historyPos);
			} catch (IllegalStateException e) {
				throw new IllegalArgumentException(e.getMessage());
			}
		}
	}

	@Test
	@Config(shadows = DeviceMotionEvent.class)
	public void safeViewPagerSwallowsABrokenTouchSequence() {
		// a move that no longer carries the pointer that went down
		ViewPager plain = withPages(new ViewPager(activity));
		plain.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 50, 50));
		// The move carries pointer id 1, not the id 0 that went down. The plain pager reads
		// coordinates for a pointer the event lacks, and the shadow throws.
		assertThrows(IllegalArgumentException.class, () -> plain.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 1, 20, 50)));

		SafeViewPager safe = withPages(new SafeViewPager(activity));
		safe.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 50, 50));
		// With the same events, this pager returns false instead of throwing.
		assertFalse(safe.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 1, 20, 50)));
	}

	/** A parent that remembers what a child first asked about intercepting since it was last cleared. */
	private static class Parent extends FrameLayout {
		Boolean disallowed;

		Parent(Context context) {
			super(context);
		}

		@Override
		public void requestDisallowInterceptTouchEvent(boolean disallow) {
			// Only the first request is kept, so requests made later in the same drag don't
			// overwrite the child's first answer.
			if (disallowed == null) {
				disallowed = disallow;
			}
			super.requestDisallowInterceptTouchEvent(disallow);
		}

		/** Whether a drag by dx, dy over the child hands the gesture back to this parent. */
		boolean released(float dx, float dy) {
			disallowed = null;
			dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 100, 50));
			// The down must make the child claim the gesture. If no request came at all, unboxing
			// the null would throw.
			assertTrue(disallowed);
			// Cleared so that only what the move causes is recorded.
			disallowed = null;
			dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 100 + dx, 50 + dy));
			// The cancel ends the gesture, so the next call starts fresh.
			dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, 0, 100 + dx, 50 + dy));
			// No request after the down leaves null, which counts as not released.
			return Boolean.FALSE.equals(disallowed);
		}
	}

	@Test
	public void bannerPagerKeepsSideDragsExceptPastTheEndsAndLeavesVerticalOnesToItsParent() {
		Parent parent = new Parent(activity);
		LayoutInflater.from(activity).inflate(R.layout.viewpager_subject, parent, true);
		// The inflated layout must contain a pager of this type with this id.
		RsHorizontalScrollViewPager pager = withPages((RsHorizontalScrollViewPager) parent.findViewById(R.id.hsvp_tab_detail_topnews));
		activity.setContentView(parent);
		shadowOf(Looper.getMainLooper()).idle();

		// A negative dx moves the finger left, towards the next page.
		assertFalse(parent.released(-40, 2)); // towards page 2
		assertTrue(parent.released(40, 2)); // before page 1
		assertTrue(parent.released(2, 60)); // vertical
		// Jumps straight to the last of the three pages, without animating.
		pager.setCurrentItem(2, false);
		assertTrue(parent.released(-40, 2)); // past the last page
		assertFalse(parent.released(40, 2)); // back towards page 2
	}
}
