package com.rentetia.moduledevices.module.print

import androidx.fragment.app.Fragment

/**
 * The page of a filament dry box, opened with its DeviceBoxInfoBean under "box_model".
 */
class DeviceDryFragment : Fragment()
