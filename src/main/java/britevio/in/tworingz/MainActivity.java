/*
 * Home screen that greets the user from stored preferences, offers create, view, edit, delete and
 * share actions on one profile, and sells a 365-day validity through either Razorpay checkout or a
 * Google Play in-app product. Profile and account values live in SharedPreferenceManager keys such
 * as profileId, userId and userValidity; click handlers read these keys and network callbacks
 * rewrite them. Two dialogs are built up front: alertD2 says no profile exists, and alertD holds
 * the purchase options. Both payment channels end in initiatePayment, which posts the new
 * validity, stores the returned user fields and restarts this activity. Sharing proceeds only
 * while CheckValidity places the stored validity after today; otherwise fresh user data is fetched
 * first.
 */
package britevio.in.tworingz;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import britevio.in.tworingz.Model.profile_response_model;
import britevio.in.tworingz.Model.single_image_model;
import britevio.in.tworingz.activities.ContactUsActivity;
import britevio.in.tworingz.activities.DataPolicyActivity;
import britevio.in.tworingz.activities.ViewProfileActivity;
import britevio.in.tworingz.activities.auth.user_response_model;
import britevio.in.tworingz.activities.userProfile.ProfileActivity;
import britevio.in.tworingz.adapters.PurchaseAdapter;
import britevio.in.tworingz.adapters.RecycleViewInterface;
import britevio.in.tworingz.componentFiles.ApiHandlers.ApiControllers;
import britevio.in.tworingz.utils.Dialogs.ErrorDialogs;
import britevio.in.tworingz.utils.Dialogs.ProgressDialog;
import britevio.in.tworingz.utils.SharedPreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.navigation.NavigationView;
import com.google.common.collect.ImmutableList;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements PaymentResultListener so Razorpay reports checkout outcomes to onPaymentSuccess and
 * onPaymentError, and RecycleViewInterface so taps in the product list reach onItemClick.
 */
public class MainActivity extends AppCompatActivity implements PaymentResultListener, RecycleViewInterface {


    LayoutInflater inflater1;
    LayoutInflater inflater2;
    /**
     * Purchase dialog layout. razorPay attaches it to alertDialogBuilder, and initComponent hides
     * its Razorpay parts on the Play billing path.
     */
    View promptView1;
    /**
     * Layout for the no-profile dialog. noProfileFound attaches it to alertDialogBuilder2 once.
     */
    View promptView2;
    AlertDialog.Builder alertDialogBuilder;
    AlertDialog.Builder alertDialogBuilder2;
    /**
     * Built once by razorPay and shown from getUpdatedUserData when the server also reports an
     * expired validity.
     */
    AlertDialog alertD;
    /**
     * Built once by noProfileFound and reused by every profile action when profileId is null or
     * empty.
     */
    AlertDialog alertD2;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView nav;
    TextView userName;
    TextView headerEmail;
    TextView headerPhone;
    TextView headerValidity;
    TextView displayVersion;

    ActionBarDrawerToggle toggle;

    CardView create_profile;
    CardView view_profile;
    CardView edit_profile;
    CardView delete_profile;
    CardView share_profile;
    ImageView bannerImg;
    /**
     * Validity end date in dd/MM/yyyy form. The Razorpay button sets it, or verifyPurchase sets it
     * if it is still null, and initiatePayment sends it as userValidity.
     */
    String newDate;
    ErrorDialogs errorDialogs;
    /**
     * Today's date in dd/MM/yyyy form, formatted once in onCreate. It is the current date in
     * validity checks and the purchase date sent to the server.
     */
    String dateToStr;
    ProgressDialog progressDialog;
    SharedPreferenceManager preferenceManager;
    BillingClient billingClient;
    RecyclerView recyclerview;
    /**
     * Created only in initComponent. showProducts posts its list setup onto it.
     */
    Handler handler;
    Activity activity;
    /**
     * Stays null unless initComponent ran. onBillingSetupFinished uses that to decide whether to
     * query products, and onItemClick indexes into it by adapter position.
     */
    List<ProductDetails> productDetailsList;
    PurchaseAdapter purchaseAdapter;
    Button payment1, payment2, payment3;
    String TAG1 = "GoogleInAppPurchaseActivity";
    /**
     * Filled in initComponent. showProducts builds its own product list with the same id instead
     * of reading this one.
     */
    ArrayList<String> productIds;


    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        preferenceManager = new SharedPreferenceManager(getApplicationContext());
        // Clears the isEditing flag on every creation. onResume clears it again, so coming back to
        // this screen always leaves edit mode off.
        preferenceManager.putBoolean("isEditing", false);
        progressDialog = new ProgressDialog(this);
        errorDialogs = new ErrorDialogs(this);
        Date date = new Date();
        // The same dd/MM/yyyy pattern is used for every date this class stores, sends or compares,
        // so CheckValidity can parse all of them with one format.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        dateToStr = formatter.format(date);

