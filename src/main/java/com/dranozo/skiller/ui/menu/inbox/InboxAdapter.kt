/*
 * Shows the user's chat dialogs in a RecyclerView, along with single-row states for loading, error
 * and no data, and a trailing spinner row while the next page loads. The private adapterState
 * field and the inbox list together decide the row count and each row's view type. The calling
 * layer moves between states with updateData, setPagingLoadingState, setNoDataToShow,
 * showErrorState, showLoadingState and clearData. Binding the last real row, when there are at
 * least ten rows and the state is NO_STATE, asks the callback for more; the caller is then
 * expected to append the next page through updateData. Each inbox row shows the other occupant's
 * profile, read from usersMap, or fetched with QBUsers.getUser and cached when it is missing.
 */
package com.dranozo.skiller.ui.menu.inbox

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.users.QBUsers
import com.quickblox.users.model.QBUser
import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.ProfileView
import com.dranozo.skiller.databinding.RowErrorLottieBinding
import com.dranozo.skiller.databinding.RowLoadingPagingBinding
import com.dranozo.skiller.interfaces.IBaseAdapterCallback
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.ui.viewHolders.ErrorViewHolder
import com.dranozo.skiller.ui.viewHolders.LoadingPagingViewHolder
import com.dranozo.skiller.ui.viewHolders.LoadingViewHolder
import com.dranozo.skiller.ui.viewHolders.NoDataViewHolder
import com.dranozo.skiller.utils.DateTimeUtils
import com.dranozo.skiller.utils.SnappLog
import org.json.JSONObject

