/*
 * Decides whether a pending device setting has taken effect by comparing the update request with
 * the latest device properties. checkUpdateStatus takes the base tracker's result first and
 * refines it only when that result is 0. Any other base result, or a null property bean, is
 * returned unchanged. For each key it returns 1 once the device reports the requested value or
 * state, keeps 0 while the request is younger than its window (10000 ms, or 15000 ms for emergency
 * stop), and returns -1 after that. The request's time field starts that window and is compared
 * against System.currentTimeMillis() in milliseconds.
 */
package unnamed

import com.rentetia.moduledevices.helper.UpdateBeanState
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo

class DeviceUpdateStateChecker : DeviceUpdateTracker() {
    // Result codes: 1 = the device reports the requested value, -1 = timed out,
    // anything else is the base class result (still waiting)
    override fun checkUpdateStatus(
        updateBean: DevicesUpdateBean,
        iotInfoBean: IotCommonPropertyInfo?
    ): Int {
        // The base result has to be taken first because it decides whether the key checks run, and
        // it is the value kept while a request is still waiting.
        var updateResultType = super.checkUpdateStatus(updateBean, iotInfoBean)

        iotInfoBean?.let {
            // The property bean must be a DevicesIotInfoBean; for any other subtype the cast
            // throws ClassCastException.
            val iotBean = it as DevicesIotInfoBean
            if (updateResultType == 0) {
                when (updateBean.keyName) {
                    "autoLeveling", "zCompensateTest", "cutterCalibration", "chatteringOpt" -> {
                        // Any of the four operation flags confirms any of these four keys, so a
                        // set cutter calibration flag also satisfies an autoLeveling request.
                        updateResultType = if (!iotBean.isAutoLeveling() && !iotBean.isChatteringOpt()
                            && !iotBean.isMachineSelfTest() && !iotBean.isCutterCalibration()
                        ) {
                            // Example: a request made 4000 ms ago with no flag set stays 0; at
                            // 10000 ms or later it becomes -1.
                            if (System.currentTimeMillis() - updateBean.time < 10000L) {
                                updateResultType
                            } else {
                                -1
                            }
                        } else {
                            1
                        }
                    }

                    "feed", "feedStateTemp2" -> {
                        //切料还是送料的时候需要提供状态
                        updateResultType = if (!iotBean.isInOrOutStatus() && !iotBean.isCFSFeed() && !iotBean.isCFSRetract()) {
                            if (System.currentTimeMillis() - updateBean.time < 10000L) {
                                updateResultType
                            } else {
                                -1
                            }
                        } else {
                            // Any one of the in/out, CFS feed or CFS retract flags confirms the
                            // request; keyValue itself is not compared.
                            1
                        }
                    }

                    "nozzleTemp2" -> {
                        // keyValue is read as an Int and widened to Float for an exact match with
                        // the target nozzle temperature, e.g. 210 matches 210.0. A non-Int
                        // keyValue such as 210.0 becomes 0 and matches only a target of 0.
                        updateResultType =
                            if (iotBean.targetNozzleTemp == ((updateBean.keyValue as? Int) ?: 0).toFloat()) {
                                1
                            } else {
                                if (System.currentTimeMillis() - updateBean.time < 10000L) {
                                    updateResultType
                                } else {
                                    -1
                                }
                            }
                    }

                    "speedMode" -> {
                        // This cast is unchecked, unlike the temperature keys, so keyValue must be
                        // an Int or the check throws ClassCastException; fan, timesLeftToPrint,
                        // led and the print-count keys have the same requirement.
                        updateResultType = if (iotBean.speedMode == updateBean.keyValue as Int) {
                            1
                        } else {
                            if (System.currentTimeMillis() - updateBean.time < 10000L) {
                                updateResultType
                            } else {
                                -1
                            }
                        }
                    }

                    "bedTemp2" -> {
                        // This uses the same Int-to-Float exact comparison as the nozzle
                        // temperature, here against the target bed temperature.
                        updateResultType =
                            if (iotBean.targetBedTemp == ((updateBean.keyValue as? Int) ?: 0).toFloat()) {
                                1
                            } else {
                                if (System.currentTimeMillis() - updateBean.time < 10000L) {
                                    updateResultType
                                } else {
                                    -1
                                }
                            }
                    }

                    "fan" -> {
                        updateResultType = if (iotBean.fanSwitch == updateBean.keyValue as Int) {
                            1
                        } else {
                            if (System.currentTimeMillis() - updateBean.time < 10000L) {
                                updateResultType
                            } else {
                                -1
                            }
                        }
                    }

                    "timesLeftToPrint" -> {
                        updateResultType =
                            if (iotBean.timesLeftToPrint == updateBean.keyValue as Int) {
                                1
                            } else {
                                if (System.currentTimeMillis() - updateBean.time < 10000L) {
                                    updateResultType
                                } else {
                                    -1
                                }
                            }
                    }

                    "led" -> {
                        updateResultType = if (iotBean.led_state == updateBean.keyValue as Int) {
                            1
                        } else {
                            if (System.currentTimeMillis() - updateBean.time < 10000L) {
                                updateResultType
                            } else {
                                -1
                            }
                        }
                    }

                    "boxTemp2" -> {
                        updateResultType =
                            if (iotBean.targetBoxTemp == ((updateBean.keyValue as? Int) ?: 0).toFloat()) {
                                1
                            } else {
                                if (System.currentTimeMillis() - updateBean.time < 10000L) {
                                    updateResultType
                                } else {
                                    -1
                                }
                            }
                    }

                    "error" -> {
                        // The request is confirmed as soon as the device reports error 0; keyValue
                        // is ignored.
                        updateResultType =
                            if (iotBean.error == 0) {
                                1
                            } else {
                                if (System.currentTimeMillis() - updateBean.time < 10000L) {
                                    updateResultType
                                } else {
                                    -1
                                }
                            }
                    }

                    "gcodeCmd" -> {
                        // The profile resolver decides this key: SUC maps to 1 and TimeOut to -1.
                        // Any other state keeps 0 with no local time limit, so the wait ends only
                        // when the resolver returns TimeOut or SUC.
                        updateResultType =
                            when (DeviceProfileResolver.instance.checkUpdateState(
                                updateBean,
                                iotBean
                            )) {
                                UpdateBeanState.SUC -> 1
                                UpdateBeanState.TimeOut -> -1
                                else -> updateResultType
                            }
                    }

                    "emergencyStop" -> {
                        // Stopping is confirmed by the device losing its connection, and this key
                        // waits 15000 ms instead of 10000 ms.
                        updateResultType = if (!iotBean.isConnect()) {
                            1
                        } else {
                            if (System.currentTimeMillis() - updateBean.time < 15000L) {
                                updateResultType
                            } else {
                                -1
                            }
                        }
                    }

                    "setFeedratePct" -> {
                        // Parsing the string form accepts both an Int and a numeric String, so 150
                        // and "150" both give 150. A value such as 150.0 fails to parse and
                        // becomes 0, which matches only a feed rate of 0.
                        val feedRate = updateBean.keyValue.toString().toIntOrNull() ?: 0
                        updateResultType = if (feedRate == iotBean.curFeedratePct) {
                            1
                        } else {
                            if (System.currentTimeMillis() - updateBean.time < 10000L) {
                                updateResultType
                            } else {
                                -1
                            }
                        }
                    }

                    "setPrinterPowerOff" -> {
                        // No device property confirms a power-off, so this key never yields 1; it
                        // stays 0 for 10000 ms and then reports -1.
                        updateResultType = if (System.currentTimeMillis() - updateBean.time < 10000L) {
                            updateResultType
                        } else {
                            -1
                        }
                    }

                    "changeCurPrintCount", "numberOfCopies" -> {
                        // The requested count is a total of copies, so it is compared with
                        // remaining plus printed; e.g. 3 left and 2 printed match a keyValue of 5.
                        updateResultType =
                            if (iotBean.timesLeftToPrint + iotBean.printedTimes == updateBean.keyValue as Int) {
                                1
                            } else {
                                if (System.currentTimeMillis() - updateBean.time < 10000L) {
                                    updateResultType
                                } else {
                                    -1
                                }
                            }
                    }

                    // The base class checks these keys, so its waiting result stands.
                    in stateCheckedKeys -> {}

                    // keys without a specific check are treated as confirmed
                    else -> updateResultType = 1
                }
            }
        }

        return updateResultType
    }
}
