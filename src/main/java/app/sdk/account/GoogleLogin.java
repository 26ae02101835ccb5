/*
 * Signs a player in with a Google account and exchanges it for a Firebase session before reporting
 * it to the SDK's user manager. startSignIn configures a GoogleSignInClient that requests an ID
 * token for the given client id plus the email, then launches the sign-in screen for a result. The
 * host must pass the returned Intent to handleSignInResult, which extracts the account and hands
 * its ID token to Firebase. The Firebase completion listener calls thirdLogin and stores the
 * account on SdkManager. activity, signInClient and firebaseAuth are shared across these steps, so
 * init must have run before a result is handled.
 */
package app.sdk.account;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.telrilin.sdk.utils.ConstantUtil;
import com.telrilin.sdk.utils.encrypt.CryptogramUtil;
import com.sdk.cn.StringCipher;

public class GoogleLogin {
    private GoogleSignInClient signInClient;
    private static GoogleLogin instance;
    private FirebaseAuth firebaseAuth;
    private static final String tag = "";
    private Activity activity;


    /**
     *  退出Firebase登录
     */
    public void signOut() {
        // Signs out of Firebase only; the Google sign-in client keeps its own signed-in state.
        if (FirebaseAuth.getInstance() != null) {
            FirebaseAuth.getInstance().signOut();
        }
    }
    public static GoogleLogin getInstance() {
        // Created on the first call and reused afterwards.
        if (instance != null) {
            return instance;
        }
        instance = new GoogleLogin();
        return instance;
    }

    public void startSignIn(Activity activity, String clientId, int requestCode) {
        // init runs on every start, so the client is rebuilt for the current activity and client
        // id before its intent is taken.
        init(activity, clientId);
        activity.startActivityForResult(signInClient.getSignInIntent(), requestCode);
    }

    public void init(Activity activity, String clientId) {
        this.activity = activity;
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(activity, options);
        firebaseAuth = FirebaseAuth.getInstance();
    }

    public void handleSignInResult(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; that case is
            // only logged and no login is attempted.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            firebaseAuthWithGoogle(account);
        } catch (ApiException e) {
            Log.e(StringCipher.decode(""), StringCipher.decode("") + e);
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount googleSignInAccount) {
        // Only the ID token is supplied; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(googleSignInAccount.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(tag, StringCipher.decode(""));

                            // Name and password are a fixed prefix plus the Google account id. The
                            // password is hashed with encryptMD5, and the given name and ID token
                            // are also passed to thirdLogin.
                            String userName = StringCipher.decode("") + googleSignInAccount.getId();
                            String password = StringCipher.decode("") + googleSignInAccount.getId() ;
                            SdkManager.getInstance().getUserManager().thirdLogin(userName, CryptogramUtil.encryptMD5(password), ConstantUtil.ACCOUNT_TYPE_GOOGLE, googleSignInAccount.getId(), "", ConstantUtil.THIRDLOGIN_TYPE_GOOGLE, googleSignInAccount.getGivenName(), googleSignInAccount.getIdToken());
                            SdkManager.getInstance().setGoogleAccount(googleSignInAccount);



                        } else {
                            Log.w(tag, StringCipher.decode(""), task.getException());
                            // Failure is logged with its exception and shown to the player as a
                            // short toast.
                            Toast.makeText(activity, StringCipher.decode(""), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
