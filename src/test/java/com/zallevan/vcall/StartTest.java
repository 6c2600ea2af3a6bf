/*
 * Walks from the launcher in Robolectric with native graphics, so real drawing works. It starts
 * its own server, then builds each screen the previous one started until a screen starts nothing
 * more. The final screen's visible texts are printed in tree order, and its decor view is saved as
 * a PNG. The server is stopped even when a step throws.
 */
package com.zallevan.vcall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.zallevan.vcall.modules.main.activity.HomeActivity;
import com.zallevan.vcall.stub.VcallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the launcher screen, follows the screens it opens, prints
 * the texts of the one it reaches and draws it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void startsAtLauncher() throws Exception {
		VcallServer server = TestEnv.startServer();
		try {
			Activity screen = Robolectric.setupActivity(HomeActivity.class);
			// The class is loaded by name; asSubclass throws if it is not an Activity.
			for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
				Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				screen = Robolectric.buildActivity(c, next).setup().get();
			}
			// Runs pending main-looper tasks so the texts are final before printing.
			shadowOf(Looper.getMainLooper()).idle();
			View root = screen.getWindow().getDecorView();
			System.out.println("Screen: " + screen.getClass().getSimpleName());
			print(root);
			// The bitmap takes the decor view's laid-out size.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			new File("target").mkdirs();
			try (OutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			TextView tv = (TextView) view;
			// Falls back to the hint when the text is empty; a view with neither prints nothing.
			CharSequence text = tv.length() > 0 ? tv.getText() : tv.getHint();
			if (text != null) {
				System.out.println("  " + text);
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
