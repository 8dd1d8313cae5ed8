/*
 * Collects a name, a gender and an age, checks them on the device, and posts them with the
 * account's auth token through LotteryService. The request runs on the io scheduler and its answer
 * arrives on the main thread. Only a response with resultCode 2000 tells the listener and closes
 * the form; an error or any other code shows a toast and leaves the form open for another try.
 * Every request's subscription goes into one CompositeSubscription, which is cleared when the view
 * is destroyed, so late answers are dropped.
 */
package com.daltedex.module_plane.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_plane.model.InformPostInfo;
import com.daltedex.module_plane.net.BaseResponse;
import com.daltedex.module_plane.net.LotteryService;
import com.daltedex.plane_module.R;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The personal information form of the lottery task: name, gender and age, posted to the server;
 * once the server has it the listener hears it and the form closes.
 */
public class PersionalInformationDialogFragment extends BaseDialogFragment {

    /**
     * Called once the server has accepted the submitted form.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction();
    }

    private OnFragmentInteractionListener mListener;
    /**
     * Holds each post's subscription. clear() unsubscribes them but leaves the composite usable,
     * so a recreated view can post again.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private EditText mName;
    private EditText mAge;
    private RadioGroup mGender;

    public PersionalInformationDialogFragment() {
    }

    public static PersionalInformationDialogFragment newInstance() {
        return new PersionalInformationDialogFragment();
    }

    public void setInformFinishCallback(OnFragmentInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the title area; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_personal_information, container, false);
        mName = view.findViewById(R.id.inform_name);
        mAge = view.findViewById(R.id.inform_age);
        mGender = view.findViewById(R.id.inform_gender);
        view.findViewById(R.id.inform_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postInform();
            }
        });
        view.findViewById(R.id.inform_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * Checks run in order: name, then gender, then age. The first failure shows its toast and
     * returns, so nothing is sent.
     */
    private void postInform() {
        String name = mName.getText().toString().trim();
        String age = mAge.getText().toString().trim();
        // RadioGroup returns -1 when no button is checked, which the gender check below catches.
        int genderId = mGender.getCheckedRadioButtonId();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showMessage(getActivity(), "请输入姓名");
            return;
        }
        if (genderId == -1) {
            ToastUtil.showMessage(getActivity(), "请选择性别");
            return;
        }
        // The match covers the whole string and accepts 1 to 120 without leading zeros. "7" and
        // "45" match the first branch, "105" and "119" the second, and "120" the last; "0", "07"
        // and "121" fail.
        if (!age.matches("[1-9][0-9]?|1[01][0-9]|120")) {
            ToastUtil.showMessage(getActivity(), "请输入正确的年龄");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        // Any checked id other than inform_male is sent as "female".
        params.put("gender", genderId == R.id.inform_male ? "male" : "female");
        params.put("age", age);
        // Each submit click starts its own request, so several may be pending at once; all of them
        // go into the composite.
        mCompositeSubscription.add(NetHandler.createService(LotteryService.class)
                .postInform(AccountUtil.getAuthToken(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<InformPostInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessage(getActivity(), "网络异常，请稍候重试~");
                    }

                    @Override
                    public void onNext(BaseResponse<InformPostInfo> response) {
                        // A null response or any code other than 2000 is handled the same way as a
                        // network failure.
                        if (response == null || response.resultCode != 2000) {
                            ToastUtil.showMessage(getActivity(), "网络异常，请稍候重试~");
                            return;
                        }
                        // The listener hears first, and the form closes after it.
                        if (mListener != null) {
                            mListener.onFragmentInteraction();
                        }
                        dismissAllowingStateLoss();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes pending requests, so their callbacks no longer run against the destroyed
        // view.
        mCompositeSubscription.clear();
    }
}
