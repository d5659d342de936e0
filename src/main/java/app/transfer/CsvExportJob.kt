/*
 * Writes the given categories and links as an Excel workbook through the jxl library to the
 * content URI, then asks the system to open that file. Each category becomes one sheet, in list
 * order. A sheet has a bold header row of eight columns, one row per link of that category with
 * alternating gray striping, and two bold footer lines with a written-by text and a timestamp.
 * Failures while writing or while launching a viewer are shown as messages and are not thrown.
 */
package app.transfer

import android.content.Intent
import android.net.Uri
import android.os.StrictMode
import com.lordemex.linkstore.R
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jxl.Workbook
import jxl.WorkbookSettings
import jxl.format.Colour
import jxl.format.Pattern
import jxl.format.UnderlineStyle
import jxl.write.Label
import jxl.write.WritableCellFormat
import jxl.write.WritableFont

class CsvExportJob(
    private val handler: HomeExportImportHandler,
    private val uri: Uri,
    private val categories: List<CategoryItem>,
    private val links: List<LinkItem>
) {

    fun export() {
        try {
            // create a new workbook
            val wbSettings = WorkbookSettings()
            wbSettings.locale = Locale.getDefault()
            // The workbook only writes into this stream at the write call below, after all sheets
            // are built.
            val out = handler.activity.contentResolver.openOutputStream(uri)
            val workbook = Workbook.createWorkbook(out, wbSettings)

            // the font to be used in the header
            val baseFont = WritableFont(
                WritableFont.createFont("Arial"),
                12,
                WritableFont.BOLD,
                false,
                UnderlineStyle.NO_UNDERLINE,
                Colour.BLACK
            )
            // cell format for header
            val headerFormat = WritableCellFormat(baseFont)

            // cell format for alternating lines
            val evenRowFormat = WritableCellFormat()
            // The even format has no background, so only odd rows stand out.
            val oddRowFormat = WritableCellFormat()

            // background colour and pattern for odd rows
            oddRowFormat.setBackground(Colour.GRAY_25, Pattern.SOLID)

            // A category with no links still gets a sheet, holding just the header and the footer
            // at rows 2 and 3.
            for (category in categories) {
                // Each sheet goes after the ones before it, so the sheets keep the category order.
                val sheet = workbook.createSheet(category.name, workbook.numberOfSheets)
                sheet.addCell(Label(0, 0, handler.activity.getString(R.string.value)))
                sheet.addCell(Label(1, 0, handler.activity.getString(R.string.name)))
                sheet.addCell(Label(2, 0, handler.activity.getString(R.string.category)))
                sheet.addCell(Label(3, 0, handler.activity.getString(R.string.comment)))
                sheet.addCell(Label(4, 0, handler.activity.getString(R.string.favorite)))
                sheet.addCell(Label(5, 0, handler.activity.getString(R.string.score)))
                sheet.addCell(Label(6, 0, handler.activity.getString(R.string.notes)))
                sheet.addCell(Label(7, 0, handler.activity.getString(R.string.image)))
                // Columns 0 to 7 match the eight labels above. Each gets width 40, and the header
                // format is applied to the cells just added.
                for (i in 0..7) {
                    sheet.setColumnView(i, 40)
                    sheet.getWritableCell(i, 0).cellFormat = headerFormat
                }

                // Links are matched on categoryId, with the whole list scanned once per category.
                // A link whose category is not in the list appears on no sheet.
                val linkList = ArrayList<LinkItem>()
                for (link in links) {
                    if (link.categoryId == category.id)
                        linkList.add(link)
                }

                for (i in linkList.indices) {
                    val link = linkList[i]

                    // Row 0 is the header, so link i goes to row i + 1; the category column
                    // repeats the sheet's category name.
                    sheet.addCell(Label(0, i + 1, link.value))
                    sheet.addCell(Label(1, i + 1, link.name))
                    sheet.addCell(Label(2, i + 1, category.name))
                    sheet.addCell(Label(3, i + 1, link.comment))
                    sheet.addCell(Label(4, i + 1, link.favorite.toString()))
                    sheet.addCell(Label(5, i + 1, link.score.toString()))
                    sheet.addCell(Label(6, i + 1, link.note))
                    sheet.addCell(Label(7, i + 1, link.image))

                    // Striping follows the sheet row: the first link lands on row 1, odd, and is
                    // gray; the second lands on row 2 and gets the plain format.
                    if ((i + 1) % 2 == 0)
                        for (j in 0..7)
                            sheet.getWritableCell(j, i + 1).cellFormat = evenRowFormat
                    else
                        for (j in 0..7)
                            sheet.getWritableCell(j, i + 1).cellFormat = oddRowFormat

                }

                // The footer leaves one blank row after the data: with three links in rows 1 to 3,
                // row 4 stays empty and the footer takes rows 5 and 6.
                sheet.addCell(
                    Label(
                        0,
                        linkList.size + 2,
                        handler.activity.getString(R.string.excel_written_by)
                    )
                )
                sheet.addCell(
                    Label(
                        0,
                        linkList.size + 3, handler.activity.getString(
                            R.string.excel_written_date
                        ) + " " + SimpleDateFormat(
                            "dd-MM-yyyy_HH-mm-ss",
                            Locale.getDefault()
                        ).format(
                            Date().time
                        )
                    )
                )
                sheet.getWritableCell(0, linkList.size + 2).cellFormat = headerFormat
                sheet.getWritableCell(0, linkList.size + 3).cellFormat = headerFormat
            }
            // An exception before this point leaves the workbook unwritten and goes to the catch
            // below.
            workbook.write()
            workbook.close()

            // Messages go through runOnUiThread, so they are shown on the UI thread whichever
            // thread export is called from.
            handler.activity.runOnUiThread { handler.activity.showMessage(handler.activity.getString(R.string.excel_success), true) }
        } catch (e: Exception) {
            handler.activity.runOnUiThread { handler.activity.showMessage(e.toString(), true) }
        }
        // This block runs after the export block, whether that block succeeded or failed.
        try {
            // Replaces the VM policy with one built with no detections enabled, before the URI is
            // handed to another app.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            val open = Intent(Intent.ACTION_VIEW)
            open.setDataAndType(uri, "application/vnd.ms-excel")
            // Assigning flags replaces any earlier ones; the read grant is then added, so the
            // viewer may read the URI.
            open.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            handler.activity.startActivity(open)
        } catch (e1: java.lang.Exception) {
            // Any exception from the launch, such as no activity handling the Excel MIME type, is
            // reported as the no-app message.
            handler.activity.runOnUiThread { handler.activity.showMessage(handler.activity.getString(R.string.no_app_to_open_excel), true) }
        }
    }

}
