/*
 * Shows a non-cancelable feedback dialog with a close button and an email button. Both buttons go
 * through one onClick, which TracerAspect's around advice wraps. The email button builds a report
 * of app, device and install details, then tries to open a mail composer with the report filled
 * in. For some device brands it targets a specific built-in mail app, and if any exception is
 * thrown it falls back to a generic mailto intent. Every branch shows a toast with the feedback
 * address, whether or not a mail app was found.
 */
package com.daltedex.module_plane.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.plane_module.R;
import com.daltedex.smartdialer.tools.Activator;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class FeedbackDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Static join point for onClick, built once in the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    public TextView tvEmail;

    static {
        ajc$preClinit();
    }

    public FeedbackDialog(Context context) {
        super(context);
        StatRecorder.record("path_home_page", "key_feedback_dialog_show", 1);
        init();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FeedbackDialog.java", FeedbackDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.FeedbackDialog",
                "android.view.View", "view", "", "void"), 54);
    }

    @Override
    protected void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.setting_feedback, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        tvEmail = view.findViewById(R.id.tv_email);
        // The dialog itself handles both clicks, and onClick_aroundBody0 tells them apart by view
        // id.
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.btn_email).setOnClickListener(this);
    }

    /**
     * Real click body. Any view id other than the two buttons only plays the sound.
     */
    static final void onClick_aroundBody0(FeedbackDialog dialog, View view, JoinPoint joinPoint) {
        SoundManager.getSoundManager().playClick();
        if (view.getId() == R.id.iv_close) {
            StatRecorder.record("path_home_page", "key_feedback_dialog_close", 1);
            dialog.dismiss();
        } else if (view.getId() == R.id.btn_email) {
            StatRecorder.record("path_home_page", "key_feedback_dialog_copy_email", 1);
            dialog.sendEmail();
        }
    }

    @Override
    public void onClick(View view) {
        // The click body runs through the tracer's around advice
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        TracerAspect aspect = TracerAspect.aspectOf();
        // The order of the state array must match the indices that AjcClosure1.run reads.
        Object[] state = {this, view, joinPoint};
        aspect.aroundOnClick(new AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * If the package lookup throws NameNotFoundException, the fields not yet read stay null and
     * print as "null" in the report, which is still returned.
     */
    private String getAppInfo(){
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi;
        String versionName = null;
        String appName = null;
        String activeCode = null;
        try {
            pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
            appName = (String) pi.applicationInfo.loadLabel(pm);
            ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            activeCode = appInfo.metaData.getString("EdenActiveCode");
        } catch (PackageManager.NameNotFoundException e) {
            TLog.e("FeedbackDialog", "sendEmail: " + e);
            e.printStackTrace();
        }
        // The first-startup time is read from preferences in milliseconds, defaults to 0, and is
        // formatted in the device's default time zone.
        long time = PrefUtil.getKeyLong("tp_app_first_startup_time", 0L);
        String activeTime = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(time));
        // Each field goes on its own line. The newlines matter because one branch of sendEmail
        // turns them into <br> for HTML.
        return "为了方便客服人员帮您尽快定位问题，请保留以下内容\n-ID：" + Activator.getUniqueIdentifier() +
                "\n-appname：" + activeCode +
                "\n-应用名：" + appName +
                "\n-手机型号：" + Build.BRAND + " " +  Build.MODEL +
                "\n-手机系统：" + Build.VERSION.RELEASE +
                "\n-客户端版本号：" + versionName + "\n-channel_code：" + BaseUtil.getAdapter().getChannelCode() +
                "\n-激活时间：" + activeTime +"\n";
    }

    /**
     * Starts with a plain-text ACTION_SEND to the feedback address. The brand checks only pin a
     * component. If that component can't be resolved, resolveActivity returns null and only the
     * toast is shown.
     */
    private void sendEmail() {
        String content = getAppInfo();
        String[] HUAWEI = {"com.android.email", "com.android.email.activity.MessageCompose"};
        String[] XIAOMI = {"com.android.email", "com.kingsoft.mail.compose.ComposeActivity"};
        String[] SAMSUNG = {"com.samsung.android.email.provider", "com.samsung.android.email.composer.activity.MessageCompose"};
        String[] address = {"feedback@support.example"};

        try {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_EMAIL, address);
            email.setType("text/plain");
            email.putExtra(Intent.EXTRA_TEXT, content);
            email.putExtra(Intent.EXTRA_SUBJECT, String.format("【%s】反馈邮件", getContext().getResources().getString(R.string.app_name)));

            // The brand is upper-cased before each check, so matching ignores case.
            if (Build.BRAND.toUpperCase().contains("HONOR") ||
                    Build.BRAND.toUpperCase().contains("HUAWEI") ||
                    Build.BRAND.toUpperCase().contains("NUBIA")) {
                email.setClassName(HUAWEI[0], HUAWEI[1]);

            } else if (Build.BRAND.toUpperCase().contains("XIAOMI") ||
                    Build.BRAND.toUpperCase().contains("REDMI")) {
                email.setClassName(XIAOMI[0], XIAOMI[1]);
                // Only this branch sends HTML: it replaces the newlines with <br> and switches the
                // type to text/html.
                String emailBody = content.replace("\n", "<br>");
                email.setType("text/html");
                email.putExtra(Intent.EXTRA_TEXT, emailBody);

            } else if (Build.BRAND.toUpperCase().contains("SAMSUNG")) {
                email.setClassName(SAMSUNG[0], SAMSUNG[1]);
            }

            // resolveActivity guards startActivity, which would throw if no activity could handle
            // the intent. Both branches show the same toast, so the user sees the address either
            // way.
            if (email.resolveActivity(mContext.getPackageManager()) != null) {
                Toast.makeText(mContext, "请通过邮箱进行反馈：feedback@support.example", Toast.LENGTH_SHORT).show();
                mContext.startActivity(email);
            } else {
                Toast.makeText(mContext, "请通过邮箱进行反馈：feedback@support.example", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            //无法跳出系统邮箱时用系统弹窗跳转
            Intent email = new Intent(Intent.ACTION_SENDTO);
            // The fallback pairs ACTION_SENDTO with a bare mailto: URI and sets no component or
            // MIME type, so any app that handles mailto can take it.
            email.setData(Uri.parse("mailto:"));
            email.putExtra(Intent.EXTRA_EMAIL, address);
            email.putExtra(Intent.EXTRA_TEXT, content);
            email.putExtra(Intent.EXTRA_SUBJECT, String.format("【%s】反馈邮件", getContext().getResources().getString(R.string.app_name)));

            if (email.resolveActivity(mContext.getPackageManager()) != null){
                Toast.makeText(mContext, "请通过邮箱进行反馈：feedback@support.example", Toast.LENGTH_SHORT).show();
                mContext.startActivity(email);
            } else {
                Toast.makeText(mContext, "请通过邮箱进行反馈：feedback@support.example", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs the real click body from the around advice, reading the dialog, view and join point
     * from the state array in that order.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {

            View view = (View)this.state[1];
            JoinPoint tjp = (JoinPoint)this.state[2];
            FeedbackDialog.onClick_aroundBody0((FeedbackDialog)this.state[0], view, tjp );
            return null;
        }
    }
}
