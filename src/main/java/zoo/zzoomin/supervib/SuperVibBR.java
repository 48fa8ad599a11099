/*
 * Vibrates the phone with a stored pattern when a call rings. onReceive registers a call-state
 * listener, and that listener does the work. On ringing it reads the ringer mode and, unless
 * silent, loads an on/off flag and a pattern number from the myvib table, then starts the pattern.
 * Off-hook and idle cancel the vibration and reset the static FLAG_RINGING_ACT, which lets only
 * the first ringing report start a pattern.
 */
package zoo.zzoomin.supervib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class SuperVibBR extends BroadcastReceiver {

	Vibrator mVib;

	int AudioMod;
	int vibOnOff, vibMod;

	private Context context = null;
	private PhoneStateListener phoneStateListener;
	
	/**
	 * Static, so every receiver instance and listener shares it; clearing it after the first
	 * ringing report stops repeated ringing callbacks from restarting the pattern.
	 */
	public static boolean FLAG_RINGING_ACT = true;
	
	SQLiteDatabase db;
    VibDBHelper vHelper;
    Cursor dbcursor;

	public SuperVibBR() {
		phoneStateListener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					if(FLAG_RINGING_ACT){
						oldAudio();
						// In silent mode the database is never queried and nothing vibrates.
						if(AudioMod != AudioManager.RINGER_MODE_SILENT){
							getDB(context);
							if(vibOnOff ==1) {
								vibStart(vibMod);
							}
						}
						// Set even when nothing vibrated, so the current ring is handled only
						// once.
						FLAG_RINGING_ACT = false;
					}
				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					FLAG_RINGING_ACT = true;
					vibStop();
				} else if (state == TelephonyManager.CALL_STATE_IDLE) {
					FLAG_RINGING_ACT = true;
					vibStop();
					// The call is over: drop this receiver's listener, as each broadcast registers a new one.
					((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
				}
			}
		};
	}

	/**
	 * The context is stored in a field because the listener's later callbacks read it from there.
	 * Registration happens only when the intent has extras, and an exception from it is ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		mVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		this.context = context;
		
		if (intent.getExtras() != null) {
			try {
				TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				mTelephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Plays pattern 0 to 6; any other value leaves the vibrator alone. Each array is a start
	 * delay, then alternating on and off times in milliseconds. Repeat index 0 loops until vibStop
	 * cancels it.
	 */
	private void vibStart(int which) {
		
		switch(which){
		case 0:
			//오리지널_짧은
			long origin[] = {100,1000,800,1000,800,1000,800,1000,800,150,50,150,50,150,50,1000};
			mVib.vibrate(origin,0);
			break;
		case 1:
			//로미오_
			long romirie[] = {100,800,50,80,50,100,100,500,100,100,50,100,50,100,50,400,
					100,800,50,80,50,100,100,500,100,100,50,100,50,100,50,400};
			mVib.vibrate(romirie,0);
			break;
		case 2:
			//핑퐁_
			long pingpong[] = {50,400,50,80,50,80,50,400,50,80,50,80,50,400,50,80,50,80,50,400,50,80,50,80,50};
			mVib.vibrate(pingpong,0);
			break;
		case 3:
			//에픽
			long epic[] = {50,100,300,200,50,100,100,100,50,100,50,100,50,200,50,100,100,
					100,300,200,50,100,100,100,50,100,50,100,50,200,50,100,100,400,50,400,50,
					400,50,400,50,100,50,100,50,100,100,100,50,100,50,100,50,200,50,100,100,100,
					50,100,50,100,100,100,50,100,50,100,50,200,50,100};
			// The only pattern with repeat -1, so it plays once and stops by itself.
			mVib.vibrate(epic,-1);
			break;
		case 4:
			//슈퍼마리오
			long supermario[] = {100,1000,300,1000,300,1000,300,1000,300,700,100,700,100,
					700,100,700,100,400,50,400,50,400,50,400,50,200,30,200,30,200,30,200,30,
					100,20,100,20,100,20,3000};
			mVib.vibrate(supermario,0);
			break;
		case 5:
			//딸내미
			long ddallnami[] = {100,2000,200,2000,200,3000,50,200,50,200,50,200,50,200,
					50,3000};
			mVib.vibrate(ddallnami,0);
			break;
		case 6:
			//콤비
			long combi[] = {100,1000,800,1000,800,1000,800,1000,800,150,50,150,50,150,50,1000,
					300,800,50,80,50,100,100,500,100,100,50,100,50,100,50,400,
					100,800,50,80,50,100,100,500,100,100,50,100,50,100,50,400,
					300,400,50,80,50,80,50,400,50,80,50,80,50,400,50,80,50,80,50,400,50,80,50,80,
					300,1000,500,1000,500,2000,200,200,50,50,50,100,100,700,100,100,50,2000,
					300,1000,300,1000,300,1000,300,1000,300,700,100,700,100,
					700,100,700,100,400,50,400,50,400,50,400,50,200,30,200,30,200,30,200,30,
					100,20,100,20,100,20,3000,
					300,2000,200,2000,200,3000,50,200,50,200,50,200,50,200,50,3000};
			mVib.vibrate(combi,0);
			break;
		default:
			break;
		}
	}

	private void vibStop() {
		mVib.cancel();
	}
	
	/**
	 * Reads the first row of myvib: vibonoff becomes vibOnOff (1 enables vibration) and vibname
	 * becomes vibMod, the pattern index. The finally block closes the cursor, then the database,
	 * then the helper.
	 */
	private void getDB(Context mcontext) {	
	    try{
	    vHelper = new VibDBHelper(mcontext);
	    db = vHelper.getReadableDatabase();
	    dbcursor = db.rawQuery("SELECT vibonoff, vibname FROM myvib", null);
	    dbcursor.moveToFirst();
	    vibOnOff = dbcursor.getInt(0);
	    vibMod = dbcursor.getInt(1); 
	    } catch (Exception e) {
	    } finally{
	    	dbcursor.close();
	    	db.close();
	    	vHelper.close();
	    }
		
	}

	/**
	 * Needs the context field that onReceive sets.
	 */
	private void oldAudio() {
		AudioManager myAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		AudioMod = myAudioManager.getRingerMode();
	}

}
