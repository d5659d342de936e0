package app.transfer

import android.content.Intent
import android.net.Uri
import android.os.StrictMode
import app.support.ErrorMessageRunnable
import com.lordemex.linkstore.R
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ng.e_2
import ng.k_2
import ng.m_2
import og.d_2
import og.i_2
import og.j_2
import packets.b0_2
import packets.w0_2
import packets.x0_2

/**
 * Writes one sheet per category, each holding only that category's links, then tries to open the
 * written file.
 */
class CsvExportJob(
    private val handler: HomeExportImportHandler,
    private val uri: Uri,
    private val categories: List<CategoryItem>,
    private val links: List<LinkItem>
) {

    /**
     * Write failures are reported on the UI thread, yet the viewer launch below still runs even
     * when writing failed.
     */
    fun export() {
        try {
            // create a new workbook
            val wbSettings = hg.i_2()
            wbSettings.g = Locale.getDefault()
            val out = handler.activity.contentResolver.openOutputStream(uri)
            val workbook = x0_2(out, false, wbSettings)

            // the font to be used in the header
            val baseFont = j_2(
                j_2.b_2("Arial"),
                12,
                j_2.n,
                false,
                m_2.c,
                e_2.h
            )
            // cell format for header
            val headerFormat = i_2(baseFont)

            // cell format for alternating lines
            val evenRowFormat = i_2()
            val oddRowFormat = i_2()

            // background colour and pattern for odd rows
            val formatInitialized = oddRowFormat.C
            // If C is already set, b0_2 is thrown and reported by the catch below as an export
            // error.
            if (formatInitialized)
                throw b0_2(b0_2.n)
            id.d_2.N(!formatInitialized)
            oddRowFormat.w = e_2.j
            oddRowFormat.x = k_2.d
            oddRowFormat.e = oddRowFormat.e or 0x40
            oddRowFormat.y = oddRowFormat.y or 0x4000

            for (category in categories) {
                val sheet = workbook.c(category.name, 0) as w0_2
                sheet.c(d_2(0, 0, handler.activity.getString(R.string.value)))
                sheet.c(d_2(1, 0, handler.activity.getString(R.string.name)))
                sheet.c(d_2(2, 0, handler.activity.getString(R.string.category)))
                sheet.c(d_2(3, 0, handler.activity.getString(R.string.comment)))
                sheet.c(d_2(4, 0, handler.activity.getString(R.string.favorite)))
                sheet.c(d_2(5, 0, handler.activity.getString(R.string.score)))
                sheet.c(d_2(6, 0, handler.activity.getString(R.string.notes)))
                sheet.c(d_2(7, 0, handler.activity.getString(R.string.image)))
                // Same eight columns as the headers; each gets e(i, 40) and the header format on
                // row 0.
                for (i in 0..7) {
                    sheet.e(i, 40)
                    sheet.d(i, 0).a(headerFormat)
                }

                // Links whose categoryId matches no listed category are never written to any
                // sheet.
                val linkList = ArrayList<LinkItem>()
                for (link in links) {
                    if (link.categoryId == category.id)
                        linkList.add(link)
                }

                // Data starts at row 1 because row 0 holds headers; the third link (i = 2) goes to
                // row 3.
                for (i in linkList.indices) {
                    val link = linkList[i]

                    sheet.c(d_2(0, i + 1, link.value))
                    sheet.c(d_2(1, i + 1, link.name))
                    sheet.c(d_2(2, i + 1, category.name))
                    sheet.c(d_2(3, i + 1, link.comment))
                    sheet.c(d_2(4, i + 1, link.favorite.toString()))
                    sheet.c(d_2(5, i + 1, link.score.toString()))
                    sheet.c(d_2(6, i + 1, link.note))
                    sheet.c(d_2(7, i + 1, link.image))

                    // Rows 2, 4, ... get the plain format; rows 1, 3, ... get the coloured odd-row
                    // format.
                    if ((i + 1) % 2 == 0)
                        for (j in 0..7)
                            sheet.d(j, i + 1).a(evenRowFormat)
                    else
                        for (j in 0..7)
                            sheet.d(j, i + 1).a(oddRowFormat)

                }

                // Leaves one blank row after the data: with 5 links, data fills rows 1-5 and the
                // footer uses rows 7 and 8.
                sheet.c(
                    d_2(
                        0,
                        linkList.size + 2,
                        handler.activity.getString(R.string.excel_written_by)
                    )
                )
                // kk gives hours 1-24, so midnight prints as 24.
                sheet.c(
                    d_2(
                        0,
                        linkList.size + 3, handler.activity.getString(
                            R.string.excel_written_date
                        ) + " " + SimpleDateFormat(
                            "dd-MM-yyyy_kk-mm-ss",
                            Locale.getDefault()
                        ).format(
                            Date().time
                        )
                    )
                )
                sheet.d(0, linkList.size + 2).a(headerFormat)
                sheet.d(0, linkList.size + 3).a(headerFormat)
            }
            workbook.h()
            workbook.b()

            // Reached only if every write and both h() and b() succeed.
            handler.activity.runOnUiThread(ShowExportMessage(handler, 0))
        } catch (e: Exception) {
            handler.activity.runOnUiThread(ErrorMessageRunnable(handler, e))
        }
        try {
            // Replaces the VM policy with one that has no detections before the URI goes to
            // another app.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            val open = Intent(Intent.ACTION_VIEW)
            open.setDataAndType(uri, "application/vnd.ms-excel")
            open.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Lets the receiving app read uri.
            open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            handler.activity.startActivity(open)
        } catch (e1: java.lang.Exception) {
            // Any failure to start a viewer, such as no app handling this type, shows message 1
            // instead of 0.
            handler.activity.runOnUiThread(ShowExportMessage(handler, 1))
        }
    }

}
