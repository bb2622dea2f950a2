/*
 * Opens the platform's mail composer with an empty mailto address and a preset subject, then
 * finishes at once, so this screen does not stay behind the composer.
 */
package alvolio.pack.rummysh2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the mail composer for feedback and closes.
 */
public class Email extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Rummy feedback");
        startActivity(emailIntent);
        finish();
    }
}
