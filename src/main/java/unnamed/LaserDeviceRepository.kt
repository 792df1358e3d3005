package unnamed

import com.rentetia.libdb.AppDataBase
import com.rentetia.libdb.bean.LaserDeviceEntity

/**
 * Each call goes straight to resDao, with no caching or extra checks.
 */
class LaserDeviceRepository(val dataBase: AppDataBase) {

    fun saveDevice(infoEntity: LaserDeviceEntity) {
        dataBase.getResDao().insert(infoEntity)
    }

    fun updateDevice(laserDevice: LaserDeviceEntity) {
        dataBase.getResDao().update(laserDevice)
    }

    fun findDevice(id: Long): LaserDeviceEntity {
        return dataBase.getResDao().findById(id)!!
    }

}
