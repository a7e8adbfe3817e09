/*
 * Loads the account profile and the job names on create, and fills the views through showProfile
 * once reply 40 arrives; until then isEditable blocks every edit. Each editable field opens a
 * dialog whose listener is given the activity and the input. The save helpers write the value into
 * the shared GlobalConfig.account.profile, update the view, send the whole profile and dismiss the
 * matching dialog. onPrepareDialog refills the text inputs from the profile before every showing.
 * Avatar images come from an ImageLoader that posts message 79 back to ProfileHandler.
 */
package vn.me.iwin.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.cache.NameLookup;
import vn.me.iwin.loader.GameRequests;
import vn.me.iwin.loader.ImageCallback;
import vn.me.iwin.loader.ImageLoader;
import vn.me.iwin.model.PlayerProfile;
import vn.me.iwin.policy.IWinActivity;
import vn.me.iwin.ui.views.AvatarView;
import vn.me.iwin.ui.views.DialogBuilder;
import vn.me.iwin.util.Helpers;

/**
 * The player's own profile (also called ProfileActivity): its fields, each edited in a dialog
 * (1 name, 2-3-5 the first, second and third fields, 4 address, 6 gender, 7 job, 8 status), the
 * worn avatar, and the ways to the password, achievements, wardrobe and assets screens.
 */
public class UserProfileActivity extends IWinActivity implements ImageCallback {
    AvatarView header;
    ImageLoader imageLoader;
    /**
     * The items of dialog 7. While this is null, a job tap requests the names instead of opening
     * the dialog.
     */
    String[] jobNames;
    /**
     * Set when a job tap finds no names, and cleared by loadJobOptions.
     */
    boolean jobPending;
    TextView nameView, addressView, genderView, jobView, statusView, firstView, secondView, thirdView;

