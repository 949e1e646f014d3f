package com.mivorio.dev649829.app730563;

import android.content.Context;
import android.widget.Toast;

public class Market208459 {

public void runIntent(Context context) {
	
	final Context ctx = context.getApplicationContext();
	
	String link = ctx.getResources().getString(R.string.Market208459_sublink);
	
	if (DeviceCapabilities.isAmazonStore()) {
    	final String asin = DeviceCapabilities.getAsin(link);
        // An empty ASIN means the link could not be mapped, so an error toast is shown.
        if (asin.length() > 0) {
        	DeviceCapabilities.openLink(context, "amzn://apps/" + asin, "http://www.amazon.com/gp/mas/dl/" + asin);
        } else {
    		Toast toast = Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT);
    		toast.show();
        }
    } else if (DeviceCapabilities.hasAlternateStore()) {
    	String baiduLink = DeviceCapabilities.getAlternateStoreLink(context, link);
    	// If the alternate store gives no link, nothing opens and no message is shown.
    	if (baiduLink != null && !baiduLink.equals("")) {
    		DeviceCapabilities.openLink(context, baiduLink, baiduLink);
        }
	} else {
        String marketUrl = "market://" + link;
        String webUrl;
        
        if (link.startsWith("details?") || link.startsWith("developer?")) {
            webUrl = "http://play.google.com/store/apps/" + link;
        } else if (link.startsWith("dev?")) {
            webUrl = "https://play.google.com/store/apps/" + link;
        } else {
            webUrl = "http://play.google.com/store/" + link;
        }
        
        DeviceCapabilities.openLink(context, marketUrl, webUrl);
	}
}
}
