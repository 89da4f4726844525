/*
 * Sends one request to the game server on a background thread and applies the reply on the UI
 * thread. doInBackground calls runRequest, which builds an encrypted, hex-encoded user key, sends
 * it as kid on "present" requests and returns the reply body; onPostExecute hands that body to
 * handleResponse. Both halves share static CakeFactoryMK state: loginInProgress keeps tasks from
 * overlapping, and requestType picks how the reply is parsed. A valid login stores the player's
 * fields, pushes them to the native side and creates the event listeners, each of which holds this
 * task as its owner.
 */
package com.obvono.cakefactory.main;

import com.obvono.lib.AesCipher;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.vending.billing.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Raw AsyncTask: parameters, progress and result are typed as Object and cast to String[] and
 * String.
 */
class LoginTask extends AsyncTask
{
    final CakeFactoryMK activity;

    LoginTask(CakeFactoryMK activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * params[0] is the URL and params[1] the request type. Returns the body with its lines joined.
     * Returns "" if a request is already in progress, the status is not 200, or the request
     * throws; a status but 200 or an empty body fails as a throw does.
     */
    protected String runRequest(String params[])
    {
        String result = "";
        // Only one request at a time. The flag is set here and cleared at the end of
        // handleResponse, or below when the request fails, so a second task started meanwhile
        // sends nothing and returns "".
        if(!CakeFactoryMK.loginInProgress)
        {
            CakeFactoryMK.loginInProgress = true;
            // The type is kept in a static field because handleResponse later runs on the UI
            // thread and needs it to pick a parsing branch.
            CakeFactoryMK.requestType = params[1];
            // A new cipher is made on each call and stored in the shared static field, replacing
            // any earlier one.
            CakeFactoryMK.cipher = new AesCipher();
            // Joins id, user key and MAC address as "id::key::mac" and Base64-encodes the
            // default-charset bytes; a null gzmId becomes the text "null".
            String userInfo = Base64.encode(
                    (new StringBuilder(String.valueOf(CakeFactoryMK.gzmId))).append("::").append(BillingManager.userKey)
                            .append("::").append(BillingManager.macAddress)
                            .toString().getBytes()
            );
            String kid;
            StringBuilder body;
            PrintWriter writer = null;
            try
            {
                // kid is the hex form of the encrypted text; if encryption throws, kid falls back
                // to an empty string and the request still goes ahead.
                kid = AesCipher.bytesToHex(CakeFactoryMK.cipher.encrypt(userInfo));
            }
            catch(Exception e)
            {
                e.printStackTrace();
                kid = "";
            }
            body = new StringBuilder();
            HttpURLConnection connection = null;
            try
            {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection)url.openConnection();
                if(connection != null)
                {
                    // 10 s to connect, and 10 s for each read.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setUseCaches(false);
                    // Only "present" sends a POST body, so every other type goes out with the
                    // connection's default GET and carries no kid.
                    if(CakeFactoryMK.requestType.equals("present"))
                    {
                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setRequestMethod("POST");
                        connection.setAllowUserInteraction(true);
                        StringBuffer requestBody = new StringBuffer();
                        // The body is the single form field kid=<hex>, written as UTF-8 and
                        // flushed before getResponseCode completes the request.
                        requestBody.append("kid=").append(kid);
                        writer = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                        writer.write(requestBody.toString());
                        writer.flush();
                    }
                    // Any status but 200, or an empty body, is a failed request.
                    if(connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                    {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        do
                        {
                            String line = reader.readLine();
                            if(line == null)
                            {
                                break;
                            }
                            // Line breaks are dropped: a reply made of the lines "0000;" and "17"
                            // comes back as "0000;17".
                            body.append(line);
                        } while(true);
                        reader.close();
                    }
                    if(body.length() == 0)
                    {
                        throw new java.io.IOException("no reply, status " + connection.getResponseCode());
                    }
                    connection.disconnect();
                }
            }
            catch(Exception e)
            {
                if (
                        CakeFactoryMK.requestType == "random_visit" ||
                                CakeFactoryMK.requestType == "visit"
                        ) {
                    // Visit requests get no dialog: the failure goes through the same native call
                    // that receives friend data on success.
                    CakeFactoryMK.nativeSetFriendData("friend_data_fail");
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Posted to the main looper because this runs on the background thread; the
                    // alert is built here, so it captures requestType before the lines below clear
                    // it.
                    handler.postDelayed(new ServerErrorAlert(this), 0L);
                }
                // handleResponse gets "" and returns, so the flag is released here.
                CakeFactoryMK.loginValid = false;
                CakeFactoryMK.requestType = "";
                CakeFactoryMK.loginInProgress = false;
            }
            finally
            {
                if(writer != null)
                {
                    writer.close();
                }
                if(connection != null)
                {
                    connection.disconnect();
                }
            }
            result = body.toString();
        }
        return result;
    }

    protected void handleResponse(String response)
    {
        // A task that found the flag already set returned "" and stops here, leaving the flag to
        // the running task; after a failure, runRequest has already released it.
        if(!CakeFactoryMK.loginInProgress || response.equals(""))
        {
            return;
        }
        if(CakeFactoryMK.requestType == "login") {
            CakeFactoryMK.requestType = "";
            // Login replies are ';'-separated. With loginValid set, fields 0 to 11 and 13 to 16
            // are read, so a reply needs at least 17 fields or the indexing throws.
            String[] tokens = response.split(";");
            String status = tokens[0];
            // "0000" is the success code. Any other status shows an error dialog, but the code
            // below still runs.
            if (!status.equals("0000")) {
                AlertDialog.Builder gzmLoginError = new AlertDialog.Builder(activity);
                gzmLoginError.setPositiveButton(R.string.dialog_ok, new LoginErrorClickListener(this));
                gzmLoginError.setTitle(R.string.dialog_warning);
                gzmLoginError.setMessage(R.string.dialog_gzm_login_error);
                gzmLoginError.show();
            }

            // loginValid is set outside this class; when it is false, this branch only updates the
            // play counter.
            if (!CakeFactoryMK.loginValid) CakeFactoryMK.loginFailed = true;

            CakeFactoryMK.playCount = CakeFactoryMK.preferences.getInt("playCount", 0);
            CakeFactoryMK.isReviewAlert = CakeFactoryMK.preferences.getInt("isReviewAlert", 0);
            CakeFactoryMK.addressCount = CakeFactoryMK.preferences.getInt("addressCount", 0);

            CakeFactoryMK.playCount = CakeFactoryMK.playCount + 1;
            SharedPreferences.Editor editor = CakeFactoryMK.preferences.edit();
            editor.putInt("playCount", CakeFactoryMK.playCount);
            // commit writes synchronously, so the getInt further down reads the new count.
            editor.commit();

            if (CakeFactoryMK.loginValid) {
                Date loginDate = new Date();
                Timestamp timestamp = new Timestamp(loginDate.getTime());

                long serverTimeTS;
                try {
                    serverTimeTS = Long.parseLong(tokens[1]);
                } catch (Exception e) {
                    serverTimeTS = loginDate.getTime();
                }
                // Compares in seconds: a server time of 1000 and a device time of 1400000 ms give
                // |1000 - 1400| = 400.
                long timeDiff = Math.abs(serverTimeTS - timestamp.getTime() / 1000L);

                // A gap of more than 300 seconds marks the login invalid and shows a dialog whose
                // OK button goes to FinishActivityListener; the setup below still runs.
                if (timeDiff > 300) {
                    CakeFactoryMK.loginValid = false;
                    AlertDialog.Builder timeCheckAlert = new AlertDialog.Builder(activity);
                    timeCheckAlert.setPositiveButton(R.string.dialog_ok, new FinishActivityListener(this));
                    timeCheckAlert.setTitle(R.string.dialog_warning);
                    timeCheckAlert.setMessage(R.string.dialog_check_time);
                    timeCheckAlert.show();
                }

                CakeFactoryMK.webView = (WebView) activity.findViewById(R.id.webView);
                activity.makeWebView();
                CakeFactoryMK.webView.setVisibility(View.GONE);

                // tokens[2] must be an integer, or parseInt throws on the UI thread.
                CakeFactoryMK.noticeNum = Integer.parseInt(tokens[2]);
                CakeFactoryMK.gzmId = tokens[3];
                CakeFactoryMK.gzmCode = tokens[4];
                CakeFactoryMK.gzmNickname = tokens[5];
                CakeFactoryMK.gzmProfileImg = tokens[6];
                CakeFactoryMK.gzmStatus = tokens[7];
                CakeFactoryMK.gzmIsAgreement = tokens[8];
                CakeFactoryMK.gzmIsAddress = tokens[9];
                // For status "1", if the stored addressCount differs from previousAddressCount,
                // isAddress is forced to "0" before it reaches the native side. Status "2" shows
                // the abuser alert, but setup continues.
                if (CakeFactoryMK.gzmStatus.equals("1")) {
                    if (CakeFactoryMK.addressCount != CakeFactoryMK.previousAddressCount) {
                        CakeFactoryMK.gzmIsAddress = "0";
                    }
                } else if (CakeFactoryMK.gzmStatus.equals("2")) {
                    activity.doGZMAbuserErrorAlert();
                }
                CakeFactoryMK.gzmServerUrl = tokens[10];
                // These calls copy the parsed fields to the native side, so they must stay after
                // the assignments and the address override above.
                CakeFactoryMK.nativeSetNoticeNum(CakeFactoryMK.noticeNum);
                CakeFactoryMK.nativeGzmId(CakeFactoryMK.gzmId);
                CakeFactoryMK.nativeGzmCode(CakeFactoryMK.gzmCode);
                CakeFactoryMK.nativeGzmNickname(CakeFactoryMK.gzmNickname);
                CakeFactoryMK.nativeGzmProfileImg(CakeFactoryMK.gzmProfileImg);
                CakeFactoryMK.nativeGzmStatus(CakeFactoryMK.gzmStatus);
                CakeFactoryMK.nativeGzmIsAgreement(CakeFactoryMK.gzmIsAgreement);
                CakeFactoryMK.nativeGzmIsAddress(CakeFactoryMK.gzmIsAddress);
                CakeFactoryMK.nativeGzmServerUrl(CakeFactoryMK.gzmServerUrl);

                // Fields 11 and 13 to 16 go straight to the native side without being stored;
                // index 12 is not read.
                CakeFactoryMK.nativeRouletteValance(tokens[11]);
                CakeFactoryMK.nativeSetNewVersion(tokens[13]);
                CakeFactoryMK.nativeSetTopazData(tokens[14]);
                CakeFactoryMK.nativeSetUpdateVersion(tokens[15]);
                CakeFactoryMK.nativeSetUpdateList(tokens[16]);
                CakeFactoryMK.nativeSetCurVersion(BillingManager.version);

                CakeFactoryMK.eventWebView = (WebView) activity.findViewById(R.id.web_ADView);
                activity.makeEventWebView();
                CakeFactoryMK.eventWebView.setVisibility(View.VISIBLE);
                CakeFactoryMK.eventWebView.setVisibility(View.GONE);

                if (CakeFactoryMK.socialData != "") {
                    StatusEvent event = new StatusEvent(this, CakeFactoryMK.socialData);
                    CakeFactoryMK.socialEventBus.onSocialEvent(event);
                }

                // Each listener keeps this task as owner and reaches the activity through it. They
                // are created only after a valid login, so after a failed one their static fields
                // are left unchanged.
                CakeFactoryMK.accountListener = new AccountListener(this);
                CakeFactoryMK.couponListener = new CouponListener(this);
                CakeFactoryMK.rankingListener = new RankingListener(this);
                CakeFactoryMK.contestListener = new ContestListener(this);
                CakeFactoryMK.exitListener = new ExitListener(this);
                CakeFactoryMK.logoutListener = new LogoutListener(this);
                CakeFactoryMK.syncListener = new SyncServerListener(this);
                CakeFactoryMK.loadDataListener = new LoadDataListener(this);
                CakeFactoryMK.inviteListener = new InviteFriendListener(this);
                CakeFactoryMK.friendListListener = new FriendListListener(this);
                CakeFactoryMK.numberCodeListener = new NumberCodeListener(this);
                CakeFactoryMK.paymentListener = new PaymentListener(this);
                CakeFactoryMK.friendVisitListener = new FriendVisitListener(this);
                CakeFactoryMK.randomVisitListener = new RandomVisitListener(this);
                CakeFactoryMK.purchaseListener = new PurchaseListener(this);
                CakeFactoryMK.noticeListener = new NoticeListener(this);
                CakeFactoryMK.agreementListener = new AgreementListener(this);
                CakeFactoryMK.popupStateListener = new PopupStateListener(this);
                CakeFactoryMK.reviewListener = new ReviewListener(this);
                CakeFactoryMK.progressListener = new ProgressListener(this);
                CakeFactoryMK.pushRegistrationListener = new PushRegistrationListener(this);

                // Reads back the count committed above. On every 20th launch the remainder is 0
                // and the review alert shows: 40 % 20 = 0, but 41 % 20 = 1.
                int mod = CakeFactoryMK.preferences.getInt("playCount", 1) % 20;

                if (mod == 0) {
                    activity.doReviewAlert();
                }

            }

        } else if (CakeFactoryMK.requestType.equals("present")) {
            CakeFactoryMK.requestType = "";
            // The reply is "status::cash", and the limit of 2 keeps everything after the first
            // "::" in tokens[1]; "0000::150" sets cash to 150. A success reply with no "::" part
            // has no tokens[1], and indexing it throws.
            String[] tokens = response.split("::", 2);
            if (!tokens[0].equals("0000")) {
                CakeFactoryMK.nativeSetCash(-1);
                Toast.makeText(activity.getApplicationContext(), R.string.dialog_payment_error, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), "ItemPurchaseComplete", Toast.LENGTH_SHORT).show();
                CakeFactoryMK.nativeSetCash(Integer.parseInt(tokens[1]));
            }
        } else if (CakeFactoryMK.requestType.equals("payment")) {
            CakeFactoryMK.requestType = "";
            // Same reply format and handling as "present", except that the error toast is short;
            // this type goes out as GET, so it carries no kid.
            String[] tokens = response.split("::", 2);
            if (!tokens[0].equals("0000")) {
                CakeFactoryMK.nativeSetCash(-1);
                Toast.makeText(activity.getApplicationContext(), R.string.dialog_payment_error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), "ItemPurchaseComplete", Toast.LENGTH_SHORT).show();
                CakeFactoryMK.nativeSetCash(Integer.parseInt(tokens[1]));
            }
        } else if (CakeFactoryMK.requestType.equals("random_visit")) {
            CakeFactoryMK.requestType = "";
            // The raw reply goes to the native side unparsed; a failed request sends the failure
            // marker from runRequest instead.
            CakeFactoryMK.nativeSetFriendData(response);
        } else if (CakeFactoryMK.requestType.equals("visit")) {
            CakeFactoryMK.requestType = "";
            CakeFactoryMK.nativeSetFriendData(response);
        }

        // Releases the guard for every request type, including one that matched none of the
        // branches above.
        CakeFactoryMK.loginInProgress = false;
        CakeFactoryMK.requestType = "";
        return;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The cast holds because callers pass a String[] to execute, and AsyncTask hands that same
        // array here.
        return runRequest((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // Runs on the UI thread after doInBackground, so the dialogs and views touched in
        // handleResponse are used from that thread.
        handleResponse((String)result);
    }
}
