package zoo.zzoomin.supervib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class IntroActivity extends Activity {
	
	public final int MY_PERMISSION_REQUEST_STORAGE = 800;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.splash);

        Handler hd = new Handler();
        hd.postDelayed(new splashhandler(), 1500); // 1.5초 후에 hd Handler 실행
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
