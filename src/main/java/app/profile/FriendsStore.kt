/*
 * Keeps the friends list as IdFriendsData that changes only through FriendsAction reducers:
 * getProfileInfo seeds it with ResetTo, while add and remove patch it. The onChanges callback sees
 * only patched states, whose initial flag is false, so the list loaded with the profile is not
 * reported as a change.
 */
package app.profile

import app.profile2.IdProfileInfo
import app.ui.success
import com.sellerex.id.IdFriend
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import kotlinx.coroutines.Deferred

internal class FriendsStore(
		onChanges: (List<IdFriend>) -> Unit
) : StateHolder<IdFriendsData>() {
	
	init {
		onNextUi {
			it?.let {
				if (!it.initial) {
					onChanges.invoke(it.friends)
				}
			}
		}
	}
	
	fun getProfileInfo(): Deferred<IdProfileInfo> {
		return SupercellId.sharedServices.socialApi.getProfileInfo().success { profileInfo ->
			action(FriendsAction.ResetTo(profileInfo.friends))
		}
	}
	
	fun add(friends: List<IdFriend>) {
		action(FriendsAction.Add(friends))
	}
	
	fun remove(account: AccountId) {
		action(FriendsAction.Remove(account))
	}
	
	sealed class FriendsAction : Action<IdFriendsData> {
		
		data class Add(val newFriends: List<IdFriend>) : FriendsAction() {
			
			override fun invoke(previous: IdFriendsData?): IdFriendsData? {
				// Before any ResetTo the state is null, so Add has no effect.
				return previous?.let {
					// Friends are matched by account id. With [A, B] and newFriends [B', C], B is
					// dropped and the result is [A, B', C].
					val newFriendsAccountIds = newFriends.map { it.getAccountId() }
					
					val unchangedFriends = previous.friends.filter {
						!newFriendsAccountIds.contains(it.getAccountId())
					}
					
					it.copy(
							friends = unchangedFriends + newFriends,
							initial = false
					)
				}
			}
		}
		
		data class Remove(val account: AccountId) : FriendsAction() {
			
			override fun invoke(previous: IdFriendsData?): IdFriendsData? {
				// As with Add, a null state stays null. An account that is not in the list leaves
				// it unchanged, though the initial flag is still cleared.
				return previous?.copy(
						friends = previous.friends.filter {
							it.getAccountId() != account
						},
						initial = false
				)
			}
		}
		
		data class ResetTo(val friends: List<IdFriend>) : FriendsAction() {
			
			/**
			 * Ignores previous and sets initial to true, so the init observer does not forward
			 * this list to onChanges.
			 */
			override fun invoke(previous: IdFriendsData?): IdFriendsData {
				return IdFriendsData(
						friends = friends,
						initial = true
				)
			}
		}
	}
}
