package alvolio.pack.rummysh2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Shows MyCustomDialog over the menu. The typed name is saved under the same preferences file and
 * key that MainActivity reads; an empty name keeps the old one. The activity closes with the dialog.
 */
public class EnterNameDialogActivity extends Activity {

    Singletone s = Singletone.getClientInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyCustomDialog dialog = new MyCustomDialog(this, s.UserName, new MyCustomDialog.ReadyListener() {
            @Override
            public void ready(String name) {
                if (name.length() == 0) {
                    return;
                }
                s.UserName = name;
                SharedPreferences settings = getApplicationContext().getSharedPreferences("Name1", MODE_PRIVATE);
                settings.edit().putString("UserName", name).commit();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}