    private Handler handler = new ProfileHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile);
        setHeaderTitle(R.string.user_profile_title);
        header = (AvatarView) findViewById(R.id.user_profile_avatar);
        nameView = (TextView) findViewById(R.id.user_profile_name);
        addressView = (TextView) findViewById(R.id.user_profile_address);
        genderView = (TextView) findViewById(R.id.user_profile_gender);
        jobView = (TextView) findViewById(R.id.user_profile_job);
        statusView = (TextView) findViewById(R.id.user_profile_status);
        firstView = (TextView) findViewById(R.id.user_profile_first);
        secondView = (TextView) findViewById(R.id.user_profile_second);
        thirdView = (TextView) findViewById(R.id.user_profile_third);
        imageLoader = new ImageLoader(this, this);
        imageLoader.start();
        // Profile (40), job names (78) and reply 101 are routed to ProfileHandler.
        registerHandler(new int[]{78, 101, 40}, handler);
        showProgress();
        GameRequests.requestInitialData();
        GameRequests.requestJobNames();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageLoader.cancelAll();
    }

    @Override
    public void postAssetUpdate(int type, int id) {
        // Posted as message 79, with the type as arg1 and the id as arg2.
        handler.sendMessage(handler.obtainMessage(79, type, id));
    }

    /** Fills the fields from the loaded profile (reply 40). */
    static void showProfile(UserProfileActivity activity) {
        // The profile must already be loaded; a null profile here would fail on the first field.
        PlayerProfile profile = GlobalConfig.account.profile;
        activity.nameView.setText(profile.name);
        activity.addressView.setText(profile.address);
        activity.genderView.setText(getGenderText(activity, profile.gender));
        // The job text is filled only when the name lookup is loaded; otherwise the view keeps its
        // previous text.
        if (NameLookup.entries != null) {
            activity.jobView.setText(NameLookup.getNameByCode(profile.job));
        }
        String status = profile.status;
        // A null or empty status is shown as the default text, while the stored status stays
        // empty.
        if (status == null || status.length() == 0) {
            status = activity.getString(R.string.user_profile_default_status);
        }
        activity.statusView.setText(Helpers.prepareStatusText(status));
        activity.firstView.setText(profile.detail);
        activity.secondView.setText(profile.note);
        activity.thirdView.setText(profile.extra);
    }

    /** The fields can be edited once the profile is loaded. */
    static boolean isEditable(UserProfileActivity activity) {
        // destroyed is inherited and blocks edits after the activity has gone.
        return GlobalConfig.account.profile != null && !activity.destroyed;
    }

    static String getGenderText(UserProfileActivity activity, byte gender) {
        // For example, 1 gives male and 2 gives female, while 0, 3 or any other value gives not
        // set.
        switch (gender) {
            case 1:
                return activity.getString(R.string.gender_male);
            case 2:
                return activity.getString(R.string.gender_female);
            default:
                return activity.getString(R.string.gender_not_set);
        }
    }

    /**
     * These three helpers differ only in the field, view and dialog id (2, 3, 5). The view is
     * updated and the dialog closed without waiting for any server reply.
     */
    static void saveFirstField(UserProfileActivity activity, String value) {
        GlobalConfig.account.profile.detail = value;
        activity.firstView.setText(value);
        GameRequests.saveProfile(GlobalConfig.account.profile);
        activity.dismissDialog(2);
    }

    static void saveSecondField(UserProfileActivity activity, String value) {
        GlobalConfig.account.profile.note = value;
        activity.secondView.setText(value);
        GameRequests.saveProfile(GlobalConfig.account.profile);
        activity.dismissDialog(3);
    }

    static void saveThirdField(UserProfileActivity activity, String value) {
        GlobalConfig.account.profile.extra = value;
        activity.thirdView.setText(value);
        GameRequests.saveProfile(GlobalConfig.account.profile);
        activity.dismissDialog(5);
    }

    /** The job names have arrived while the job dialog was asked for: it is no longer pending. */
    static void loadJobOptions(UserProfileActivity activity) {
        // Only the flag is cleared; the job dialog is not opened here.
        activity.jobPending = false;
    }

    /** A tap on a field opens its edit dialog; the job dialog waits for the job names (78). */
    public void onFieldClicked(View view) {
        // Every tap is ignored until the profile has loaded.
        if (!isEditable(this)) {
            return;
        }
        switch (view.getId()) {
            case R.id.user_profile_name:
                showDialog(1);
                break;
            case R.id.user_profile_first:
                showDialog(2);
                break;
            case R.id.user_profile_second:
                showDialog(3);
                break;
            case R.id.user_profile_address:
                showDialog(4);
                break;
            case R.id.user_profile_third:
                showDialog(5);
                break;
            case R.id.user_profile_gender:
                showDialog(6);
                break;
            case R.id.user_profile_job:
                // A first tap without names only sends a request, so the user has to tap again
                // after the names arrive.
                if (jobNames == null) {
                    jobPending = true;
                    GameRequests.requestJobNames();
                } else {
                    showDialog(7);
                }
                break;
            case R.id.user_profile_status:
                showDialog(8);
                break;
        }
    }

    public void onChangePasswordClicked(View view) {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    public void onAchievementsClicked(View view) {
        startActivity(new Intent(this, AchievementActivity.class));
    }

    public void onWardrobeClicked(View view) {
        startActivity(new Intent(this, AvatarActivity.class));
    }

    public void onAssetsClicked(View view) {
        startActivity(new Intent(this, AssetActivity.class));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        DialogBuilder builder = new DialogBuilder(this);
        EditText input = null;
        // The gender and job dialogs are choice lists; every other id gets the shared text input
        // and a Cancel button.
        if (id != 6 && id != 7) {
            View layout = LayoutInflater.from(this).inflate(R.layout.input_profile_field, null);
            input = (EditText) layout.findViewById(R.id.user_profile_input);
            builder.setCustomView(layout);
            builder.setNegativeButton(R.string.dialog_cancel, null);
        }
        switch (id) {
            case 1:
                builder.setTitle(R.string.user_profile_name);
                builder.setPositiveButton(R.string.dialog_ok, new ProfileNameEditListener(this, input));
                break;
            case 2:
                builder.setTitle(R.string.user_profile_first);
                builder.setPositiveButton(R.string.dialog_ok, new ProfileEditListener(this, input));
                break;
            case 3:
                builder.setTitle(R.string.user_profile_second);
                builder.setPositiveButton(R.string.dialog_ok, new ProfileSecondEditListener(this, input));
                break;
            case 4:
                builder.setTitle(R.string.user_profile_address);
                builder.setPositiveButton(R.string.dialog_ok, new ProfileFieldEditListener(this, input));
                break;
            case 5:
                builder.setTitle(R.string.user_profile_third);
                builder.setPositiveButton(R.string.dialog_ok, new ProfileThirdEditListener(this, input));
                break;
            case 6:
                builder.setTitle(R.string.profile_gender);
                // The items are in the order 1, 2, 0, so list position 2 means gender 0; -1
                // preselects nothing.
                builder.setSingleChoiceItems(new String[]{getGenderText(this, (byte) 1),
                        getGenderText(this, (byte) 2), getGenderText(this, (byte) 0)}, -1,
                        new ProfileGenderClickListener(this));
                break;
            case 7:
                builder.setTitle(R.string.user_profile_job);
                // The names are read when the dialog is first built, and the built dialog keeps
                // them for later showings.
                builder.setSingleChoiceItems(jobNames, -1, new ProfileOptionClickListener(this));
                break;
            case 8:
                builder.setTitle(R.string.user_profile_status);
                builder.setPositiveButton(R.string.dialog_ok, new ProfileStatusEditListener(this, input));
                break;
            default:
                // An unknown id gives no dialog.
                return null;
        }
        return builder.build();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Choice dialogs have no input and stop here. Text dialogs are reset to the stored value
        // each time, so text typed and then cancelled does not survive.
        EditText input = (EditText) dialog.findViewById(R.id.user_profile_input);
        if (input == null) {
            return;
        }
        PlayerProfile profile = GlobalConfig.account.profile;
        switch (id) {
            case 1:
                input.setText(profile.name);
                break;
            case 2:
                input.setText(profile.detail);
                break;
            case 3:
                input.setText(profile.note);
                break;
            case 4:
                input.setText(profile.address);
                break;
            case 5:
                input.setText(profile.extra);
                break;
            case 8:
                input.setText(profile.status);
                break;
        }
    }
}
