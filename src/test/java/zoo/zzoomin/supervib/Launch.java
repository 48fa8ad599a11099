/*
 * Walks the app's screens from its launcher entry. It resolves the launcher intent to an activity
 * class, sets that activity up, and prints the visible text of its window and of any showing
 * dialog. It then advances the main looper 1.5 seconds and follows whichever activity was started,
 * stopping when none was. The output is for reading; nothing is asserted.
 */
package zoo.zzoomin.supervib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a start: resolves the launcher activity, runs it, follows the activity it
 * starts and prints what each screen shows. Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		while (intent != null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			// asSubclass throws if the resolved class is not an Activity.
			Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("== " + type.getSimpleName());
			print(activity.getWindow().getDecorView());
			// The latest dialog may belong to an earlier screen, hence the isShowing check.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("-- dialog");
				print(dialog.getWindow().getDecorView());
			}
			// 1500 ms covers the splash delay, which ScreensTest times at exactly 1500 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void print(View view) {
		// A hidden view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A checkable text view prints even when its text is empty, so its state shows. Other text
		// views print only when they have text. Text views are never descended into.
		if (view instanceof TextView && (view instanceof Checkable || ((TextView) view).getText().length() > 0)) {
			// For example, a checked box labelled On prints "[x] On".
			String box = view instanceof Checkable ? (((Checkable) view).isChecked() ? "[x] " : "[ ] ") : "";
			System.out.println(box + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
