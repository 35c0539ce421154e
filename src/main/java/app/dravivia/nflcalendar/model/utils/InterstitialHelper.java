/*
 * Decides, on each online call to checkInterstitialCounter, whether to load and show a full-screen
 * ad, using two counters kept in the default shared preferences so they survive restarts. The
 * first counter holds back any ad until the call count reaches timesToStartCounting; after that,
 * each call bumps the second counter, and when it reaches timesToShow that counter is zeroed and
 * an ad load starts. While loading, a non-cancelable progress dialog is shown and a 20-second
 * timer runs; whichever of load, failure or timeout comes first hides the dialog, and the ad is
 * shown only if it loads before the timeout.
 */
package app.dravivia.nflcalendar.model.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialHelper {

   /**
    * Counts calls up to the warm-up threshold; once reached it is held at timesToStartCounting.
    */
   private final String PREFS_INTERSTITIAL_START_COUNTING_COUNTER = "interstitial_start_counting_counter";

   private final String PREFS_INTERSTITIAL_COUNTER = "interstitial_counter";

   private Context context;
   /**
    * Set by the timeout task so that a late onAdLoaded skips showing the ad.
    */
   private boolean canceled;
   private int timesToShow, timesToStartCounting;
   private Timer timeoutTimer;
   private String interstitialAdUnit;
   private String loadingAdText;
   private InterstitialAd interstitialAd;
   private ProgressDialog progressDialog;

   public InterstitialHelper(Context context, int timesToShow, int timesToStartCounting, String interstitialAdUnit, String loadingAdText) {

      this.context = context;

      this.timesToShow = timesToShow;

      this.timesToStartCounting = timesToStartCounting;

      this.interstitialAdUnit = interstitialAdUnit;

      this.loadingAdText = loadingAdText;

   }

   /**
    * With timesToStartCounting 3 and timesToShow 2, calls one and two only warm up, the third also
    * makes the show counter 1, the fourth brings it to 2 and loads an ad, and every second call
    * after that loads one again.
    */
   public void checkInterstitialCounter() {

      if (isOnline()) {

         SharedPreferences settingsPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);

         Editor editor = settingsPreferences.edit();

         int startCountingInterstitial = settingsPreferences.getInt(PREFS_INTERSTITIAL_START_COUNTING_COUNTER, 0);

         startCountingInterstitial++;

         editor.putInt(PREFS_INTERSTITIAL_START_COUNTING_COUNTER, startCountingInterstitial);

         editor.commit();

         if (startCountingInterstitial >= this.timesToStartCounting) {

            // Clamped so the stored warm-up count stays at the threshold instead of growing on
            // every call.
            editor.putInt(PREFS_INTERSTITIAL_START_COUNTING_COUNTER, this.timesToStartCounting);

            int counter = settingsPreferences.getInt(PREFS_INTERSTITIAL_COUNTER, 0);

            counter++;

            editor.putInt(PREFS_INTERSTITIAL_COUNTER, counter);

            editor.commit();

            if (counter >= this.timesToShow) {

               resetCounter(editor);

               loadInterstitial();

            }

         }

      }

   }

   private boolean isOnline() {

      ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo netInfo = cm.getActiveNetworkInfo();

      // isConnectedOrConnecting also counts a connection that is still being set up.
      if (netInfo != null && netInfo.isConnectedOrConnecting()) {

         return true;

      }

      return false;

   }

   private void resetCounter(Editor editor) {

      editor.putInt(PREFS_INTERSTITIAL_COUNTER, 0);

      editor.commit();

   }

   private void loadInterstitial() {

      this.canceled = false;

      this.interstitialAd = new InterstitialAd(this.context);

      this.interstitialAd.setAdUnitId(this.interstitialAdUnit);

      this.interstitialAd.setAdListener(new AdListener() {
         @Override
         public void onAdLoaded() {
            super.onAdLoaded();

            if (!canceled) {

               if (timeoutTimer != null) {

                  timeoutTimer.cancel();

                  timeoutTimer = null;

               }

               hideLoader();

               showInterstitial();

            } else {

               // Resets the flag after a late load, so that ad is dropped without being shown.
               canceled = false;

            }
         }
         @Override
         public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            if (timeoutTimer != null) {
               timeoutTimer.cancel();
               timeoutTimer = null;
            }
            hideLoader();
         }
      });

      // Stop waiting for the ad after 20 seconds
      timeoutTimer = new Timer();
      timeoutTimer.schedule(new TimerTask() {
         @Override
         public void run() {
            // Runs on the timer's thread; the dialog is touched only inside runOnUiThread, which
            // needs context to be an Activity.
            canceled = true;
            ((Activity) context).runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  hideLoader();
                  if (timeoutTimer != null) {
                     timeoutTimer.cancel();
                     timeoutTimer = null;
                  }
               }
            });
         }
      }, 20000);

      AdRequest request = new AdRequest.Builder().build();

      showLoader();

      this.interstitialAd.loadAd(request);

   }

   private void showInterstitial() {

      interstitialAd.show();

   }

   private void showLoader() {

      try {

         this.progressDialog = new ProgressDialog(this.context);
         this.progressDialog.setMessage(this.loadingAdText);
         // Not cancelable, so the user waits until load, failure or the timeout closes it.
         this.progressDialog.setCancelable(false);
         this.progressDialog.show();

      } catch (Exception e) {

         e.printStackTrace();

      }

   }

   /**
    * Public so the host can close the dialog itself; skips the work when no dialog was ever
    * created.
    */
   public void hideLoader() {

      try {

         if (progressDialog != null) {

            progressDialog.hide();
            progressDialog.dismiss();

         }

      } catch (Exception e) {

         e.printStackTrace();

      }

   }

}