class InboxAdapter(
    val activity: Activity?,
    inboxList: ArrayList<QBChatDialog>?,
    private var callback: AdapterCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * States that replace the whole list with one special row are LOADING_MAIN_DATA and
     * ERROR_MODE; LOADING_PAGING_DATA only adds a row after the list.
     */
    enum class EAdapterState {
        NO_STATE,
        LOADING_MAIN_DATA,
        LOADING_PAGING_DATA,
        NO_DATA_TO_SHOW,
        ERROR_MODE
    }

    companion object {
        /**
         * View types are layout ids, so onCreateViewHolder can inflate the viewType value directly
         * as a layout.
         */
        private val TYPE_INBOX = R.layout.row_inbox
        private val TYPE_NO_DATA = R.layout.row_no_data_text
        private val TYPE_LOADING = R.layout.row_loading
        private val TYPE_ERROR = R.layout.row_error_lottie
        private val TYPE_LOADING_PAGING = R.layout.row_loading_paging
    }

    private var inboxList: ArrayList<QBChatDialog>? = inboxList
    /**
     * Cache of occupant id to QBUser, filled by getUser callbacks. A null result is also stored,
     * and clearData does not empty the cache.
     */
    private val usersMap = HashMap<Int, QBUser?>()
    /**
     * Read on first bind; -1 when QuickbloxManager has no user id.
     */
    private val currentUserId: Int by lazy { QuickbloxManager.getUserId() ?: -1 }

    private var adapterState = EAdapterState.NO_STATE

    /**
     * With no starting rows, a loading row shows until the caller supplies data or changes the
     * state.
     */
    init {
        if (this.inboxList.isNullOrEmpty()) {
            adapterState = EAdapterState.LOADING_MAIN_DATA
        }
    }


    /**
     * The checks run in order: whole-list states come first, and the paging row is checked before
     * the empty check. For example, with 12 dialogs in LOADING_PAGING_DATA the count is 13, and
     * position 12 gets TYPE_LOADING_PAGING.
     */
    override fun getItemViewType(position: Int): Int {
        run {
            if (adapterState == EAdapterState.LOADING_MAIN_DATA) return TYPE_LOADING
            if (adapterState == EAdapterState.ERROR_MODE) return TYPE_ERROR
            if (isPagingRowType(position)) return TYPE_LOADING_PAGING
            if (inboxList.isNullOrEmpty()) return TYPE_NO_DATA
            return TYPE_INBOX
        }
    }

    /**
     * True only for the position one past the last dialog. getItemCount includes that position
     * only in LOADING_PAGING_DATA.
     */
    private fun isPagingRowType(position: Int): Boolean {
        return if (adapterState != EAdapterState.LOADING_MAIN_DATA) {
            if (inboxList.isNullOrEmpty()) {
                false
            } else
                adapterState != EAdapterState.NO_DATA_TO_SHOW && position == inboxList!!.size
        } else {
            false
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_ERROR -> {
                val binding: RowErrorLottieBinding = RowErrorLottieBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                return ErrorViewHolder(binding, callback)
            }

            TYPE_NO_DATA -> {
                val view: View =
                    LayoutInflater.from(activity).inflate(viewType, parent, false)
                return NoDataViewHolder(view)
            }

            TYPE_LOADING -> {
                val view: View =
                    LayoutInflater.from(activity).inflate(viewType, parent, false)
                return LoadingViewHolder(view)
            }

            TYPE_LOADING_PAGING -> {
                val binding: RowLoadingPagingBinding = RowLoadingPagingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                return LoadingPagingViewHolder(
                    binding
                )
            }

            else -> {
                // Reached by TYPE_INBOX, whose value is the row_inbox layout id.
                val view: View =
                    LayoutInflater.from(activity).inflate(viewType, parent, false)
                return InboxViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InboxViewHolder) {
            // Guards against positions that do not map to a dialog.
            if (!inboxList.isNullOrEmpty() && position < inboxList!!.size) {
                holder.bind(inboxList!![position])
            }

            //for paging mode
            if (isLastItemAndCanPaging(position)) {
                // Binding the last row is the paging trigger, so the request happens when the user
                // scrolls to the end of the list.
                callback.onPagingLoadMoreDataCallback()
            }
        } else if (holder is LoadingViewHolder) {
            holder.bind()
        } else if (holder is NoDataViewHolder) {
            holder.bind(activity?.getString(R.string.no_data_inbox))
        }  else if (holder is ErrorViewHolder) {
            holder.bind(null)
        } else if (holder is LoadingPagingViewHolder) {
            holder.bind()
        }
    }

    /**
     * Special rows get -1; dialog rows use the dialog's hashCode.
     */
    override fun getItemId(position: Int): Long {
        return if (inboxList.isNullOrEmpty() || position > inboxList!!.size - 1) {
            -1
        } else
            inboxList!![position].hashCode().toLong()
    }


    /**
     * Example: with 12 dialogs, NO_STATE or NO_DATA_TO_SHOW gives 12, LOADING_PAGING_DATA gives
     * 13, and ERROR_MODE gives 1.
     */
    override fun getItemCount(): Int {
        if (adapterState == EAdapterState.LOADING_MAIN_DATA || adapterState == EAdapterState.ERROR_MODE || this.inboxList.isNullOrEmpty())
            return 1 //when inbox list is null or empty we will have 1 special row for no data state,or loading state or error

        return if (adapterState == EAdapterState.LOADING_PAGING_DATA)
            inboxList!!.size + 1
        else
            inboxList!!.size
    }


    /**
     * Example: with 10 dialogs in NO_STATE, binding position 9 triggers a load; with 9 dialogs no
     * load happens. Once the caller moves to LOADING_PAGING_DATA or NO_DATA_TO_SHOW, binding the
     * last row stops triggering.
     */
    private fun isLastItemAndCanPaging(position: Int): Boolean {
        return if (inboxList.isNullOrEmpty()) {
            false
        } else {
            inboxList!!.size >= 10 && adapterState == EAdapterState.NO_STATE && position == (inboxList!!.size - 1)
        }
    }


    //**************************************For adapter state****************************************//
    // this function will handle data only, adapter state is in NO_STATE after this, upper layer must handle it
    fun updateData(inboxList: ArrayList<QBChatDialog>?) {
        // The state is reset before the rows change. Pages are appended, never replaced, and null
        // or empty input adds nothing, so an empty adapter then shows the no-data row.
        adapterState = EAdapterState.NO_STATE
        if (!inboxList.isNullOrEmpty()) {
            if (this.inboxList.isNullOrEmpty()) {
                // Copies into the adapter's own list, so the caller's list object is never kept.
                this.inboxList = ArrayList()
                this.inboxList!!.addAll(inboxList)
            } else {
                this.inboxList!!.addAll(inboxList)
            }
        }

        notifyDataSetChanged()
    }

    fun setPagingLoadingState() {
        adapterState = EAdapterState.LOADING_PAGING_DATA
        notifyDataSetChanged()
    }

    fun setNoDataToShow() {
        adapterState = EAdapterState.NO_DATA_TO_SHOW
        notifyDataSetChanged()
    }

    fun showErrorState() {
        adapterState = EAdapterState.ERROR_MODE
        notifyDataSetChanged()
    }

    fun showLoadingState() {
        // Notifies only on an actual change, which avoids redundant full rebinds.
        if (adapterState != EAdapterState.LOADING_MAIN_DATA) {
            adapterState = EAdapterState.LOADING_MAIN_DATA
            notifyDataSetChanged()
        }
    }

    fun clearData() {
        // Rows are dropped and the loading row shows; cached users in usersMap remain.
        inboxList = ArrayList()
        showLoadingState()
    }
    //***********************************************************************************************//


    private fun getOtherUserFromOccupantsList(occupantsList: List<Int>): Int {
        // Returns the first occupant that is not the current user. Example: occupants [5, 7] with
        // current user 5 gives 7. It returns -1 for an empty list or when every occupant is the
        // current user.
        for (i in occupantsList.indices) {
            val occupantId: Int = occupantsList[i]
            if (occupantId != currentUserId) return occupantId
        }

        return -1
    }

    //**************************************************ViewHolder Section****************************************************//
    inner class InboxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val profileView: ProfileView
        private val tvLastMessageDate: TextView
        private val tvLastMessage: TextView
        /**
         * The occupant this holder was last bound to. An async user fetch compares against it, so
         * a recycled row is not painted with an earlier dialog's user.
         */
        private var boundOtherUserId: Int = -1

        init {
            profileView = view.findViewById(R.id.profileView)
            tvLastMessageDate = view.findViewById(R.id.tvLastMessageDate)
            tvLastMessage = view.findViewById(R.id.tvLastMessage)

        }

        fun bind(item: QBChatDialog) {
            //lastMessage
            val lastMessage: String? = item.lastMessage
            // An empty text is shown as the media label; "Media" is used when there is no
            // activity.
            if (lastMessage.isNullOrEmpty()) {
                tvLastMessage.text = activity?.getString(R.string.media) ?: "Media"
            } else {
                tvLastMessage.text = item.lastMessage
            }

            //other user
            val otherUserId: Int = getOtherUserFromOccupantsList(item.occupants)
            boundOtherUserId = otherUserId
            SnappLog.log("InboxViewHolder-> otherUserId: $otherUserId")
            val otherUserFromMap: QBUser? = usersMap[otherUserId]
            // On a cache miss the row first shows the dialog name, then fetches the user. A later
            // bind of the same occupant before the fetch returns triggers another fetch.
            if (otherUserFromMap == null) {
                val chatName: String? = item.name
                profileView.setDetails(activity, chatName)
                SnappLog.log("InboxViewHolder-> userInMap==null")
                QBUsers.getUser(otherUserId).performAsync(object :
                    QBEntityCallback<QBUser> {
                    override fun onSuccess(qbUser: QBUser?, bundle: Bundle) {
                        // Cached even if the row has moved on, so later binds find it.
                        usersMap[otherUserId] = qbUser
                        if (boundOtherUserId != otherUserId) return
                        getCustomDataFromUserAndSetProfileImage(
                            qbUser,
                            profileView
                        )
                    }

                    override fun onError(e: QBResponseException) {
                        SnappLog.log("InboxViewHolder-> getUser-> ERROR: " + e.message)
                    }
                })
            } else {
                SnappLog.log("InboxViewHolder-> userInMap has value")
                getCustomDataFromUserAndSetProfileImage(
                    otherUserFromMap,
                    profileView
                )
            }

            //last message date
            val lastMessageDateString: String? =
                DateTimeUtils.parseLastMessageDateFromQB(item.lastMessageDateSent)
            // INVISIBLE keeps the date's space in the layout, so row alignment does not shift.
            if (TextUtils.isEmpty(lastMessageDateString)) {
                tvLastMessageDate.visibility = View.INVISIBLE
            } else {
                tvLastMessageDate.text = lastMessageDateString
                tvLastMessageDate.visibility = View.VISIBLE
            }

            //listener
            itemView.setOnClickListener { callback.onItemSelected(item) }
        }


        /**
         * Reads the user's customData as JSON. A string profileImageUrl sets the name and image.
         * Empty data, a missing or non-string key, or a parse failure falls back to the name only.
         */
        private fun getCustomDataFromUserAndSetProfileImage(
            qbUser: QBUser?,
            profileView: ProfileView
        ) {
            var qbUserFullName: String? = qbUser?.fullName
            var customDataString: String? = qbUser?.customData
            if (customDataString.isNullOrEmpty()) {
                profileView.setDetails(activity, qbUserFullName)
            } else {
                try {
                    val customDataObj = JSONObject(customDataString)
                    //profile image
                    if (customDataObj.has("profileImageUrl") && customDataObj["profileImageUrl"] is String) {
                        val profileImageUrl = customDataObj["profileImageUrl"] as String
                        profileView.setDetails(activity, qbUser?.fullName, profileImageUrl)
                        return
                    }
                } catch (ignored: Throwable) {

                }
                profileView.setDetails(activity, qbUserFullName)
            }
        }
    }
    //*****************************************Interfaces**************************************//
    interface AdapterCallback : IBaseAdapterCallback {
        /**
         * Called from a row click with that row's dialog.
         */
        fun onItemSelected(qBChatDialog: QBChatDialog)
        /**
         * Called when the last row is bound under the paging conditions; the implementer loads and
         * appends the next page.
         */
        fun onPagingLoadMoreDataCallback()
    }

}
