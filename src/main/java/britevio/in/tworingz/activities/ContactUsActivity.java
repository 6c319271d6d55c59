/*
 * Shows a contact screen and offers three ways to reach support, each building an Intent for a
 * fixed number or address and handing it to another app. Every launch is wrapped in a try, so a
 * device with no matching handler gets a short toast and a debug log instead of a crash.
 */
package britevio.in.tworingz.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import britevio.in.tworingz.R;

public class ContactUsActivity extends AppCompatActivity {
    TextView toolBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        // Closing only finishes this activity, returning to whichever screen launched it.
        findViewById(R.id.close_activity).setOnClickListener(view -> {
            finish();
        });

        toolBarTitle = findViewById(R.id.toolbar_title);
        toolBarTitle.setText("Contact Us");
    }

    /**
     * Takes a View so it matches the signature an android:onClick layout attribute requires.
     * setPackage limits the SENDTO to one app, so when that app is not installed startActivity
     * throws and the catch shows the toast.
     */
    public void connectWhatsapp(View view) {
        Uri uri = Uri.parse("smsto:5550100123");
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        i.setPackage("com.whatsapp");
        try {
            startActivity(i);
        } catch (Exception ex) {
            Toast.makeText(ContactUsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            Log.d("FadeMove", "connectWhatsapp: " + ex.getMessage());
        }
    }

    public void callSupport(View view) {
        Uri uri = Uri.parse("tel:5550100123");
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        Intent i = new Intent(Intent.ACTION_DIAL);
        i.setData(uri);
        try {
            startActivity(i);
        } catch (Exception ex) {
            Toast.makeText(ContactUsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            Log.d("FadeMove", "emailSupport: " + ex.getMessage());
        }

    }

    public void emailSupport(View view) {
        Uri uri = Uri.parse("mailto:support@contact.example");
        // SENDTO with a mailto URI lets only apps that handle mailto respond, such as email
        // clients.
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(uri);

        try {
            startActivity(i);
        } catch (Exception ex) {
            Toast.makeText(ContactUsActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            Log.d("FadeMove", "emailSupport: " + ex.getMessage());
        }
    }
}
