/*
 * Resolves per-build values from a channel string read from the app's own manifest meta-data, and
 * opens a URI in another app. Each getter calls getChannelName and switches on the result. Two
 * pairs of channel values map to fixed text, URLs or icon resources, and everything else goes to a
 * default branch, including the empty string returned when no channel is set. Results are not
 * cached, so each call re-reads the package manager.
 */
package com.pelvenia.color.paint.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class UrlUtil {

    //region 功能:打开本地浏览器, 并打开输入的地址
    public static void openUrl(String url,Activity activity){
        // Builds an implicit view intent, so the system chooses which installed app handles the
        // URI's scheme.
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url=Uri.parse(url);
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    /**
     * 获取渠道名
     *
     * @param ctx 此处习惯性的设置为activity，实际上context就可以
     * @return 如果没有获取成功(没有对应值 ， 或者异常)，则返回值为空
     */
    public static String getChannelName(Context ctx) {
        // Starts empty and is replaced only by a non-null meta-data value, so every path returns a
        // non-null string, which the callers' string switches need.
        String channelName = "";
        PackageManager packageManager = ctx.getPackageManager();
        try {
            // GET_META_DATA is needed for metaData to be filled in. With no meta-data in the
            // manifest, metaData is null, the next line throws, and the catch returns the empty
            // string.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if(metaData.getString("CHANNEL_NAME") != null)
                channelName = metaData.getString("CHANNEL_NAME");
        } catch (Exception e) {
            Log.e("===", "readValueFromManifest: " + e);
            e.printStackTrace();
            return "";
        }


        return channelName;
    }

    public static String getUrlForPrivacyPolicy(Context ctx) {
        String channelName = getChannelName(ctx);
        String url = "";
        // An absent channel gives the empty string, which matches no case and takes the default
        // URL; each listed pair shares one URL through case fall-through.
        switch (channelName){
            case "vivo":
            case "twothreethree":
                url = "http://files.example/golden_core/paint_color/Privacy_policy_kkbid.html";
                break;
            case "vivopp":
            case "xiaomi":
                url = "https://docs.example/document/bubblecoloring/privacyPolicy.html";
                break;
            default:
                url = "http://static.example/Innovate/ASMR%20Simulator/Privacy_policy.html";
        }
        return url;
    }

    public static String getUrlForTermOfUse(Context ctx) {
        String channelName = getChannelName(ctx);
        String url = "";
        // Uses the same channel grouping as the privacy policy URL, so a build's two legal links
        // come from the same branch group.
        switch (channelName){
            case "vivo":
            case "twothreethree":
                url = "http://files.example/golden_core/paint_color/Terms_of_use_cn.htm";
                break;
            case "vivopp":
            case "xiaomi":
                url = "https://docs.example/document/bubblecoloring/terms-of-use.html";
                break;
            default:
                url = "http://static.example/Innovate/ASMR%20Simulator/Service_policy.html";
        }
        return url;
    }
    public static String getAppAuthorName(Context context){
        String name = "";
        String channel = getChannelName(context);
        // Unlisted channels get the same name as the first pair.
        switch (channel){
            case "vivo":
            case "twothreethree":
                name = "示例乙方";
                break;
            case "vivopp":
            case "xiaomi":
                name = "示例甲方";
                break;
            default:
                name = "示例乙方";
        }
        return name;
    }

    public static String getRegistrationMark(Context context){
        String name = "";
        String channel = getChannelName(context);
        // Each of the three branches returns its own fixed mark; an empty channel takes the
        // default.
        switch (channel){
            case "vivo":
            case "twothreethree":
                name = "2020SR0337001";
                break;
            case "vivopp":
            case "xiaomi":
                name = "2022SRE014720";
                break;
            default:
                name = "2022SRE026314";
        }
        return name;
    }

    public static String getAppName(Context context){
        String name = "";
        String channel = getChannelName(context);
        switch (channel){
            case "vivo":
            case "twothreethree":
                name = "花花填色";
                break;
            case "vivopp":
            case "xiaomi":
                name = "泡泡填色";
                break;
            default:
                name = "解压模拟器";
        }
        return name;
    }

    public static int getLogo(Context context){
        // This initial value is always overwritten, because every path through the switch assigns
        // logo.
        int logo = R.mipmap.app_icon;
        String channel = getChannelName(context);
        switch (channel){
            case "vivo":
            case "twothreethree":
                logo = R.mipmap.app_icon;
                break;
            case "vivopp":
            // These two cases have no statements and fall through into default, so they get the
            // round icon, like any unlisted or empty channel.
            case "xiaomi":

            default:
                logo = R.mipmap.app_icon_round;
        }
        return logo;
    }


}
