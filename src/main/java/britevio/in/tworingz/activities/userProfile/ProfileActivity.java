/*
 * Collects a user's basic profile, family and contact details in a form, stores each value as a
 * string under a fixed key in SharedPreferenceManager, and then opens ImagesActivity. onCreate
 * binds the views and fills the six dropdowns from string-array resources. It then either reloads
 * saved values into the form, when the launching Intent carries editingProfile set to true, or
 * otherwise wires the birth-time field to a time picker. The create button runs validInputFields,
 * which stops at the first empty required field; only on success does it write all 34 keys and
 * forward the editingProfile flag to the next screen. Saving and reloading must use identical
 * keys, since reloading reads them back one for one.
 */
package britevio.in.tworingz.activities.userProfile;

import static android.content.ContentValues.TAG;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import britevio.in.tworingz.R;
import britevio.in.tworingz.utils.SharedPreferenceManager;
import britevio.in.tworingz.utils.TimePicker;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

/**
 * Basic user's details here.
 */
public class ProfileActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener {

    /**
     * Button that triggers validation, saving and navigation; bound to R.id.create_profile in
     * componentsInIt.
     */
    AppCompatButton manageProfile;
    /**
     * Free-text inputs; the required ones are those checked in validInputFields, so fields such as
     * hobbies, birth time and place, kuldevak, mangal, grandparents, uncles, brothers, sisters,
     * parents contact, guardian relation and expectation may be saved empty.
     */
    TextInputEditText address,
            name,
            caste,
            age,
            personalNo,
            email,
            hobbies,
            educationDetail,
            occupation,
            income,
            birthTime,
            birthPlace,
            kuldevak,
            mangal,
            fatherName,
            fatherOcc,
            motherName,
            motherOcc,
            grandFatherName,
            grandMotherName,
            paternal,
            maternal,
            siblings,
            brothers,
            sisters,
            parentsContact,
            expectation,
            guardianRelation,
            title;
    /**
     * Dropdown inputs whose suggestion lists come from string-array resources in valuesInIt; the
     * user can still type any text, and the saved value is whatever text the field holds.
     */
    AutoCompleteTextView religion, days, month, year, height, complexion;
    /**
     * Storage for the profile strings; created in onCreate and created again in
     * initiateCreateProfile on the same application context.
     */
    SharedPreferenceManager preferenceManager;
    TextView toolBarTitle;

