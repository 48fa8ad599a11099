/*
 * Keeps one shared flag for whether the app is being opened for the first time, and copies it to
 * and from the private "DataManager" preferences file under the key "firstVisit". Callers load,
 * read or change, then save it; a change stays in memory only until saveProperties runs.
 */
package zoo.zzoomin.supervib;

import android.content.Context;
import android.content.SharedPreferences;

public class DataManager {
    /** 앱 설치후 최초 1회만 체크 */
    public boolean firstVisit;

    /** Singleton */
    private static DataManager instance = null;
    public static DataManager getInstance() {
        if(instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /** 데이터 저장 */
    public void saveProperties(Context context) {
        SharedPreferences pref = context.getSharedPreferences("DataManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        edit.putBoolean("firstVisit", this.firstVisit);

        edit.commit();
    }

    /** 데이터 로딩 */
    public void loadProperties(Context context) {
        SharedPreferences pref = context.getSharedPreferences("DataManager", Context.MODE_PRIVATE);
        // With nothing stored yet, the default true makes a fresh install count as a first visit.
        this.firstVisit = pref.getBoolean("firstVisit", true);
    }

    public boolean isFirstVisit() {
        return firstVisit;
    }

    public void setFirstVisit(boolean firstVisit) {
        this.firstVisit = firstVisit;
    }
}
