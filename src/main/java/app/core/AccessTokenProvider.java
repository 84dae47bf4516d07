/*
 * Returns an access token for the remote API and keeps it in default shared preferences together
 * with a renewal deadline. If the deadline has not passed, the cached token is returned without
 * any network access. Otherwise the method makes a blocking client-credentials POST on the calling
 * thread, parses the JSON reply and stores the new token and its deadline. Every failure path
 * returns an empty string and leaves the stored values as they were.
 */
package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syvemex.mot.VehicleActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public abstract class AccessTokenProvider {

    public static String getAccessToken() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(VehicleActivity.appContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Defaults to 0 when nothing is stored, which is the epoch and so always in the past, so
        // the first call always fetches a token.
        long timeInMillesecond = sharedPreferences.getLong("dvsa_new_token_required_time", 0);
        Date dateNewTokenRequiredTime = new Date(timeInMillesecond);

        Date now = new Date();
        boolean isNewTokenRequired = now.after(dateNewTokenRequiredTime);
        // Before the deadline the cached token is returned as is, which is an empty string if none
        // was ever saved.
        if(!isNewTokenRequired) {
            return sharedPreferences.getString("dvsa_access_token", "");
        }

        try {

            // The endpoint can be overridden by a stored preference; otherwise the built-in
            // default is used.
            String tokenUrl = sharedPreferences.getString("dvsa_token_url", "https://login.microsoftonline.com/YOUR_TENANT_ID/oauth2/v2.0/token");

            HttpPost post = new HttpPost(tokenUrl);
            post.addHeader("content-type", "application/x-www-form-urlencoded");

            HttpClient httpClient = new DefaultHttpClient();

            ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            // Client-credentials grant: the form carries the client id and secret and asks for the
            // API's default scope, so no user sign-in is involved.
            postParameters.add(new BasicNameValuePair("grant_type", "client_credentials"));
            postParameters.add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
            postParameters.add(new BasicNameValuePair("client_secret", "YOUR_CLIENT_SECRET"));
            postParameters.add(new BasicNameValuePair("scope", "https://tapi.dvsa.gov.uk/.default"));

            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(postParameters);
            post.setEntity(formEntity);

            HttpResponse response = httpClient.execute(post);
            // A status other than 200, a missing body, malformed JSON or a network error all
            // return an empty string, and nothing is written to preferences.
            if(response.getStatusLine().getStatusCode() == 200){

                HttpEntity entity = response.getEntity();
                if(entity != null) {
                    String postResult = EntityUtils.toString(entity);

                    JSONObject jsonObject = new JSONObject(postResult);
                    String expiresIn = jsonObject.getString("expires_in");
                    String accessToken = jsonObject.getString("access_token");

                    // the time as of which a new token is required to be requested.
                    Calendar cal = Calendar.getInstance();
                    // Renewal is due 60 seconds before the token expires. With expires_in "3600",
                    // the deadline is now plus 3540 seconds. A non-numeric value throws and ends
                    // in the catch.
                    cal.add(Calendar.SECOND, Integer.parseInt(expiresIn) - 60);
                    dateNewTokenRequiredTime = cal.getTime();

                    editor.putString("dvsa_access_token", accessToken);
                    editor.putLong("dvsa_new_token_required_time", dateNewTokenRequiredTime.getTime());
                    // commit writes synchronously, and the token and its deadline are saved
                    // together so the next call sees a matching pair.
                    editor.commit();

                    return accessToken;

                }
                else {
                    return "";
                }
            }
            else {
                return "";
            }
        }
        catch(Exception e) {
            return "";
        }

    }

}
