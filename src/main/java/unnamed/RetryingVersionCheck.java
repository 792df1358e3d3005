package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Loads the information for the app's current version and schedules another attempt, with a
 * longer delay, while the result is incomplete.
 */
public final class RetryingVersionCheck implements Runnable {
  public final ProgramInfoManager owner;
  public final int attempt;

  public RetryingVersionCheck(ProgramInfoManager owner, int attempt, boolean flag) {
    this.attempt = attempt;
    this.owner = owner;
  }

  @Override
  public final void run() {
    int attempt = this.attempt;
    ProgramInfoManager owner = this.owner;
    // Waits 1000 ms per attempt, so attempt 3 sleeps 3 seconds and the first run does not wait.
    if (attempt > 0) {
      long millis = 1000 * attempt;
      try {
        Thread.sleep(millis);
      } catch (InterruptedException e) {
        /* no op */
      }
    }

    com.google.android.gms.internal.ads.p informationLink = null;
    try {
      PackageInfo info =
              owner.context.getPackageManager().getPackageInfo(owner.context.getPackageName(), 0);
      Context context = owner.context;
      informationLink = ProgramInfoLoader.load(context, context.getPackageName(), Integer.toString(info.versionCode));
    } catch (Throwable ex) {
      /* any failure leaves the result null, which is retried below */
    }
    // The result is stored even when null, before the decision on another attempt.
    ProgramInfoManager.setProgramInfo(this.owner, informationLink);

    // stop after the fourth retry or once the result is complete
    if (this.attempt >= 4 ||
            (informationLink != null
            && informationLink.J0()
            && !informationLink.V0().equals(
            "0000000000000000000000000000000000000000000000000000000000000000")
            && informationLink.K0()
            && informationLink.U0().i0()
            && informationLink.U0().d0() != -2L)) {
      return;
    }
    // Retries go up to attempt 4, so there are at most five runs in all.
    this.owner
        .scheduleCheck(this.attempt + 1, true);
  }
}
