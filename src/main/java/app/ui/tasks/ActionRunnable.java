/*
 * Runs one deferred action chosen by an integer kind, casting the single stored target to the type
 * that kind expects, so one Runnable class serves many posting sites. The constructor records kind
 * and target, and run() switches on kind. Most branches act once on the target and return; kind 0
 * does nothing, kind 26 delegates to the private emoji font loader, and any unlisted kind treats
 * the target as a job holder. Several branches act as timers that advance a counter on a fragment
 * each run and fail the flow once it passes a limit. Callers must pair kind and target correctly,
 * since a mismatch fails the cast with ClassCastException.
 */
package app.ui.tasks;

import card.PendingSelection;

import support.IndexedTask;
import support.PreferenceQueue;
import support.ServiceIntentRequest;

import fonts.FontInfo;

import push.PushReceiver;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import lifecycle.ProcessLifecycle;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import emoji.EmojiFontLoader;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.mivenix.msaber.echo.R;
import com.mivenix.msaber.echo.common.network.NetworkParam;
import com.mivenix.msaber.echo.common.network.RetrofitClientManager;
import com.mivenix.msaber.echo.common.ui.circularprogressbar.CircularProgressBar;
import com.mivenix.msaber.echo.view.SplashActivity;
import com.mivenix.msaber.echo.view.auth.fragment.AuthEndFragment;
import com.mivenix.msaber.echo.view.auth.fragment.AuthOTPFragment;
import com.mivenix.msaber.echo.view.auth.fragment.AuthOneTouchFragment;
import com.mivenix.msaber.echo.view.auth.fragment.AuthPatternFragment;
import com.mivenix.msaber.echo.view.auth.fragment.AuthPinFragment;
import com.mivenix.msaber.echo.view.auth.fragment.AuthQRCodeFragment;
import com.mivenix.msaber.echo.view.auth.fragment.AuthStartFragment;
import com.mivenix.msaber.echo.view.login.registry.RegistryUserInfoFragment;

import screens.ScreenFragment;
import screens.ViewLifecycleHolder;

import common.AppUtils;
import util.TextCheck;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import app.auth.AuthRootFragment;
import app.model.CardInfo;

import compat.ActivityRecreator;
import compat.RecreationCallbacks;
import compat.RecreationTask;

import typeface.TypefaceHelper;

import events.DeferredClick;

import sheet.SettlingTracker;

import fields.ClearIconDelegate;
import fields.DropdownMenuDelegate;

import callbacks.IndexedCallback;

import sync.LogDetailCallback;

import logging.LogHelper;

import com.mivenix.msaber.echo.databinding.FragmentAuthOneTouchBinding;
import com.mivenix.msaber.echo.databinding.FragmentAuthOtpBinding;
import com.mivenix.msaber.echo.databinding.FragmentAuthPatternBinding;
import com.mivenix.msaber.echo.databinding.FragmentAuthPinBinding;
import com.mivenix.msaber.echo.databinding.FragmentAuthQRCodeBinding;

import com.google.android.material.snackbar.Snackbar;

import result.AuthCode;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import activity.DeferredRunnable;
import activity.Reporter;

import app.session.CardSession;

import wrappers.ScheduledJob;

import wrappers.JobHolder;

import timepicker.ClockStep;

// Runs one of several posted actions, selected by kind, on the given target.
public final class ActionRunnable implements Runnable {
  /**
   * Object the action works on; its runtime type must match what the branch for this kind casts it
   * to.
   */
  public final Object target;
  /**
   * Selects the branch in run(). Values 0 to 28 have their own cases, and every other value runs
   * the default job branch.
   */
  public final int kind;

