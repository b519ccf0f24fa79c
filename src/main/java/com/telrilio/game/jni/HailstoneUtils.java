/*
 * Lets native game code redeem promo codes through a third-party redeem SDK. init stores the
 * activity and configures the SDK with a channel string read from native code; onCreate then
 * starts the SDK session. redeemWithCode shows an input dialog on the UI thread and submits the
 * typed code. While the request runs, a shared waiting dialog is shown. Each outcome goes back to
 * native code through onRedeemComplete on the Cocos2d-x GL thread, and a failure also shows a
 * prompt. init must run first, since redeemWithCode, the dialogs and the callbacks all read
 * sContext.
 */
package com.telrilio.game.jni;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.telrilio.dialog.utils.DialogUtils;
import com.telrilio.dialog.utils.WaitingDialog;
import com.punchbox.hailstone.HSAppInfo;
import com.punchbox.hailstone.HSInstance;
import com.punchbox.hailstone.HSRedeemListener;

import org.cocos2dx.lib.Cocos2dxHelper;

public class HailstoneUtils {
    /**
     * Package-private and shared with the listener callbacks; it stays null until init runs.
     */
    static Activity sContext;
    /**
     * Holds at most one waiting dialog; null means none is showing.
     */
    private static Dialog sWaitingDialog;

    public static void init(Activity context) {
        sContext = context;
        // Forgets any earlier waiting dialog reference so a fresh init starts with none tracked.
        sWaitingDialog = null;
        HSAppInfo info = createAppInfo(context);
        HSInstance.initialized(info);
        HSInstance.setIsLogEnabled(true);
    }

    public static void onCreate() {
        HSInstance.startSession();
    }

    public static void redeemWithCode() {
        if (sContext == null) {
            System.out.println("设置Context");
        }
        // With no activity, no dialog can be built, so native code is told straight away with
        // error -1 and 0 coins.
        if (sContext == null) {
            HailstoneUtils.onRedeemComplete(-1, 0, "");
            return;
        }

        // The dialog is posted to the UI thread because views and dialogs can only be built there,
        // whatever thread native code calls from.
        sContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                executeRedeemWithCode();
            }
        });
    }

    private static void executeRedeemWithCode() {
        final Context context = sContext;

        final EditText edText = new EditText(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Only the two buttons can close the dialog; Cancel just dismisses it, so a cancelled
        // entry sends no onRedeemComplete to native code.
        builder.setCancelable(false);
        builder.setMessage("请输入兑换码");
        builder.setView(edText);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // Shown before the request is sent; both callbacks below hide it again.
                setWaitingDialogVisible(sContext, true);

                String code = edText.getText().toString();
                HSInstance.redeemWithCode(code, new HSRedeemListener() {
                    public void RedeemFailed(final int error, final String result) {
                        setWaitingDialogVisible(sContext, false);

                        Log.d("HailstoneDemo", "Redeem Failed: error " + error + ", " + result);
                        // Failures reach native code on the GL thread with coins fixed at -1 and
                        // the SDK's error code and text.
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                HailstoneUtils.onRedeemComplete(error, -1, result);
                            }
                        });

                        // The prompt is posted to the UI thread so it is shown there no matter
                        // which thread runs this callback.
                        sContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("Hailstone Error: " + error);
                                String text = getErrorText(error, result);
                                if (!TextUtils.isEmpty(text)) {
                                    GameUtils.showPromot(sContext, text);
                                }
                            }
                        });
                    }

                    public void RedeemSuccess(final int value) {
                        setWaitingDialogVisible(sContext, false);

                        Log.d("HailstoneDemo", "Redeem Succeed: " + value);
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success is reported as error 0, with the redeemed value passed
                                // as the coin count.
                                HailstoneUtils.onRedeemComplete(0, value, "");
                            }
                        });
                    }
                });

                // The input dialog closes as soon as the code is submitted, without waiting for
                // the result; the waiting dialog stands in until a callback arrives.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        DialogUtils.disableSearchKey(dialog);
        dialog.show();
    }

    private static HSAppInfo createAppInfo(Activity context) {

        System.out.println("Hailstone Version: " + HSInstance.getSDKVersion());

        HSInstance.setIsLogEnabled(true);

        String gameId = "YOUR_HAILSTONE_APP_ID";
        String partnerId = "YOUR_HAILSTONE_APP_ID";
        // The SDK's cohort is the native channel string, trimmed.
        String cohort = getChannel(context);
        String mobileType = "0000";

        System.out.println("Hailstone channel: " + cohort);
        HSAppInfo info = new HSAppInfo(context, gameId, partnerId, cohort, mobileType);

        return info;
    }

    /**
     * Trims surrounding whitespace when the channel is non-empty; null or empty values are
     * returned as they are.
     */
    private static String getChannel(Activity context) {
        String channel = getChannelInfo();
        if (!TextUtils.isEmpty(channel)) {
            channel = channel.trim();
        }
        return channel;
    }

    /**
     * Calling it twice has the same effect as calling it once: showing while a dialog exists keeps
     * the first one, and hiding when none exists does nothing. For example, true, true, false
     * leaves one dialog shown and then dismissed.
     */
    static void setWaitingDialogVisible(Context context, boolean visible) {
        if (visible) {
            if (sWaitingDialog == null) {
                sWaitingDialog = WaitingDialog.show(context);
            }
        } else {
            if (sWaitingDialog != null) {
                sWaitingDialog.dismiss();
                sWaitingDialog = null;
            }
        }
    }

    /**
     * The result text is ignored. Error 1 selects the already-used message and every other code
     * selects the general failure message, so the returned text is never empty.
     */
    static String getErrorText(int error, String result) {
        String text;
        if (error == 1) {
            text = "兑换码已使用过";
        } else {
            text = "兑换失败，请确认兑换码输入正确或确认您当前网络可用";
        }
        return text;
    }

    private native static String getChannelInfo();

    native static void onRedeemComplete(int error, int coins, String result);
}
