/*
 * Packages a sign-in response with its SignInClientHelper so delivery can be queued as a Runnable;
 * run passes both to the static deliverSignInResult.
 */
package unnamed;

import com.google.android.gms.signin.internal.zak;

public final class SignInResultRunnable implements Runnable {
    public final SignInClientHelper coordinator;
    public final zak response;
    
    public SignInResultRunnable(final SignInClientHelper coordinator, final zak response) {
        this.coordinator = coordinator;
        this.response = response;
    }
    
    @Override
    public final void run() {
        SignInClientHelper.deliverSignInResult(this.coordinator, this.response);
    }
}
