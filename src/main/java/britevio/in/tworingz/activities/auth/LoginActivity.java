/*
 * Signs a user in with an email and a mobile number. loginUser checks the two fields locally,
 * initiateLogin posts them to the server, and the callback does one of two things: it shows the
 * server's message in a dialog that points to registration, or it stores the returned account
 * details through SharedPreferenceManager and opens MainActivity. onCreate checks the same
 * isUserAuthenticated flag that the callback writes, so a signed-in user goes straight to
 * MainActivity. The country code spinner is filled from a resource array.
 */
package britevio.in.tworingz.activities.auth;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import britevio.in.tworingz.MainActivity;
import britevio.in.tworingz.R;
import britevio.in.tworingz.componentFiles.ApiHandlers.ApiControllers;
import britevio.in.tworingz.utils.Dialogs.DataFoundDialogs;
import britevio.in.tworingz.utils.Dialogs.ProgressDialog;
import britevio.in.tworingz.utils.SharedPreferenceManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    EditText userEmail, userMobile;
    SharedPreferenceManager preferenceManager;
    ProgressDialog progressDialog;
    DataFoundDialogs dataFoundDialogs;

    Spinner countryCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        preferenceManager = new SharedPreferenceManager(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        dataFoundDialogs = new DataFoundDialogs(this);

        // A true flag from an earlier successful login or registration sends the user on without
        // asking again.
        if (preferenceManager.getBoolean("isUserAuthenticated")) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }


        TextView textView = findViewById(R.id.click_text);
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Opens a sample profile in an outside browser through ACTION_VIEW rather than in this
        // app's WebView screens.
        findViewById(R.id.sample_profile_view).setOnClickListener(v -> {
            Uri webAddress = Uri
                    .parse("https://profiles.example?id=ODQ=");
            Intent gotoWeb = new Intent(Intent.ACTION_VIEW, webAddress);
            startActivity(gotoWeb);
        });

        userEmail = findViewById(R.id.email_input);
        userMobile = findViewById(R.id.mobile_no_input);
        countryCode = findViewById(R.id.country_code);

        // Spinner items come from the country_code string array and use the platform's stock item
        // and dropdown layouts.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.country_code, android.R.layout.simple_spinner_item
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countryCode.setAdapter(adapter);
        countryCode.setOnItemSelectedListener(this);


        findViewById(R.id.to_register).setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), RegisterActivity.class)));


    }

    /**
     * Sends a request only when both fields are non-empty and the email matches the platform email
     * pattern. For example, "abc" with any mobile number fails the pattern, so the user only gets
     * a toast and no request is sent. The mobile number is sent exactly as typed, with no format
     * check.
     */
    public void loginUser(View view) {
        if (userEmail.getText().toString() != null && userEmail.getText().toString().length() > 0 && userMobile.getText().toString() != null && userMobile.getText().toString().length() > 0) {
            if (isValidEmail(userEmail.getText().toString())) {
                initiateLogin(userEmail.getText().toString(), userMobile.getText().toString());
            } else {
                Toast.makeText(this, "Please enter a valid email", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Please enter registered email and mobile number", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts userEmail and userMobile as a map body and returns at once. The result arrives later
     * through the Callback, which Retrofit on Android runs on the main thread, so the callback may
     * touch views and dialogs.
     */
    private void initiateLogin(String email, String mobile) {
        progressDialog.initiateDialog("Signing to your account...");

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userEmail", email);
        hashMap.put("userMobile", mobile);
        Log.d("FadeMove", "initiateLogin: " + hashMap);

        ApiControllers.getInstance().getApi().loginUser(hashMap).enqueue(new Callback<user_response_model>() {
            @Override
            public void onResponse(Call<user_response_model> call, Response<user_response_model> response) {
                // A non-2xx status is wrapped in an HttpException and handed to onFailure, so
                // every failure dismisses the dialog and shows a toast the same way. For a 404 the
                // toast reads "Error: HTTP 404" followed by the status message.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressDialog.dismissDialog();
                // A non-empty message means the server refused the login. The dialog shows that
                // message and offers a Register button leading to RegisterActivity, and nothing is
                // saved.
                if (response.body().getMessage() != null && response.body().getMessage().length() > 0) {
                    dataFoundDialogs.initiateDialog(response.body().getMessage(), "Register", RegisterActivity.class);
                } else {
                    // The flag is written first, then the account fields under the keys other
                    // screens read. All stored values come from the server reply, not from what
                    // was typed.
                    preferenceManager.putBoolean("isUserAuthenticated", true);
                    Log.d("FadeMove", "onResponse: " + response.body().getUserName());

                    preferenceManager.putString("userId", response.body().getId());
                    preferenceManager.putString("userName", response.body().getUserName());
                    preferenceManager.putString("userEmail", response.body().getUserEmail());
                    preferenceManager.putString("country", response.body().getCountry());
                    preferenceManager.putString("userMobile", response.body().getUserMobile());
                    preferenceManager.putString("userRegisterDate", response.body().getUserRegisterDate());
                    preferenceManager.putString("userValidity", response.body().getUserValidity());
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
            }

            @Override
            public void onFailure(Call<user_response_model> call, Throwable t) {
                progressDialog.dismissDialog();
                Toast.makeText(LoginActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Matches the whole input against Patterns.EMAIL_ADDRESS, so leading or trailing spaces, or
     * extra text around the address, make it fail.
     */
    public static boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Required by AdapterView.OnItemSelectedListener, which this activity registers on the
     * spinner; it takes no action when an item is selected.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
