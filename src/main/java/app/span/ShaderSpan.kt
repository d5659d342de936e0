/*
 * Text span that paints its text with a shader built by shaderFactory from shaderData's id on each
 * draw.
 */
package app.span

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import keys.ShaderKey
import shaders.ShaderFactory

class ShaderSpan(val shaderFactory: ShaderFactory) : CharacterStyle(), UpdateAppearance {
    var shaderData: ShaderKey? = null

    override fun updateDrawState(paint: TextPaint?) {
        // A null paint or null shaderData leaves the paint's existing shader unchanged.
        if (paint != null) {
            shaderData?.let {
                paint.shader = shaderFactory.createShader(it.id)
            }
        }
    }

}
