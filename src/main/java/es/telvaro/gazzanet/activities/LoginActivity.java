/*
 * Signs the user in. attemptLogin checks both fields locally and posts the credentials to the SSL
 * profile service; on a reply with status 0 it stores the session, reports the login to the
 * tracker and chains a second request for the full user data. That second request ends the screen
 * through finishLogged whether it succeeds or fails, returning RESULT_OK with the menu item the
 * caller passed in. Both requests run asynchronously with callbacks on the main thread, so the
 * progress view is shown before the first call and hidden in each of its callbacks. Failed HTTP
 * replies show an alert parsed from the error body, and transport failures show a toast.
 */
package es.telvaro.gazzanet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ue.projects.framework.ueanalitica.manager.UETrackingManager;
import com.ue.projects.framework.ueanalitica.omniture.UEOmnitureTracker;
import com.ue.projects.framework.uemenu.datatypes.MenuItem;

import es.telvaro.gazzanet.R;
import es.telvaro.gazzanet.analitica.GazzanetOmnitureTracker;
import es.telvaro.gazzanet.data.SessionData;
import es.telvaro.gazzanet.data.register.LoginRequest;
import es.telvaro.gazzanet.data.register.LoginResponse;
import es.telvaro.gazzanet.data.remote.ApiUtils;
import es.telvaro.gazzanet.data.user.GetUserDataRequest;
import es.telvaro.gazzanet.data.user.GetUserDataResponse;
import es.telvaro.gazzanet.parser.LoginParse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Inicio de sesión con email y contraseña. Se abre para resultado ({@link MainContainerActivity#LOGIN_ACTIVITY})
 * con el item del menú pedido ({@link MainContainerActivity#ARG_CURRENT_SELECTED_ITEM}), que se devuelve tras el login.
 */
public class LoginActivity extends BaseActivity {

    private EditText mEmailView;
    private EditText mPasswordView;
    private View mProgressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mEmailView = findViewById(R.id.login_email);
        mPasswordView = findViewById(R.id.login_password);
        mProgressView = findViewById(R.id.login_progress);
        // Prefills the last email used to sign in, so a returning user only has to type the
        // password.
        mEmailView.setText(SessionData.getLastUserEmail(this));

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
    }

    @Override
    protected int getMainLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void refreshData() {
        refreshDataChildren();
    }

    private void attemptLogin() {
        final String mail = mEmailView.getText().toString();
        final String pass = mPasswordView.getText().toString();

        // The email is checked first, so with both fields empty only the email field shows the
        // error.
        if (TextUtils.isEmpty(mail)) {
            mEmailView.setError(getString(R.string.login_field_required));
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            mPasswordView.setError(getString(R.string.login_field_required));
            return;
        }

        // Shown before the request; both callbacks of the login call hide it.
        mProgressView.setVisibility(View.VISIBLE);
        LoginRequest loginRequest = new LoginRequest(this, mail, pass);
        // The providerId string resource is passed alongside the request, whose body carries
        // appId, email and password.
        ApiUtils.getSslService().loginPost(getString(R.string.providerId), loginRequest).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                mProgressView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    LoginResponse loginResponse = response.body();
                    // Status 0 is the only result that continues. A non-zero status or a null body
                    // ends here with just the progress view hidden.
                    if (loginResponse != null && loginResponse.getStatus() == 0) {
                        // The session must be stored before getFullUserData, which reads the
                        // session id and user id back from SessionData.
                        SessionData.login(getApplicationContext(), mail, pass, loginResponse);
                        UEOmnitureTracker tracker = UETrackingManager.getInstance().getOmnitureTracker();
                        // Tracking only happens when the configured tracker is the app's own
                        // GazzanetOmnitureTracker subclass.
                        if (tracker != null && tracker instanceof GazzanetOmnitureTracker) {
                            ((GazzanetOmnitureTracker) tracker).trackLoginAction(LoginActivity.this);
                        }
                        // The screen stays open until this second request finishes.
                        getFullUserData();
                    }
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // errorBody().string() reads the stream and can throw IOException,
                            // which is caught below.
                            LoginParse.parseErrorAndShowAlert(LoginActivity.this, response.errorBody().string());
                        }
                    } catch (IOException e) {
                        // A failed read of the error body is only logged, so the user sees no
                        // alert in that case.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                mProgressView.setVisibility(View.GONE);
                // Transport failure: only a short toast is shown, and the fields keep their text
                // for another try.
                Toast.makeText(LoginActivity.this, R.string.error_conexion, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getFullUserData() {
        GetUserDataRequest getUserDataRequest = new GetUserDataRequest();
        getUserDataRequest.setApplicationId(getString(R.string.appId));
        getUserDataRequest.setProviderId(getString(R.string.providerId));
        // Depends on SessionData.login having run first in the login callback.
        getUserDataRequest.setSessionId(SessionData.getSessionId(this));

        ApiUtils.getSslService().getUserData(SessionData.getUserId(this), getUserDataRequest).enqueue(new Callback<GetUserDataResponse>() {
            @Override
            public void onResponse(Call<GetUserDataResponse> call, Response<GetUserDataResponse> response) {
                // User data is stored only on a successful reply with a body; otherwise the login
                // still completes without it.
                if (response.isSuccessful() && response.body() != null) {
                    SessionData.setUserData(getApplicationContext(), response.body());
                }
                finishLogged();
            }

            @Override
            public void onFailure(Call<GetUserDataResponse> call, Throwable t) {
                // A failure here does not undo the login, because the session is already stored.
                finishLogged();
            }
        });
    }

    /**
     * Sesión iniciada: se devuelve el item del menú que la pedía.
     */
    private void finishLogged() {
        // Returns exactly the item the caller put in the intent, or null if none was given.
        MenuItem selectedItem = getIntent().getParcelableExtra(MainContainerActivity.ARG_CURRENT_SELECTED_ITEM);
        Intent data = new Intent();
        data.putExtra(MainContainerActivity.ARG_CURRENT_SELECTED_ITEM, selectedItem);
        // RESULT_OK is set only on this path; leaving with back gives the caller the default
        // canceled result.
        setResult(RESULT_OK, data);
        finish();
    }
}