    /**
     * Builds the form and picks its mode. componentsInIt must run after setContentView, since
     * findViewById only finds views of the inflated layout, and before valuesInIt and the mode
     * setup, which both use the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // The close button ends the activity without saving anything.
        findViewById(R.id.close_activity).setOnClickListener(v -> finish());

        toolBarTitle = findViewById(R.id.toolbar_title);
        toolBarTitle.setText("Basic Details");
        preferenceManager = new SharedPreferenceManager(getApplicationContext());

        componentsInIt();
        valuesInIt();

        // editingProfile defaults to false, so an Intent without the extra opens the form in
        // create mode with empty fields and the birth-time picker attached; in edit mode the
        // picker is not attached and saved values are preloaded instead.
        if (getIntent().getBooleanExtra("editingProfile", false)){
                initializeUpdateProfile();
        }else{
            initiateCreateProfile();
        }

        // Save path: nothing is written unless every required field is non-empty. The dropdowns
        // use getText directly, while the edit texts are wrapped in Objects.requireNonNull, which
        // throws NullPointerException if getText returns null.
        manageProfile.setOnClickListener(v ->{
            if (validInputFields()){
                // Each key here must match the one read in initializeUpdateProfile; birthPlace is
                // stored as birthCity, email as userEmail, siblings as siblingsCount, paternal and
                // maternal as paternalUncle and maternalUncle, and expectation as expectations.
                preferenceManager.putString("fullName", Objects.requireNonNull(name.getText()).toString());
                preferenceManager.putString("religion", religion.getText().toString());
                preferenceManager.putString("caste", Objects.requireNonNull(caste.getText()).toString());
                preferenceManager.putString("day", days.getText().toString());
                preferenceManager.putString("month", month.getText().toString());
                preferenceManager.putString("year", year.getText().toString());
                preferenceManager.putString("height", height.getText().toString());
                preferenceManager.putString("complexion", complexion.getText().toString());
                preferenceManager.putString("age", Objects.requireNonNull(age.getText()).toString());
                preferenceManager.putString("personalNo", Objects.requireNonNull(personalNo.getText()).toString());
                preferenceManager.putString("birthTime", Objects.requireNonNull(birthTime.getText()).toString());
                preferenceManager.putString("birthCity", Objects.requireNonNull(birthPlace.getText()).toString());
                preferenceManager.putString("kuldevak", Objects.requireNonNull(kuldevak.getText()).toString());
                preferenceManager.putString("mangal", Objects.requireNonNull(mangal.getText()).toString());
                preferenceManager.putString("userEmail", Objects.requireNonNull(email.getText()).toString());
                preferenceManager.putString("hobbies", Objects.requireNonNull(hobbies.getText()).toString());
                preferenceManager.putString("educationalDetails", Objects.requireNonNull(educationDetail.getText()).toString());
                preferenceManager.putString("occupation", Objects.requireNonNull(occupation.getText()).toString());
                preferenceManager.putString("income", Objects.requireNonNull(income.getText()).toString());
                preferenceManager.putString("grandFatherName", Objects.requireNonNull(grandFatherName.getText()).toString());
                preferenceManager.putString("grandMotherName", Objects.requireNonNull(grandMotherName.getText()).toString());
                preferenceManager.putString("fatherName", Objects.requireNonNull(fatherName.getText()).toString());
                preferenceManager.putString("fatherOcc", Objects.requireNonNull(fatherOcc.getText()).toString());
                preferenceManager.putString("motherName", Objects.requireNonNull(motherName.getText()).toString());
                preferenceManager.putString("motherOcc", Objects.requireNonNull(motherOcc.getText()).toString());
                preferenceManager.putString("paternalUncle", Objects.requireNonNull(paternal.getText()).toString());
                preferenceManager.putString("maternalUncle", Objects.requireNonNull(maternal.getText()).toString());
                preferenceManager.putString("siblingsCount", Objects.requireNonNull(siblings.getText()).toString());
                preferenceManager.putString("brothers", Objects.requireNonNull(brothers.getText()).toString());
                preferenceManager.putString("sisters", Objects.requireNonNull(sisters.getText()).toString());
                preferenceManager.putString("parentsContact", Objects.requireNonNull(parentsContact.getText()).toString());
                preferenceManager.putString("guardianRelation", Objects.requireNonNull(guardianRelation.getText()).toString());
                preferenceManager.putString("expectations", Objects.requireNonNull(expectation.getText()).toString());
                preferenceManager.putString("address", Objects.requireNonNull(address.getText()).toString());

                // The editingProfile flag is passed on unchanged, so ImagesActivity receives the
                // same mode this screen was opened in. This activity is not finished here, so it
                // stays on the back stack beneath ImagesActivity.
                Intent intent = new Intent(getApplicationContext(), ImagesActivity.class);
                intent.putExtra("editingProfile", getIntent().getBooleanExtra("editingProfile", false));
                startActivity(intent);
            }
        });

    }

    /**
     * Checks the required fields in the fixed order below and returns at the first empty one,
     * focusing it and showing its error, so at most one error appears per tap. A field counts as
     * empty only when its text length is zero, so a value of only spaces passes. Twenty fields are
     * checked here; every other field is optional.
     */
    private boolean validInputFields(){
        Log.d(TAG, "validInputFields: bhkcvjh "+name.getText().length());
        if(name.getText() == null || name.getText().length() <= 0){ //  name
            name.requestFocus();
            name.setError("Name is required");
            return false;
        }
        if(religion.getText() == null || religion.getText().length() <= 0){ //  religion
            religion.requestFocus();
            religion.setError("Religion is required");
            return false;
        }
        if(caste.getText() == null || caste.getText().length() <= 0){ //  caste
            caste.requestFocus();
            caste.setError("Caste is required");
            return false;
        }
        // Day, month and year are each checked only for being non-empty; nothing checks that
        // together they form a real date or agree with the age field.
        if(days.getText() == null || days.getText().length() <= 0){ //  days
            days.requestFocus();
            days.setError("Day is required");
            return false;
        }
        if(month.getText() == null || month.getText().length() <= 0){ //  month
            month.requestFocus();
            month.setError("Month is required");
            return false;
        }
        if(year.getText() == null || year.getText().length() <= 0){ //  year
            year.requestFocus();
            year.setError("Year is required");
            return false;
        }
        if(height.getText() == null || height.getText().length() <= 0){ //  height
            height.requestFocus();
            height.setError("Height is required");
            return false;
        }
        if(complexion.getText() == null || complexion.getText().length() <= 0){ //  complexion
            complexion.requestFocus();
            complexion.setError("Complexion is required");
            return false;
        }
        if(age.getText() == null || age.getText().length() <= 0){ //  age
            age.requestFocus();
            age.setError("Age is required");
            return false;
        }
        if(personalNo.getText() == null || personalNo.getText().length() <= 0){ //  personal no
            personalNo.requestFocus();
            personalNo.setError("Personal Number is required");
            return false;
        }
        if(email.getText() == null || email.getText().length() <= 0){ //  email
            email.requestFocus();
            email.setError("Email is required");
            return false;
        }
        if(educationDetail.getText() == null || educationDetail.getText().length() <= 0){ //  educational details
            educationDetail.requestFocus();
            educationDetail.setError("Educational Details is required");
            return false;
        }
        if(occupation.getText() == null || occupation.getText().length() <= 0){ //  occ
            occupation.requestFocus();
            occupation.setError("Occupation is required");
            return false;
        }
        if(income.getText() == null || income.getText().length() <= 0){ //  income
            income.requestFocus();
            income.setError("Income is required");
            return false;
        }
        if(fatherName.getText() == null || fatherName.getText().length() <= 0){ //  father name
            fatherName.requestFocus();
            fatherName.setError("Father Name is required");
            return false;
        }
        if(fatherOcc.getText() == null || fatherOcc.getText().length() <= 0){ //  father occ
            fatherOcc.requestFocus();
            fatherOcc.setError("Father Occupation is required");
            return false;
        }
        if(motherName.getText() == null || motherName.getText().length() <= 0){ //  mother name
            motherName.requestFocus();
            motherName.setError("Mother Name is required");
            return false;
        }
        if(motherOcc.getText() == null || motherOcc.getText().length() <= 0){ //  mother occ
            motherOcc.requestFocus();
            motherOcc.setError("Mother Occupation is required");
            return false;
        }
        // Siblings count only has to be non-empty text; brothers and sisters are optional and
        // never compared with it, and any text, including non-digits, passes.
        if(siblings.getText() == null || siblings.getText().length() <= 0){ //  siblings count
            siblings.requestFocus();
            siblings.setError("Siblings Count is required");
            return false;
        }
        if(address.getText() == null || address.getText().length() <= 0){ //  address
            address.requestFocus();
            address.setError("Address is required");
            return false;
        }
        return true;
    }

