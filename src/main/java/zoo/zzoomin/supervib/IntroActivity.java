package zoo.zzoomin.supervib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class IntroActivity extends Activity {
	
	public final int MY_PERMISSION_REQUEST_STORAGE = 800;

	private Handler hd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.splash);

        hd = new Handler();
        hd.postDelayed(new splashhandler(), 1500); // 1.5초 후에 hd Handler 실행
    }
	
	@Override
	protected void onDestroy() {
		// Leaving the splash early must not open the main screen later.
		hd.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initPermission() {
	}
	
	/**
	 * Opens SuperVibActivity once the 1500 ms delay has passed, then finishes this splash so Back
	 * does not return to it.
	 */
	class splashhandler implements Runnable {
	    public void run() {
	     
	        startActivity(new Intent(getApplication(), SuperVibActivity.class)); // 로딩이 끝난후 이동할 Activity
	        IntroActivity.this.finish(); // 로딩페이지 Activity Stack에서 제거
	    }
	}
}
