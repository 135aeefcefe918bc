package oblanex.brightestflashlight.free;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start command. It starts the app under Robolectric, takes the main
 * activity through create, start and resume, and saves what the screen shows, the dialog on top
 * included, as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		BrightestFlashlightMain activity = Robolectric.buildActivity(BrightestFlashlightMain.class).setup().get();
		// Runs the main looper through 2 s of fake time so that posted and delayed work, such as
		// showing a dialog, happens before the capture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		View screen = activity.getWindow().getDecorView();
		// Bitmap.createBitmap throws if the decor view has not been laid out to a nonzero size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		// A dialog has its own window outside the activity's decor view, so it is drawn
		// separately.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
		{
			View dialogView = dialog.getWindow().getDecorView();
			// Centres the dialog. For example, a 1080 px screen and a 900 px dialog give a 90 px
			// offset.
			canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		// The target directory must already exist, or FileOutputStream throws.
		try (OutputStream out = new FileOutputStream("target/main-screen.png"))
		{
			// PNG is lossless, so the quality argument of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/main-screen.png");
	}
}