  public ActionRunnable(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * Builds emoji metadata from a fetched font and hands it to the loader's callback, reporting any
   * failure through the same callback. Each read of callback holds loader.lock.
   */
  private void loadEmojiTypeface() {
    final EmojiFontLoader loader = (EmojiFontLoader) target;

    synchronized (loader.lock) {
      // No callback means nobody is waiting for the result, so the font is not fetched at all.
      if (loader.callback == null) {
        return;
      }
    }
    try {
      FontInfo fetched = loader.fetchFont();
      int resultCode = fetched.resultCode;
      if (resultCode == 2) {
        synchronized (loader.lock) {}
      }
      // Any nonzero result code becomes an exception, which the outer catch turns into onFailed
      // followed by cleanUp.
      if (resultCode != 0) {
        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
      }

      MetadataRepo cachedEmojiFontInfo;
      try {
        // The nested try/finally blocks keep each beginSection matched by an endSection, even when
        // typeface or buffer creation throws.
        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
        Typeface typeface = TypefaceHelper.impl.createFromFontInfo(loader.context, new FontInfo[] {fetched}, 0);
        MappedByteBuffer buffer = AppUtils.mapFontFile(loader.context, fetched.uri);
        // MetadataRepo.create needs both the typeface and the mapped file, so either one being
        // null is reported as a failure.
        if (buffer == null || typeface == null) {
          throw new RuntimeException("Unable to open file.");
        }

        try {
          Trace.beginSection("EmojiCompat.MetadataRepo.create");
          cachedEmojiFontInfo = MetadataRepo.create(typeface, buffer);
        } finally {
          Trace.endSection();
        }
      } finally {
        Trace.endSection();
      }

      // Callback is read again under the lock, since the earlier check was made in a separate hold
      // of the lock before the fetch.
      synchronized (loader.lock) {
        EmojiCompat.MetadataRepoLoaderCallback callback = loader.callback;
        if (callback != null) {
          callback.onLoaded(cachedEmojiFontInfo);
        }
      }

      // cleanUp is called on both the success path and the failure path, so it runs once the load
      // ends either way.
      loader.cleanUp();
    } catch (Throwable failure) {
      synchronized (loader.lock) {
        EmojiCompat.MetadataRepoLoaderCallback callback = loader.callback;
        if (callback != null) {
          callback.onFailed(failure);
        }
      }

      loader.cleanUp();
    }
  }

  @Override
  public void run() {
    // Only the kind 12 branch assigns this, from the first pending card.
    CardInfo cardInfo = null;
    switch(this.kind) {
      case 0:
        return;
      case 1: {
        Activity activity = ((Activity)this.target);
        // A finishing activity is left alone, so recreation is never started for it.
        if (!activity.isFinishing()) {
          int sdkInt = Build.VERSION.SDK_INT;

          // From API 28 the platform recreate is used directly.
          if (sdkInt >= Build.VERSION_CODES.P) {
            activity.recreate();
          } else {
            // On API 26/27 relaunch through the reflected method; any failure falls back to recreate().
            boolean isOreo = sdkInt == Build.VERSION_CODES.O || sdkInt == Build.VERSION_CODES.O_MR1;
            Method relaunchMethod = ActivityRecreator.relaunchMethod;
            // The reflective path needs the relaunch method on API 26/27 and one of the stop
            // methods on any level below 28; otherwise it goes straight to the plain recreate.
            if ((!isOreo || relaunchMethod != null)
                    && (ActivityRecreator.stopMethod != null || ActivityRecreator.stopMethodLegacy != null)) {
              try {
                Object token = ActivityRecreator.tokenField.get(activity);
                // A null token or a null main-thread object drops out of the try and reaches the
                // plain recreate below.
                if (token != null) {
                  Object instance = ActivityRecreator.mainThreadField.get(activity);
                  if (instance != null) {
                    Application application = activity.getApplication();
                    RecreationCallbacks callbacks = new RecreationCallbacks(activity);
                    // Callbacks are registered before the relaunch so they receive the activity's
                    // lifecycle events during it. The kind 0 task posted next and the kind 1 task
                    // posted in finally run on the main handler around the relaunch.
                    application.registerActivityLifecycleCallbacks(callbacks);

                    Handler main = ActivityRecreator.mainHandler;
                    main.post(new RecreationTask(callbacks, 0, token));
                    try {
                      if (isOreo) {
                        Integer configChanges = 0;
                        relaunchMethod.invoke(instance, token, null, null, configChanges, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                      } else {
                        activity.recreate();
                      }
                    } finally {
                      // Posted in finally so the second task is queued even when invoke or
                      // recreate throws; the exception then reaches the catch and the plain
                      // recreate.
                      main.post(new RecreationTask(application, callbacks, 1, false));
                    }
                    // Returning here skips the plain recreate, so the activity is relaunched only
                    // once.
                    return;
                  }
                }
              } catch (Throwable ignored) {
                // handled by the plain recreate below
              }
            }

            activity.recreate();
          }
        }

        return;
      }
      case 2: {
        PreferenceQueue prefsQueue = ((PreferenceQueue)this.target);
        // The queue is locked while it is read, so entries can't change in the middle of the join.
        synchronized(prefsQueue.queue) {
          SharedPreferences.Editor editor = prefsQueue.preferences.edit();
          StringBuilder builder = new StringBuilder();
          // Each entry is followed by the separator, so queue [a, b] with separator ',' stores
          // 'a,b,', and an empty queue stores an empty string.
          for (String entry : prefsQueue.queue) {
            builder.append(entry);
            builder.append(prefsQueue.separator);
          }
          // commit writes synchronously and still inside the lock, so the saved string matches the
          // queue at that moment.
          editor.putString(prefsQueue.queueKey, builder.toString()).commit();
        }
        return;
      }
      case 3:
        ServiceIntentRequest request = ((ServiceIntentRequest)this.target);
        Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.getAction() + " finishing.");
        // The completion is set with a null result rather than an error after the slow intent is
        // logged.
        request.completion.setResult(null);
        return;
      case 4:
        CircularProgressBar.runPendingUpdate((CircularProgressBar)this.target);
        return;
      case 5:
        DeferredClick click = ((DeferredClick)this.target);
        // Without a listener the click is dropped; otherwise the stored item and view are
        // delivered with true as the third argument.
        if (click.listener != null) {
          click.listener.onItemEvent(click.item, click.view, true);
        }
        return;
      case 6:
        // The service name is the string value of Context.INPUT_METHOD_SERVICE; flag 0 requests no
        // special show behavior.
        InputMethodManager imm = (InputMethodManager) ((View) this.target).getContext().getSystemService("input_method");
        imm.showSoftInput(((View)this.target), 0);
        return;
      case 7:
        PushReceiver receiver = (PushReceiver)this.target;
        // getClass() here only forces a NullPointerException for a null target, before the task is
        // built.
        receiver.getClass();
        // The receiver is wrapped in a kind 7 IndexedTask and queued on its own executor instead
        // of running on this thread.
        IndexedTask task = new IndexedTask(7, receiver);
        receiver.executor.enqueue(task);
        return;
      case 8:
        SettlingTracker tracker = ((SettlingTracker)this.target);
        // The posted flag is cleared before settling continues, so the tracker no longer counts
        // this run as pending.
        tracker.runnablePosted = false;
        tracker.continueSettlingToState(tracker.targetState);
        return;
      case 9:
        ((ClearIconDelegate)this.target).animateIcon(true);
        return;
      case 10:
        DropdownMenuDelegate dropdown = ((DropdownMenuDelegate)this.target);
        // Both the end icon state and the cached flag are synced to whether the dropdown popup is
        // visible at this moment.
        boolean isShowing = dropdown.autoCompleteView.isPopupShowing();
        dropdown.setEndIconChecked(isShowing);
        dropdown.popupShowing = isShowing;
        return;
      case 11:
        ((TextInputLayout)this.target).getEditText().requestLayout();
        return;
      case 12: {
        SplashActivity splashActivity = (SplashActivity)this.target;

        Collection<CardInfo> collection = PendingSelection.cards;
        // An absent or empty pending list goes straight to the next screen.
        if (collection == null || collection.isEmpty()) {
          splashActivity.startNext();
          return;
        }

        List list = PendingSelection.cards;
        // Only the first pending card is used.
        if (list != null) cardInfo = (CardInfo)list.get(0);

        if (cardInfo == null) {
          splashActivity.startNext();
          return;
        }

        // The log detail request is sent only when both indices pass the text check; otherwise, as
        // with no card, startNext runs at once. String.valueOf gives the text form of each index,
        // used both for the check and for the request.
        if (TextCheck.isValid(String.valueOf(cardInfo.siteUserIdx))
                && TextCheck.isValid(String.valueOf(cardInfo.siteIdx))) {

          String userId     = cardInfo.userId;
          String siteUserIdx = String.valueOf(cardInfo.siteUserIdx);
          String siteIdx     = String.valueOf(cardInfo.siteIdx);
          IndexedCallback callback = new IndexedCallback(27, splashActivity);
          NetworkParam np = NetworkParam.INSTANCE;
          Context baseContext = splashActivity.getBaseContext();
          ContentValues params = np.logDetailInfo2(baseContext, userId, siteUserIdx, siteIdx, "");
          // The request callback carries the user and site values and a kind 27 callback on the
          // splash activity, and this branch returns without calling startNext.
          RetrofitClientManager.INSTANCE.getLogDetailInfo(
                  params,
                  new LogDetailCallback(true, splashActivity, callback, userId, siteUserIdx, siteIdx, "")
          );
          return;
        }
        splashActivity.startNext();
        return;
      }
      case 13:
        Fragment endFragment = (AuthEndFragment) target;

        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity.
        endFragment.requireActivity().finishAffinity();
        return;
      case 14: // progress
        AuthOTPFragment otpFragment = (AuthOTPFragment) target;
        // Each run adds one to the count. With timerLimit 60, the run that reaches 61 is the
        // timeout, so a count equal to the limit is still in time.
        otpFragment.timerCount += 1;
        LogHelper.debugValue(otpFragment.timerCount, "인증 타이머 : ", "MSABER");
        if (otpFragment.timerCount > otpFragment.timerLimit) {
          // The Timer is cancelled before the failure is reported, so it schedules no further
          // tasks.
          Timer timer = otpFragment.timer;
          if (timer != null) {
            timer.cancel();
          }

          FragmentAuthOtpBinding binding = otpFragment.getBinding();
          String string = otpFragment.getString(R.string.S_AUTH_TIMEOUT);
          Snackbar.make(binding.root, string, Snackbar.LENGTH_SHORT).show();
          // Timeout is reported as kFAIL here; the pattern and PIN branches use kCANCEL instead.
          otpFragment.handleAuthFailure(AuthCode.kFAIL);
        } else {
          // 진행
          FragmentAuthOtpBinding binding = otpFragment.getBinding();
          // The bar receives the raw tick count, not a percentage.
          binding.progressBar.setProgress((float) otpFragment.timerCount);
        }
        return;
      case 15: // progress
        AuthOneTouchFragment oneTouchFragment = (AuthOneTouchFragment) target;
        // Same tick and timeout rule as the OTP branch, applied to this fragment's own counter and
        // timer.
        oneTouchFragment.timerCount += 1;
        LogHelper.debugValue(oneTouchFragment.timerCount, "인증 타이머 : ", "MSABER");
        if (oneTouchFragment.timerCount > oneTouchFragment.timerLimit) {
          Timer timer = oneTouchFragment.timer;
          if (timer != null) {
            timer.cancel();
          }

          FragmentAuthOneTouchBinding binding = oneTouchFragment.getBinding();
          String string = oneTouchFragment.getString(R.string.S_AUTH_TIMEOUT);
          Snackbar.make(binding.root, string, Snackbar.LENGTH_SHORT).show();
          oneTouchFragment.handleAuthFailure(AuthCode.kFAIL);
        } else {
          // 진행
          FragmentAuthOneTouchBinding binding = oneTouchFragment.getBinding();
          binding.progressBar.setProgress((float) oneTouchFragment.timerCount);
        }
        return;
      case 16:
        AuthPatternFragment patternFragment = (AuthPatternFragment) target;
        patternFragment.timerCount += 1;
        LogHelper.debugValue(patternFragment.timerCount, "인증 타이머 : ", "MSABER");
        if (patternFragment.timerCount > patternFragment.timerLimit) {
          // This fragment stops its timer through its own method, and its progress is not updated
          // on in-time ticks.
          patternFragment.stopTimer();

          FragmentAuthPatternBinding binding = patternFragment.getBinding();
          String string = patternFragment.getString(R.string.S_AUTH_TIMEOUT);
          Snackbar.make(binding.root, string, Snackbar.LENGTH_SHORT).show();
          patternFragment.handleAuthFailure(AuthCode.kCANCEL);
        }
        return;
      case 17:
        AuthPinFragment pinFragment = (AuthPinFragment) target;
        pinFragment.timerCount += 1;
        LogHelper.debugValue(pinFragment.timerCount, "인증 타이머 : ", "MSABER");
        // Only the timeout is handled; an in-time tick just counts and logs.
        if (pinFragment.timerCount > pinFragment.timerLimit) {
          Timer timer = pinFragment.timer;
          if (timer != null) {
            timer.cancel();
          }

          FragmentAuthPinBinding binding = pinFragment.getBinding();
          String string = pinFragment.getString(R.string.S_AUTH_TIMEOUT);
          Snackbar.make(binding.root, string, Snackbar.LENGTH_SHORT).show();
          // A PIN timeout is reported as kCANCEL.
          pinFragment.handleAuthFailure(AuthCode.kCANCEL);
        }
        return;
      case 18: // progress
        AuthQRCodeFragment qrCodeFragment = (AuthQRCodeFragment) target;
        qrCodeFragment.timerCount += 1;
        LogHelper.debugValue(qrCodeFragment.timerCount, "인증 타이머 : ", "MSABER");
        if (qrCodeFragment.timerCount > qrCodeFragment.timerLimit) {
          // Same tick rule: stopTimer replaces the direct cancel, and pbTimeOut receives the count
          // as an int.
          qrCodeFragment.stopTimer();

          FragmentAuthQRCodeBinding binding = qrCodeFragment.getBinding();
          String string = qrCodeFragment.getString(R.string.S_AUTH_TIMEOUT);
          Snackbar.make(binding.root, string, Snackbar.LENGTH_SHORT).show();
          qrCodeFragment.handleAuthFailure(AuthCode.kFAIL);
        } else {
          FragmentAuthQRCodeBinding binding = qrCodeFragment.getBinding();
          binding.pbTimeOut.setProgress(qrCodeFragment.timerCount);
        }
        return;
      case 19:
        Fragment rootFragment = (AuthRootFragment) target;

        rootFragment.requireActivity().finishAffinity();
        return;
      case 20:
        AuthStartFragment authStartFragment = (AuthStartFragment) target;
        // resultCode 1 shows one message string and every other code shows another; the bar is
        // then filled to 100 before routing.
        if (authStartFragment.resultCode == 1) {
          Toast.makeText(authStartFragment.getContext(), authStartFragment.getString(R.string.S_INVALID_HOME_NETWORK), Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(authStartFragment.getContext(), authStartFragment.getString(R.string.S_TEMP_POPUP), Toast.LENGTH_SHORT).show();
        }
        authStartFragment.getBinding().progressBar.setProgress(100f);

        // Routing by resultCode: 1 proceeds, 3 shows the status dialog, 4 and 5 go to one-touch, 7
        // to OTP and 11 to QR code. Codes 2, 6 and 15 go to biometric only when the session card
        // is a finger card and show the status dialog otherwise; any other code stays on this
        // screen.
        switch (authStartFragment.resultCode) {
          case 1: {
            authStartFragment.proceedAuth();
            break;
          }
          case 3: {
            authStartFragment.showStatusDialog();
            break;
          }
          case 4:
          case 5: {
            Navigation.findNavController(authStartFragment.requireView()).navigate(R.id.action_authStart_to_authOneTouch);
            break;
          }
          case 7: {
            Navigation.findNavController(authStartFragment.requireView()).navigate(R.id.action_authStart_to_authOtp);
            break;
          }
          case 11: {
            Navigation.findNavController(authStartFragment.requireView()).navigate(R.id.action_authStart_to_authQRCode);
            break;
          }
          case 2:
          case 6:
          case 15: {
            CardInfo current = CardSession.cardInfo;
            if (current != null && current.isFinger) {
              Navigation.findNavController(authStartFragment.requireView()).navigate(R.id.action_authStart_to_authBio);
            } else {
              authStartFragment.showStatusDialog();
            }
            break;
          }
          default: {
            break;
          }
        }
        return;
      case 21:
        RegistryUserInfoFragment userInfoFragment = (RegistryUserInfoFragment) target;

        // elapsedSeconds goes up by one per run, and the text shows the time left.
        userInfoFragment.elapsedSeconds += 1;
        String waitingText = userInfoFragment.getString(R.string.S_TEXT_WAITING);

        // At or past the timeout, the countdown is reset and a fixed text is shown instead of the
        // computed time.
        if (userInfoFragment.elapsedSeconds >= userInfoFragment.timeoutSeconds) {
          userInfoFragment.resetCountdown();
          userInfoFragment.getBinding().timerText.setText(String.format("%s  05s:00", Arrays.copyOf(new Object[]{waitingText}, 1)));
        } else {
          // Example: timeoutSeconds 180 and elapsedSeconds 35 leave 145, shown as 02:25 after the
          // waiting text.
          int remainingSeconds = userInfoFragment.timeoutSeconds - userInfoFragment.elapsedSeconds;
          int minutes = remainingSeconds / 60;
          int seconds = remainingSeconds % 60;
          String formattedTime = String.format(Locale.KOREA, "%02d:%02d", Arrays.copyOf(new Object[]{minutes, seconds}, 2));
          userInfoFragment.getBinding().timerText.setText(String.format("%s  %s", Arrays.copyOf(new Object[]{waitingText, formattedTime}, 2)));
        }
        return;
      case 22: // dispatch pause, then stop, once the app has gone to the background
        ProcessLifecycle processOwner = (ProcessLifecycle)this.target;

        // Pause is sent when no activity is resumed, and pauseSent records it so that stop can
        // follow.
        if (processOwner.resumedCounter == 0) {
          processOwner.pauseSent = true;
          processOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }

        // Stop is sent only when nothing is started and pause was already sent, so from this path
        // ON_STOP never comes before ON_PAUSE.
        if (processOwner.startedCounter == 0 && processOwner.pauseSent) {
          processOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
          processOwner.stopSent = true;
        }

      return;
      case 23:
        ((ComponentActivity)this.target).invalidateOptionsMenu();
        return;
      case 24:
        DeferredRunnable deferred = ((DeferredRunnable)this.target);
        Runnable r = deferred.pending;
        // pending is cleared only after it runs, so if it throws it stays set.
        if (r != null) {
          r.run();
          deferred.pending = null;
        }
        return;
      case 25:
        Reporter.report((Reporter)this.target);
        return;
      case 26:
        this.loadEmojiTypeface();
        return;
      case 27:
        ((ClockStep)this.target).step();
        return;
      case 28:
        ScreenFragment screen = (ScreenFragment) target;
        ViewLifecycleHolder viewLifecycle = screen.viewLifecycle;
        // The screen's saved state is restored into its view lifecycle and then dropped, so a
        // later run does not restore it again.
        viewLifecycle.stateController.performRestore(screen.savedState);

        screen.savedState = null;
        return;
      default:
        // Every kind not matched above, including negatives and values over 28, lands here, and
        // the target must then be a JobHolder.
        ScheduledJob.execute(((JobHolder)this.target).job);
    }
  }
}
