package unnamed

import android.graphics.Path

// A single path instance shared by all callers
val sharedPath = Path()
