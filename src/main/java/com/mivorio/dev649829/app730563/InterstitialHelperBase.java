/*
 * Base class for interstitial ad helpers that run a caller's action before, together with, or
 * after an ad, as chosen by the ActionTiming value from getAdState. show stores the action.
 * Subclasses call continueAfterAd or continueAfterSkip when the ad ends, and every run clears the
 * stored action, so each action runs at most once.
 */
package com.mivorio.dev649829.app730563;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    boolean enabled = true;
    private Runnable pendingAction;
    static boolean awaitingPause;
    static AudioServiceReceiver audioReceiver;
    static Context appContext;
    static AudioItem pendingAudio;
    
    /**
     * On a Paused playback state, it stores the item parcelled in the broadcast, but only while
     * awaitingPause is set, and then clears that flag.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action != null && "".equals(action)) {
					String statusString = intent.getStringExtra("");
					PlaybackStates.PlaybackState state = PlaybackStates.PlaybackState.valueOf(statusString);
		    		
					switch (state) {
					case Paused:
						if (awaitingPause) {
							pendingAudio = intent.getParcelableExtra("");
			    			awaitingPause = false;
						}
						break;
					default:
						break;
					}
				}
			}
		}
    }
	
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}
	
	/**
	 * With RUN_BEFORE, the action runs at once and the later runPendingAction call does nothing.
	 * If no ad is ready, or the timing is RUN_WITH, the action runs here too. The return value
	 * says whether an ad is ready.
	 */
	public final boolean show(Runnable action) {
        pendingAction = action;
        
        if (getAdState() == ActionTiming.RUN_BEFORE) {
            runPendingAction();
            AdManager.resetInterstitial();
        }

        boolean result = isReady();
        
        if (!result || getAdState() == ActionTiming.RUN_WITH) {
            runPendingAction();
            AdManager.resetInterstitial();
        }
        
        return result;
    }

    protected abstract boolean canShowFrom(Activity activity);

    protected abstract int getAdState();

    protected abstract boolean isReady();

    protected abstract boolean isLoaded();
    
    protected void onClosed() {
    }

    protected final void continueAfterAd() {
    	// RUN_AFTER_CLOSE actions wait only for the ad to close; RUN_AFTER_EVENT actions also run
    	// on a skip, through continueAfterSkip.
    	if (getAdState() == ActionTiming.RUN_AFTER_CLOSE || getAdState() == ActionTiming.RUN_AFTER_EVENT) {
            runPendingAction();
        }
        AdManager.resetInterstitial();
    }
    
    protected final void continueAfterSkip() {
    	if (getAdState() == ActionTiming.RUN_AFTER_EVENT) {
            runPendingAction();
        }
        AdManager.resetInterstitial();
    }
    
    protected abstract void load();
}
