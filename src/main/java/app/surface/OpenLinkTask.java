/*
 * Turns a URL string into an activity launch. URLs with a fixed vendor prefix open a store detail
 * intent with a constant extra, "tel:" URLs open the dialer, and any other URL is opened with
 * ACTION_VIEW.
 */
package app.surface;

import android.content.Intent;
import android.net.Uri;

import com.c2m.braingames.BrainGames;

class OpenLinkTask implements Runnable {

   final AppHost host;
   private final String url;

   OpenLinkTask(final AppHost owner, final String url) {
      this.host = owner;
      this.url = url;
   }

   @Override
   public void run() {
      if (url.startsWith("NOOK")) {
         Intent intent = new Intent();
         intent.setAction("com.bn.sdk.shop.details");
         intent.putExtra("product_details_ean", "http://shop.example/");
         BrainGames.instance.startActivity(intent);
      } else {
         final Uri uri = Uri.parse(url);
         // ACTION_DIAL fills in the number, e.g. "tel:123", without placing the call.
         final String action = url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW;
         final Intent intent = new Intent(action, uri);
         BrainGames.instance.startActivity(intent);
      }
   }

}
