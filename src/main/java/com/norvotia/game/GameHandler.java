/*
 * Android Handler that maps message codes to actions on the racing activity, so requests posted
 * from other threads run on this handler's looper thread. Codes 0 and 2 to 7 have actions; every
 * other code is ignored.
 */
package com.norvotia.game;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.norvotia.game.assets.Progress;

final class GameHandler extends Handler {
    final PriraLia racing;

    GameHandler(PriraLia racing) {
        this.racing = racing;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Code 0 sets adsShown only when Progress.adFree is false; otherwise it changes
                // nothing.
                if (!Progress.adFree) {
                    PriraLia.adsShown = true;
                }
                break;
            case 2:
                PriraLia.showInterstitial();
                break;
            case 3:
                PriraLia.restart();
                break;
            case 4:
                // The only case that uses the instance passed to the constructor; the other cases
                // go through static members.
                racing.exit();
                break;
            case 5:
                PriraLia.showRewardedPopup();
                break;
            case 6:
                // Codes 6 and 7 set and clear the keep-screen-on window flag.
                PriraLia.instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 7:
                PriraLia.instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            default:
                break;
        }
    }
}
