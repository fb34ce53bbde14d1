/*
 * Maps a tool's display name to the activity that runs it and starts that activity from the given
 * context. Names must match the case labels exactly, so those labels must stay equal to the
 * strings the caller passes, such as the R.array.tools entries used by Home22Fragment. Several
 * names share LoveTalkActivity or ZuowenActivity and differ only in the "type" extra.
 */
package com.dorletec.dabai.click;

import android.content.Context;
import android.content.Intent;

import com.dorletec.dabai.CallSettingActivity;
import com.dorletec.dabai.LoveTalkActivity;
import com.dorletec.dabai.QRCodeActivity;
import com.dorletec.dabai.QqVoiceActivity;
import com.dorletec.dabai.RC4Activity;
import com.dorletec.dabai.RandomActivity;
import com.dorletec.dabai.WordtoPdfActivity;
import com.dorletec.dabai.YsjxActivity;
import com.dorletec.dabai.YszdActivity;
import com.dorletec.dabai.ZuowenActivity;

/**
 * Opens the tool of the given name; an unknown name does nothing.
 */
public class itemOnClick {

    /**
     * A null name throws NullPointerException, because a switch on a String dereferences it. No
     * FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
     */
    public static void item_click(Context context, String name) {
        Intent intent;
        switch (name) {
            case "模拟来电显示":
                intent = new Intent(context, CallSettingActivity.class);
                break;
            case "AI智能问答":
                // The "type" extra picks the mode, here gpt, and xuxie or gongsi below.
                intent = new Intent(context, LoveTalkActivity.class).putExtra("type", "gpt");
                break;
            case "文章造句续写":
                intent = new Intent(context, LoveTalkActivity.class).putExtra("type", "xuxie");
                break;
            case "公司信息查询":
                intent = new Intent(context, LoveTalkActivity.class).putExtra("type", "gongsi");
                break;
            case "作文搜索":
                intent = new Intent(context, ZuowenActivity.class).putExtra("type", "cn");
                break;
            case "英文作文搜索":
                intent = new Intent(context, ZuowenActivity.class).putExtra("type", "en");
                break;
            case "QQ语音导出":
                intent = new Intent(context, QqVoiceActivity.class);
                break;
            case "随机数生成":
                intent = new Intent(context, RandomActivity.class);
                break;
            case "颜色字典":
                intent = new Intent(context, YszdActivity.class);
                break;
            case "RC4加密解密":
                intent = new Intent(context, RC4Activity.class);
                break;
            case "颜色解析":
                intent = new Intent(context, YsjxActivity.class);
                break;
            case "二维码生成":
                intent = new Intent(context, QRCodeActivity.class);
                break;
            case "Word转PDF":
                intent = new Intent(context, WordtoPdfActivity.class);
                break;
            default:
                return;
        }
        context.startActivity(intent);
    }
}
