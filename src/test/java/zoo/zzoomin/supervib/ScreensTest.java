/*
 * Robolectric tests that drive the app's screens: the timed splash, the first-visit notice, the
 * vibration switch and pattern choice stored in the database, the info and exit dialogs,
 * interstitial ad callbacks and the confirm dialog. The helpers open an activity, click or press,
 * and then drain the main looper so that posted work such as dialogs and toasts has run before
 * each assertion. storedRow reads back what the activity saved. A shared shadow vibrator records
 * the last vibration the code asked for.
 */
package zoo.zzoomin.supervib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.fsn.cauly.CaulyInterstitialAd;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow keeps the last duration, pattern and repeat handed to the system Vibrator, so
	 * tests can check the most recent vibration request.
	 */
	private final ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));

	/**
	 * setup() runs the activity through to a resumed, visible state. Each call builds a new
	 * instance, so calling it again in a test checks what the activity restores from stored state.
	 */
	private ActivityController<SuperVibActivity> open() {
		ActivityController<SuperVibActivity> controller = Robolectric.buildActivity(SuperVibActivity.class).setup();
		shadowOf(getMainLooper()).idle();
		return controller;
	}

	/**
	 * findViewsWithText matches text content, and the first match is clicked. If no view matches,
	 * get(0) throws.
	 */
	private static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * getButton returns null when the dialog has no button of that kind, and the click then
	 * throws.
	 */
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Returns {vibonoff, vibname} of row _id 1 as ints. The row must exist: if it does not,
	 * moveToFirst fails and getInt throws. The cursor is closed before the helper.
	 */
	private int[] storedRow() {
		VibDBHelper helper = new VibDBHelper(app);
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT vibonoff, vibname FROM myvib WHERE _id = ?", new String[]{"1"});
		c.moveToFirst();
		int[] row = {c.getInt(0), c.getInt(1)};
		c.close();
		helper.close();
		return row;
	}

	@Test
	public void splashOpensSettingsAfterDelay() {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).create().get();
		// Idling 1499 ms and then 1 ms more pins the splash delay to exactly 1500 ms.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1499));
		assertNull(shadowOf(intro).getNextStartedActivity());
		assertFalse(intro.isFinishing());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(SuperVibActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void firstVisitNoticeReturnsUntilAllowed() {
		SuperVibActivity activity = open().get();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.permission_title), shadowOf(notice).getTitle());
		assertEquals(app.getString(R.string.permission_body), shadowOf(notice).getMessage());
		// Back does not dismiss the notice. firstVisit is already false while the notice is up.
		notice.onBackPressed();
		assertTrue(notice.isShowing());
		assertFalse(app.getSharedPreferences("DataManager", 0).getBoolean("firstVisit", true));

		// Declining finishes the activity and sets firstVisit back to true, so the next open shows
		// a fresh notice.
		press(notice, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		assertTrue(app.getSharedPreferences("DataManager", 0).getBoolean("firstVisit", false));

		activity = open().get();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(notice, again);
		press(again, DialogInterface.BUTTON_POSITIVE);
		assertFalse(again.isShowing());
		assertFalse(activity.isFinishing());

		// After the notice is accepted, a third open creates no dialog, so the latest dialog is
		// still the earlier one.
		open();
		assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rowTapSwitchesStoresAndRestores() {
		SuperVibActivity activity = open().get();
		CheckBox box = activity.findViewById(R.id.vibusecheck);
		View row = (View) box.getParent();

		// The click goes to the checkbox's parent row, not the box itself. Switching on gives a
		// 100 ms vibration and switching off a 1 ms one, and each state survives a reopen.
		row.performClick();
		assertTrue(box.isChecked());
		assertEquals(1, storedRow()[0]);
		assertEquals("슈퍼진동이 설정되었습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(100, vibrator.getMilliseconds());
		assertTrue(((CheckBox) open().get().findViewById(R.id.vibusecheck)).isChecked());

		row.performClick();
		assertFalse(box.isChecked());
		assertEquals(0, storedRow()[0]);
		assertEquals("슈퍼진동이 해제되었습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, vibrator.getMilliseconds());
		assertFalse(((CheckBox) open().get().findViewById(R.id.vibusecheck)).isChecked());
	}

	@Test
	public void patternChoiceStoresPreviewsAndRestoresQuietly() {
		ActivityController<SuperVibActivity> controller = open();
		int[] ids = {R.id.vib_01, R.id.vib_02, R.id.vib_03, R.id.vib_04, R.id.vib_05, R.id.vib_06, R.id.vib_07};
		// Index i is stored as vibname i; for example, vib_07 stores 6. A repeat of -1 means each
		// preview plays once.
		for (int i = ids.length - 1; i >= 0; i--) {
			controller.get().findViewById(ids[i]).performClick();
			assertEquals(i, storedRow()[1]);
			assertTrue(vibrator.isVibrating());
			assertEquals(-1, vibrator.getRepeat());
		}
		// vib_06 is stored as 5, and its preview is this sixteen-value timing pattern.
		controller.get().findViewById(R.id.vib_06).performClick();
		assertArrayEquals(new long[]{100, 2000, 200, 2000, 200, 3000, 50, 200, 50, 200, 50, 200, 50, 200, 50, 3000},
				vibrator.getPattern());

		// Pausing the activity issues a 1 ms vibration as the last request.
		controller.pause();
		assertEquals(1, vibrator.getMilliseconds());

		((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
		SuperVibActivity restored = open().get();
		assertTrue(((RadioButton) restored.findViewById(R.id.vib_06)).isChecked());
		assertFalse(vibrator.isVibrating());
		assertEquals(5, storedRow()[1]);
	}

	@Test
	public void infoShowsVersionAndMailsOrToasts() {
		SuperVibActivity activity = open().get();
		click(activity, "정보");
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Application Info(1.0)", shadowOf(info).getTitle());
		press(info, DialogInterface.BUTTON_POSITIVE);
		// The positive button starts a chooser, and the ACTION_SEND intent is carried inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[]{"contact@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("슈퍼진동 문의", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("슈퍼진동 Ver.1.0", mail.getStringExtra(Intent.EXTRA_TEXT));

		// With activity checking on, a send that no activity can handle throws
		// ActivityNotFoundException, and the activity answers with a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(activity, "정보");
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("There are no email clients installed", ShadowToast.getTextOfLatestToast());

		click(activity, "정보");
		info = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only dismisses the dialog and starts nothing.
		press(info, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(info.isShowing());
	}

	@Test
	public void exitPopupFinishesOnlyOnExit() {
		SuperVibActivity activity = open().get();
		click(activity, "종료");
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("오늘의 추천앱", shadowOf(popup).getTitle());
		// The negative button of the exit popup keeps the screen open.
		press(popup, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		// A full back press (down, then up) shows the popup again instead of finishing the
		// activity. Only the positive button finishes it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		popup = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(popup.isShowing());
		press(popup, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Records calls to show and cancel so the callbacks can be checked without a real ad.
	 */
	static class RecordedAd extends CaulyInterstitialAd {
		boolean shown, cancelled;

		@Override public void show() {
			shown = true;
		}

		@Override public void cancel() {
			cancelled = true;
		}
	}

	@Test
	public void adsLeaveScreenRunningAndOnlyChargeableAdShows() {
		SuperVibActivity activity = open().get();
		assertFalse(activity.isFinishing());

		RecordedAd paid = new RecordedAd(), free = new RecordedAd(), failed = new RecordedAd();
		// Only an ad received with the true flag is shown. An ad received with false, and one that
		// failed to load, are cancelled, and the screen keeps running.
		activity.onReceiveInterstitialAd(paid, true);
		activity.onReceiveInterstitialAd(free, false);
		activity.onFailedToReceiveInterstitialAd(failed, -1, "none");
		assertTrue(paid.shown && !paid.cancelled);
		assertTrue(free.cancelled && !free.shown);
		assertTrue(failed.cancelled);
	}

	@Test
	public void commonDialogClosesOnConfirm() {
		CommonDialog dialog = Robolectric.buildActivity(CommonDialog.class).setup().get();
		// CommonDialog is an activity whose window floats, and its confirm button finishes it.
		assertTrue(dialog.getWindow().isFloating());
		dialog.findViewById(R.id.dialog_confirm_button).performClick();
		assertTrue(dialog.isFinishing());
	}
}
