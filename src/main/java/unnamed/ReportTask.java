/*
 * Client task that, when executed, sends report code 5 with its name and wrapped payload to the
 * owner's service, filling the two remaining arguments with wrapped nulls.
 */
package unnamed;

import android.os.RemoteException;

public final class ReportTask extends ClientTask {

    public final String name;

    public final Object payload;

    public final ReportingClient owner;

    public ReportTask(ReportingClient owner,
                      boolean success,
                      int duration,
                      String name,
                      Object payload,
                      Object extra1,
                      Object extra2) {
        super(owner, false);
        this.owner = owner;
        this.name = name;
        this.payload = payload;
    }

    @Override
    public final void execute() throws RemoteException {
        // The service is fetched from the owner at execute time, not at construction, and a
        // RemoteException from the call propagates out of execute.
        Checks.notNull(ReportingClient.getService(owner)).report(5, this.name,
                ObjectWrapperFactory.wrap(this.payload),
                ObjectWrapperFactory.wrap(null),
                ObjectWrapperFactory.wrap(null)
        );
    }
}
