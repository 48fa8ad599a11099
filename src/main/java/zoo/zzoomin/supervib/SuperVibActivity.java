/*
 * Main screen for turning an extended vibration on or off and picking one of seven vibration
 * patterns, stored as two integers in the myvib table. onCreate loads the stored values through
 * getDB, and setVibMod pushes them into the checkbox and radio group; only then does firstmod
 * become true. From that point on, each pattern change and each checkbox tap is written back
 * through setDB. The screen also shows a one-time permission dialog, requests banner and
 * interstitial ads from three ad SDKs, and routes both the exit button and the back key through a
 * recommended-apps popup that can finish the activity.
 */
package zoo.zzoomin.supervib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

public class SuperVibActivity extends Activity implements CaulyInterstitialAdListener{
	private VibDBHelper vHelper;
	private SQLiteDatabase db;
	private Cursor dbcursor;
	/**
	 * 1 when the extended vibration is enabled and 0 when it is disabled, as set by mOnClick and
	 * mirrored to the checkbox in setVibMod.
	 */
	private int vibOnOff;
	/**
	 * Pattern index 0 to 6, matching radio buttons vib_01 to vib_07, and stored in the vibname
	 * column.
	 */
	private int vibMod;
	private String version;
	/**
	 * Stays false while setVibMod restores the saved selection, so that restoring it neither
	 * rewrites the database nor plays a preview.
	 */
	private boolean firstmod = false;
	/**
	 * Assigned only at the end of onCreate, and vibOn depends on it.
	 */
	private Vibrator vibrator;

	private RadioGroup radio_group;

	// cauly ad code
	private static final String CAULY_CODE = "CAULY_APP_CODE";
	private CaulyAdView javaAdView;
	private CaulyInterstitialAd interstitialAd;

