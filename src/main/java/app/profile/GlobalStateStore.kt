/*
 * Holds the set of hidden shared accounts and mirrors changes to SharedPreferences as JSON. The
 * init task restores the stored JSON through ResetTo, and HideSharedAccount grows the set.
 * onStateChanged writes only when both the old and the new state are non-null and differ, so the
 * first restore from a null state is not written back.
 */
package app.profile

import android.content.Context
import android.util.Log
import app.profile2.GlobalState
import app.ui.task
import com.sellerex.id.model.AccountId
import org.json.JSONException
import org.json.JSONObject

internal class GlobalStateStore(
		val context: Context
) : StateHolder<GlobalState>() {
	
	fun hideSharedAccount(supercellId: AccountId) {
		action(GlobalStateAction.HideSharedAccount(supercellId))
	}
	
	override fun onStateChanged(oldState: GlobalState?, newState: GlobalState?) {
		if (oldState != null && newState != null && oldState != newState) {
			task {
				val editor = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE).edit()
				editor.putString(STORAGE_KEY, newState.toJSONObject().toString())
				editor.apply()
				
				Log.d("GlobalStateStorage", "saved to persistent storage")
			}
		}
	}
	
	companion object {
		
		private const val STORAGE_NAME = "GlobalState"
		
		private const val STORAGE_KEY = "data"
		
		fun clearPersistentStorage(context: Context) {
			task {
				// Removes the whole preferences file rather than just STORAGE_KEY.
				context.deleteSharedPreferences(STORAGE_NAME)
			}
		}
	}
	
	sealed class GlobalStateAction : Action<GlobalState> {
		
		data class HideSharedAccount(val sharedAccount: AccountId) : GlobalStateAction() {
			
			override fun invoke(previous: GlobalState?): GlobalState {
				// Adding an account that is already in the set leaves the set unchanged.
				previous?.let {
					return previous.copy(
							hiddenSharedAccounts = previous.hiddenSharedAccounts + sharedAccount
					)
				}
				
				// With no prior state this starts a new GlobalState that holds just this account,
				// and the other fields take their constructor defaults.
				return GlobalState(
						hiddenSharedAccounts = setOf(sharedAccount)
				)
			}
		}
		
		data class ResetTo(val state: GlobalState) : GlobalStateAction() {
			
			override fun invoke(previous: GlobalState?): GlobalState {
				return state
			}
		}
	}
	
	init {
		// Restore the persisted state, falling back to an empty one when missing or unreadable
		task {
			val state = context
					.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)
					?.getString(STORAGE_KEY, null)
					?.let {
						
						try {
							GlobalState(JSONObject(it))
						} catch (e: JSONException) {
							null
						}
					}
					?: GlobalState()
			
			// ResetTo ignores the previous state, so it replaces anything applied before the
			// restore.
			action(GlobalStateAction.ResetTo(state))
		}
	}
}
