/*
 * Collects a square profile picture and up to four gallery pictures, then creates or updates a
 * profile on the server and uploads the pictures as Base64 JPEG strings. The gallery list uris is
 * shared by the adapter, the picker result handler and both upload paths, and encodedProfileImage
 * holds the profile picture between picking and uploading. In edit mode, onCreate first fetches
 * the stored images: the first becomes the profile picture and the rest fill the gallery. The
 * create button checks the inputs, then runs createUserProfile followed by uploadProfileImages, or
 * updateUserProfile followed by editProfileImages and executeUpdate. The profile fields sent come
 * from shared preferences.
 */
package britevio.in.tworingz.activities.userProfile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import britevio.in.tworingz.MainActivity;
import britevio.in.tworingz.Model.image_handler_response_model;
import britevio.in.tworingz.Model.images_response_model;
import britevio.in.tworingz.Model.profile_response_model;
import britevio.in.tworingz.Model.single_image_model;
import britevio.in.tworingz.R;
import britevio.in.tworingz.activities.ViewProfileActivity;
import britevio.in.tworingz.adapters.ImagesAdapter;
import britevio.in.tworingz.componentFiles.ApiHandlers.ApiControllers;
import britevio.in.tworingz.utils.Dialogs.ErrorDialogs;
import britevio.in.tworingz.utils.Dialogs.ProgressDialog;
import britevio.in.tworingz.utils.Dialogs.SuccessDialogs;
import britevio.in.tworingz.utils.SharedPreferenceManager;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ImagesActivity extends AppCompatActivity {

    /**
     * Request code for the storage read permission, which is only asked for below Android 13.
     */
    private static final int READ_PERMISSION = 1000;
    /**
     * Request code for the profile picker, matched in onActivityResult. encodeBitmapImage also
     * takes it as the flag that stores its result in encodedProfileImage rather than in the
     * gallery list.
     */
    private static final int PROFILE_PERMISSION_UPLOAD = 2000;
    /**
     * Request code for the gallery picker. In encodeBitmapImage it is the only code that appends
     * to imagesBytesList.
     */
    private static final int IMAGE_PERMISSION_UPLOAD = 2001;
    RecyclerView recyclerView;
    Button uploadProfileImage;
    ImageView profileImage;
    Button pickImage;
    AppCompatButton createProfile;
    TextView toolBarTitle;
    /**
     * Gallery entries in display and upload order. An entry from the server fetch has a non-empty
     * server path and a null local Uri. An entry from the picker has an empty server path and a
     * content Uri. The upload methods use that difference to choose how each picture is read.
     */
    ArrayList<image_handler_response_model> uris = new ArrayList<>();
    /**
     * Upload payload, cleared and rebuilt by each upload method. Index 0 holds the profile picture
     * and the gallery pictures follow in uris order.
     */
    ArrayList<single_image_model> imagesBytesList = new ArrayList<>();
    ImagesAdapter imagesAdapter;
    SharedPreferenceManager preferenceManager;
    ProgressDialog progressDialog;
    ErrorDialogs errorDialogs;
    /**
     * Base64 JPEG of the profile picture. It stays null until the picker or the edit-mode fetch
     * fills it, and the create button refuses to continue while it is null or empty.
     */
    private String encodedProfileImage;
    SuccessDialogs successDialogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        // The close button only finishes the activity; nothing entered here is saved.
        findViewById(R.id.close_activity).setOnClickListener(v -> {
            finish();
        });
        toolBarTitle = findViewById(R.id.toolbar_title);
        toolBarTitle.setText("Upload Images");
        recyclerView = findViewById(R.id.recycler_view_image_list);
        uploadProfileImage = findViewById(R.id.pick_profile_image);
        profileImage = findViewById(R.id.profile_image);
        pickImage = findViewById(R.id.pick_images);
        createProfile = findViewById(R.id.create_profile_btn);
        preferenceManager = new SharedPreferenceManager(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        errorDialogs = new ErrorDialogs(this);
        successDialogs = new SuccessDialogs(this);

        // The adapter is built on the same uris list, so entries added later are picked up when a
        // new adapter is attached.
        imagesAdapter = new ImagesAdapter(uris);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(imagesAdapter);

        // From Android 13 (TIRAMISU) on, the storage permission is not requested, and reading goes
        // through the picker's content Uris.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_PERMISSION);
            }
        }

        // The editingProfile extra chooses the mode. It is read again in the create button handler
        // to pick the update or create call.
        if (getIntent().getBooleanExtra("editingProfile", false)) {
            createProfile.setText("Update Profile");
            progressDialog.initiateDialog("Fetching profile images...");

            // Fetches all images stored for the saved profileId. The fetched list is expected to
            // hold the profile picture first.
            Call<List<single_image_model>> request = ApiControllers.getInstance().getApi().fetchImages(preferenceManager.getString("profileId"));
            request.enqueue(new Callback<List<single_image_model>>() {
                @Override
                public void onResponse(Call<List<single_image_model>> call, Response<List<single_image_model>> response) {
                    progressDialog.dismissDialog();
                    try {
                        // The first image is shown as the profile picture. An empty list makes
                        // get(0) throw, which the catch below turns into a toast, and then no
                        // gallery entries are added.
                        Glide.with(ImagesActivity.this).load(ApiControllers.BASE_URL + response.body().get(0).getImage()).into(profileImage);

                        //encoding the profile image to byte array string.
                        final Handler handler = new Handler();
                        // The picture is downloaded again on a background thread, because Android
                        // forbids network reads on the main thread. The handler, created here on
                        // the main thread, carries the result back to it.
                        new Thread(() -> {
                            try (InputStream stream = new URL(ApiControllers.BASE_URL + response.body().get(0).getImage()).openStream()) {
                                Bitmap bitmap = BitmapFactory.decodeStream(stream);

                                // Encoding is posted back to the main thread, where the
                                // create/update click handler reads encodedProfileImage; a
                                // picture picked meanwhile is kept.
                                handler.post(() -> {
                                    if (encodedProfileImage == null) {
                                        encodeBitmapImage(bitmap, PROFILE_PERMISSION_UPLOAD);
                                    }
                                });
                            } catch (IOException e) {
                                // A failed download only shows a toast, so encodedProfileImage
                                // stays null until the user picks a profile picture.
                                handler.post(() -> Toast.makeText(ImagesActivity.this, "Error displaying images: " + e.getMessage(), Toast.LENGTH_SHORT).show());
                            }
                        }).start();

                        // Gallery entries start at the second fetched image. For example, three
                        // fetched images give i = 0 and 1, which add the entries from positions 1
                        // and 2.
                        for (int i = 0; i < response.body().size() - 1; i++) {
                            uris.add(new image_handler_response_model(ApiControllers.BASE_URL + response.body().get(i + 1).getImage(), null));
                        }

                        // The button label changes once at least one gallery entry exists.
                        if (uris != null && uris.size() > 0) {
                            pickImage.setText("Add more images");
                        }

                        // A new adapter is attached so the grid shows the entries just added.
                        imagesAdapter = new ImagesAdapter(uris);
                        recyclerView.setLayoutManager(new GridLayoutManager(ImagesActivity.this, 2));
                        recyclerView.setAdapter(imagesAdapter);
                    } catch (Exception e) {
                        // Any failure while handling the response, including a missing body, ends
                        // up here as a toast.
                        Toast.makeText(ImagesActivity.this, "Error displaying images: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<List<single_image_model>> call, Throwable t) {
                    // The progress dialog is dismissed on both outcomes, so it never stays up
                    // after the fetch.
                    progressDialog.dismissDialog();
                    Toast.makeText(ImagesActivity.this, "Error in profile fetching: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        uploadProfileImage.setOnClickListener(v -> {
            // The profile picker crops to a square, compresses with a limit of 512 and caps the
            // result at 1080 by 1080 pixels. Its result comes back in onActivityResult under
            // PROFILE_PERMISSION_UPLOAD.
            ImagePicker.with(ImagesActivity.this)
                    .crop()
                    .cropSquare()
                    .compress(512)
                    .maxResultSize(1080, 1080)
                    .start(PROFILE_PERMISSION_UPLOAD);
        });

        createProfile.setOnClickListener(v -> {
            // The checks run in order: the profile picture first, then the gallery count, which
            // must be between 1 and 4, and only then the server call.
            if (encodedProfileImage != null && encodedProfileImage.length() > 0) {

                if (uris != null && uris.size() < 1) {
                    Toast.makeText(this, "Please upload at least one image for the gallery", Toast.LENGTH_SHORT).show();
                } else if (uris.size() > 4) {
                    Toast.makeText(this, "You can upload at most 4 images.", Toast.LENGTH_SHORT).show();
                } else {
                    if (getIntent().getBooleanExtra("editingProfile", false)) {
                        updateUserProfile();
                    } else {
                        createUserProfile();
                    }
                }

            } else {
                Toast.makeText(ImagesActivity.this, "Please upload profile image", Toast.LENGTH_SHORT).show();
            }
        });

        pickImage.setOnClickListener(v -> {
            // Only a count of exactly 4 is refused here; below that, the picker opens and its
            // result is appended in onActivityResult.
            if (uris != null && uris.size() == 4) {
                Toast.makeText(this, "Cannot add more than 4 gallery images.", Toast.LENGTH_SHORT).show();
            } else {
                ImagePicker.with(ImagesActivity.this)
                        .crop()
                        .cropSquare()
                        .compress(512)
                        .maxResultSize(1080, 1080)
                        .start(IMAGE_PERMISSION_UPLOAD);
            }
        });
    }

    /**
     * Sends every stored profile field together with the profile id to the edit endpoint. A
     * response with an empty or null message counts as success and leads to editProfileImages. A
     * non-empty message is shown as an error.
     */
    private void updateUserProfile() {
        progressDialog.initiateDialog("Updating educational details...");
        HashMap<String, String> data = new HashMap<>();
        // The id field is what separates this request from the create request, which has no id.
        data.put("id", preferenceManager.getString("profileId"));
        data.put("userId", preferenceManager.getString("userId"));
        data.put("fullName", preferenceManager.getString("fullName"));
        data.put("religion", preferenceManager.getString("religion"));
        data.put("caste", preferenceManager.getString("caste"));
        // The birth date is built from three stored parts; for example, day 5, month 7 and year
        // 1995 give "5/7/1995".
        data.put("birthDate", preferenceManager.getString("day") + "/" + preferenceManager.getString("month") + "/" + preferenceManager.getString("year"));
        data.put("height", preferenceManager.getString("height"));
        data.put("complexion", preferenceManager.getString("complexion"));
        data.put("age", preferenceManager.getString("age"));
        data.put("personalNo", preferenceManager.getString("personalNo"));
        data.put("birthTime", preferenceManager.getString("birthTime"));
        data.put("birthCity", preferenceManager.getString("birthCity"));
        data.put("kuldevak", preferenceManager.getString("kuldevak"));
        data.put("mangal", preferenceManager.getString("mangal"));
        data.put("userEmail", preferenceManager.getString("userEmail"));

        data.put("hobbies", preferenceManager.getString("hobbies"));
        data.put("educationalDetails", preferenceManager.getString("educationalDetails"));
        data.put("occupation", preferenceManager.getString("occupation"));
        data.put("income", preferenceManager.getString("income"));
        data.put("grandFatherName", preferenceManager.getString("grandFatherName"));
        data.put("grandMotherName", preferenceManager.getString("grandMotherName"));
        data.put("fatherName", preferenceManager.getString("fatherName"));
        data.put("fatherOcc", preferenceManager.getString("fatherOcc"));
        data.put("motherName", preferenceManager.getString("motherName"));
        data.put("motherOcc", preferenceManager.getString("motherOcc"));
        data.put("paternalUncle", preferenceManager.getString("paternalUncle"));
        data.put("maternalUncle", preferenceManager.getString("maternalUncle"));
        data.put("siblingsCount", preferenceManager.getString("siblingsCount"));
        data.put("brothers", preferenceManager.getString("brothers"));
        data.put("sisters", preferenceManager.getString("sisters"));
        data.put("parentsContact", preferenceManager.getString("parentsContact"));
        data.put("expectations", preferenceManager.getString("expectations"));
        data.put("address", preferenceManager.getString("address"));

        // The same HashMap of string fields is passed to the endpoint unchanged.
        Call<profile_response_model> request = ApiControllers.getInstance().getApi().editProfile(data);
        request.enqueue(new Callback<profile_response_model>() {
            @Override
            public void onResponse(Call<profile_response_model> call, Response<profile_response_model> response) {
                // A non-2xx response is passed to onFailure as an HttpException, so HTTP errors
                // and network errors share one dialog path.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressDialog.dismissDialog();
                // A non-empty message in the body means the server refused the update.
                if (response.body().getMessage() != null && response.body().getMessage().length() > 0) {
                    errorDialogs.initiateDialog(response.body().getMessage());
                } else {
                    //now that the profile is updated. Its time to upload images based on user.
                    editProfileImages();
                }
            }

            @Override
            public void onFailure(Call<profile_response_model> call, Throwable t) {
                progressDialog.dismissDialog();
                errorDialogs.initiateDialog(t.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PROFILE_PERMISSION_UPLOAD) {
                Uri selectedImage = data.getData();
                // The chosen picture is decoded, shown and encoded at once. Because
                // encodedProfileImage is then set, a later result from the edit-mode download does
                // not replace it.
                try (InputStream stream = getContentResolver().openInputStream(selectedImage)) {

                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    profileImage.setImageBitmap(bitmap);
                    encodeBitmapImage(bitmap, PROFILE_PERMISSION_UPLOAD);
                } catch (Exception e) {
                    // Any failure while opening or decoding the Uri is shown as a toast and leaves
                    // encodedProfileImage as it was.
                    Toast.makeText(getApplicationContext(), "ERROR while uploading image: \n" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == IMAGE_PERMISSION_UPLOAD) {
                // A gallery pick is stored only as its Uri with an empty server path. It is
                // encoded later, when an upload method reads it through the content resolver.
                Uri selectedImage = data.getData();
                uris.add(new image_handler_response_model("", selectedImage));
                if (uris.size() > 0) {
                    pickImage.setText("Add more images");
                }
                // A new adapter is built on the updated list and attached, so the grid shows the
                // new entry.
                imagesAdapter = new ImagesAdapter(uris);
                imagesAdapter.notifyDataSetChanged();
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                recyclerView.setAdapter(imagesAdapter);
            } else {
                Toast.makeText(this, "Cannot get image upload request. Please try again.", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        } else {
            // Any other result code, such as backing out of the picker, counts as cancelled.
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and encodes it with Base64.DEFAULT, which
     * inserts line breaks. Only IMAGE_PERMISSION_UPLOAD appends to imagesBytesList; any other code
     * overwrites encodedProfileImage.
     */
    private void encodeBitmapImage(Bitmap bitmap, int requestCode) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        if (requestCode == IMAGE_PERMISSION_UPLOAD) {
            imagesBytesList.add(new single_image_model("0", Base64.encodeToString(bytes, Base64.DEFAULT)));
        } else {
            encodedProfileImage = Base64.encodeToString(bytes, Base64.DEFAULT);
        }
    }

    /**
     * Builds the upload list for edit mode. Local entries are encoded on the main thread in order,
     * while server entries each reserve a null slot that a background download fills. For example,
     * for uris [server A, local B, server C] the list becomes [profile, slot A, B, slot C]. The
     * counter goes 1, 2, 3, drops to 2 after the loop, and the second download to finish brings it
     * to 0 and starts executeUpdate.
     */
    private void editProfileImages() {
        progressDialog.initiateDialog("Uploading images...");

        // Clearing drops whatever an earlier attempt left in the list, so a retry does not send
        // pictures twice.
        imagesBytesList.clear();
        imagesBytesList.add(new single_image_model("0", encodedProfileImage));
        // Counts the downloads still running, plus one that this loop holds until every local
        // image is read; the upload starts when it falls to zero.
        AtomicInteger pending = new AtomicInteger(1);
        for (int i = 0; i < uris.size(); i++) {
            if (uris.get(i).getServerPath() != null && uris.get(i).getServerPath().length() > 0) {
                // The loop index is copied because the lambda can only capture an effectively
                // final value.
                int finalI = i;
                // The download fills the place kept here, on the main thread, so the gallery
                // keeps its order.
                int place = imagesBytesList.size();
                imagesBytesList.add(null);
                pending.incrementAndGet();
                new Thread(() -> {
                    try (InputStream stream = new URL(uris.get(finalI).getServerPath()).openStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        //convert and encode images to imagesBytesList.
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        byte[] bytes = byteArrayOutputStream.toByteArray();
                        // The slot is filled and the counter lowered on the main thread, so writes
                        // to imagesBytesList never run at the same time as the loop.
                        runOnUiThread(() -> {
                            imagesBytesList.set(place, new single_image_model("0", Base64.encodeToString(bytes, Base64.DEFAULT)));
                            if (pending.decrementAndGet() == 0) {
                                executeUpdate();
                            }
                        });

                    } catch (IOException e) {
                        // A failed download shows an error and does not lower the counter, so the
                        // upload is not started for this attempt.
                        runOnUiThread(() -> {
                            progressDialog.dismissDialog();
                            errorDialogs.initiateDialog(e.getMessage());
                        });
                    }
                }).start();
            } else {
                // Returning here skips the final decrement, so the counter stays above zero and
                // downloads already running cannot start the upload.
                try (InputStream stream = getContentResolver().openInputStream(uris.get(i).getLocalPath())) {
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    encodeBitmapImage(bitmap, IMAGE_PERMISSION_UPLOAD);
                } catch (IOException e) {
                    progressDialog.dismissDialog();
                    errorDialogs.initiateDialog(e.getMessage());
                    return;
                }
            }
        }

        // Without server images to wait for, the upload starts here; else the last download
        // starts it.
        if (pending.decrementAndGet() == 0) {
            executeUpdate();
        }

    }

    /**
     * Sends the collected images for the current profileId to the update endpoint. It runs from
     * editProfileImages once every image is encoded.
     */
    private void executeUpdate() {
        // The payload carries "0", the stored profileId, an empty string and the image list,
        // wrapped under the key "data". By the time this runs, every reserved slot has been
        // filled, because the counter reaches zero only after every download has set its slot.
        images_response_model imagesResponseModel = new images_response_model("0", preferenceManager.getString("profileId"), "", imagesBytesList);
        HashMap<String, images_response_model> request = new HashMap<>();
        request.put("data", imagesResponseModel);

        //now the uris are parsed and are in bytes form and ready to upload.
        Call<images_response_model> call = ApiControllers.getInstance().getApi().updateImages(request);
        call.enqueue(new Callback<images_response_model>() {
            @Override
            public void onResponse(Call<images_response_model> call, Response<images_response_model> response) {
                // A non-2xx response goes through onFailure, like in the profile requests.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressDialog.dismissDialog();
                if (response.body().getMessage() != null) {
                    // Only this exact message counts as success. Any other non-null message is
                    // shown as an error, and a null message gets a generic one.
                    if (response.body().getMessage().equals("Images Uploaded Successfully")) {
                        // On success, the dialog receives both activity classes, the number 1 and
                        // a profileUrl extra built from the stored profileId.
                        successDialogs.successDialogWithLaunch(response.body().getMessage(), 1, ViewProfileActivity.class, MainActivity.class, "profileUrl", "https://matrimony.example?profileId=" + preferenceManager.getString("profileId"));
                    } else {
                        errorDialogs.initiateDialog(response.body().getMessage());
                    }

                } else {
                    errorDialogs.initiateDialog("Something went wrong. Please try again after sometime.");
                }
            }

            @Override
            public void onFailure(Call<images_response_model> call, Throwable t) {
                progressDialog.dismissDialog();
                errorDialogs.initiateDialog(t.getMessage());
            }
        });
    }


    /**
     * Sends the same stored fields as updateUserProfile, but without an id. On success, it saves
     * the server's new id and moves on to uploadProfileImages.
     */
    private void createUserProfile() {
        progressDialog.initiateDialog("Creating your profile...");
        HashMap<String, String> data = new HashMap<>();
        data.put("userId", preferenceManager.getString("userId"));
        data.put("fullName", preferenceManager.getString("fullName"));
        data.put("religion", preferenceManager.getString("religion"));
        data.put("caste", preferenceManager.getString("caste"));
        // The birth date has the same day/month/year form as in the update request.
        data.put("birthDate", preferenceManager.getString("day") + "/" + preferenceManager.getString("month") + "/" + preferenceManager.getString("year"));
        data.put("height", preferenceManager.getString("height"));
        data.put("complexion", preferenceManager.getString("complexion"));
        data.put("age", preferenceManager.getString("age"));
        data.put("personalNo", preferenceManager.getString("personalNo"));
        data.put("birthTime", preferenceManager.getString("birthTime"));
        data.put("birthCity", preferenceManager.getString("birthCity"));
        data.put("kuldevak", preferenceManager.getString("kuldevak"));
        data.put("mangal", preferenceManager.getString("mangal"));
        data.put("userEmail", preferenceManager.getString("userEmail"));

        data.put("hobbies", preferenceManager.getString("hobbies"));
        data.put("educationalDetails", preferenceManager.getString("educationalDetails"));
        data.put("occupation", preferenceManager.getString("occupation"));
        data.put("income", preferenceManager.getString("income"));
        data.put("grandFatherName", preferenceManager.getString("grandFatherName"));
        data.put("grandMotherName", preferenceManager.getString("grandMotherName"));
        data.put("fatherName", preferenceManager.getString("fatherName"));
        data.put("fatherOcc", preferenceManager.getString("fatherOcc"));
        data.put("motherName", preferenceManager.getString("motherName"));
        data.put("motherOcc", preferenceManager.getString("motherOcc"));
        data.put("paternalUncle", preferenceManager.getString("paternalUncle"));
        data.put("maternalUncle", preferenceManager.getString("maternalUncle"));

        data.put("siblingsCount", preferenceManager.getString("siblingsCount"));
        data.put("brothers", preferenceManager.getString("brothers"));
        data.put("sisters", preferenceManager.getString("sisters"));
        data.put("parentsContact", preferenceManager.getString("parentsContact"));
        data.put("expectations", preferenceManager.getString("expectations"));
        data.put("address", preferenceManager.getString("address"));

        Call<profile_response_model> request = ApiControllers.getInstance().getApi().createProfile(data);
        request.enqueue(new Callback<profile_response_model>() {
            @Override
            public void onResponse(Call<profile_response_model> call, Response<profile_response_model> response) {
                // HTTP errors are sent to onFailure, so the user sees one kind of error dialog.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressDialog.dismissDialog();
                // A non-empty message means creation was refused, and no images are uploaded.
                if (response.body().getMessage() != null && response.body().getMessage().length() > 0) {
                    errorDialogs.initiateDialog(response.body().getMessage());
                } else {
                    // The new id must be saved before uploadProfileImages, which reads profileId
                    // from preferences for its payload.
                    preferenceManager.putString("profileId", response.body().getId());
                    //now that the profile is created. Its time to upload images based on user.
                    uploadProfileImages();
                }
            }

            @Override
            public void onFailure(Call<profile_response_model> call, Throwable t) {
                progressDialog.dismissDialog();
                errorDialogs.initiateDialog(t.getMessage());
            }
        });
    }

    /**
     * Builds the upload list for a new profile: the profile picture, then each gallery entry read
     * through its content Uri on the main thread. The list is then sent to the upload endpoint.
     */
    private void uploadProfileImages() {
        progressDialog.initiateDialog("Uploading images...");

        // Clearing drops leftovers from an earlier attempt, so the profile picture stays at index
        // 0.
        imagesBytesList.clear();
        imagesBytesList.add(new single_image_model("0", encodedProfileImage));
        // Entries are encoded in uris order. The first one that fails to open or decode stops the
        // method before any request is sent.
        for (int i = 0; i < uris.size(); i++) {
            try (InputStream stream = getContentResolver().openInputStream(uris.get(i).getLocalPath())) {
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                encodeBitmapImage(bitmap, IMAGE_PERMISSION_UPLOAD);
            } catch (IOException e) {
                progressDialog.dismissDialog();
                errorDialogs.initiateDialog(e.getMessage());
                return;
            }
        }

        // The payload has the same shape as in executeUpdate, carrying the profileId saved by
        // createUserProfile.
        images_response_model imagesResponseModel = new images_response_model("0", preferenceManager.getString("profileId"), "", imagesBytesList);
        HashMap<String, images_response_model> request = new HashMap<>();
        request.put("data", imagesResponseModel);
        //now the uris are parsed and are in bytes form and ready to upload.
        Call<images_response_model> call = ApiControllers.getInstance().getApi().uploadImages(request);
        call.enqueue(new Callback<images_response_model>() {
            @Override
            public void onResponse(Call<images_response_model> call, Response<images_response_model> response) {
                // A non-2xx response reuses onFailure so it shows the same error dialog.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressDialog.dismissDialog();
                // Success is recognised only by this exact message text. Any other message is
                // shown as an error, and a missing message gets a generic one.
                if (response.body().getMessage() != null) {
                    if (response.body().getMessage().equals("Images Uploaded Successfully")) {
                        successDialogs.successDialogWithLaunch(response.body().getMessage(), 1, ViewProfileActivity.class, MainActivity.class, "profileUrl", "https://matrimony.example?profileId=" + preferenceManager.getString("profileId"));
                    } else {
                        errorDialogs.initiateDialog(response.body().getMessage());
                    }

                } else {
                    errorDialogs.initiateDialog("Something went wrong. Please try again after sometime");
                }
            }

            @Override
            public void onFailure(Call<images_response_model> call, Throwable t) {
                progressDialog.dismissDialog();
                errorDialogs.initiateDialog(t.getMessage());
            }
        });
    }
}
