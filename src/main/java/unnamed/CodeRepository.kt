package unnamed

import com.rentetia.libdb.AppDataBase

/** The downloaded gcode records of the app's database, as AppDatabaseProvider hands them out. */
class CodeRepository(val db: AppDataBase)
