/*
 * Shows the splash layout for two seconds, then sends the user to the first real screen according
 * to stored preferences. onCreateView locks the drawer, hides the toolbar and starts a SplashTimer
 * whose onFinish does all the routing; onDestroyView cancels the timer so no navigation fires
 * after the view is gone. Before routing, onFinish can log the user out once, when
 * isVersionSupported reports true and the stored logout marker is not yet 62.
 */
package com.lanrizo.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrizo.app.PigiApp;
import com.lanrizo.app.R;
import com.lanrizo.callback.CompletionCallback;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.ui.UiHelper;
import com.lanrizo.util.NetworkChecker;
import com.lanrizo.util.PrefsHelper;

public class SplashFragment extends BaseFragment {
	
	public static final int[] supportedVersions = { 41 };
	
	/**
	 * Returns true only when an entry of supportedVersions equals 62.
	 */
	public static boolean isVersionSupported()
	{
		for (int version : supportedVersions)
		{
			if (version == 62) return true;
		}
		return false;
	}
	
	PigiApp app;
	SplashTimer timer;
	NetworkChecker connectivity;
	
	String pendingAction = "";
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		try
		{
			rootView = inflater.inflate(R.layout.fragment_splash, container, false);
			activity.setDrawerLocked(true);
			UiHelper.setLightStatusBar(getActivity());

			try {
				app = (PigiApp) getActivity().getApplicationContext();
				activity.setToolbarVisible(false);
				connectivity = new NetworkChecker(getActivity());
				timer = new SplashTimer();
				// The timer starts only after the network checker exists, because onFinish may
				// call connectivity.isConnected.
				timer.start();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			UiHelper.croutonDismissDisabled = false;
			UiHelper.progressBarDisabled = false;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return rootView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		try {
			UiHelper.setLightStatusBar(getActivity());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		try
		{
			// If the timer was never created, cancel throws and the catch absorbs it.
			timer.cancel();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	final class SplashTimer extends CountDownTimer
	{
		public SplashTimer()
		{
			// Runs 2000 ms in total with 1000 ms ticks. onTick does nothing, so only onFinish
			// matters.
			super(2000, 1000);
		}
		
		@Override
		public void onTick(long millisUntilFinished)
		{
		
		}
		
		@Override
		public void onFinish()
		{
			try
			{
				// one-time logout for version 62 when it is listed
				if (isVersionSupported() && PrefsHelper.getInt2(activity, "lastLogoutVersion") != 62) {
					System.out.println("#######Splash");
					
					// The marker 62 is stored only when the logout reports completion, so a logout
					// that never completes runs again on the next splash. The return skips the
					// normal routing either way.
					activity.logout(null, new CompletionCallback() {
						@Override
						public void onComplete()
						{
							// remember that this version's logout has been done
							PrefsHelper.putInt(activity, "lastLogoutVersion", 62);
						}
					});
					return;
				}
				// For registered users, the home button is marked active, the back stack is
				// cleared and the user stored for the current token is loaded. A pincode of 0
				// leads to the pincode screen; any other value leads to the category screen. If no
				// user is stored, get(0) throws and the catch leaves the splash on screen.
				if (PrefsHelper.getString(getActivity(), "isregister").equalsIgnoreCase("true")) {
					activity.setactivated(activity.homeButton);
					navigator.clearBackStack();
					String Token = AppDatabase.getUserToken(activity);
					if ((AppDatabase.getUserByToken(activity, Token)).get(0).getPincode() == 0) {
						navigator.navigateToWithoutBundle(new PincodeFragment(), 1);
					} else {
						navigator.navigateIfDifferent(null, new CategoryFragment(), 1);
					}
					return;
					
				} else if ((PrefsHelper.getString(getActivity(), "ismygetting")).equalsIgnoreCase(
						"") && !(PrefsHelper.getString(getActivity(), "ismygetting")).equalsIgnoreCase("done")) {
					
					// An empty "ismygetting" value leads to the pincode screen. The connectivity
					// check does not change the destination.
					try {
						if (connectivity.isConnected()) {
							
							boolean gpsEnabled = PigiApp.gpsEnabled;
							
						}
						navigator.clearBackStack();
						navigator.navigateToWithoutBundle(new PincodeFragment(), 1);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					// Otherwise, a stored location passes the saved address, lat and "Long" values
					// to the registration screen; without one, the pincode screen opens.
					if (PrefsHelper.getString(getActivity(), "isLocation").equalsIgnoreCase("true")) {
						navigator.clearBackStack();
						Bundle bundle = new Bundle();
						bundle.putString("location", PrefsHelper.getString(getActivity(), "address"));
						bundle.putString("lat", PrefsHelper.getString(getActivity(), "lat"));
						bundle.putString("long", PrefsHelper.getString(getActivity(), "Long"));
						navigator.navigateTo(bundle, new RegisterFragment(), 1);
					} else {
						navigator.clearBackStack();
						navigator.navigateToWithoutBundle(new PincodeFragment(), 1);
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
