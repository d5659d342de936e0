/*
 * Shared Compose sizes: dp for item dimensions, sp for text; itemHeight equals itemSize.
 */
package com.lordemex.linkstore.common.general

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object Dimens {

    val itemSize = 24.dp
    val itemHeight = itemSize
    val smallTextSize = 14.sp
    val textSize = 16.sp
    val smallTextSize2 = 12.sp
    val titleSize = 20.sp
}
