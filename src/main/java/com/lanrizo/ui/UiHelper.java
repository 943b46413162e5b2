/*
 * Shared UI helpers for an Android shopping app. They cover a single progress dialog and a single
 * crouton bound to one shared activity, and image loading through a shared Picasso instance with
 * size-tagged URLs and drawable fallbacks. They also build price labels with spans, count cart
 * items from the local database, and log product events to Firebase and the Facebook app-events
 * logger. Callers must set the shared activity, through the constructor or setContext, before
 * showing croutons or progress or hiding the keyboard, because those calls read the static
 * activity field.
 */
package com.lanrizo.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.keyboardsurfer.android.widget.crouton.LifecycleCallback;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.facebook.appevents.AppEventsLogger;
import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrizo.apimodel.MycartlocalResponseModel;
import com.lanrizo.app.R;
import com.lanrizo.util.ImageTransformation;
import com.lanrizo.database.AppDatabase;
import com.lanrizo.fragment.BaseFragment;
import com.lanrizo.util.PicassoHolder;
import com.lanrizo.util.PrefsHelper;
import com.lanrizo.util.StringUtils;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class UiHelper {

  /**
   * One dialog shared by every caller; it is rebuilt whenever a new shared activity or UiHelper
   * instance replaces it.
   */
  public static ProgressDialog progressDialog;
  /**
   * The crouton currently shown, kept so the next showCrouton or setCroutonDismissable call can
   * hide it.
   */
  public static Crouton crouton;
  public static boolean croutonDismissDisabled = false;
  public static boolean progressBarDisabled = false;
  /**
   * Shared target for croutons, showProgress and hideKeyboard; the latest constructor call or
   * setContext call decides its value.
   */
  private static Activity activity;
  Context context;

  public UiHelper(Activity activity, Context context) {

    // This assigns the static field, so constructing any UiHelper repoints every static helper at
    // this activity.
    this.activity = activity;
    this.context = context;
    // Each construction replaces the shared dialog, so a dialog left showing from an earlier
    // instance is dismissed first.
    hideProgress();
    // The dialog is built from the context argument, not the activity, so both should belong to
    // the same screen.
    progressDialog = new ProgressDialog(context);
    progressDialog.setMessage("Please wait");
    progressDialog.setCancelable(false);
  }

  /**
   * Points the shared activity (croutons, progress dialog, keyboard) at the given screen's activity.
   */
  public static void setContext(Activity activity) {
    // The dialog is rebuilt only when a different, non-null activity arrives, so calling this
    // again with the same screen keeps the existing dialog.
    if (activity != null && UiHelper.activity != activity) {
      hideProgress();
      progressDialog = new ProgressDialog(activity);
      progressDialog.setMessage("Please wait");
      progressDialog.setCancelable(false);
    }
    // A null argument still clears the shared activity, after which showProgress does nothing and
    // croutons fail silently inside their try block.
    UiHelper.activity = activity;
  }

  /**
   * Returns true if progress dialog is showing, false otherwise.
   */
  public static boolean isProgressShowing() {

    // Requires the dialog to exist, so the constructor or setContext with a non-null activity must
    // have run first.
    return progressDialog.isShowing();
  }

  /**
   * This method to show Progress dialog box.
   */
  public static void showProgress() {
    // Showing a dialog over an activity that is finishing would fail, so the call is skipped then,
    // and also when no activity is set.
    if (activity != null && !activity.isFinishing())
      progressDialog.show();
  }

  /**
   * This method to hide progress bar dialog.
   */
  public static void hideProgress() {
    // Both branches dismiss, so the dialog is closed whatever its state; any exception from the
    // window is only printed.
    try {
      if (progressDialog != null) {
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
          progressDialog.hide();
        } else {
          progressDialog.dismiss();
          progressDialog.hide();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows a short red message with fade animations in the crouton_view_group layout of the shared
   * activity, replacing any crouton already shown.
   */
  public static void showCrouton(CharSequence response) {
    try {
      Style.Builder configurationBuilder = new Style.Builder();
      configurationBuilder.setPaddingInPixels(10);
      configurationBuilder.setTextShadowDx(5);
      configurationBuilder.setTextShadowDy(5);
      configurationBuilder.setTileEnabled(true);
      configurationBuilder.setBackgroundColor(android.R.color.holo_red_dark);
      configurationBuilder.setTileEnabled(true);
      Configuration.Builder builder = new Configuration.Builder().setDuration(Configuration.DURATION_SHORT);
      builder.setInAnimation(android.R.anim.fade_in);
      builder.setOutAnimation(android.R.anim.fade_out);
      configurationBuilder.setConfiguration(builder.build());
      Style configuration = configurationBuilder.build();

      // Hiding the previous crouton first keeps at most one message on screen.
      if (crouton != null) {
        Crouton.hide(crouton);
      }
      // If the shared activity is null or lacks the target view group, the exception is caught and
      // nothing is shown.
      crouton = Crouton.makeText(activity, response, configuration,
              (ViewGroup) activity.findViewById(R.id.crouton_view_group));
      crouton.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * With false, the current crouton is hidden and will also hide itself each time it is displayed
   * again; with true, that callback is removed so it behaves normally.
   */
  public static void setCroutonDismissable(boolean dismissable) {
    if (crouton != null) {
      if (!dismissable) {
        Crouton.hide(crouton);
        crouton.setLifecycleCallback(new LifecycleCallback() {
          @Override
          public final void onDisplayed() {
            // The callback reads the static field at display time, so it hides whichever crouton
            // is stored then.
            Crouton.hide(crouton);
          }
          @Override public void onRemoved() { }
        });
      } else {
        crouton.setLifecycleCallback(null);
      }
    }
  }

  /**
   * This method to capitalize first letter of String and return capitalized String.
   */
  public static String capitalize(String line) {
    // Returns "" for an empty string and also for null, since the NullPointerException is caught;
    // "apple" becomes "Apple".
    String str = "";
    try {
      if (!line.equalsIgnoreCase("")) {
        str = Character.toUpperCase(line.charAt(0)) + line.substring(1);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return str;
  }

  /**
   * Colours both the navigation bar and the status bar with the splash colour; the two blocks are
   * separate so a failure in the first still lets the second run.
   */
  public static void setLightStatusBar(Activity mActivity) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = mActivity.getWindow();
        window.setNavigationBarColor(mActivity.getResources().getColor(R.color.navigation_bar_color_home_spalsh));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = mActivity.getWindow();
        // The status bar colour only takes effect when the window draws system bar backgrounds and
        // the translucent status flag is cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(mActivity.getResources().getColor(R.color.navigation_bar_color_home_spalsh));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same steps as setLightStatusBar, using the plain navigation bar colour instead.
   */
  public static void setStatusBarColor(Activity mActivity) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = mActivity.getWindow();
        window.setNavigationBarColor(mActivity.getResources().getColor(R.color.navigation_bar_color));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = mActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(mActivity.getResources().getColor(R.color.navigation_bar_color));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns one less than the parsed value, never below zero: "3" gives 2, while "0", negatives,
   * null and text that is not a number give 0.
   */
  public static int decrementString(String value) {
    int count = 0;
    try {
      if (Integer.parseInt(value) > 0) count = Integer.parseInt(value) - 1;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return count;
  }

  /**
   * An empty string counts as 0, so "" gives 1 and "5" gives 6; text that is not a number gives 0.
   * The value must be non-null because equalsIgnoreCase is called on it.
   */
  public static int incrementString(String value) {
    if (value.equalsIgnoreCase("")) {
      value = "0";
    }
    int count = 0;
    try {

      count = Integer.parseInt(value) + 1;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return count;
  }

  public static void copyToClipboard(Context context, String text) {
    // Before Honeycomb only the text-based clipboard service exists; later versions store a
    // plain-text ClipData labelled "Copied Text".
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      android.text.ClipboardManager clipboard =
              (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      clipboard.setText(text);
    } else {
      android.content.ClipboardManager clipboard =
              (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("Copied Text", text);
      clipboard.setPrimaryClip(clip);
    }
  }

  /**
   * The four show*Image helpers put a fallback drawable in the view, make it visible and hide the
   * progress bar when one is given.
   */
  public static void showPlaceholderImage(ImageView view, ProgressBar progress) {
    view.setImageResource(R.drawable.gray_round_shape);
    view.setVisibility(View.VISIBLE);
    if (progress != null) progress.setVisibility(View.GONE);
  }
  public static void showLogoImage(ImageView view, ProgressBar progress) {
    view.setImageResource(R.drawable.mylogo);
    view.setVisibility(View.VISIBLE);
    if (progress != null) progress.setVisibility(View.GONE);
  }

  public static void showLauncherImage(ImageView view, ProgressBar progress) {
    view.setImageResource(R.drawable.gray_ic_launcher);
    view.setVisibility(View.VISIBLE);
    if (progress != null) progress.setVisibility(View.GONE);
  }
  public static void showGrayLauncherImage(ImageView view, ProgressBar progress) {
    view.setImageResource(R.drawable.gray_ic_launcher);
    view.setVisibility(View.VISIBLE);
    if (progress != null) progress.setVisibility(View.GONE);
  }


  /**
   * A null or empty url, an error from the request, or an exception while building it all leave
   * the logo drawable in place. For example, width 300 and height 200 turn "img.jpg" into
   * "img.jpg?w=300&h=200&fit=contain".
   */
  public static void loadSizedImage(Context context, String url, ImageView view, int height, int width) {
    // This progress bar is created here and is not added to any layout; it only gives the fallback
    // helpers something to hide.
    ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
    view.setVisibility(View.VISIBLE);
    if (url != null) {
      if (url.isEmpty())
      {
        showLogoImage(view, progress);
        return;
      }
      try {
        PicassoHolder.getPicasso()
                .load(url + "?w=" + width + "&h=" + height + "&fit=contain")
                .placeholder(R.drawable.detail)
                .into(view, new com.squareup.picasso.Callback() {
                  @Override
                  public final void onSuccess()
                  {
                    // A successful load gets a white background behind the image.
                    view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    view.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                  }


                  @Override
                  public final void onError(Exception e)
                  {
                    showLogoImage(view, progress);
                  }
                });
        // Returning here skips the logo fallback below, which is only reached for a null url or an
        // exception.
        return;

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    showLogoImage(view, progress);
  }


  /**
   * Loads url sized to the view and scaled inside those bounds, showing the gray launcher drawable
   * for an empty url, a null url or a failed load.
   */
  public static void loadImageWithProgress(
          Context context, String url, ImageView view, ProgressBar progress) {
    if (progress == null) {
      // A throwaway progress bar is used when the caller has none, so the callbacks never have to
      // check for null.
      progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
    }
    if (url != null) {
      if (url.isEmpty())
      {
        showGrayLauncherImage(view, progress);
        return;
      }
      try {
        int width = 200;
        int height = 200;
        try {
          height = view.getHeight();
          width = view.getWidth();
          // A view that has not been laid out yet reports 0, so both sides fall back to 200,
          // giving "?w=200&h=200" and a 200x200 resize.
          if (height <= 0) height = 200;
          if (width <= 0) width = 200;
        } catch (Exception e) {
          e.printStackTrace();
        }
        // The anonymous callback needs an effectively final variable, and progress may have been
        // reassigned above.
        ProgressBar finalProgress = progress;
        PicassoHolder.getPicasso()
                .load(url + "?w=" + width + "&h=" + height)
                .resize(width,height)
                .centerInside()
                .placeholder(R.drawable.gray_ic_launcher)
                .into(view, new com.squareup.picasso.Callback() {
                  @Override
                  public final void onSuccess()
                  {
                    view.setVisibility(View.VISIBLE);
                    finalProgress.setVisibility(View.GONE);
                  }

                  @Override
                  public final void onError(Exception e)
                  {
                    showGrayLauncherImage(view, finalProgress);
                  }

                });
        return;

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    showGrayLauncherImage(view, progress);
  }

  public static String getMembershipDialogFlag(Context context) {
    String is_membership_dialog = "";
    try {
      is_membership_dialog = PrefsHelper.getString(context, "is_membership_dialog");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return is_membership_dialog;
  }


  /**
   * Like loadImageWithProgress, but it hides errorImage before loading, applies
   * ImageTransformation, sets an error drawable and uses the launcher drawable as the fallback.
   */
  public static void loadImageWithFallback(
          ImageView errorImage, Context context, String url, ImageView view) {

    ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
    if (url != null) {
      if (url.isEmpty()) {
        showLauncherImage(view,progress);
        return;
      }
      try {
        int width = 200;
        int height = 200;
        try {
          height = view.getHeight();
          width = view.getWidth();
          if (height <= 0) height = 200;
          if (width <= 0) width = 200;
        } catch (Exception e) {
          e.printStackTrace();
        }
        // errorImage stays hidden even when the load fails; failures are shown through view
        // instead.
        errorImage.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        RequestCreator request = PicassoHolder.getPicasso()
                .load(url + "?w=" + width + "&h=" + height)
                .resize(width,height)
                .placeholder(R.drawable.gray_ic_launcher)
                .transform(new ImageTransformation());
        // Error image for the request, only one may be set
        request.error(R.drawable.gray_ic_launcher);
        request.into(view, new com.squareup.picasso.Callback() {
                  @Override
                  public final void onSuccess()
                  {
                    view.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                  }

                  @Override
                  public final void onError(Exception e)
                  {
                    showLauncherImage(view, progress);
                  }

                });
        return;

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    showLauncherImage(view,progress);
  }


  /**
   * Loads url with fit(), which waits for the view's measured size, and falls back to the gray
   * round placeholder for a null url, an empty url or an error.
   */
  public static void loadImage(Context context, String url, ImageView view) {
    ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
    if (url != null) {
      if (url.isEmpty()) {
        showPlaceholderImage(view, progress);
        return;
      }
      try {
        int width = 200;
        int height = 200;
        try {
          height = view.getHeight();
          width = view.getWidth();
          if (height <= 0) height = 200;
          if (width <= 0) width = 200;
        } catch (Exception e) {
          e.printStackTrace();
        }
        RequestCreator request = PicassoHolder.getPicasso()
                .load(url + "?w=" + width + "&h=" + height);
        request.fit();
        request.placeholder(R.drawable.gray_round_shape)
                .into(view, new com.squareup.picasso.Callback() {
                  @Override
                  public final void onSuccess()
                  {
                    view.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                  }

                  @Override
                  public final void onError(Exception e)
                  {
                    showPlaceholderImage(view, progress);
                  }
                });
        return;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    showPlaceholderImage(view, progress);
  }


  /**
   * Builds the same request as loadImageWithProgress; only the order of the builder calls differs.
   */
  public static void loadImageWithProgressFit(
          Context context, String url, ImageView view, ProgressBar progress) {
    if (progress == null) {
      progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
    }
    if (url != null) {
      if (url.isEmpty())
      {
        showGrayLauncherImage(view, progress);
        return;
      }
      try {
        int width = 200;
        int height = 200;
        try {
          height = view.getHeight();
          width = view.getWidth();
          if (height <= 0) height = 200;
          if (width <= 0) width = 200;
        } catch (Exception e) {
          e.printStackTrace();
        }
        ProgressBar finalProgress = progress;

        PicassoHolder.getPicasso()
                .load(url + "?w=" + width + "&h=" + height)
                .centerInside()
                .placeholder(R.drawable.gray_ic_launcher)
                .resize(width,height)
                .into(view, new com.squareup.picasso.Callback() {
                  @Override
                  public final void onSuccess()
                  {
                    view.setVisibility(View.VISIBLE);
                    finalProgress.setVisibility(View.GONE);
                  }

                  @Override
                  public final void onError(Exception e)
                  {
                    showGrayLauncherImage(view, finalProgress);
                  }

                });
        return;

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    showGrayLauncherImage(view, progress);
  }

  /**
   * Unlike the other loaders, a null or empty url leaves the view untouched, and no placeholder or
   * fallback drawable is set; load errors are only printed.
   */
  public static void loadImageQuietly(Context context, String url, ImageView view) {
    ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
    if (url != null) {
      if (!url.isEmpty()) {
        try {
          int width = 200;
          int height = 200;
          try {
            height = view.getHeight();
            width = view.getWidth();
            if (height <= 0) height = 200;
            if (width <= 0) width = 200;
          } catch (Exception e) {
            e.printStackTrace();
          }

          RequestCreator request = PicassoHolder.getPicasso()
                  .load(url + "?w=" + width + "&h=" + height);
          request.fit();
          request.into(view, new com.squareup.picasso.Callback() {
                    @Override
                    public final void onSuccess()
                    {
                      view.setVisibility(View.VISIBLE);
                      progress.setVisibility(View.GONE);
                    }

                    @Override
                    public final void onError(Exception e)
                    {
                      e.printStackTrace();
                    }
                  });

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }


  /**
   * Returns true and shows the max-cart message when the summed item quantities reach 12. For
   * example, lines with counts 5, 4 and 3 give 12 and block further adds.
   */
  public static boolean showMaxCartItemsMessage(Context context) {
    // The count comes from BaseFragment.activity, not the context argument, which is used only to
    // read the message string.
    if (getCartItemCount(BaseFragment.activity) >= 12) {
      UiHelper.showCrouton(context.getString(R.string.max_cart_item));
      return true;
    }
    return false;
  }

  /**
   * Reads the error body as JSON and shows its "message" field; an unreadable body, invalid JSON
   * or a missing key is only printed.
   */
  public static void showResponseError(ResponseBody error) {
    try {
      // An OkHttp response body can be read only once, so the body is consumed after this call.
      JSONObject object = new JSONObject(error.string());
      String strError = object.getString("message");
      UiHelper.showCrouton(strError);
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * IO failures get a fixed network message, which is also returned. Any other throwable gets a
   * generic crouton, and its own message is returned, which may be null.
   */
  public static String showThrowableError(Throwable t) {

    if (t instanceof IOException) {
      UiHelper.showCrouton("Problem communicating with server!");
      return "Problem communicating with server!";
    }
    UiHelper.showCrouton("Something is not right here!");
    return t.getMessage();
  }

  /**
   * A size of zero or less shows the empty view and hides the list; any positive size does the
   * reverse.
   */
  public static void toggleEmptyView(TextView emptyView, RecyclerView recyclerView, int size) {
    try {
      if (size <= 0) {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
      } else {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sums the quantity of every cart line from the local database; an empty cart gives 0.
   */
  public static int getCartItemCount(Context context) {
    // Its return value is discarded; only getCartWithVendors supplies the data.
    AppDatabase.getInstance(context);
    ArrayList<MycartlocalResponseModel> cartlist = AppDatabase.getCartWithVendors(context);
    int total = 0;
    if (cartlist.size() > 0) {
      for (int i = 0; i < cartlist.size(); i++) {
        // getCount is parsed as an int with no catch, so a count that is not a number throws out
        // of this method.
        total = total + (Integer.parseInt(cartlist.get(i).getCount()));
      }
    }
    return total;
  }

  /**
   * Behaves exactly like toggleEmptyView.
   */
  public static void toggleEmptyViewAlt(TextView emptyView, RecyclerView recyclerView, int size) {
    try {
      if (size <= 0) {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
      } else {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static boolean isBlank(String str) {
    // null, whitespace-only strings and the literal text "null" count as blank, so " null "
    // returns true.
    return (str == null || str.trim().equals("null") || str.trim().length() <= 0);
  }

  /**
   * Requires the shared activity to be set; if nothing has focus, nothing happens.
   */
  public static void hideKeyboard() {
    View focusedView = activity.getCurrentFocus();
    if (focusedView != null) {
      focusedView.clearFocus();
      InputMethodManager inputManager =
              (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      // HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly forced it to show.
      inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * Builds "₹ old ₹ new per unit" with the old price grey and struck through and the new price
   * coloured and semibold. For example, 100, 80 and "kg" give "₹ 100 ₹ 80 per kg", where " ₹ 80"
   * spans characters 5 to 10.
   */
  public static void showStrikePrice(
          Context context, TextView textView, String oldVal, String newVal, String unit) {
    String oldPrice = "\u20B9 " + oldVal;
    String newPrice = " \u20B9 " + newVal + " per " + unit;
    String fullText = oldPrice + newPrice;
    String discountedPriceText = " \u20B9 " + newVal;
    String MRPText = "\u20B9 " + oldVal;

    SpannableString spannable = new SpannableString(fullText);

    // fullText starts with oldPrice, so the span runs from 0 to oldPrice.length().
    spannable.setSpan(
            new StrikethroughSpan(),
            fullText.indexOf(oldPrice),
            oldPrice.length(),
            0);
    spannable.setSpan(
            new ForegroundColorSpan(context.getResources().getColor(R.color.mrp_grey_color)),
            fullText.indexOf(MRPText),
            MRPText.length(),
            0);
    // Starting at indexOf and ending after lastIndexOf makes the span cover from the first to the
    // last occurrence of the new-price text.
    spannable.setSpan(
            new ForegroundColorSpan(context.getResources().getColor(R.color.mrp_color)),
            fullText.indexOf(discountedPriceText),
            fullText.lastIndexOf(discountedPriceText) + discountedPriceText.length(),
            0);
    spannable.setSpan(
            new CalligraphyTypefaceSpan(
                    TypefaceUtils.load(context.getAssets(),
                            "fonts/proximaNova_semibold.ttf")),
            fullText.indexOf(discountedPriceText),
            fullText.lastIndexOf(discountedPriceText) + discountedPriceText.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    textView.setText(spannable);
  }

  /**
   * Same layout as showStrikePrice, but the tail is the discount rounded to a whole percent. For
   * example, 100, 87 and "12.6" give "₹ 100 ₹ 87 (13% Off)".
   */
  public static void showStrikePriceWithDiscount(
          Context context, TextView textView, String oldVal, String newVal, String discount) {
    String oldPrice = "\u20B9 " + oldVal;
    String newPrice =
            " \u20B9 " + newVal + " (" + (int) Math.round(StringUtils.toDouble(discount)) + "% Off)";
    String fullText = oldPrice + newPrice;
    String discountedPriceText = " \u20B9 " + newVal;
    Log.d("alex com", newVal);
    String MRPText = "\u20B9 " + oldVal;

    SpannableString spannable = new SpannableString(fullText);

    spannable.setSpan(
            new StrikethroughSpan(),
            fullText.indexOf(oldPrice),
            oldPrice.length(),
            0);
    spannable.setSpan(
            new ForegroundColorSpan(context.getResources().getColor(R.color.mrp_grey_color)),
            fullText.indexOf(MRPText),
            MRPText.length(),
            0);
    spannable.setSpan(
            new ForegroundColorSpan(context.getResources().getColor(R.color.mrp_color)),
            fullText.indexOf(discountedPriceText),
            fullText.lastIndexOf(discountedPriceText) + discountedPriceText.length(),
            0);
    spannable.setSpan(
            new CalligraphyTypefaceSpan(
                    TypefaceUtils.load(context.getAssets(),
                            "fonts/proximaNova_semibold.ttf")),
            fullText.indexOf(discountedPriceText),
            fullText.lastIndexOf(discountedPriceText) + discountedPriceText.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    textView.setText(spannable);
  }

  /**
   * The old argument is shown first, coloured and semibold, followed by the current argument in
   * grey with a strikethrough. Any exception leaves the label unchanged.
   */
  public static void showPriceComparison(
          Context context, TextView priceLabel, String old, String current) {

    try {
      String oldVal = old;
      String newVal = current;
      // Trailing zeros are trimmed only from values that contain a dot, so "120.50" becomes
      // "120.5", "120.00" becomes "120", and "1200" is unchanged.
      if (newVal.indexOf(".") >= 0) {
        newVal = newVal.replaceAll("0*$", "").replaceAll("\\.$", "");
      }
      if (oldVal.indexOf(".") >= 0) {
        oldVal = oldVal.replaceAll("0*$", "").replaceAll("\\.$", "");
      }

      String oldPrice = "\u20B9 " + oldVal;
      String newPrice = "\u20B9 " + newVal;

      String fullText = oldPrice + " " + newPrice;

      SpannableString spannable = new SpannableString(fullText);

      int oldPriceIndex = fullText.indexOf(oldPrice);
      // The search starts after the first price so equal values, such as "₹ 99 ₹ 99", still locate
      // the second one.
      int newPriceIndex = fullText.indexOf(newPrice, oldPrice.length());

      spannable.setSpan(
              new ForegroundColorSpan(context.getResources().getColor(R.color.mrp_color)),
              oldPriceIndex,
              oldPrice.length(),
              0);

      spannable.setSpan(
              new ForegroundColorSpan(
                      context.getResources().getColor(R.color.mrp_additional_gray_new)),
              newPriceIndex,
              fullText.length(),
              0);

      spannable.setSpan(
              new StrikethroughSpan(),
              newPriceIndex,
              fullText.length(),
              0);

      spannable.setSpan(
              new CalligraphyTypefaceSpan(
                      TypefaceUtils.load(BaseFragment.activity.getAssets(),
                              "fonts/proximaNova_semibold.ttf")),
              oldPriceIndex,
              oldPrice.length(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      priceLabel.setText(spannable);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * from selects the event: 1 logs add-to-cart, 2 logs a product view and 3 logs a purchase; any
   * other value logs nothing. productName and productId must be non-null because isEmpty is called
   * on them.
   */
  public static void trackProductEvent(
          String productId,
          String productName,
          String productAmount,
          Context context,
          String orderId,
          int from) {
    // -1 marks an amount that is missing or could not be parsed; in that case no event is sent,
    // and an amount that parses to exactly -1 is skipped the same way.
    double amount = -1;
    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    Bundle bundle = new Bundle();
    if (!productName.isEmpty()) {
      // Names longer than 100 characters are cut to their first 99 before going into the Firebase
      // bundle.
      if (productName.length() > 100) {
        productName = productName.substring(0, 99);
      }
      bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productName);
    }
    if (!productId.isEmpty()) {
      bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
    }
    AppEventsLogger logger = AppEventsLogger.newLogger(context);
    if (productAmount != null && !productAmount.isEmpty()) {
      try {
        amount = Double.parseDouble(productAmount);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (amount != -1) {

      switch (from) {
        case 1: {
          // Add to cart
          firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
          Bundle fbParams = new Bundle();
          fbParams.putString("fb_content", productName);
          fbParams.putString("fb_content_id", productId);
          fbParams.putString("fb_content_type", "product");
          fbParams.putString("fb_currency", "INR");
          logger.logEvent("fb_mobile_add_to_cart", amount, fbParams);
          break;
        }
        case 2: {
          // Product Click
          firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
          Bundle params = new Bundle();
          params.putString("fb_content_type", "product");
          params.putString("fb_content", productName);
          params.putString("fb_content_id", productId);
          params.putString("fb_currency", "INR");
          logger.logEvent("fb_mobile_content_view", amount, params);

          break;
        }
        case 3: {
          // purchase completed
          Bundle params = new Bundle();
          params.putString("fb_currency", "INR");
          if (!productId.isEmpty()) params.putString("fb_content_id", productId);
          params.putString("fb_content_type", "product");
          if (!productName.isEmpty()) params.putString("fb_content", productName);
          // orderId is only read in the purchase case, where it must be non-null; an empty id is
          // left out.
          if (!orderId.isEmpty()) {
            params.putString("orderId", orderId);
          }

          logger.logEvent("fb_mobile_purchase", amount, params);
          firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);
          break;
        }
      }
    }
  }

}