    /**
     * Refills the form from preferences in edit mode, using the same keys the save handler writes.
     * Any exception is caught and only logged, so fields after the failing one keep their current
     * text and the screen still opens.
     */
    private void initializeUpdateProfile() {
        try {
            name.setText(preferenceManager.getString("fullName"));
            // Dropdown fields receive their stored text directly through setText, which fills the
            // field's text rather than selecting an adapter position.
            religion.setText(preferenceManager.getString("religion"));
            caste.setText(preferenceManager.getString("caste"));
            days.setText(preferenceManager.getString("day"));
            month.setText(preferenceManager.getString("month"));
            year.setText(preferenceManager.getString("year"));
            height.setText(preferenceManager.getString("height"));
            complexion.setText(preferenceManager.getString("complexion"));
            age.setText(preferenceManager.getString("age"));
            personalNo.setText(preferenceManager.getString("personalNo"));
            birthTime.setText(preferenceManager.getString("birthTime"));
            birthPlace.setText(preferenceManager.getString("birthCity"));
            kuldevak.setText(preferenceManager.getString("kuldevak"));
            mangal.setText(preferenceManager.getString("mangal"));
            email.setText(preferenceManager.getString("userEmail"));
            hobbies.setText(preferenceManager.getString("hobbies"));
            educationDetail.setText(preferenceManager.getString("educationalDetails"));
            occupation.setText(preferenceManager.getString("occupation"));
            income.setText(preferenceManager.getString("income"));
            grandFatherName.setText(preferenceManager.getString("grandFatherName"));
            grandMotherName.setText(preferenceManager.getString("grandMotherName"));
            fatherName.setText(preferenceManager.getString("fatherName"));
            motherName.setText(preferenceManager.getString("motherName"));
            motherOcc.setText(preferenceManager.getString("motherOcc"));
            fatherOcc.setText(preferenceManager.getString("fatherOcc"));
            paternal.setText(preferenceManager.getString("paternalUncle"));
            maternal.setText(preferenceManager.getString("maternalUncle"));
            siblings.setText(preferenceManager.getString("siblingsCount"));
            brothers.setText(preferenceManager.getString("brothers"));
            sisters.setText(preferenceManager.getString("sisters"));
            expectation.setText(preferenceManager.getString("expectations"));
            parentsContact.setText(preferenceManager.getString("parentsContact"));
            guardianRelation.setText(preferenceManager.getString("guardianRelation"));
            address.setText(preferenceManager.getString("address"));
        }catch (Exception e){
            Log.d(TAG, "initializeUpdateProfile: "+e.getMessage());
        }

    }

    /**
     * Create-mode setup: replaces the preference manager built in onCreate with a new one, and
     * makes a tap on the birth-time field show the TimePicker dialog fragment under the tag Birth
     * Date. This activity implements OnTimeSetListener, and onTimeSet writes the chosen time into
     * the field.
     */
    private void initiateCreateProfile(){
        preferenceManager = new SharedPreferenceManager(getApplicationContext());

        birthTime.setOnClickListener(v -> {
            TimePicker timePicker = new TimePicker();
            timePicker.show(getSupportFragmentManager(), "Birth Date");
        });
    }

