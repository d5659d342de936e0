/*
 * A ContextWrapper that forwards calls to the given base context.
 */
package com.lordemex.linkstore.common.general

import android.content.Context
import android.content.ContextWrapper

class WrappedContext(base: Context) : ContextWrapper(base)
