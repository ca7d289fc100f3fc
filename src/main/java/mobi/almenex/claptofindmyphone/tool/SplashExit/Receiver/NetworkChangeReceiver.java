/*
 * Forwards connectivity broadcasts to the activity it was built with: the first splash and exit
 * screens get onConnectivityChanged, and the second splash screen gets loadAds.
 */
package mobi.almenex.claptofindmyphone.tool.SplashExit.Receiver;

import base.BaseReceiver;

import android.content.Context;
import android.content.Intent;

import mobi.almenex.claptofindmyphone.tool.SplashExit.activities.ExitActivity;
import mobi.almenex.claptofindmyphone.tool.SplashExit.activities.FirstSplashActivity;
import mobi.almenex.claptofindmyphone.tool.SplashExit.activities.SecondSplashActivity;

public class NetworkChangeReceiver extends BaseReceiver {

    Context context;

    public NetworkChangeReceiver(){

    }

    public NetworkChangeReceiver(Context context){
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatch uses the stored context, not the one passed to onReceive; with the no-argument
        // constructor that field is null, so the broadcast is dropped.
        if(this.context instanceof FirstSplashActivity){
            ((FirstSplashActivity) this.context).onConnectivityChanged();
        } else if (this.context instanceof SecondSplashActivity){
            ((SecondSplashActivity) this.context).loadAds();
        } else if (this.context instanceof ExitActivity){
            ((ExitActivity) this.context).onConnectivityChanged();
        }
    }
}
