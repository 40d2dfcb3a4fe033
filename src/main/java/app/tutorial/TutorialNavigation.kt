package app.tutorial

import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment

// When the tutorial is the only screen and nobody is logged in, continue to profile selection or login.
fun completeTutorial(activity: MainActivity) {
	// The tutorial is marked complete before navigating, whichever branch runs.
	SupercellId.setTutorialComplete()
	if (activity.backStackSize == 1 && SupercellId.sharedServices.currentAccount == null) {
		// With saved accounts the user picks a profile instead of going straight to login.
		if (SupercellId.sharedServices.sharedAccounts.isNotEmpty()) {
			activity.resetTo(ProfileSelectorFragment.BackStackEntry())
		} else {
			activity.resetTo(AuthenticationFragment.BackStackEntry())
		}
	} else {
		activity.backAction()
	}
}
