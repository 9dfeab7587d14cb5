/*
 * Splash entry screen that shows an asset image, gates first launch on a privacy consent dialog,
 * then asks for runtime permissions and hands off to UnityActivity. Consent is kept as an int
 * under key f in the private preferences file first: 0 shows the dialog, any other value skips it.
 * Startup and the consent button both route through checkGoActivity, which on API 23 and later
 * requests permissions before GoActivity and otherwise calls it directly. GoActivity waits a delay
 * read from the activity's manifest meta-data, then starts UnityActivity and finishes this one.
 */
package com.lanmevik.misdk.ui.load;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanmevik.misdk.R;
import com.lanmevik.misdk.ui.WebViewActivity;
import com.lanmevik.misdk.ui.unity.UnityActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LoadActivity extends Activity {

    /**
     * Launches with a plain intent carrying no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoadActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this precedes init,
        // which calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();

        int accepted = getSharedPreferences("first", MODE_PRIVATE).getInt("f", 0);
        if (accepted == 0) {
            try {
                showBackDialog();
            } catch (Exception e) {
                Log.e("yy", "showBackDialog Exception " + e.getMessage());
                checkGoActivity();
            }
        } else {
            checkGoActivity();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The result is ignored and checkStartFromGameCenter always returns false, so a new intent
        // changes nothing.
        checkStartFromGameCenter(intent);
    }

    /**
     * Left empty so back presses cannot leave the splash.
     */
    @Override
    public void onBackPressed() {
    }


    private boolean checkStartFromGameCenter(Intent intent) {
        return false;
    }

    private void checkGoActivity() {
        // Below API 23 permissions are granted at install, so there is nothing to request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            GoActivity();
        }
    }

    private void GoActivity() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(),
                    PackageManager.GET_META_DATA);
            // getInt returns 0 when the key is absent, so a missing entry takes the 500 ms path;
            // otherwise time is in seconds, e.g. 3 gives 3000 ms.
            int time = info.metaData.getInt("time");
            Intent intent = new Intent(this, UnityActivity.class);
            Log.i("SplashActivity", "time " + time);
            if (time == 0) {
                Log.i("SplashActivity", "to OldUnityActivity");
                new Handler().postDelayed(() -> {
                    startActivity(intent);
                    finish();
                }, 500);
            } else {
                // init rebuilds the splash view before the longer wait.
                init();
                new Handler().postDelayed(() -> {
                    startActivity(intent);
                    finish();
                }, time * 1000);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    public static Drawable loadImageFromAssets(final Context ctx, String name) {
        // try-with-resources closes the asset stream on every path.
        try (InputStream is = ctx.getResources().getAssets().open(name)) {
            return Drawable.createFromStream(is, null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including running out of memory while decoding, ends here with null, and an
        // ImageView given null shows no image.
        return null;
    }

    private void init() {
        ImageView view = new ImageView(this);
        Drawable image = loadImageFromAssets(this, "splash.png");
        view.setImageDrawable(image);
        // FIT_XY stretches the image to the view's bounds, which span the full width and wrap the
        // height, centred on a white background.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setAdjustViewBounds(true);
        RelativeLayout layout = new RelativeLayout(getApplicationContext());
        layout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(view, params);
        setContentView(layout);
    }

    private void checkAndRequestPermission() {
        PermissionUtils.permission("PHONE", "STORAGE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                // Proceeds only when the granted list holds exactly three entries; any other count
                // leaves the splash waiting.
                if (permissionsGranted.size() == 3) {
                    GoActivity();
                }
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                // Denial does not block startup: GoActivity still runs and the user is only told
                // that permissions are missing.
                GoActivity();
                ToastUtils.showShort("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限");
            }
        }).request();
    }


    public void showBackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        // Swallow the first back key press so the dialog can't be dismissed with it
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Repeated back events from a held key have a nonzero repeat count and are
                    // returned as not handled.
                    if (event.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
        final AlertDialog dialog = builder.create();
        // The custom view is installed after show, because AlertDialog lays out its own content
        // when first shown and would replace an earlier one.
        dialog.show();
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_alert_layout, null);

        TextView privacyText = dialogView.findViewById(R.id.privace_text_url);
        TextView privacyText2 = dialogView.findViewById(R.id.privace_text_url2);

        privacyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WebViewActivity.start(LoadActivity.this,
                        "https://server.example:8091/apk/ads/10093/1002/PrivacyPolicy.html");
            }
        });
        privacyText2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WebViewActivity.start(LoadActivity.this,
                        "https://server.example:8091/apk/ads/10093/1002/PrivacyPolicy2.html");
            }
        });
        TextView sureText = dialogView.findViewById(R.id.privace_dialog_sure);
        TextView cancelText = dialogView.findViewById(R.id.privace_dialog_cancel);
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing 1 under f makes later launches skip this dialog; apply writes
                // asynchronously, and checkGoActivity does not read the value.
                dialog.dismiss();
                SharedPreferences preferences = getSharedPreferences("first",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("f", 1);
                editor.apply();
                checkGoActivity();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining finishes the activity and then ends the whole process with
                // System.exit(0).
                LoadActivity.this.finish();
                System.exit(0);
            }
        });

        Window window = dialog.getWindow();
        // An empty bitmap drawable clears the default dialog frame, leaving only the inflated
        // layout's own drawing.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setContentView(dialogView);

    }

}
