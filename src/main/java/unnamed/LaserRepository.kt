package unnamed

import com.rentetia.libdb.AppDataBase

/** The laser files and materials of the app's database, as AppDatabaseProvider hands them out. */
class LaserRepository(val db: AppDataBase)
