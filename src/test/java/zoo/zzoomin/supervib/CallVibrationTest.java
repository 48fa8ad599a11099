/*
 * Checks how the app vibrates on incoming calls. Each test writes the on/off switch and the
 * pattern index into row 1 of the myvib table. It then drives a call through the phone-state
 * broadcast and the telephony call state, and reads back the shadow vibrator's pattern, repeat
 * index and cancel flag. A row stored between two calls takes effect on the next ringing.
 * SuperVibBR holds a static ringing flag that is shared across tests.
 */
package zoo.zzoomin.supervib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class CallVibrationTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
	/**
	 * Every assertion in this file reads this shadow, which records the last pattern and repeat
	 * index and whether cancel was called.
	 */
	private final ShadowVibrator shadowVibrator = shadowOf(vibrator);

	@After
	public void resetRingingFlag() {
		// The flag is static, so a value left by one test would carry into the next; putting it
		// back to true after each test keeps them independent.
		SuperVibBR.FLAG_RINGING_ACT = true;
	}

	private void store(int onOff, int pattern) {
		VibDBHelper helper = new VibDBHelper(app);
		// The values are bound arguments. Closing the helper ends this connection before the call
		// is driven.
		helper.getWritableDatabase().execSQL("UPDATE myvib SET vibonoff = ?, vibname = ? WHERE _id = 1",
				new Object[]{onOff, pattern});
		helper.close();
	}

	/** The phone's broadcast, then the call state that the registered listener hears. */
	private void call(int state) {
		// The broadcast always says ringing, whatever state follows. Idling lets the main looper
		// deliver it, so the listener is registered before setCallState fires.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		shadowOf(getMainLooper()).idle();
		// setCallState notifies the listeners registered on the shadow TelephonyManager; the
		// second idle lets their callbacks run before the asserts.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void ringingPlaysStoredPatternLoopingAndEpicOnce() {
		store(1, 2);
		call(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(shadowVibrator.isVibrating());
		// Pattern index 2 loops: repeat 0 restarts from the first entry of its 25-entry pattern.
		assertEquals(0, shadowVibrator.getRepeat());
		assertEquals(25, shadowVibrator.getPattern().length);

		// Going idle ends the ringing spell, so the next ringing starts a new vibration.
		call(TelephonyManager.CALL_STATE_IDLE);
		store(1, 3);
		call(TelephonyManager.CALL_STATE_RINGING);
		// Pattern index 3 plays once (repeat -1) and has 72 entries.
		assertEquals(-1, shadowVibrator.getRepeat());
		assertEquals(72, shadowVibrator.getPattern().length);
	}

	@Test
	public void switchOffOrSilentRingerPlaysNothing() {
		// Nothing has been stored yet, and the row as first created gives no vibration.
		call(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(shadowVibrator.isVibrating());

		call(TelephonyManager.CALL_STATE_IDLE);
		store(1, 0);
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		call(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(shadowVibrator.isVibrating());
	}

	@Test
	public void oneStartPerRingingSpellAndAnswerCancels() {
		store(1, 0);
		call(TelephonyManager.CALL_STATE_RINGING);
		// Cancelling by hand and then ringing again shows that a second ringing state within the
		// same spell does not restart the vibration.
		vibrator.cancel();
		call(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(shadowVibrator.isVibrating());

		// Answering cancels the vibration and ends the spell, so the next ringing starts again.
		call(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(shadowVibrator.isCancelled());
		call(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(shadowVibrator.isVibrating());

		// An ended call leaves no listener behind to hear the next one.
		call(TelephonyManager.CALL_STATE_IDLE);
		// Without the broadcast, only listeners that are still registered would hear this state,
		// and the test expects none.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(shadowVibrator.isVibrating());
	}

	private void back(String action, String state) {
		// SuperVibBR_Back is called directly, with no looper, so its effect is visible at once.
		new SuperVibBR_Back().onReceive(app, new Intent(action).putExtra(TelephonyManager.EXTRA_STATE, state));
	}

	@Test
	public void olderReceiverFollowsExtraState() {
		store(1, 5);
		// An outgoing-call action is ignored even though it carries a ringing extra.
		back(Intent.ACTION_NEW_OUTGOING_CALL, TelephonyManager.EXTRA_STATE_RINGING);
		assertFalse(shadowVibrator.isVibrating());

		back(TelephonyManager.ACTION_PHONE_STATE_CHANGED, TelephonyManager.EXTRA_STATE_RINGING);
		assertTrue(shadowVibrator.isVibrating());
		// Pattern index 5 has 16 entries, the same pattern ScreensTest checks entry by entry.
		assertEquals(16, shadowVibrator.getPattern().length);
		back(TelephonyManager.ACTION_PHONE_STATE_CHANGED, TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertTrue(shadowVibrator.isCancelled());

		back(TelephonyManager.ACTION_PHONE_STATE_CHANGED, TelephonyManager.EXTRA_STATE_RINGING);
		// The test expects idle after ringing to leave the vibrator cancelled, as offhook does.
		back(TelephonyManager.ACTION_PHONE_STATE_CHANGED, TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(shadowVibrator.isCancelled());
	}
}
