/*
 * Opens a link whose id arrives in intent extras: the id is read and then removed, the link is
 * loaded in the repository's coroutine context, and its value picks the screen that shows it.
 */
package app.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.lordemex.linkstore.common.activity.LinkViewActivity
import com.lordemex.linkstore.main.MainActivity
import kotlinx.coroutines.withContext

suspend fun handleExtrasLambda(
        extras: Bundle,
        activity : MainActivity
) {

    // Throws NullPointerException when the extra is missing.
    val id = extras.getString(
            "openLinkFromOutsideLinkId"

    )!!
    activity.intent.removeExtra("openLinkFromOutsideLinkId")
    val repository = activity.getCommonRepository()
    val link = withContext(repository.coroutineContext) {
       repository.getLinkById(id)
    }

    // Values containing "spotify" go to an external ACTION_VIEW handler; all others open in
    // LinkViewActivity.
    if(!link.value.contains("spotify")) {
        val intent = Intent(
                activity,
                LinkViewActivity::class.java
        )
                .apply {
                    putExtra("linkId", link.id)
                }
        activity.startActivity(intent)
    }else{

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(link.value)
        activity.startActivity(intent)
    }


}