    /**
     * Writes the picked time as hour, colon, space, minute with no zero padding: hour 9 and minute
     * 5 give "9: 5", and hour 14 and minute 30 give "14: 30". The save handler stores this text
     * under birthTime exactly as shown.
     */
    @Override
    public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
        birthTime.setText(String.valueOf(hourOfDay)+": "+String.valueOf(minute));
    }

    /**
     * Loads six string-array resources and attaches each one to its field as a one-line dropdown
     * adapter. The fields must already be bound by componentsInIt, or setAdapter would be called
     * on null.
     */
    private void valuesInIt() {
        String [] religionArray = getResources().getStringArray(R.array.religion);
        String [] dayArray = getResources().getStringArray(R.array.day);
        String [] monthArray = getResources().getStringArray(R.array.month);
        String [] yearArray = getResources().getStringArray(R.array.year);
        String [] heightArray = getResources().getStringArray(R.array.height);
        String [] complexionArray = getResources().getStringArray(R.array.complexion);

        ArrayAdapter<String> daysAdaptor = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, dayArray);
        days.setAdapter(daysAdaptor);
        ArrayAdapter<String> religionAdapter = new ArrayAdapter<>(this,android.R.layout.simple_dropdown_item_1line, religionArray);
        religion.setAdapter(religionAdapter);
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, monthArray);
        month.setAdapter(monthAdapter);
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, yearArray);
        year.setAdapter(yearAdapter);
        ArrayAdapter<String> heightAdaptor = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, heightArray);
        height.setAdapter(heightAdaptor);
        ArrayAdapter<String> complexionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, complexionArray);
        complexion.setAdapter(complexionAdapter);

    }

    /**
     * Binds the form fields and the create button from the activity_profile layout, so it must run
     * after setContentView. Each id must exist in that layout with a matching view type; a missing
     * id leaves the field null, and a different view type fails the assignment with
     * ClassCastException.
     */
    private void componentsInIt() {
        //  name string
        name = findViewById(R.id.name_input);
        //  caste string
        caste = findViewById(R.id.caste_input);
        //  age string
        age = findViewById(R.id.age_input);
        //  personal no string
        personalNo = findViewById(R.id.personal_no_input);
        // email string
        email = findViewById(R.id.email_input);
        //  hobbies string
        hobbies = findViewById(R.id.hobbies_input);
        // educational details string
        educationDetail = findViewById(R.id.education_input);
        //  occupation string
        occupation = findViewById(R.id.occupation_input);
        //  income string
        income = findViewById(R.id.income_input);
        // time of birth string
        birthTime = findViewById(R.id.birth_time_input);
        //  place of birth string
        birthPlace = findViewById(R.id.birth_place_input);
        //  kuldevak string
        kuldevak = findViewById(R.id.kuldevak_input);
        //  mangal dosh string
        mangal = findViewById(R.id.mangal_input);
        //  father name string
        fatherName = findViewById(R.id.father_name_input);
        //  Father Occupation string
        fatherOcc = findViewById(R.id.father_occ_input);
        //  Mother Name string
        motherName = findViewById(R.id.mother_name_input);
        //  Mother Occupation string
        motherOcc = findViewById(R.id.mother_occ_input);
        //  Grand Father Name string
        grandFatherName = findViewById(R.id.grand_father_input);
        //  Grand Mother Name string
        grandMotherName = findViewById(R.id.grand_mother_input);
        //  Paternal Uncle Name string
        paternal = findViewById(R.id.paternal_uncle_input);
        //  Maternal Uncle Name string
        maternal = findViewById(R.id.maternal_uncle_input);
        //  Siblings Count string
        siblings = findViewById(R.id.siblings_count_input);
        //  Brother string
        brothers = findViewById(R.id.brother_input);
        //  Sister string
        sisters = findViewById(R.id.sister_input);
        //  Parents Contact string
        parentsContact = findViewById(R.id.parents_contact_input);
        //  Expectations string
        expectation = findViewById(R.id.expectation_input);
        //  Address string
        address = findViewById(R.id.address_input);
        //  Guardian Relation string
        guardianRelation = findViewById(R.id.guardian_relation_input);



        //  religion dropdown
        religion = findViewById(R.id.religion_input);
        //  day picker dropdown
        days = findViewById(R.id.days_input);
        //  month picker dropdown
        month = findViewById(R.id.month_input);
        //  year picker dropdown
        year = findViewById(R.id.year_input);
        //  height picker dropdown
        height = findViewById(R.id.height_input);
        //  complexion picker dropdown
        complexion = findViewById(R.id.complexion_input);


        //  create profile button
        manageProfile = findViewById(R.id.create_profile);
    }

}
