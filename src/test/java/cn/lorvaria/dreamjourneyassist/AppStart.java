/*
 * Drives the app under Robolectric, keeping a stack of live activities. Each tap acts on the top
 * activity, and Screens.settle runs after every step so pending loads and posts finish first.
 * Afterwards collect walks the top window's view tree depth first to gather its visible text, and
 * the decor view is drawn into a bitmap saved as the PNG.
 */
package cn.lorvaria.dreamjourneyassist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's start (not a test; `mvn test` leaves it out): runs the app under Robolectric as a phone
 * would. It starts the content stand-in server behind the http proxy setting, launches the launcher
 * activity, taps in order the views named by -Dtaps (view id names, comma separated), following each
 * activity a tap starts, then prints the visible text of the screen on top and writes its PNG under
 * target/. -Dchannel sets the UMENG_CHANNEL meta-data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void run() throws Exception {
		Screens.startServer();
		Screens.setChannel(System.getProperty("channel", ""));
		// The top of this stack is always the screen the next tap is looked up on; the launcher
		// activity stays at the bottom.
		Deque<Activity> stack = new ArrayDeque<Activity>();
		stack.push(Robolectric.buildActivity(MainActivity.class).setup().get());
		Screens.settle();
		// With no taps property the split yields a single empty string, which the blank check
		// skips, so no taps run.
		for (String name : System.getProperty("taps", "").split(",")) {
			if (name.trim().isEmpty()) {
				continue;
			}
			Activity top = stack.peek();
			// getIdentifier gives 0 for an unknown name, and findViewById then finds nothing,
			// which ends the run with the exception below.
			View view = top.findViewById(top.getResources().getIdentifier(name.trim(), "id", top.getPackageName()));
			if (view == null) {
				throw new IllegalArgumentException("no view with the id " + name + " on " + top.getClass().getSimpleName());
			}
			view.performClick();
			Screens.settle();
			// getNextStartedActivity removes the intent it returns, so each tap sees only what it
			// started itself.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// An intent with no component is an implicit one, such as a browser view, that no
			// activity here can be built from, so it is only printed.
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				stack.push(Robolectric.buildActivity(type, next).setup().get());
				Screens.settle();
			} else if (next != null) {
				System.out.println("opened outside the app: " + next.getAction() + " " + next.getData());
			}
			// Activities a tap finished are dropped so later taps act on the screen beneath, but
			// the bottom one is never popped.
			while (stack.size() > 1 && stack.peek().isFinishing()) {
				stack.pop();
			}
		}
		Activity top = stack.peek();
		View root = top.getWindow().getDecorView();
		StringBuilder text = new StringBuilder("== " + top.getClass().getSimpleName() + " ==\n");
		collect(root, text);
		if (ShadowToast.getTextOfLatestToast() != null) {
			text.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		System.out.print(text);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("project.build.directory", "target"), "screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: " + png.getAbsolutePath());
	}

	private static void collect(View view, StringBuilder text) {
		// A hidden view or one with no on-screen area is skipped together with its whole subtree.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			if (tv.getText().length() > 0) {
				text.append(tv.getText()).append('\n');
			} else if (view instanceof EditText && tv.getHint() != null) {
				text.append('[').append(tv.getHint()).append("]\n");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