	// 진동 패턴 선택 (초기 설정 이후에만 저장 및 미리 진동)
	RadioGroup.OnCheckedChangeListener mRadioCheck = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Looks up its own Vibrator instead of using the field, because this listener already
			// fires during onCreate, before the field is assigned.
			Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// A checked id outside the seven buttons leaves vibMod unchanged.
			switch (checkedId) {
			case R.id.vib_01:
				vibMod = 0;
				if (firstmod) {
					setDB();
					// Stops a preview that may still be playing from the previous choice, so two
					// patterns don't overlap.
					vib.cancel();
					// Each array alternates off and on durations in milliseconds, starting with a
					// delay: here it waits 100, vibrates 1000, pauses 800, and so on. The -1 means
					// the pattern plays once without repeating.
					vib.vibrate(new long[]{100, 1000, 800, 1000, 800, 1000, 800, 1000, 800,
							150, 50, 150, 50, 150, 50, 1000}, -1);
				}
				break;
			case R.id.vib_02:
				vibMod = 1;
				if (firstmod) {
					setDB();
					vib.cancel();
					vib.vibrate(new long[]{100, 800, 50, 80, 50, 100, 100, 500, 100, 100,
							50, 100, 50, 100, 50, 400, 100, 800, 50, 80, 50, 100, 100, 500, 100,
							100, 50, 100, 50, 100, 50, 400}, -1);
				}
				break;
			case R.id.vib_03:
				vibMod = 2;
				if (firstmod) {
					setDB();
					vib.cancel();
					vib.vibrate(new long[]{50, 400, 50, 80, 50, 80, 50, 400, 50, 80, 50,
							80, 50, 400, 50, 80, 50, 80, 50, 400, 50, 80, 50, 80, 50}, -1);
				}
				break;
			case R.id.vib_04:
				vibMod = 3;
				if (firstmod) {
					setDB();
					vib.cancel();
					vib.vibrate(new long[]{50, 100, 300, 200, 50, 100, 100, 100, 50, 100,
							50, 100, 50, 200, 50, 100, 100, 100, 300, 200, 50, 100, 100, 100, 50,
							100, 50, 100, 50, 200, 50, 100, 100, 400, 50, 400, 50, 400, 50, 400,
							50, 100, 50, 100, 50, 100, 100, 100, 50, 100, 50, 100, 50, 200, 50,
							100, 100, 100, 50, 100, 50, 100, 100, 100, 50, 100, 50, 100, 50, 200,
							50, 100}, -1);
				}
				break;
			case R.id.vib_05:
				vibMod = 4;
				if (firstmod) {
					setDB();
					vib.cancel();
					vib.vibrate(new long[]{100, 1000, 300, 1000, 300, 1000, 300, 1000, 300,
							700, 100, 700, 100, 700, 100, 700, 100, 400, 50, 400, 50, 400, 50,
							400, 50, 200, 30, 200, 30, 200, 30, 200, 30, 100, 20, 100, 20, 100,
							20, 3000}, -1);
				}
				break;
			case R.id.vib_06:
				vibMod = 5;
				if (firstmod) {
					setDB();
					vib.cancel();
					vib.vibrate(new long[]{100, 2000, 200, 2000, 200, 3000, 50, 200, 50,
							200, 50, 200, 50, 200, 50, 3000}, -1);
				}
				break;
			case R.id.vib_07:
				vibMod = 6;
				if (firstmod) {
					setDB();
					vib.cancel();
					vib.vibrate(new long[]{100, 1000, 800, 1000, 800, 1000, 800, 1000, 800,
							150, 50, 150, 50, 150, 50, 1000, 300, 800, 50, 80, 50, 100, 100, 500,
							100, 100, 50, 100, 50, 100, 50, 400, 100, 800, 50, 80, 50, 100, 100,
							500, 100, 100, 50, 100, 50, 100, 50, 400, 300, 400, 50, 80, 50, 80,
							50, 400, 50, 80, 50, 80, 50, 400, 50, 80, 50, 80, 50, 400, 50, 80,
							50, 80, 300, 1000, 500, 1000, 500, 2000, 200, 200, 50, 50, 50, 100,
							100, 700, 100, 100, 50, 2000, 300, 1000, 300, 1000, 300, 1000, 300,
							1000, 300, 700, 100, 700, 100, 700, 100, 700, 100, 400, 50, 400, 50,
							400, 50, 400, 50, 200, 30, 200, 30, 200, 30, 200, 30, 100, 20, 100,
							20, 100, 20, 3000, 300, 2000, 200, 2000, 200, 3000, 50, 200, 50, 200,
							50, 200, 50, 200, 50, 3000}, -1);
				}
				break;
			default:
				break;
			}
		}
	};
 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supervib);

		// 데이터 로딩(최초 방문여부 체크위해)
		DataManager.getInstance().loadProperties(this);
		// The flag is cleared and saved right after the dialog is shown, because the dialog
		// doesn't block. Its cancel button sets the flag back to true, so the dialog appears again
		// on the next launch.
		if(DataManager.getInstance().isFirstVisit()){
			dialogPermission();

			DataManager.getInstance().setFirstVisit(false);
			DataManager.getInstance().saveProperties(this);
		}


		// Must run before setVibMod so that the restored UI reflects the stored row.
		getDB();

		// caulyAd 추가
		adCaulyActive();

		// admob
		adAdMob();

		//TNK 추가
		adTNK();
		
		radio_group = findViewById(R.id.vibgroup);
		// The listener is attached before setVibMod calls check(), so it does fire then, but with
		// firstmod still false it only updates vibMod.
		radio_group.setOnCheckedChangeListener(mRadioCheck);
	    setVibMod();
		
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		
		
	}
	
	/**
	 * A vibMod outside 0 to 6 checks no radio button, and firstmod still becomes true afterwards.
	 */
	private void setVibMod(){
		if(vibOnOff==1){
			((CheckBox)findViewById(R.id.vibusecheck)).setChecked(true);
		} else {
			((CheckBox)findViewById(R.id.vibusecheck)).setChecked(false);
		}
		
		switch(vibMod){
    	case 0: radio_group.check(R.id.vib_01); break;
    	case 1: radio_group.check(R.id.vib_02); break;
    	case 2: radio_group.check(R.id.vib_03); break;
    	case 3: radio_group.check(R.id.vib_04); break;
    	case 4: radio_group.check(R.id.vib_05); break;
		case 5: radio_group.check(R.id.vib_06); break;
		case 6: radio_group.check(R.id.vib_07); break;
    	}
		firstmod = true;
	}
	
	/**
	 * Reads the first row returned by myvib: column 0 is the on/off flag and column 1 is the
	 * pattern index. Any exception is swallowed, which leaves both fields at their previous values
	 * (0 on a new instance).
	 */
	private void getDB(){
		try{
			vHelper = new VibDBHelper(SuperVibActivity.this);
			db = vHelper.getReadableDatabase();
			String sql = "SELECT vibonoff, vibname FROM myvib";
			dbcursor = db.rawQuery(sql, null);
			dbcursor.moveToFirst();
			vibOnOff = dbcursor.getInt(0);
			vibMod = dbcursor.getInt(1);
		} catch (Exception e){
			
		} finally {
			dbcursor.close();
			db.close();
			vHelper.close();
		}
	}
	
	private void setDB(){
		try{
			vHelper = new VibDBHelper(SuperVibActivity.this);
			db = vHelper.getWritableDatabase();
			// The integers are concatenated straight into the SQL. For example, vibOnOff 1 and
			// vibMod 3 give "UPDATE myvib set vibonoff = 1 , vibname = 3 where _id = 1;".
			String sql = "UPDATE myvib set  vibonoff = "+vibOnOff+" , vibname = "+vibMod+" where _id = 1;";
			db.execSQL(sql);
		} catch (Exception e){
			
		} finally {
			db.close();
			vHelper.close();
		}
	}
	
	//클릭 이벤트 처리
	public void mOnClick(View v){
		// The checkbox is flipped here from its current state. Checked becomes unchecked, with
		// vibOnOff 0 and a 1 ms buzz; unchecked becomes checked, with vibOnOff 1 and a 100 ms
		// buzz. Both values are then saved together.
		CheckBox chk = findViewById(R.id.vibusecheck);
		if(chk.isChecked()){
			chk.setChecked(false);
			vibOnOff = 0;
			vibOn(1);
			Toast.makeText(SuperVibActivity.this, "슈퍼진동이 해제되었습니다.", Toast.LENGTH_SHORT).show();
		} else {
			chk.setChecked(true);
			vibOnOff = 1;
			vibOn(100);
			Toast.makeText(SuperVibActivity.this, "슈퍼진동이 설정되었습니다.", Toast.LENGTH_SHORT).show();
		}
		setDB();
		
	}
	
	/**
	 * Gives a minimal buzz as feedback, then opens the info dialog.
	 */
	public void iOnClick(View v){
		vibOn(1);
		SuperVibVerSion(v);
	}
	
	/**
	 * Gives a 100 ms buzz, then hands exiting over to the recommended-apps popup.
	 */
	public void eOnClick(View v){
		vibOn(100);
		endAdActivity();
	}

	@Override
	protected void onPause() {
		// Starting a 1 ms vibration here replaces any longer preview pattern that is still running
		// when the screen loses focus.
		vibOn(1);
		super.onPause();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * Builds the info dialog. The version name is read first because both the title and the mail
	 * body use it.
	 */
	private void SuperVibVerSion(View v){
		 PackageManager pm = getPackageManager();
		 try {
		  PackageInfo info = pm.getPackageInfo(getPackageName(),0);
		  version = info.versionName;
		 } catch (NameNotFoundException e) {
		  e.printStackTrace();
		 }
	
		 AlertDialog.Builder ad = new AlertDialog.Builder(v.getContext());
		 ad.setTitle("Application Info"+"("+version+")");
		
		 ad.setPositiveButton("메일보내기", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int which) {
			  
			  	// Sends through a chooser, and if no app can handle the intent, the
			  	// ActivityNotFoundException is caught and shown as a toast.
			  	Intent email = new Intent(android.content.Intent.ACTION_SEND);
				email.setType("plain/text");
				String[] address = {"contact@mail.example"};
                email.putExtra(android.content.Intent.EXTRA_EMAIL, address);
                email.putExtra(android.content.Intent.EXTRA_SUBJECT, "슈퍼진동 문의");
                email.putExtra(android.content.Intent.EXTRA_TEXT, "슈퍼진동 Ver."+version);
                try {
					startActivity(Intent.createChooser(email, "Send Mail"));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(SuperVibActivity.this, "There are no email clients installed", Toast.LENGTH_SHORT).show();
				}
		  }
		 });
		 ad.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int which) {
		   dialog.dismiss();
		  }
		 });
		 ad.setMessage("· 슈퍼진동 사용시 '폰의 기본 전화수신시 진동'을 설정하는 폰이 있을경우는 '사용안함'으로 선택하세요.(그렇지 않으면 중복실행될 수도 있습니다)\n\n"
		 		+ "· 보통은 진동 설정을 이와 반대로 '항상진동' 으로 체크하셔야합니다.\n\n"
		 		+ "· '햅틱기능'이 있는 폰은 '햅틱사용'을 체크하셔야합니다.\n\n"
		 		+ "※ 안드로이드 단말 특성상 설정방법이 폰마다 다를수있습니다. 기본적으로 폰자체의 기본 진동을 사용하지 않음으로 설정하시면 됩니다");
		 ad.show();
	}

	/**
	 * Takes a duration in milliseconds.
	 */
	private void vibOn(int time){
		vibrator.vibrate(time);
	}
	
	/**
	 * adAdMob LOAD
	 ***/
	private void adAdMob(){
		// Initializes the Mobile Ads SDK with the application context and an id taken from
		// resources, before the banner declared in the layout is requested.
		MobileAds.initialize(this.getApplicationContext(), getResources().getString(R.string.banner_ad_id));
		// Gets the ad view defined in the layout.
		AdView adView = findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	/**
	 * adTNK LOAD
	 ***/
	private void adTNK(){

		TnkSession.enableLogging(true);
		// 전면광고 준비하기
		final String PLACE = "__tnk_cpc__";    // 지면 이름을 설정합니다.
		// Prepares an interstitial for the named placement and shows it as soon as it loads. A
		// failure is only logged with its error code.
		TnkSession.prepareInterstitialAd(this, PLACE, new TnkAdListener() {
			@Override public void onLoad() {
				TnkSession.showInterstitialAd(SuperVibActivity.this);
			}
			@Override public void onShow() {
			}
			@Override public void onFailure(int errCode) {
				// 오류 원인을 로그에 출력합니다.
				Log.d("supervib", "errCode : " + errCode);
			}
			@Override public void onClose(int type) {
			}
		});
	}

	/**
	 * adCauly Active
	 ***/
	private void adCaulyActive(){
		// All setup errors are swallowed, so a failing ad SDK never stops onCreate. Results arrive
		// in the listener methods below.
		try{
			CaulyAdInfo adInfo = new CaulyAdInfoBuilder(CAULY_CODE).build();
			interstitialAd = new CaulyInterstitialAd();
			interstitialAd.setAdInfo(adInfo);
			interstitialAd.setInterstialAdListener(this);
			interstitialAd.requestInterstitialAd(this);
		} catch(Exception e) {

		}
	}

	/**
	 * adCauly Listener
	 ***/
	@Override
	public void onReceiveInterstitialAd(CaulyInterstitialAd ad, boolean isChargeableAd) {
		// ad will contains requested ad.
		if( !isChargeableAd ) {
			// Ads that are not chargeable are cancelled instead of shown.
			ad.cancel();
		} else{
			ad.show();
		}
	}

	@Override
	public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd ad, int errorCode, String errorMsg) {
		Log.d("CaulyExample", "failed to receive interstitial AD.");
		try{
			ad.cancel();
		} catch(Exception e){}

	}

	@Override
	public void onClosedInterstitialAd(CaulyInterstitialAd ad) {
		Log.d("CaulyExample", "interstitial AD closed.");
		try{
			ad.cancel();
		} catch(Exception e){}
	}

	@Override
	public void onLeaveInterstitialAd(CaulyInterstitialAd ad) {
	    // Cancels the interstitial stored in the field, not the ad passed in.
	    interstitialAd.cancel();
	}

	/**
	 * 자동종료_AD POP-UP
	 ***/
	private void endAdActivity() {
		// Shows a popup with cancel and exit buttons, and only a close of type 2 finishes the
		// activity. If the call itself throws, the activity is finished directly so that exiting
		// still works.
		try{
			TnkSession.showMoreAppsWithButtons(this,"오늘의 추천앱","취소","종료",new TnkAdListener(){
				@Override public void onLoad() {
				}
				@Override public void onShow() {
				}
				@Override public void onFailure(int errCode) {
				}
				@Override public void onClose(int type) {
					if(type == 2){
						finish();
					}
				}
			});
		} catch (Exception e){
			Log.d("aaa"," error : "+ e.toString());
			finish();
		}
	}
	/**
	 * on BackPressed Exit AD Pop-up
	 *
	 */
	@Override
	public void onBackPressed() {
		// super is not called, so the back key never closes the screen directly; only the popup's
		// close path can finish it.
		endAdActivity();
	}

	/**
	 * Builds a dialog the user can't dismiss without choosing.
	 */
	private void dialogPermission(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.permission_title));
		builder.setMessage(getResources().getString(R.string.permission_body))
				.setCancelable(false)
				.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//데이터 저장.
						DataManager.getInstance().setFirstVisit(true);
						// Restores the first-visit flag before finishing, so the dialog appears
						// again on the next launch.
						DataManager.getInstance().saveProperties(SuperVibActivity.this);

						finish();
					}
				})
				.setPositiveButton("허용", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Allowing only closes the dialog, because the flag was already cleared in
						// onCreate.
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}
}
