package converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a link's reminders (time in millis as text -> shown) as JSON text in one column.
 */
class NotificationMapConverter {

    private val gson = Gson()

    fun toJson(map: HashMap<String, Boolean>): String = gson.toJson(map)

    fun toMap(json: String?): HashMap<String, Boolean> =
        json?.let { gson.fromJson<HashMap<String, Boolean>>(it, object : TypeToken<HashMap<String, Boolean>>() {}.type) }
            ?: HashMap()
}
