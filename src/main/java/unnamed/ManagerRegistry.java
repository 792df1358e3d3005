/*
 * Holds one file, database, network and download manager. Each is built from the application
 * context and the same configuration, and all four are reached through a lazily created,
 * process-wide instance.
 */
package unnamed;

import android.content.Context;

public class ManagerRegistry
{

    public FileManager fileManager;
    public DownloadManager downloadManager;
    public DbManager dbManager;
    public NetworkManager networkManager;
    public static ManagerRegistry instance;

    public ManagerRegistry(Context context, SysConfig sysConifg)
    {
        // Only the application context is passed on, so the static instance does not keep the
        // caller's component alive.
        Context context1 = context.getApplicationContext();
        fileManager = new FileManager(context1, sysConifg);
        dbManager = new DbManager(context1, sysConifg);
        networkManager = new NetworkManager(context1, sysConifg);
        downloadManager = new DownloadManager(context1, sysConifg);
    }

    public static synchronized ManagerRegistry getInstance(Context context, SysConfig sysConfig)
    {
        // Once the instance exists, the arguments of later calls are ignored.
        if (instance == null)
        {
            instance = new ManagerRegistry(context, sysConfig);
        }
        return instance;
    }

    public FileManager getFileManager()
    {
        return fileManager;
    }

    public DbManager getDbManager()
    {
        return dbManager;
    }

    public NetworkManager getNetworkManager()
    {
        return networkManager;
    }

    public DownloadManager getDownloadManager()
    {
        return downloadManager;
    }

}
