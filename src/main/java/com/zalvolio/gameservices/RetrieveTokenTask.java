/*
 * Requests an OAuth2 token for one account and a fixed set of scopes off the main thread, then
 * reports to ActionScript through MyExtension.AS3_CONTEXT as ExConsts.AUTH status events. Any
 * caught auth failure sends "{}" from the background thread and returns null, so nothing more is
 * sent. A token makes onPostExecute send a JSON object with the player's name, the account name,
 * the scopes and the token. Strings passed to execute are ignored.
 */
package com.zalvolio.gameservices;

import android.accounts.Account;
import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.Plus;

import java.io.IOException;

import nativeTestsGameServices.ExConsts;

import org.json.JSONException;
import org.json.JSONObject;

class RetrieveTokenTask extends AsyncTask<String, Void, String> {
	private Activity _activity;
	private AirCommand _holder;
	private Account _account;
	private String _scopes;
	private Player _player;
	
	public RetrieveTokenTask(Activity activity, AirCommand holder, Account account, Player player){
		_activity = activity;
		_holder = holder;
		_account = account;
		_player = player;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String token = null;
		// Built as "oauth2:" followed by the space-separated scopes; onPostExecute sends this same
		// string, which AsyncTask makes visible on the main thread.
		_scopes = "oauth2:" + 
				Plus.SCOPE_PLUS_LOGIN + " " +
				Games.SCOPE_GAMES + " " + 
				Drive.SCOPE_FILE + " " + 
				Drive.SCOPE_APPFOLDER;
		
		try {
			token = GoogleAuthUtil.getToken(_activity.getApplicationContext(), _account, _scopes);
		} catch (IOException | UserRecoverableAuthException e) {
			MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(ExConsts.AUTH, "{}");

		} catch (GoogleAuthException e) {
			MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(ExConsts.AUTH, "{}");
		}
		 return token;
	}
	
	@Override
	protected void onPostExecute(String token) {
		super.onPostExecute(token);
		// A null token means the failure event was already sent.
		if(token != null){
			JSONObject finalObj = new JSONObject();
			try {
				finalObj.put("name", _player.getName());
				finalObj.put("email", _account.name);
				finalObj.put("scopes", _scopes);
				finalObj.put("token", token);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(ExConsts.AUTH, finalObj.toString());
		}
	}
}
