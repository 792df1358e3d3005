package unnamed

import androidx.lifecycle.ViewModel

/** The photo-modelling camera's screen model; the camera itself is held by [AnalyticsContext]. */
class CameraViewModel : ViewModel()
