/*
 * Shows the dialog_common layout as a standalone activity and closes it once its confirm button is
 * pressed.
 */
package zoo.zzoomin.supervib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class CommonDialog extends Activity {

    String title, body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_common);

        findViewById(R.id.dialog_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing removes this activity, so whatever screen lies beneath it shows again.
                finish();
            }
        });
    }

}
