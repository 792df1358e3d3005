package com.rentetia.moduledevices.module.lcd

import androidx.fragment.app.Fragment

/**
 * The page of an LCD (resin) printer box, opened with its DeviceBoxInfoBean under "box_model".
 */
class LCDDetailFragment : Fragment()
