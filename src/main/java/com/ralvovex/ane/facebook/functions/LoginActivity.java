package com.ralvovex.ane.facebook.functions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * Screen without a view of its own that LoginFunction starts: it opens the SDK's login screen for a
 * result and hands the answer to LoginFunction's CallbackManager.
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LoginFunction.callbackManager.onActivityResult(requestCode, resultCode, data);
		finish();
	}

}
