/*
 * Lists notifications and lets the user open, edit or delete them. The view is built the same way
 * as the favorites list: createView makes a ListScreenBinding, initViews attaches the adapter, and
 * initListeners hands the view model's items to an ActionDispatcher; resume and any menu selection
 * reload through loadData. showOptionsDialog places a small dialog at a given screen position. Its
 * edit and delete entries feed one callback, which updates or deletes through the view model and
 * then reloads with RefreshAfterUpdateAction or RefreshAfterDeleteAction once the returned job
 * completes.
 */
package app.fragments

import adapter.ItemAdapter
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings as Views
import app.base.BaseFragment
import app.callbacks.ActionDispatcher
import app.feature.showAddNotificationDialog
import app.ui.linkitem.CategoryNotificationListener
import com.lordemex.linkstore.databinding.ListScreenBinding
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.activity.LinkViewActivity
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import com.lordemex.linkstore.datamanager.database.item.NotificationItem
import listeners.NotificationClickListener
import viewmodel.NotificationViewModel

class SettingsFragment : BaseFragment(R.id.relativeLayout_notification), NotificationClickListener {

    var binding: ListScreenBinding? = null
    override val viewModel: NotificationViewModel by lazy { NotificationViewModel(baseActivity) }
    /**
     * No view type is passed, so the adapter uses its default row type.
     */
    val adapter: ItemAdapter by lazy { ItemAdapter(baseActivity, this) }

    override fun onResume() {
        super.onResume()

        showAd()
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        baseActivity.title = getString(R.string.notification)
    }

    override fun releaseResources() {
        binding = null
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.notification, container, false)
        // Id of the child that is looked up next, reported if it is missing
        var missingId = R.id.linearLayout_hint
        val hintLayout = Views.findChildViewById(view, R.id.linearLayout_hint) as LinearLayout?
        if (hintLayout != null) {
            missingId = R.id.recyclerView
            val recyclerView = Views.findChildViewById(view, R.id.recyclerView) as RecyclerView?
            if (recyclerView != null) {
                val root = view as RelativeLayout
                binding = ListScreenBinding(root, hintLayout, recyclerView, root, 1)
                return binding!!.root
            }
        }
        // Reached when either child is missing; missingId says which one.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun initViews() {
        binding!!.recyclerView.apply {
            adapter = this@SettingsFragment.adapter
            layoutManager = LinearLayoutManager(baseActivity)
        }
    }

    override fun initListeners() {
        viewModel.items.observe(viewLifecycleOwner, ActionDispatcher(this))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_notifications, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any menu item refreshes the menu and reloads; true is always returned.
        super.onOptionsItemSelected(item)
        baseActivity.invalidateOptionsMenu()
        loadData()
        return true
    }

    override fun openLink(linkItem: LinkItem) {
        baseActivity.apply {
            // Values containing spotify open through ACTION_VIEW on the parsed URI; all others
            // open LinkViewActivity with the id under linkId.
            if (linkItem.value.contains("spotify"))
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(linkItem.value)))
            else
                startActivity(Intent(this, LinkViewActivity::class.java).putExtra("linkId", linkItem.id))
        }
    }

    /**
     * position must hold at least two values, x at index 0 and y at index 1, or the indexing below
     * throws.
     */
    override fun showOptionsDialog(
        position: IntArray,
        notificationItem: NotificationItem
    ) {
        val activity = baseActivity
        // A null value deletes the notification, any other value updates it
        val onOptionSelected: (Long?) -> Unit = {
            when (it) {
                // Both refreshes run on completion whatever the cause, so the list reloads even
                // when the change fails.
                null -> viewModel.deleteNotification(notificationItem)
                    .invokeOnCompletion(RefreshAfterDeleteAction(this))
                else -> viewModel.updateNotification(notificationItem, it)
                    .invokeOnCompletion(RefreshAfterUpdateAction(this))
            }
        }

        val dialog = Dialog(activity)
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The parent is looked up in the activity; if there is none, null is passed and the
        // inflated layout itself is returned.
        val view: View = inflater.inflate(
            R.layout.dialog_notification_options,
            activity.findViewById<ViewGroup>(R.id.linearLayout_notificationOptions)
        )
        // Both entries must exist in the inflated view, or !! throws NullPointerException.
        val editView = view.findViewById<TextView>(R.id.textView_editNotification)!!
        val deleteView = view.findViewById<TextView>(R.id.textView_deleteNotification)!!

        // Show the dialog at the given position, measured from the top start corner
        if (dialog.window != null) {
            // Example: position [120, 300] puts the dialog's top start corner 120 px across and
            // 300 px down.
            val attributes = dialog.window?.attributes
            attributes?.gravity = Gravity.TOP or Gravity.START
            attributes?.x = position[0]
            attributes?.y = position[1]
        }

        // Edit closes this dialog before opening the add-notification dialog, which receives the
        // same callback.
        editView.setOnClickListener { dialog.dismiss(); showAddNotificationDialog(activity, onOptionSelected) }
        deleteView.setOnClickListener(CategoryNotificationListener(dialog, onOptionSelected))
        // Cancelable, so the back key closes the dialog without any action.
        dialog.setCancelable(true)
        dialog.setContentView(view)
        dialog.show()
    }

    /**
     * Public because the refresh actions call it after a change completes.
     */
    fun loadData() {
        viewModel.loadNotifications()
    }
}
