/*
 * Keeps one game callback of each kind for the SDK's answers to reach. Setting a kind again
 * replaces the one held, which is how LoginActivity.closeOnAnswer puts a wrapper in front of the
 * game's login callback.
 */
package app.sdk.account;

import com.telrilin.sdk.callbacK.GameBindZoneCallBack;
import com.telrilin.sdk.callbacK.InitCallBack;
import com.telrilin.sdk.callbacK.LoginCallBack;
import com.telrilin.sdk.callbacK.LogoutCallBack;
import com.telrilin.sdk.callbacK.PayCallBack;
import com.telrilin.sdk.callbacK.SwitchCallback;

import lombok.Getter;
import lombok.Setter;

/**
 * Holds the game's callbacks, one of each kind, until the SDK's answers come in.
 */
@Setter
public class CallbackRouter {
    private InitCallBack initCallBack;
    @Getter
    private LoginCallBack loginCallBack;
    @Getter
    private PayCallBack payCallBack;
    @Getter
    private SwitchCallback switchCallback;
    @Getter
    private GameBindZoneCallBack bindZoneCallBack;
    @Getter
    private LogoutCallBack logoutCallBack;

    /**
     * Lombok would name the init getter getInitCallBack; this hand-written one ends in a
     * lower-case b, and FloatToolbar calls it by that name.
     */
    public InitCallBack getInitCallback() {
        return initCallBack;
    }
}
