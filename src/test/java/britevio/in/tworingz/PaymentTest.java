/*
 * Exercises the paid share flow. Sharing first asks the backend for the user's validity: with a
 * validity still ahead, it fetches the profile image, saves it and opens a share chooser;
 * otherwise it opens a payment dialog. Payment goes through Razorpay for an India account and
 * through Play Billing otherwise, and either success records a validity 365 days from today, both
 * in preferences and on the backend. day() builds those dd/MM/yyyy dates relative to today, and
 * serverUser reads the stored user back for comparison.
 */
package britevio.in.tworingz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import britevio.in.tworingz.activities.auth.user_response_model;
import britevio.in.tworingz.componentFiles.ApiHandlers.ApiControllers;
import britevio.in.tworingz.utils.SharedPreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends BackendTest {

    /**
     * The product id used both to register the product and to approve purchases of it.
     */
    private static final String PRODUCT = "two_ringz_365_days";

    @Before
    public void addProduct() {
        // Registered before every test so that the payment dialog's product query finds it, with
        // the price the row must show.
        BillingClient.addProductForTest(PRODUCT, "$2.49");
    }

    @Test
    public void sharingChecksTheValidityWithTheServerAndSharesThePhotoAndLink() throws Exception {
        MainActivity first = App.signUp("Asha Rao", "United States", App.email());
        String profileId = App.profileOf(first);
        // Uploads two photos; the first is the profile photo that gets shared.
        App.upload(profileId, 0xffff0000, 0xff0000ff);
        SharedPreferenceManager preferences = new SharedPreferenceManager(first);
        // Thirty days ahead, stored only on the server, so the share must fetch it before the
        // app's copy can match.
        String validity = day(30);
        HashMap<String, String> payment = new HashMap<>();
        payment.put("userEmail", preferences.getString("userEmail"));
        payment.put("userMobile", preferences.getString("userMobile"));
        payment.put("userValidity", validity);
        ApiControllers.getInstance().getApi().updateUser(payment).execute();

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.share_profile).performClick();
        // A null screen accepts the implicit chooser intent, which has no component.
        Intent chooser = App.nextActivity(main, null);
        assertEquals(validity, preferences.getString("userValidity"));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The link is the prefix plus the profile id's bytes in URL-safe Base64 without line
        // breaks, so no '+', '/' or newline appears in it.
        String link = "https://biodata-profiles.example?id=" + Base64.encodeToString(profileId.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        // The share text is the full name, the link and a fixed tagline, one per line.
        assertEquals("Asha Rao\n" + link + "\nmarriage biodata by TwoRingz.", share.getStringExtra(Intent.EXTRA_TEXT));

        // A second share, with the validity now stored locally, must still reach the chooser.
        main.findViewById(R.id.share_profile).performClick();
        assertEquals(Intent.ACTION_CHOOSER, App.nextActivity(main, null).getAction());
    }

    @Test
    public void anExpiredValidityOpensThePaymentDialog() throws Exception {
        MainActivity main = App.signUp("Asha Rao", "United States", App.email());
        App.profileOf(main);
        // A new account's validity is today, which counts as expired, so sharing opens the payment
        // dialog. payment3, the Razorpay button, is hidden for this non-India account.
        main.findViewById(R.id.share_profile).performClick();
        AlertDialog payment = paymentDialog();
        assertEquals(View.GONE, payment.findViewById(R.id.payment3).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void payingWithRazorpayInIndiaRecordsAYearOfValidity() throws Exception {
        MainActivity first = App.signUp("Ravi Iyer", "India", App.email());
        App.upload(App.profileOf(first), 0xffff0000);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.share_profile).performClick();
        AlertDialog payment = paymentDialog();
        // No Razorpay key is configured: Checkout refuses, from its own integration check on the
        // main thread, after open() has returned
        payment.findViewById(R.id.payment3).performClick();
        // The refusal surfaces as a RuntimeException thrown from the looper idle inside waitFor,
        // so a never-true wait is wrapped in assertThrows to catch it.
        RuntimeException refused = assertThrows(RuntimeException.class, () -> App.waitFor(() -> false));
        assertEquals("Please set your Razorpay API key in AndroidManifest.xml", refused.getMessage());
        // The Checkout callbacks are called directly; an error must only show the failure toast.
        main.onPaymentError(0, "cancelled");
        assertEquals("Payment Failed !", ShadowToast.getTextOfLatestToast());

        // Success must record a year of validity, restart MainActivity and store the same date on
        // the server.
        main.onPaymentSuccess("pay_29QQoUBi66xm2f");
        App.nextActivity(main, MainActivity.class);
        SharedPreferenceManager preferences = new SharedPreferenceManager(main);
        assertEquals(day(365), preferences.getString("userValidity"));
        user_response_model stored = serverUser(preferences);
        assertEquals(day(365), stored.getUserValidity());
        main.findViewById(R.id.share_profile).performClick();
        assertEquals(Intent.ACTION_CHOOSER, App.nextActivity(main, null).getAction());
    }

    @Test
    public void payingWithPlayBillingRecordsAYearOfValidity() throws Exception {
        MainActivity first = App.signUp("Asha Rao", "United States", App.email());
        App.profileOf(first);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.share_profile).performClick();
        AlertDialog payment = paymentDialog();
        RecyclerView products = payment.findViewById(R.id.recyclerView);
        App.waitFor(() -> {
            // Advances simulated time in 100 ms steps while waitFor also waits in real time, until
            // the first product row is bound.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return products.findViewHolderForAdapterPosition(0) != null;
        });
        View row = products.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("$2.49", ((TextView) row.findViewById(R.id.subs_price)).getText().toString());

        // Clicked before approval, so the purchase does not complete: no screen starts and the
        // server still holds today's validity.
        row.findViewById(R.id.subscription_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(main).getNextStartedActivity());
        SharedPreferenceManager preferences = new SharedPreferenceManager(main);
        assertEquals(day(0), serverUser(preferences).getUserValidity());

        // Makes the next billing flow for this product succeed.
        BillingClient.approvePurchaseForTest(PRODUCT);
        row.findViewById(R.id.subscription_btn).performClick();
        App.nextActivity(main, MainActivity.class);
        assertEquals(day(365), preferences.getString("userValidity"));
        assertEquals(day(365), serverUser(preferences).getUserValidity());
    }

    @Test
    public void aPurchaseStillOwnedIsAppliedOnResume() throws Exception {
        MainActivity main = App.signUp("Asha Rao", "United States", App.email());
        // A purchase completed while the app was away, not yet consumed
        BillingClient store = BillingClient.newBuilder(main).setListener((result, purchases) -> {
        }).build();
        // One-slot array for the asynchronous answer; Java only allows the raw generic array here.
        List<ProductDetails>[] found = new List[1];
        store.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder().setProductId(PRODUCT).setProductType(BillingClient.ProductType.INAPP).build())).build(),
                (result, list) -> found[0] = list);
        App.waitFor(() -> found[0] != null);
        BillingClient.approvePurchaseForTest(PRODUCT);
        // Launched outside the app's own flow, which leaves an owned purchase for the next
        // MainActivity to find.
        store.launchBillingFlow(main, BillingFlowParams.newBuilder().setProductDetailsParamsList(ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(found[0].get(0)).build())).build());

        // The new dashboard must find the owned purchase and apply a year of validity without any
        // click.
        Robolectric.setupActivity(MainActivity.class);
        SharedPreferenceManager preferences = new SharedPreferenceManager(main);
        App.waitFor(() -> day(365).equals(preferences.getString("userValidity")));
        assertEquals(day(365), serverUser(preferences).getUserValidity());
    }

    @Test
    public void sharingAndPayingShowWhatTheServerOrTheMediaStoreRefuses() throws Exception {
        MainActivity first = App.signUp("Asha Rao", "United States", App.email());
        String profileId = App.profileOf(first);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        App.server().fail("api/user/", 500);
        main.findViewById(R.id.share_profile).performClick();
        // The validity fetch fails first, and its message appears in the message dialog with the
        // getUpdatedUserData prefix.
        assertEquals("getUpdatedUserData: HTTP 500 Internal Server Error", ((TextView) App.answeredDialog().findViewById(R.id.error_msg)).getText().toString());
        // With api/user/ still failing, a payment success cannot record the validity and shows the
        // plain error toast.
        main.onPaymentSuccess("pay_29QQoUBi66xm2f");
        App.waitFor(() -> "Error: HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));

        // With a future validity stored locally, sharing reaches the image fetch even though
        // api/user/ still fails. No images have been uploaded yet, hence "no profile image".
        new SharedPreferenceManager(main).putString("userValidity", day(30));
        main.findViewById(R.id.share_profile).performClick();
        App.waitFor(() -> "Error in profile fetching: no profile image".equals(ShadowToast.getTextOfLatestToast()));
        App.upload(profileId, 0xffff0000);
        // Now the image fetch itself answers 500.
        App.server().fail("api/images/", 500);
        main.findViewById(R.id.share_profile).performClick();
        App.waitFor(() -> "Error in profile fetching: HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        App.server().fail(null, 0);
        // With failures off, this media store returns null from insert, so saving the image for
        // the share fails and no chooser starts.
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        main.findViewById(R.id.share_profile).performClick();
        App.waitFor(() -> "Error in profile sharing: the image could not be saved".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A media store that saves nothing, as one without room or storage permission would. */
    public static class RefusingMediaStore extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        /**
         * The null returned here is what the app reports as an image that could not be saved.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static AlertDialog paymentDialog() {
        // Waits for an AlertDialog containing razorpay_payment, the payment dialog, then asserts
        // it is showing.
        App.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().findViewById(R.id.razorpay_payment) != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static user_response_model serverUser(SharedPreferenceManager preferences) throws Exception {
        // Fetches the user by id synchronously and takes the first element of the returned list as
        // that user.
        return ApiControllers.getInstance().getApi().fetchUpdatedUserData(preferences.getString("userId")).execute().body().get(0);
    }

    /**
     * Returns the date fromToday days after today in dd/MM/yyyy; day(0) is today. Calendar.add
     * carries over month and year ends, so day(365) is next year's same date unless a 29 February
     * falls in between.
     */
    private static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
    }
}
