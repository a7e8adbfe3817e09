/*
 * Reads the captured EditText at click time and writes through GlobalConfig.account.profile, which
 * must be non-null when the button is pressed.
 */
package vn.me.iwin.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import vn.com.yeah1.iwin.R;
import vn.me.iwin.cache.GlobalConfig;
import vn.me.iwin.loader.GameRequests;

/**
 * Stores the text typed in the status dialog into the profile, sends the profile update and closes
 * dialog 8.
 */
final class StatusDialogListener implements DialogInterface.OnClickListener
{

   private UserProfileActivity activity;
   
   private EditText input;
   
   StatusDialogListener(UserProfileActivity ac, EditText et) {
	  activity = ac; 
	  input = et;
   }
   
   @Override
   public final void onClick(DialogInterface dlg, int which)
   {
	  String value = input.getText().toString();
      // The typed text, even when empty, is what goes into the profile and is sent.
      GlobalConfig.account.profile.status = value;
      if (value.length() <= 0) {
    	value = activity.getResources().getString(R.string.user_profile_default_status);
      }
      
      GameRequests.saveProfile(GlobalConfig.account.profile);
      
      // dismissDialog requires that dialog 8 was opened through the activity's showDialog(8).
      activity.dismissDialog(8);
   }
}
