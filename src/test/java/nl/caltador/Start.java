/*
 * Boots MainActivity under Robolectric with FieldServiceServer running and lets the main looper
 * settle. It then prints the tag of the fragment in content_frame and every visible, non-empty
 * text in the window. Finally it draws the decor view into a bitmap and writes it to
 * target/start.png. Native graphics mode makes the drawing produce real pixels, and the landscape
 * qualifier fixes the window size.
 */
package nl.caltador;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import nl.caltador.activities.MainActivity;
import stubserver.FieldServiceServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host: `mvn test -Dtest=Start`. Prints the screen shown and
 * its texts, and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land")
public class Start {

	@Test
	public void start() throws Exception {
		// Started before the activity is built, so requests made during startup find the server
		// listening.
		FieldServiceServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs queued main-looper tasks so posted fragment transactions have finished before
		// content_frame is looked up.
		shadowOf(getMainLooper()).idle();
		Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		System.out.println("Screen: " + shown.getTag());
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// The bitmap takes the decor view's size, which was measured and laid out by setup().
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		// try-with-resources closes the file even if compress fails; the quality of 100 has no
		// effect on lossless PNG.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	/**
	 * Depth-first walk: a view that is not VISIBLE is skipped together with its whole subtree, so
	 * texts inside hidden containers never print. Buttons are TextViews, so their labels appear
	 * too.
	 */
	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
