/*
 * Vibrates the phone with a stored pattern when an incoming call rings, reading the phone state
 * straight from each broadcast. A broadcast with extras and any action but a new outgoing call is
 * checked. When it rings, the ringer mode is read and, unless silent, an on/off flag and a pattern
 * number are loaded from the myvib table and the pattern starts. Off-hook and idle cancel the
 * vibrator. Each step leaves its result in fields for the next step, so onReceive must set context
 * before oldAudio runs.
 */
package zoo.zzoomin.supervib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

public class SuperVibBR_Back extends BroadcastReceiver {

	Vibrator mVib;

	int AudioMod;
	int vibOnOff, vibMod;

	private Context context = null;

	SQLiteDatabase db;
    VibDBHelper vHelper;
    Cursor dbcursor;

	public SuperVibBR_Back() {
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		Bundle bundle = intent.getExtras();
		this.context = context;
		
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		// Outgoing-call broadcasts are skipped so that dialing never reaches the ringing branch.
		if ((bundle != null) && (!intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))) {
			
			// No flag guards against repeated ringing broadcasts, so each one re-reads the
			// settings and calls vibStart again.
			if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
				oldAudio();
				// Silent mode skips both the database read and the vibration.
				if(AudioMod != AudioManager.RINGER_MODE_SILENT){
					getDB(context);
					if(vibOnOff ==1) {
						vibStart(vibMod);
					}
				}
				
			} else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
				// Answering or ending the call must cancel, because most patterns loop with repeat
				// index 0 and would otherwise keep vibrating.
				vibStop();
			} else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
				vibStop();
			}
		}
	}
	
	/**
	 * Index 0 to 6 selects an array: a start delay, then alternating on and off milliseconds. Any
	 * other value does nothing. Index 3 plays once (repeat -1); the others loop until cancelled.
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
	 * Loads the first row of myvib: vibonoff into vibOnOff (1 enables vibration) and vibname into
	 * vibMod, the pattern index. The cursor, database and helper are closed in finally.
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
	 * Saves the ringer mode for the silent check, using the context field that onReceive set.
	 */
	private void oldAudio() {
		AudioManager myAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		AudioMod = myAudioManager.getRingerMode();
	}
	
}
