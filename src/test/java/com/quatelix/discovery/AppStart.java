package com.quatelix.discovery;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quatelix.discovery.activity.RsStaggeredListActivity;
import com.quatelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a person would: `mvn -q test -Dtest=AppStart`. The stand-in server comes up,
 * the launcher activity that the manifest names is started, and the main looper runs until the
 * home feed shows; then the texts on screen are printed and target/screens/start.png is written.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@After
	public void tearDown() {
		Host.reset();
		StubServer.stop();
	}

	@Test
	public void start() throws Exception {
		StubServer.start();
		Host.launchLauncher();
		boolean home = Host.runUntil(() -> Host.top() instanceof RsStaggeredListActivity
				&& Host.visibleTexts(Host.top()).size() > 4, 60000);
		Host.settle(1500);
		Activity top = Host.top();
		System.out.println("Screen: " + top.getClass().getSimpleName());
		for (String text : Host.visibleTexts(top)) {
			System.out.println("  " + text);
		}
		View decor = top.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File out = new File("target/screens/start.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Wrote " + out.getPath());
		assertTrue("the home feed did not show", home);
	}
}
