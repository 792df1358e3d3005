/*
 * Runs when a request times out and finishes it with status -202, which the log line tags as a
 * time out. The compareAndSet on requestContext.isDone lets the body run at most once through that
 * flag, even if several runs race.
 */
package unnamed;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.DefaultFinishEvent;

public class TimeoutTask implements Runnable {
   public final RequestTask task;

   public TimeoutTask(RequestTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      if (this.task.requestContext.isDone.compareAndSet(false, true)) {
         RequestStatistic statistic = this.task.requestContext.config.statistic;
         // The statistic has its own done flag, so it is filled in, logged and committed at most
         // once through this path.
         if (statistic.isDone.compareAndSet(false, true)) {
            statistic.statusCode = -202;
            statistic.msg = ErrorConstant.getErrMsg(-202);
            statistic.rspEnd = System.currentTimeMillis();
            ALog.e("anet.UnifiedRequestTask", "task time out", this.task.requestContext.seqNo, "rs", statistic);
            AppMonitor.getInstance().commitStat(new ExceptionStatistic(-202, null, statistic, null));
         }

         // Cancels the running task before notifying the callback, so onFinish reports -202 only
         // after the work has been stopped.
         this.task.requestContext.cancelRunningTask();
         this.task.requestContext.callback.onFinish(new DefaultFinishEvent(-202, null, this.task.requestContext.config.getRequest()));
      }
   }
}
