/*
 * Creates a new account from a name, country, email and mobile number. onCreate records today's
 * date as two strings, builds the country autocomplete and the code spinner, and redirects a user
 * who is already authenticated. registerUser validates the fields, and initiateRegistration sends
 * them together with the dates. The reply either shows the server's message with a link to
 * LoginActivity, or is saved through SharedPreferenceManager before MainActivity opens. This
 * activity shares the isUserAuthenticated flag and the stored keys with LoginActivity, so either
 * screen can complete a session.
 */
package britevio.in.tworingz.activities.auth;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    EditText userName, userEmail, userMobile;
    AutoCompleteTextView country;

    SharedPreferenceManager preferenceManager;
    ProgressDialog progressDialog;
    DataFoundDialogs dataFoundDialogs;
    Spinner countryCode;

    /**
     * Both date strings are fixed once in onCreate, so a screen left open across midnight still
     * sends the earlier day when the user submits.
     */
    String dateToStr;
    String newDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);


        // The pattern writes day and month zero-padded to two digits and a four-digit year,
        // separated by slashes in day, month, year order.
        Date date = new Date();
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("dd/MM/yyyy");
        dateToStr = simpleDateformat.format(date);
        System.out.println(dateToStr);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();
        System.out.println("Current Date: " + sdf.format(c.getTime()));

        // The day count passed to add sets how far newDate, sent as userValidity, lies after
        // dateToStr, sent as userRegisterDate; both use the same pattern.
        c.add(Calendar.DATE, 0);
        newDate = sdf.format(c.getTime());

        System.out.println("Date after Addition: " + newDate);


        preferenceManager = new SharedPreferenceManager(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        dataFoundDialogs = new DataFoundDialogs(this);

        // Same shortcut as in LoginActivity: the flag saved after a successful login or
        // registration skips this form.
        if (preferenceManager.getBoolean("isUserAuthenticated")) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }

        TextView textView = findViewById(R.id.click_text);
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        findViewById(R.id.sample_profile_view).setOnClickListener(v -> {
            Uri webAddress = Uri
                    .parse("https://profiles.example?id=ODQ=");
            Intent gotoWeb = new Intent(Intent.ACTION_VIEW, webAddress);
            startActivity(gotoWeb);
        });

        userName = findViewById(R.id.full_name_input);
        userEmail = findViewById(R.id.email_input);
        userMobile = findViewById(R.id.mobile_no_input);
        countryCode = findViewById(R.id.country_code);
        country = findViewById(R.id.country_input);

        // The country list only feeds suggestions. AutoCompleteTextView still accepts any typed
        // text, and registerUser checks only that it is non-empty.
        String[] COUNTRIES = getResources().getStringArray(R.array.country_type);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, COUNTRIES);
        country.setAdapter(adapter);

        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
                R.array.country_code, android.R.layout.simple_spinner_item
        );
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countryCode.setAdapter(adapter1);
        countryCode.setOnItemSelectedListener(this);

        findViewById(R.id.to_login).setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), LoginActivity.class)));

    }


    public void registerUser(View view) {
        // All four inputs must be non-empty before the email pattern is tried. If a field is
        // missing, the user gets the "All fields are mandatory" toast and the email is never
        // checked.
        if (userName.getText().toString() != null && userName.getText().toString().length() > 0 && country.getText().toString() != null && country.getText().toString().length() > 0 && userEmail.getText().toString() != null && userEmail.getText().toString().length() > 0 && userMobile.getText().toString() != null && userMobile.getText().toString().length() > 0) {
            if (isValidEmail(userEmail.getText().toString())) {
                initiateRegistration(userName.getText().toString(), country.getText().toString(), userEmail.getText().toString(), userMobile.getText().toString());
            } else {
                Toast.makeText(this, "Please enter a valid email", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "All fields are mandatory", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The six map keys are the names the server reads. The two dates come from the fields set in
     * onCreate, not from the moment of submission.
     */
    private void initiateRegistration(String userName, String country, String userEmail, String userMobile) {
        progressDialog.initiateDialog("Creating new account...");


        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userName", userName);
        hashMap.put("userEmail", userEmail);
        hashMap.put("userMobile", userMobile);
        hashMap.put("country", country);
        hashMap.put("userRegisterDate", dateToStr);
        hashMap.put("userValidity", newDate);

        ApiControllers.getInstance().getApi().registerUser(hashMap).enqueue(new Callback<user_response_model>() {
            @Override
            public void onResponse(Call<user_response_model> call, Response<user_response_model> response) {
                // A non-2xx reply is passed to onFailure as an HttpException, so the dialog is
                // dismissed and the error shown as a toast in one place.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressDialog.dismissDialog();
                // A non-empty message means the server did not create the account. The dialog
                // shows that message with a Login button leading to LoginActivity, and nothing is
                // stored.
                if (response.body().getMessage() != null && response.body().getMessage().length() > 0) {
                    dataFoundDialogs.initiateDialog(response.body().getMessage(), "Login", LoginActivity.class);
                } else {
                    // Values saved here come from the reply, so the server's copy of the name,
                    // country and dates wins over what was typed. LoginActivity writes the same
                    // keys.
                    preferenceManager.putBoolean("isUserAuthenticated", true);
                    preferenceManager.putString("userId", response.body().getId());
                    preferenceManager.putString("userName", response.body().getUserName());
                    preferenceManager.putString("userEmail", response.body().getUserEmail());
                    preferenceManager.putString("country", response.body().getCountry());
                    preferenceManager.putString("userMobile", response.body().getUserMobile());
                    preferenceManager.putString("userMobile", response.body().getUserMobile());
                    preferenceManager.putString("userRegisterDate", response.body().getUserRegisterDate());
                    preferenceManager.putString("userValidity", response.body().getUserValidity());
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
            }

            @Override
            public void onFailure(Call<user_response_model> call, Throwable t) {
                progressDialog.dismissDialog();
                Toast.makeText(getApplicationContext(), "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String text = adapterView.getItemAtPosition(i).toString();

    }

    /**
     * Matches the whole input against Patterns.EMAIL_ADDRESS, so any surrounding spaces make it
     * fail.
     */
    public static boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
