/*
 * A full-screen popup that shows the app name, author and registration mark taken from UrlUtil.
 * Its privacy and terms links open pages through UrlUtil.openUrl. Allow and reject buttons are
 * shown only when delay is true. Their clicks go to the listener, which the caller sets after
 * construction; a click made before then reaches no listener.
 */
package com.pelvenia.color.paint.cn.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvenia.color.paint.cn.R;
import com.pelvenia.color.paint.cn.UrlUtil;

/**
 * 隐私协议弹窗, full screen.
 */
public class PermissionAccessPop extends PopupWindow {

    /**
     * Null until setClickListener is called; both buttons check for null before calling it.
     */
    private IPermissionAccessListener mListener;

    /**
     * @param delay 延迟显示: true on a first launch, where the pop waits for allow or reject; false once
     *              consent is stored, where the caller closes it and it shows no buttons.
     */
    public PermissionAccessPop(Activity activity, boolean delay) {
        // The layout is inflated without a parent, so the root's own layout_* attributes are
        // dropped; the MATCH_PARENT width and height passed here decide its size.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_permission_access, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.pop_app_name)).setText(
                activity.getString(R.string.permission_app_name, UrlUtil.getAppName(activity)));
        ((TextView) view.findViewById(R.id.pop_author)).setText(
                activity.getString(R.string.permission_author, UrlUtil.getAppAuthorName(activity)));
        ((TextView) view.findViewById(R.id.pop_registration)).setText(
                activity.getString(R.string.permission_registration, UrlUtil.getRegistrationMark(activity)));
        view.findViewById(R.id.pop_privacy).setOnClickListener(
                v -> UrlUtil.openUrl(UrlUtil.getUrlForPrivacyPolicy(activity), activity));
        view.findViewById(R.id.pop_terms).setOnClickListener(
                v -> UrlUtil.openUrl(UrlUtil.getUrlForTermOfUse(activity), activity));
        // With delay false the buttons are GONE and can't be tapped, even though their click
        // handlers are still set below.
        view.findViewById(R.id.pop_buttons).setVisibility(delay ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.pop_allow).setOnClickListener(v -> {
            // The pop is dismissed before the listener runs, so the listener already sees it
            // closed.
            dismiss();
            if (mListener != null) {
                mListener.onClickAllow();
            }
        });
        view.findViewById(R.id.pop_reject).setOnClickListener(v -> {
            // Unlike allow, reject leaves the pop showing; what happens next is left to the
            // listener.
            if (mListener != null) {
                mListener.onClickReject();
            }
        });
    }

    public void setClickListener(IPermissionAccessListener listener) {
        mListener = listener;
    }

    public interface IPermissionAccessListener {
        void onClickAllow();

        void onClickReject();
    }
}
