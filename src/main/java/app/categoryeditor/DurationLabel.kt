package app.categoryeditor

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.category2.TitleText
import com.lordemex.linkstore.R

/**
 * Shows seconds as hours and minutes, rounding leftover seconds up to a whole minute. For example,
 * 3725 gives 1 h, 2 min, 5 s and shows "1 h 3 min". Non-integer text throws.
 */
@Composable
fun AnimatedVisibilityScope.DurationLabel(context: Context, duration: MutableState<String>) {
    // Convert the duration in seconds to an integer
    val seconds = duration.value.toInt()
    // Calculate hours, minutes, and seconds
    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    val remainingSeconds = seconds % 60
    // Round up the minutes for the seconds
    val roundedMinutes =
          if (remainingSeconds != 0) { minutes + 1 }
        else { minutes }
    // Format the duration string
    var formattedDuration = "$hours ${context.getString(R.string.shortening_hour)}"
    formattedDuration += " $roundedMinutes ${context.getString(R.string.shortening_minute)}"

    // Under an hour shows minutes only; exact hours show hours only, e.g. 7200 shows "2 h".
    if (hours == 0) {
        formattedDuration = "$roundedMinutes ${context.getString(R.string.shortening_minute)}"
    } else if (roundedMinutes == 0) {
        formattedDuration = "$hours ${context.getString(R.string.shortening_hour)}"
    }

    TitleText(text = formattedDuration)
}
