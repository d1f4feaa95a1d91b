/*
 * Drives ModifyOrgInfoActivity under Robolectric against a fresh ApiServer for each test. Each
 * test signs in a user and builds the screen with open, usually waiting for the form with
 * openLoaded. It then taps rows, fills dialogs or feeds results, and checks views, toasts, started
 * intents or the organization the server now holds. Answers arrive on OkHttp threads and are
 * posted to the main looper, so every wait sleeps and then idles that looper. Native graphics mode
 * gives bitmaps real pixels for the picture checks.
 */
package com.example.onlinestudy.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.example.onlinestudy.R;
import com.example.onlinestudy.base.Constants;
import com.example.onlinestudy.user.UserInfo;
import com.example.onlinestudy.user.UserSession;
import com.example.onlinestudy.widget.ProvinceDialog;
import com.pizidea.imagepicker.a_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModifyOrgInfoActivityTest {

    /**
     * The permission both picture rows ask for. pictureOnDevice grants it; when it is not granted,
     * the test expects it in the permission request.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private ApiServer server;
    private ActivityController<ModifyOrgInfoActivity> controller;
    private ModifyOrgInfoActivity activity;

    @Before
    public void startServer() throws Exception {
        // API_BASE_URL is a static read on every request, so it is pointed at this test's server
        // before any screen opens.
        server = new ApiServer(0);
        Constants.API_BASE_URL = "http://localhost:" + server.port();
    }

    @After
    public void stop() {
        // Destroys any open screen before the server stops.
        close();
        server.stop();
    }

    private void close() {
        // The destroyed check lets close run twice, as when a test has already closed its screen
        // and stop calls close again.
        if (controller != null && !activity.isDestroyed()) controller.pause().stop().destroy();
    }

    private void open(String userId) {
        close();
        // The user is put in UserSession before setup, so the screen has it from its first
        // lifecycle call.
        UserSession.getInstance().signIn(new UserInfo(userId));
        controller = Robolectric.buildActivity(ModifyOrgInfoActivity.class).setup();
        activity = controller.get();
    }

    private void openLoaded(String userId) throws Exception {
        open(userId);
        await(() -> shown() == 3);
    }

    /** The LoadingLayout's visible child: 0 loading, 1 empty, 2 error, 3 content. */
    private int shown() {
        ViewGroup layout = activity.findViewById(R.id.loading_layout);
        // Returns the first visible child, or -1 when none is visible. The indexes follow
        // LoadingLayout's order: three state views, then content.
        for (int k = 0; k < layout.getChildCount(); k++) if (layout.getChildAt(k).getVisibility() == View.VISIBLE) return k;
        return -1;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Tries at most 250 times at 20 ms, about five seconds. Each try idles the main looper so
        // posted deliveries and dialogs run, and the final assert fails the test on a timeout.
        for (int n = 0; n < 250 && !done.getAsBoolean(); n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted before the test looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first and returns the first view of the given type, or null.
        if (type.isInstance(view)) return type.cast(view);
        for (int k = 0; view instanceof ViewGroup && k < ((ViewGroup) view).getChildCount(); k++) {
            T found = find(((ViewGroup) view).getChildAt(k), type);
            if (found != null) return found;
        }
        return null;
    }

    private void edit(int row, String value) {
        click(row);
        // Takes the dialog the row opened as the latest one, types into its first EditText, and
        // presses OK.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickItem(ListView list, int position) {
        // The view passed is null, and the position doubles as the row id.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void saveAndClose() throws Exception {
        click(R.id.tv_approve_now);
        // Waits until the screen finishes after the save tap, then expects the saved toast.
        await(activity::isFinishing);
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensWithTheServersValuesAndUpClosesTheScreen() throws Exception {
        openLoaded("1");
        assertEquals("Sunrise Academy", text(R.id.et_org_name));
        // Orgnazition carries the certificate type as a code, so this checks that the screen shows
        // its readable name.
        assertEquals("Tax registration certificate", text(R.id.tv_certificate_type));
        assertEquals("13800138000", text(R.id.et_contact_num));
        assertEquals("Silver", text(R.id.tv_org_level));
        assertEquals("Hangzhou", text(R.id.tv_org_city));
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_avatar)).getDrawable());
        assertEquals("Organization info", activity.getSupportActionBar().getTitle());
        // The home item id is what the up arrow sends.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userWithoutOrganizationSeesEmptyView() throws Exception {
        // User 3 is expected to have no organization, which shows the empty view at index 1.
        open("3");
        await(() -> shown() == 1);
    }

    @Test
    public void unreachableServerShowsErrorAndRetryLoads() throws Exception {
        // Stopping the server first makes the load fail through OkHttp's onFailure, so the error
        // view at index 2 is expected.
        server.stop();
        Constants.API_BASE_URL = "http://localhost:" + server.port();
        open("1");
        await(() -> shown() == 2);
        server = new ApiServer(0);
        Constants.API_BASE_URL = "http://localhost:" + server.port();
        ((ViewGroup) activity.findViewById(R.id.loading_layout)).getChildAt(2).performClick();
        // Right after the retry tap, before any answer arrives, the loading view must be back.
        // Then the new server answers and the form appears.
        assertEquals(0, shown());
        await(() -> shown() == 3);
    }

    @Test
    public void editedRowsAreSaved() throws Exception {
        openLoaded("1");
        // Each edit goes through the row's input dialog. After saving, the server's stored
        // organization must hold both new values.
        edit(R.id.ll_org_intro, "Evening classes");
        edit(R.id.ll_contact_num, "13700137000");
        saveAndClose();
        assertEquals("Evening classes", server.organization("1").get("orgTitle").getAsString());
        assertEquals("13700137000", server.organization("1").get("tel").getAsString());
    }

    @Test
    public void invalidInputShowsItsNoticeAndSendsNothing() throws Exception {
        openLoaded("1");
        // Each row holds contact, phone, email and the expected notice, and each case breaks one
        // rule at a time. So 23800138000 fails only the mobile check because it starts with 2, and
        // office@ fails only the email check because it has no host.
        String[][] cases = {
                {"", "13800138000", "", "Contact can not be empty"},
                {"Li", "", "", "Contact phone can not be empty"},
                {"Li", "23800138000", "", "Please enter a correct mobile number"},
                {"Li", "13800138000", "office@", "Please enter a correct email"}};
        for (String[] c : cases) {
            ((TextView) activity.findViewById(R.id.et_contact)).setText(c[0]);
            ((TextView) activity.findViewById(R.id.et_contact_num)).setText(c[1]);
            ((TextView) activity.findViewById(R.id.tv_org_email)).setText(c[2]);
            click(R.id.tv_approve_now);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // Asserts that no dialog opened during any of the attempts.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedSaveShowsTheMessageAndKeepsTheScreen() throws Exception {
        openLoaded("1");
        // Changing the id the server stores means the save is expected to be refused, with the
        // server's own message shown as the toast.
        server.organization("1").addProperty("id", "999");
        click(R.id.tv_approve_now);
        await(() -> "organization not found".equals(ShadowToast.getTextOfLatestToast()));
        // With the server gone, the failure carries no message, so the generic notice is expected
        // instead. The screen stays open in both cases.
        server.stop();
        click(R.id.tv_approve_now);
        await(() -> "Request failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void readOnlyRowsShowTheirNotice() throws Exception {
        openLoaded("1");
        // Each read-only row expects its own notice, built from its name plus " can not change",
        // and no dialog.
        int[] rows = {R.id.ll_org_name, R.id.tv_upload_certificate, R.id.ll_certificate_num, R.id.ll_certificate_type, R.id.ll_org_level};
        String[] names = {"Organization name", "Certificate picture", "Certificate number", "Certificate type", "Level"};
        for (int k = 0; k < rows.length; k++) {
            click(rows[k]);
            assertEquals(names[k] + " can not change", ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyOrgNameCanBeEnteredAndNoPictureMeansNoPreview() throws Exception {
        // User 2 is expected to have no organization name, so that row is editable. It also has no
        // pictures, so tapping the three images must start no preview.
        openLoaded("2");
        edit(R.id.ll_org_name, "River School");
        assertEquals("River School", text(R.id.et_org_name));
        click(R.id.iv_id_pic);
        click(R.id.iv_avatar);
        click(R.id.iv_certificate_pic);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickedCityIsSavedAndShownOnReopening() throws Exception {
        openLoaded("1");
        click(R.id.ll_org_city);
        await(() -> ShadowDialog.getLatestDialog() instanceof ProvinceDialog);
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The same ListView serves both levels. The first tap picks the province at index 1 and
        // swaps in its cities; the second picks the city at index 1.
        pickItem(list, 1);
        pickItem(list, 1);
        assertEquals("Suzhou", text(R.id.tv_org_city));
        saveAndClose();
        // Reopening reloads from the server, so the city must have been saved.
        openLoaded("1");
        assertEquals("Suzhou", text(R.id.tv_org_city));
    }

    @Test
    public void orgLevelChoiceWritesLevelAndCode() throws Exception {
        openLoaded("1");
        // The level row only shows a read-only notice, so the private loadOrgLevels is called by
        // reflection to reach the level dialog.
        java.lang.reflect.Method load = ModifyOrgInfoActivity.class.getDeclaredMethod("loadOrgLevels");
        load.setAccessible(true);
        load.invoke(activity);
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Three levels are expected. Picking index 2 must set both the shown name and levelCode.
        assertEquals(3, dialog.getListView().getCount());
        pickItem(dialog.getListView(), 2);
        assertEquals("Gold", activity.levelView.getText().toString());
        assertEquals("3", activity.levelCode);
    }

    /**
     * Writes a 20 by 10 red PNG where PickerActivity lists pictures, and grants the storage
     * permission, so the screen goes to the picker without asking.
     */
    private void pictureOnDevice() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.RED);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
    }

    /** Runs the picker for the intent the screen started and picks the first picture. */
    private PickerActivity pickFirst() {
        // The picker gets the screen's own intent, so its crop flag and other extras are the ones
        // the screen set.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
        pickItem(find(picker.getWindow().getDecorView(), ListView.class), 0);
        assertTrue(picker.isFinishing());
        return picker;
    }

    /** The picture Glide shows in the view, also while it fades in over the placeholder. */
    private static Bitmap shownBitmap(ImageView view) {
        Drawable drawable = view.getDrawable();
        // While fading in, layer 1 holds the incoming picture and layer 0 the placeholder.
        if (drawable instanceof TransitionDrawable) drawable = ((TransitionDrawable) drawable).getDrawable(1);
        // Glide wraps a square picture in a square view in a drawable whose current one is the picture.
        drawable = drawable == null ? null : drawable.getCurrent();
        // Returns null until Glide has set the picture, so callers keep polling.
        return drawable instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void newLogoIsCroppedUploadedShownAndSaved() throws Exception {
        openLoaded("1");
        pictureOnDevice();
        click(R.id.ll_avatar);
        pickFirst();
        ImageView logo = activity.findViewById(R.id.iv_avatar);
        // The picker crops 20 by 10 to 10 by 10, so a width of 10 shows the cropped picture
        // arrived. A transparent corner at (0, 0) and a painted centre at (5, 5) then show the
        // circle crop.
        await(() -> shownBitmap(logo) != null && shownBitmap(logo).getWidth() == 10);
        Bitmap shown = shownBitmap(logo);
        assertEquals(0, shown.getPixel(0, 0));
        assertNotEquals(0, shown.getPixel(5, 5));
        saveAndClose();
        // The saved logo must be the uploaded file's address, not the old one.
        assertTrue(server.organization("1").get("logo").getAsString().contains("/files/upload"));
    }

    @Test
    public void idPictureIsUploadedShownAndPreviewedBeforeTheServersOne() throws Exception {
        openLoaded("1");
        click(R.id.iv_id_pic);
        // Before any upload, the preview opens the server's own id picture first.
        assertEquals("http://localhost:8080/files/id.png", shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("urls").get(0));
        pictureOnDevice();
        click(R.id.tv_upload_id);
        assertEquals(Activity.RESULT_OK, shadowOf(pickFirst()).getResultCode());
        // The picker's result is handed to the screen by hand, since the test built the picker
        // separately.
        shadowOf(activity).receiveResult(new Intent(activity, PickerActivity.class), Activity.RESULT_OK, null);
        ImageView id = activity.findViewById(R.id.iv_id_pic);
        await(() -> shownBitmap(id) != null);
        click(R.id.iv_id_pic);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectorPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // After the upload, the preview must lead with the uploaded picture.
        assertTrue(preview.getStringArrayListExtra("urls").get(0).contains("/files/upload"));
    }

    @Test
    public void deniedOrCancelledPermissionShowsTheFailure() throws Exception {
        openLoaded("1");
        // With a rationale expected, the tap shows the explanation dialog first, and its cancel
        // must give the failure notice.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        click(R.id.tv_upload_id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No permission to read pictures", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        click(R.id.ll_avatar);
        // Without a rationale, the permission is requested directly, and a denial must show a
        // second notice.
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void tapsDoNothingWithoutNetwork() throws Exception {
        openLoaded("1");
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network must make both taps silent: no toast and no dialog.
        shadowOf(manager).setActiveNetworkInfo(null);
        click(R.id.ll_org_level);
        click(R.id.ll_org_intro);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void destroyCancelsRequestsAndStopsListeningToCrops() throws Exception {
        // The first screen is opened and destroyed inside a block on the server's monitor. After
        // waiting and idling, the loading view must still show, so no answer reached the destroyed
        // screen.
        synchronized (server) {
            open("1");
            close();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shown());
        openLoaded("1");
        // The same check for the city list: the province request started by the tap must not open
        // its dialog after destroy.
        synchronized (server) {
            click(R.id.ll_org_city);
            close();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProvinceDialog);
        // A crop notified through a_2.a() after destroy must not reach the closed screen, so no
        // toast may appear.
        a_2.a().notifyCropped(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 1f);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