        inflater1 = LayoutInflater.from(this);
        inflater2 = LayoutInflater.from(this);

        // Inflated with no parent because these views become the content of the dialogs built
        // below, not part of the activity layout.
        promptView1 = inflater1.inflate(R.layout.country_selection, null);
        promptView2 = inflater2.inflate(R.layout.no_profile_found, null);

        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder2 = new AlertDialog.Builder(this);
        String country = preferenceManager.getString("country");
        // Must run before any click handler can call alertD2.show(), and depends on promptView2
        // and alertDialogBuilder2 created just above.
        noProfileFound();
        // Any stored country other than India prepares the Play billing list. India keeps the
        // Razorpay button in the purchase dialog.
        if (!country.equals("India")) {
            initComponent();
        }
        // This listener receives the results of launchBillingFlow. Only an OK code with a non-null
        // list sends purchases to verifyPurchase, so cancelled or failed flows end here silently.
        billingClient = BillingClient.newBuilder(getApplicationContext()).setListener((billingResult, list) -> {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    verifyPurchase(purchase);

                }
            }
        }).enablePendingPurchases().build();
        // Starts the connection only after the client is built. Products are queried later, once
        // setup succeeds.
        connectGooglePlayBilling();
        // Always builds alertD, whatever the stored country, so the purchase dialog exists on both
        // payment paths.
        razorPay("India");


        // components inflate and operations
        userName = findViewById(R.id.user_name);
        // Reads userName straight from preferences, so a name updated by initiatePayment appears
        // only after the activity is recreated.
        userName.setText("Hi " + preferenceManager.getString("userName") + "!");
        displayVersion = findViewById(R.id.display_version);
        create_profile = findViewById(R.id.create_profile);
        view_profile = findViewById(R.id.view_profile);
        edit_profile = findViewById(R.id.edit_profile);
        share_profile = findViewById(R.id.share_profile);
        delete_profile = findViewById(R.id.delete_profile);
        bannerImg = findViewById(R.id.banner_img);
        try {
            // Looks up this app's own package. A NameNotFoundException is rethrown unchecked
            // rather than handled.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String version = pInfo.versionName;
            displayVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        // Glide loads the banner asynchronously into the ImageView, so the layout shows before the
        // image arrives.
        Glide.with(this).load("http://www.vendor-apps.example/appbanner2/catalog.jpeg").into(bannerImg);

        // Tapping the banner opens a store listing through an ACTION_VIEW intent, which the system
        // routes to a browser or store app.
        bannerImg.setOnClickListener(view -> {
            String url = "https://play.google.com/store/apps/details?id=com.example.catalogmaker";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        });

        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer);
        nav = findViewById(R.id.nav_menu);
        // The drawer header is the first header view of the NavigationView, and the user's email,
        // mobile and validity from preferences are written into it.
        View headerView = nav.getHeaderView(0);
        headerEmail = headerView.findViewById(R.id.user_email);
        headerPhone = headerView.findViewById(R.id.user_mobile);
        headerValidity = headerView.findViewById(R.id.validity);
        headerEmail.setText(preferenceManager.getString("userEmail"));
        headerPhone.setText(preferenceManager.getString("userMobile"));
        headerValidity.setText(preferenceManager.getString("userValidity"));

        // The toggle ties drawer open and close to the toolbar button. syncState makes the icon
        // match the current drawer state before the custom nav icon replaces it.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.nav_icon);

        // Every branch returns true, which marks the item handled. The share branch and the
        // other-apps branch leave the drawer open.
        nav.setNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.contact_us:
                    Intent intent5 = new Intent(getApplicationContext(), ContactUsActivity.class);
                    startActivity(intent5);
                    drawerLayout.closeDrawer(GravityCompat.START);
                    break;
                case R.id.other_apps:
                    // Wrapped in try because no app may be able to handle the view intent. The
                    // exception message is then shown as a toast.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                    } catch (Exception e) {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.privacy:
                    Intent intent = new Intent(getApplicationContext(), DataPolicyActivity.class);
                    // DataPolicyActivity gets its title through dataPolicyType and its page
                    // address through dataUrl. The refund and terms entries use the same two
                    // extras.
                    intent.putExtra("dataPolicyType", "Privacy Policy");
                    intent.putExtra("dataUrl", "https://vendor-apps.example/app/tworingz/privacy-policy.html");
                    startActivity(intent);
                    drawerLayout.closeDrawer(GravityCompat.START);
                    break;
                case R.id.refund:
                    Intent intent2 = new Intent(getApplicationContext(), DataPolicyActivity.class);
                    intent2.putExtra("dataPolicyType", "Refund and Return Policy");
                    intent2.putExtra("dataUrl", "https://vendor-apps.example/app/tworingz/refund-policy.html");
                    startActivity(intent2);
                    drawerLayout.closeDrawer(GravityCompat.START);
                    break;
                case R.id.share:
                    // A plain-text ACTION_SEND inside a chooser lets the user pick any app that
                    // can share text.
                    Intent intent1 = new Intent(Intent.ACTION_SEND);
                    intent1.setType("text/plain");
                    intent1.putExtra(Intent.EXTRA_SUBJECT, "Insert Subject here");
                    String app_url = "https://play.google.com/store/apps/details?id=com.karumi.dexter";
                    intent1.putExtra(Intent.EXTRA_TEXT, app_url);
                    startActivity(Intent.createChooser(intent1, "Share via"));

                    break;
                case R.id.terms:
                    Intent intent3 = new Intent(getApplicationContext(), DataPolicyActivity.class);
                    intent3.putExtra("dataPolicyType", "Terms and Conditions");
                    intent3.putExtra("dataUrl", "https://vendor-apps.example/app/tworingz/terms-and-conditions.html");
                    startActivity(intent3);
                    drawerLayout.closeDrawer(GravityCompat.START);
                    break;
            }
            return true;
        });

        // Fetch User Profile if any
        fetchUserProfile();

        // creating profile
        create_profile.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
            startActivity(intent);
        });

        // Viewing profile
        view_profile.setOnClickListener(view -> {
            // A profile counts as existing only when profileId is non-null and non-empty. The same
            // test guards view, edit, delete and share, and failing it shows alertD2.
            if (preferenceManager.getString("profileId") != null && preferenceManager.getString("profileId").length() > 0) {
                Intent intent = new Intent(MainActivity.this, ViewProfileActivity.class);
                // The viewer link carries the raw profileId, while shareProfile builds its public
                // link from the Base64-encoded id.
                String url = "https://biodata-profiles.example?profileId=" + preferenceManager.getString("profileId");
                intent.putExtra("profileUrl", url);
                startActivity(intent);
            } else {
                alertD2.show();
            }
        });

        // editing profile
        edit_profile.setOnClickListener(view -> {
            if (preferenceManager.getString("profileId") != null && preferenceManager.getString("profileId").length() > 0) {
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                // Opens the same ProfileActivity as the create card; the only difference is the
                // editingProfile extra.
                intent.putExtra("editingProfile", true);
                startActivity(intent);
            } else {
                alertD2.show();
            }
        });

        // Deleting profile
        delete_profile.setOnClickListener(view -> {
            if (preferenceManager.getString("profileId") != null && preferenceManager.getString("profileId").length() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to delete your profile ?");
                builder.setTitle("Warning !");
                // Not cancelable, so the user must press Confirm or Preview to leave it.
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "Confirm",
                        (dialog, which) -> {
                            dialog.cancel();
                            // Closes the dialog before deleteProfile shows its own progress
                            // dialog.
                            deleteProfile();
                        });
                // The negative button does not just dismiss. It opens the profile viewer so the
                // user can check what would be deleted.
                builder.setNegativeButton("Preview",
                        (dialog, which) -> {
                            Intent intent = new Intent(MainActivity.this, ViewProfileActivity.class);
                            String url = "https://biodata-profiles.example?profileId=" + preferenceManager.getString("profileId");
                            intent.putExtra("profileUrl", url);
                            startActivity(intent);
                            dialog.cancel();
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                alertD2.show();
            }
        });

        // Sharing Profile
        share_profile.setOnClickListener(view -> {
            if (preferenceManager.getString("profileId") != null && preferenceManager.getString("profileId").length() > 0) {
                // Sharing needs an unexpired validity. An expired, missing or unparsable stored
                // value makes CheckValidity return false, which asks the server for fresh data
                // instead of blocking at once.
                if (CheckValidity(dateToStr, preferenceManager.getString("userValidity"))) {
                    shareProfile();
                } else {
                    getUpdatedUserData();
                }
            } else {
                alertD2.show();
            }
        });

        // Storage permissions are only requested below Android 13
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Dexter requests both storage permissions together. shareProfile writes the image
            // through MediaStore.Images.Media.insertImage.
            Dexter.withContext(this)
                    .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // A refusal only shows a toast; the activity keeps running and asks
                            // again on the next creation.
                            if (!report.areAllPermissionsGranted()) {
                                Toast.makeText(MainActivity.this, "Need Enable", Toast.LENGTH_SHORT).show();
                            }
                        }

                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues straight to the system prompt instead of showing a custom
                            // rationale first.
                            token.continuePermissionRequest();
                        }
                    }).check();
        }
    }

    private void shareProfile() {
        // encodedID stays null unless the device runs Android O or later, where java.util.Base64
        // exists. The URL-safe encoder uses - and _ instead of + and /, so the id can sit in a
        // query string.
        String encodedID = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Base64.Encoder encoder = Base64.getUrlEncoder();
            encodedID = encoder.encodeToString(preferenceManager.getString("profileId").getBytes());
        }
        String profileUrl = "https://biodata-profiles.example?id=" + encodedID;
        // Every exit path of the callback below dismisses this dialog: the success path, the
        // empty-list path and onFailure.
        progressDialog.initiateDialog("Processing...");
        ApiControllers.getInstance().getApi().fetchImages(preferenceManager.getString("profileId")).enqueue(new Callback<List<single_image_model>>() {
            @Override
            public void onResponse(Call<List<single_image_model>> call, Response<List<single_image_model>> response) {
                if (!response.isSuccessful()) {
                    // Non-2xx responses are turned into an HttpException and passed to onFailure,
                    // so HTTP errors and network errors share one dismiss-and-toast path.
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressDialog.dismissDialog();
                // Only the first image in the list is shared. An empty list stops here with a
                // toast.
                if (response.body().isEmpty()) {
                    Toast.makeText(MainActivity.this, "Error in profile fetching: no profile image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Loads the image as a Bitmap into a CustomTarget instead of an ImageView, so the
                // bitmap can be written to the media store. The server returns a path that is
                // appended to ApiControllers.BASE_URL.
                Glide.with(getApplicationContext()).asBitmap().load(ApiControllers.BASE_URL + response.body().get(0).getImage()).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        // insertImage writes the bitmap into the shared image collection and
                        // returns a content URI string, or null if the insert fails.
                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), resource, "Title", null);
                        if (path == null) {
                            Toast.makeText(MainActivity.this, "Error in profile sharing: the image could not be saved", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Uri uri = Uri.parse(path);
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // The wildcard type is used because the intent carries both an image
                        // stream and text.
                        sendIntent.setType("*/*");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // The shared text has three lines: the stored full name, the encoded
                        // profile link and a fixed tagline.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, preferenceManager.getString("fullName") + "\n" + profileUrl + "\n" + "marriage biodata by TwoRingz.");
                        startActivity(Intent.createChooser(sendIntent, "Share Via"));
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }

            @Override
            public void onFailure(Call<List<single_image_model>> call, Throwable t) {
                progressDialog.dismissDialog();
                Toast.makeText(MainActivity.this, "Error in profile fetching: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getUpdatedUserData() {
        progressDialog.initiateDialog("Updating user data !!!");
        // Asks for the user by userId and reads only the first element of the returned list.
        ApiControllers.getInstance().getApi().fetchUpdatedUserData(preferenceManager.getString("userId")).enqueue(new Callback<List<user_response_model>>() {
            @Override
            public void onResponse(Call<List<user_response_model>> call, Response<List<user_response_model>> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressDialog.dismissDialog();
                // If the server's validity is still in the future, it is saved locally and sharing
                // restarts. Otherwise alertD offers a purchase.
                if (CheckValidity(dateToStr, response.body().get(0).getUserValidity())) {
                    preferenceManager.putString("userValidity", response.body().get(0).getUserValidity());
                    shareProfile();
                } else {
                    alertD.show();
                }
            }

            @Override
            public void onFailure(Call<List<user_response_model>> call, Throwable t) {
                progressDialog.dismissDialog();
                // Uses the error dialog instead of a toast, with the method name as a prefix in
                // the message.
                errorDialogs.initiateDialog("getUpdatedUserData: " + t.getMessage());
            }
        });
    }

    private void initComponent() {
        // The product list lives inside the purchase dialog layout, not the activity layout.
        recyclerview = promptView1.findViewById(R.id.recyclerView);
        // On this path the Razorpay views are hidden, so only the Play product list shows in
        // alertD.
        promptView1.findViewById(R.id.razorpay_payment).setVisibility(View.GONE);
        promptView1.findViewById(R.id.payment3).setVisibility(View.GONE);

        // Handler() with no looper binds to the thread that calls it. That is the main thread
        // here, because initComponent runs from onCreate.
        handler = new Handler();
        activity = MainActivity.this;
        productDetailsList = new ArrayList<>();
        productIds = new ArrayList<>();
        productIds.add("two_ringz_365_days");
    }

    void connectGooglePlayBilling() {
        // startConnection returns at once; one of the two callbacks below reports the outcome
        // later.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Reconnects immediately by calling itself again, with no delay or retry limit.
                connectGooglePlayBilling();
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                int billingResponseCode = billingResult.getResponseCode();
                // productDetailsList is non-null only after initComponent ran, so when the stored
                // country is India, products are never queried.
                if (billingResponseCode == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                    showProducts();
                }
            }
        });
    }

    void showProducts() {
        // Queries exactly one one-time in-app product, the same id that initComponent put into
        // productIds.
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder().setProductId("two_ringz_365_days").setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, list) -> {
            // The list is cleared as soon as the response arrives, even before the delayed post
            // refills it.
            productDetailsList.clear();
            // After a 2000 ms delay, the results are added and the adapter is set up through
            // handler, which runs on the main thread where RecyclerView may be changed.
            handler.postDelayed(() -> {
                Log.d(TAG1, "posted delayed");
                productDetailsList.addAll(list);
                Log.d(TAG1, productDetailsList.size() + " number of products");
                // Passes this activity as the RecycleViewInterface, so a tap on a row calls
                // onItemClick with that row's position.
                purchaseAdapter = new PurchaseAdapter(this, productDetailsList, this);
                recyclerview.setHasFixedSize(true);
                // A GridLayoutManager with one column behaves like a vertical list.
                recyclerview.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
                recyclerview.setAdapter(purchaseAdapter);
            }, 2000);

        });
    }

    void launchPurchaseFlow(ProductDetails productDetails) {
        // Retrieve a value for "productDetails" by calling queryProductDetailsAsync()
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
        // activity is set only in initComponent. The purchase result arrives in the listener
        // registered on billingClient in onCreate, not as a return value.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    @Override
    public void onItemClick(int position) {
        // Adapter positions match the order of productDetailsList, because the adapter was built
        // from that same list.
        launchPurchaseFlow(productDetailsList.get(position));
    }

    @Override
    protected void onResume() {
        super.onResume();
        preferenceManager.putBoolean("isEditing", false);
        // Finds in-app purchases the user still owns, for example one completed while no listener
        // was active. Only PURCHASED ones are processed; pending ones are skipped.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        verifyPurchase(purchase);
                    }
                }
            }
        });
    }

    void verifyPurchase(Purchase purchase) {
        // Consuming the token lets the same product be bought again later, and it stops onResume
        // from finding the purchase again.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (newDate == null) {
                    // Play purchases skip the Razorpay button, so the 365-day validity is computed here
                    SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
                    Calendar c = Calendar.getInstance();
                    // Adds 365 calendar days to the current time before formatting, so only the
                    // date part of the result is kept.
                    c.add(Calendar.DATE, 365);
                    newDate = format1.format(c.getTime());
                }
                // The Play path sends the fixed text Google Play Billing as the payment id, while
                // Razorpay sends its own payment id.
                initiatePayment(newDate, dateToStr, "Google Play Billing", preferenceManager.getString("userEmail"), preferenceManager.getString("userMobile"));

            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    // Fetching user Profile
    private void fetchUserProfile() {
        // Shows either the create card or the edit card. The server is asked for a profile only
        // when no profileId is stored locally.
        boolean hasProfile = preferenceManager.getString("profileId") != null && preferenceManager.getString("profileId").length() > 0;
        create_profile.setVisibility(hasProfile ? View.GONE : View.VISIBLE);
        edit_profile.setVisibility(hasProfile ? View.VISIBLE : View.GONE);
        if (!hasProfile) {

            progressDialog.initiateDialog("Fetching profile info...");
            HashMap<String, String> map = new HashMap<>();
            // The profile is looked up by the user's id, because no profile id is known at this
            // point.
            map.put("id", preferenceManager.getString("userId"));
            ApiControllers.getInstance().getApi().getProfile(map).enqueue(new Callback<profile_response_model>() {
                @Override
                public void onResponse(Call<profile_response_model> call, Response<profile_response_model> response) {
                    if (!response.isSuccessful()) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    progressDialog.dismissDialog();
                    // A non-empty message means the server returned no profile. It is only logged,
                    // and the cards stay in their no-profile state.
                    if (response.body().getMessage() != null && response.body().getMessage().length() > 0) {
                        Log.d(TAG, "onResponse 62: " + response.body().getMessage());
                    } else {
                        try {
                            // profileId is stored first, so even if a later line throws, the next
                            // check treats the profile as existing.
                            preferenceManager.putString("profileId", response.body().getId());
                            preferenceManager.putString("fullName", response.body().getFullName());
                            preferenceManager.putString("religion", response.body().getReligion());
                            preferenceManager.putString("caste", response.body().getCaste());
                            // Splits the birth date on slashes into day, month and year. A value
                            // with fewer than three parts throws inside the try and is reported by
                            // the catch below.
                            preferenceManager.putString("day", response.body().getBirthDate().split("/")[0]);
                            preferenceManager.putString("month", response.body().getBirthDate().split("/")[1]);
                            preferenceManager.putString("year", response.body().getBirthDate().split("/")[2]);
                            preferenceManager.putString("height", response.body().getHeight());
                            preferenceManager.putString("complexion", response.body().getComplexion());
                            preferenceManager.putString("age", response.body().getAge());
                            preferenceManager.putString("personalNo", response.body().getPersonalNo());
                            preferenceManager.putString("birthCity", response.body().getBirthCity());
                            preferenceManager.putString("kuldevak", response.body().getKuldevak());
                            preferenceManager.putString("mangal", response.body().getMangal());
                            preferenceManager.putString("userEmail", response.body().getUserEmail());
                            preferenceManager.putString("hobbies", response.body().getHobbies());
                            preferenceManager.putString("educationalDetails", response.body().getEducationalDetails());
                            preferenceManager.putString("occupation", response.body().getOccupation());
                            preferenceManager.putString("income", response.body().getIncome());
                            preferenceManager.putString("grandFatherName", response.body().getGrandFatherName());
                            preferenceManager.putString("grandMotherName", response.body().getGrandMotherName());
                            preferenceManager.putString("fatherName", response.body().getFatherName());
                            preferenceManager.putString("fatherOcc", response.body().getFatherOcc());
                            preferenceManager.putString("motherName", response.body().getMotherName());
                            preferenceManager.putString("motherOcc", response.body().getMotherOcc());
                            preferenceManager.putString("paternalUncle", response.body().getPaternalUncle());
                            preferenceManager.putString("maternalUncle", response.body().getMaternalUncle());
                            preferenceManager.putString("siblingsCount", response.body().getSiblingsCount());
                            preferenceManager.putString("brothers", response.body().getBrothers());
                            preferenceManager.putString("sisters", response.body().getSisters());
                            preferenceManager.putString("parentsContact", response.body().getParentsContact());
                            preferenceManager.putString("expectations", response.body().getExpectations());
                            preferenceManager.putString("address", response.body().getAddress());

                            // The cards switch only after every key was written without an
                            // exception.
                            create_profile.setVisibility(View.GONE);
                            edit_profile.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Log.d(TAG, "fetchUser Error: " + e.getMessage());
                            Toast.makeText(MainActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }


                }

                @Override
                public void onFailure(Call<profile_response_model> call, Throwable t) {
                    progressDialog.dismissDialog();
                    Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // Delete Profile
    private void deleteProfile() {
        progressDialog.initiateDialog("Deleting your profile...");
        HashMap<String, String> map = new HashMap<>();
        // Deletion is keyed by profileId, while the fetch in fetchUserProfile is keyed by userId.
        map.put("id", preferenceManager.getString("profileId"));
        ApiControllers.getInstance().getApi().deleteProfile(map).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressDialog.dismissDialog();
                // Clearing profileId makes fetchUserProfile show the create card and query the
                // server again, which would store the profile again if the server still returns
                // one.
                preferenceManager.putString("profileId", null);
                fetchUserProfile();
                Toast.makeText(MainActivity.this, "Profile deleted successfully", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                progressDialog.dismissDialog();
                Toast.makeText(MainActivity.this, "Error profile deleting: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity closes every activity in this task, so pressing back on the home screen
        // leaves the app instead of returning to earlier screens.
        finishAffinity();
    }

    /**
     * Parses both dd/MM/yyyy strings and returns true only when the current date is strictly
     * before the validity. The same day, a null value or an unparsable value all give false, so a
     * validity ending today counts as expired.
     */
    public Boolean CheckValidity(String currentDate, String userValidity) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into
            // the next month instead of failing.
            Date userExpiryDate = sdf.parse(currentDate);
            Date saveDate = sdf.parse(userValidity);
            return userExpiryDate.before(saveDate);

        } catch (Exception ignored) {
        }
        return false;
    }

    public void noProfileFound() {
        // A view can belong to only one dialog, so promptView2 is attached once and alertD2 is
        // reused instead of being rebuilt.
        alertDialogBuilder2.setView(promptView2);
        View payment3 = promptView2.findViewById(R.id.payment3);
        // This button, from the no-profile layout, opens profile creation without dismissing
        // alertD2.
        payment3.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
            startActivity(intent);

        });
        // Not cancelable by touching outside or pressing back; only Cancel closes it.
        alertDialogBuilder2.setCancelable(false).setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        alertD2 = alertDialogBuilder2.create();
    }

    public void razorPay(String country) {
        alertDialogBuilder.setView(promptView1);
        // Reassigns the payment3 field to the button with the same id inside the purchase layout.
        // initComponent hides that button on the Play path.
        payment3 = promptView1.findViewById(R.id.payment3);
        payment3.setOnClickListener(view -> {
            SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
            Calendar c = Calendar.getInstance();
            System.out.println("Current Date: " + format1.format(c.getTime()));
            c.add(Calendar.DATE, 365);  // number of days to add
            // newDate must be set before checkout opens, because onPaymentSuccess sends it as the
            // new validity.
            newDate = format1.format(c.getTime());
            System.out.println("Date after Addition: " + newDate);
            // Razorpay takes amounts in the smallest currency unit, so 19900 paise is 199.00 INR.
            startPayment("INR", "19900");
        });
        alertDialogBuilder.setCancelable(false).setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        alertD = alertDialogBuilder.create();
    }

    public void startPayment(String currency, String amount) {
        // Checkout reports back through this activity's PaymentResultListener methods, not through
        // a return value.
        final Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", "TwoRingz");
            options.put("description", "TwoRingz - Profile Link");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("currency", currency);
            options.put("amount", amount);
            // The prefill fills the stored email and mobile into the checkout form.
            JSONObject preFill = new JSONObject();
            preFill.put("email", preferenceManager.getString("userEmail"));
            preFill.put("contact", preferenceManager.getString("userMobile"));
            options.put("prefill", preFill);
            co.open(MainActivity.this, options);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s) {
        try {

            // Razorpay passes its payment id in s, and it is stored on the server as
            // userPaymentId. Exceptions are logged so none escape back into the checkout callback.
            initiatePayment(newDate, dateToStr, s, preferenceManager.getString("userEmail"), preferenceManager.getString("userMobile"));
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
        try {
            // The error code and description are ignored; the user sees only a fixed toast.
            Toast.makeText(this, "Payment Failed !", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }

    /**
     * The newDate and dateToStr parameters shadow the fields of the same names. Both callers pass
     * those fields in.
     */
    private void initiatePayment(String newDate, String dateToStr, String paymentId, String email, String phone) {
        progressDialog.initiateDialog("Payment Update in your account...");
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userValidity", newDate);
        parameters.put("userPurchaseDate", dateToStr);
        // userFlag is always sent as 1, on both payment paths.
        parameters.put("userFlag", "1");
        parameters.put("userPaymentId", paymentId);
        parameters.put("userEmail", email);
        parameters.put("userMobile", phone);
        ApiControllers.getInstance().getApi().updateUser(parameters).enqueue(new Callback<user_response_model>() {
            @Override
            public void onResponse(Call<user_response_model> call, Response<user_response_model> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                progressDialog.dismissDialog();
                // A non-empty message means the server rejected the update. It is shown as a toast
                // and nothing is stored.
                if (response.body().getMessage() != null && response.body().getMessage().length() > 0) {
                    Toast.makeText(MainActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // Stores the returned user fields, including the new userValidity that later
                    // validity checks read.
                    preferenceManager.putBoolean("isUserAuthenticated", true);
                    Log.d("FadeMove", "onResponse: " + response.body().getUserName());
                    preferenceManager.putString("userId", response.body().getId());
                    preferenceManager.putString("userName", response.body().getUserName());
                    preferenceManager.putString("userEmail", response.body().getUserEmail());
                    preferenceManager.putString("country", response.body().getCountry());
                    preferenceManager.putString("userMobile", response.body().getUserMobile());
                    preferenceManager.putString("userRegisterDate", response.body().getUserRegisterDate());
                    preferenceManager.putString("userValidity", response.body().getUserValidity());
                    // Starting a fresh MainActivity reruns onCreate, so the header, greeting and
                    // validity show the updated values. This instance is not finished.
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<user_response_model> call, Throwable t) {
                progressDialog.dismissDialog();
                Toast.makeText(MainActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
