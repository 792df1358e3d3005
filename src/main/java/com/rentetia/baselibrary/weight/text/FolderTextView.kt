package com.rentetia.baselibrary.weight.text

import android.content.Context
import android.util.AttributeSet
import com.rentetia.baselibrary.weight.HttpTextView

/**
 * A description text whose links are clickable (setUrlText), folded after a number of lines.
 */
class FolderTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HttpTextView(context, attrs, defStyle)
