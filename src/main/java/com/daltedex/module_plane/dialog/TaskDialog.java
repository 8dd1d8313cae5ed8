/*
 * Shows the task panel, where daily tasks and challenge tasks share one RecyclerView behind two
 * tab buttons. init builds the list and opens the daily tab. Each tab press resizes the two
 * buttons through one ConstraintSet and then loads that tab's list. Loading runs on an IO thread
 * and sets a new adapter on the main thread; on failure it shows a network-error adapter and a
 * toast. Clicks pass through the tracing aspect, whose closure calls the static handleClick.
 */
package com.daltedex.module_plane.dialog;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_plane.adapter.ChallengeTaskAdapter;
import com.daltedex.module_plane.adapter.DailyTaskAdapter;
import com.daltedex.module_plane.adapter.WifiOutAdapter;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.manager.TaskChallengeManager;
import com.daltedex.module_plane.manager.TaskManager;
import com.daltedex.module_plane.model.TaskBean;
import com.daltedex.module_plane.util.DimentionUtil;
import com.daltedex.plane_module.R;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TaskDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Built once in the static block and shared by every TaskDialog. Each click uses it to make a
     * new join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private RecyclerView mRecycleView;

    private ConstraintLayout mConstraintLayout;

    /**
     * Seeded once in init from the inflated layout. Every tab press writes the same six values
     * into it, so switching back and forth always gives the same two layouts.
     */
    private ConstraintSet mConstraintSet = new ConstraintSet();

    private ImageView dailyTaskBtn;

    private ImageView challengeTaskBtn;

    static {
        initStaticParts();
    }

    public TaskDialog(Context context) {
        super(context);
        init();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("TaskDialog.java", TaskDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_plane.dialog.TaskDialog", "android.view.View", "v", "", "void"),
                133);
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_task, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mConstraintLayout = view.findViewById(R.id.cl_task);
        // The clone must come after the view is inflated, so that later applyTo calls keep every
        // other constraint of cl_task as inflated.
        mConstraintSet.clone(mConstraintLayout);
        mRecycleView = view.findViewById(R.id.recycle_view);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration decor = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        decor.setDrawable(ContextCompat.getDrawable(mContext,R.drawable.divider_shop_list));
        mRecycleView.addItemDecoration(decor);
        dailyTaskBtn = view.findViewById(R.id.daily_task_btn);
        challengeTaskBtn = view.findViewById(R.id.challenge_task_btn);
        dailyTaskBtn.setOnClickListener(this);
        challengeTaskBtn.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // The daily tab opens by default. Its button images stay as the layout defines them,
        // because handleClick is not run here.
        showDailyTaskList();
    }

    /**
     * Dispatches on the view id. Any id other than the three handled here only plays the click
     * sound.
     */
    static final void handleClick(TaskDialog dialog, View view, JoinPoint joinPoint) {
        SoundManager.getSoundManager().playClick();
        int vid = view.getId();
        if(vid == R.id.iv_close){
            StatRecorder.recordEvent("path_task","key_dialog_close_clk");
            dialog.dismiss();
            return;
        }
        if(vid == R.id.daily_task_btn){
            // The selected tab gets the larger 101×30 dp size and a 53 dp outer margin; the other
            // gets 92×27 dp and 58 dp. The challenge branch swaps these numbers.
            dialog.dailyTaskBtn.setImageResource(R.drawable.tab_daily_task_selected);
            dialog.challengeTaskBtn.setImageResource(R.drawable.tab_task_challenge_unselected);

            dialog.mConstraintSet.constrainWidth(R.id.daily_task_btn,DimentionUtil.dp2px(101));
            dialog.mConstraintSet.constrainHeight(R.id.daily_task_btn,DimentionUtil.dp2px(30));
            dialog.mConstraintSet.constrainWidth(R.id.challenge_task_btn,DimentionUtil.dp2px(92));
            dialog.mConstraintSet.constrainHeight(R.id.challenge_task_btn,DimentionUtil.dp2px(27));
            dialog.mConstraintSet.setMargin(R.id.daily_task_btn,ConstraintSet.START, DimentionUtil.dp2px(53));
            dialog.mConstraintSet.setMargin(R.id.challenge_task_btn,ConstraintSet.END, DimentionUtil.dp2px(58));
            // applyTo pushes the edited set to the layout; without it the new sizes stay only in
            // the set.
            dialog.mConstraintSet.applyTo(dialog.mConstraintLayout);

            dialog.showDailyTaskList();
            return;
        }

        if(vid == R.id.challenge_task_btn){
            dialog.dailyTaskBtn.setImageResource(R.drawable.tab_daily_task_unselected);
            dialog.challengeTaskBtn.setImageResource(R.drawable.tab_task_challenge_selected);
            dialog.mConstraintSet.constrainWidth(R.id.daily_task_btn,DimentionUtil.dp2px(92));
            dialog.mConstraintSet.constrainHeight(R.id.daily_task_btn, DimentionUtil.dp2px(27));
            dialog.mConstraintSet.constrainWidth(R.id.challenge_task_btn, DimentionUtil.dp2px(101));
            dialog.mConstraintSet.constrainHeight(R.id.challenge_task_btn, DimentionUtil.dp2px(30));
            dialog.mConstraintSet.setMargin(R.id.daily_task_btn,ConstraintSet.START, DimentionUtil.dp2px(58));
            dialog.mConstraintSet.setMargin(R.id.challenge_task_btn,ConstraintSet.END, DimentionUtil.dp2px(53));
            dialog.mConstraintSet.applyTo(dialog.mConstraintLayout);

            dialog.showChallengeTaskList();
            return;
        }
    }

    // Routes the click through the tracing aspect, which then runs handleClick.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        com.cloud.autotrack.tracer.aspect.TracerAspect aspect = com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf();
        Object[] args = {this, view, joinPoint};
        aspect.aroundClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private void showChallengeTaskList(){
        StatRecorder.recordEvent("path_task","key_challenge_show");
        // Clearing first cancels any load from the other tab that is still running, so a late
        // result cannot replace this tab's adapter.
        mCompositeSubscription.clear();
        TaskChallengeManager.getInstance().clearGameResult();
        Subscription d = TaskChallengeManager.getInstance()
                .getWorkingChallengeTask().
                        flatMap(new Func1<List<TaskBean>, Observable<List<TaskBean>>>() {
                            @Override
                            public Observable<List<TaskBean>> call(List<TaskBean> dataList) {
                                // A list with fewer than three tasks gets one refresh row
                                // appended, so two tasks show three rows and none shows one row. A
                                // null list passes through unchanged, and the refresh row's title
                                // is fixed text.
                                if(dataList != null && dataList.size() < 3) {
                                    TaskBean taskBean = TaskBean.newTaskBean(TaskBean.TYPE_TASK_REFRESH, "");
                                    taskBean.setTitle("距离下个任务刷新还有30分56秒立即刷新？");
                                    dataList.add(taskBean);
                                }
                                return Observable.just(dataList);
                            }
                        }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<List<TaskBean>>() {
                    @Override
                    public void call(List<TaskBean> list) {
                        // This runs on the main thread because of observeOn, so the RecyclerView
                        // can be changed here.
                        ChallengeTaskAdapter challengeTaskAdapter = new ChallengeTaskAdapter(mContext,list);
                        mRecycleView.setAdapter(challengeTaskAdapter);
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On any error, the list shows the network-error adapter and a toast asks
                        // the player to check the network.
                        mRecycleView.setAdapter(WifiOutAdapter.makeAdapter());
                        ToastUtil.showMessage(mContext,"网络异常，请检查网络后再试");
                    }
                });
        // Registered so the request can be cancelled with the dialog, or by the next tab press,
        // which clears the earlier tab's request first.
        mCompositeSubscription.add(d);
    }

    private void showDailyTaskList(){
        StatRecorder.recordEvent("path_task","key_daily_show");
        mCompositeSubscription.clear();
        // Unlike the challenge tab, daily results are shown as returned, with no refresh row
        // added.
        Subscription d = TaskManager.getInstance().getDailyTaskList().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<List<TaskBean>>() {
                    @Override
                    public void call(List<TaskBean> list) {
                        DailyTaskAdapter dailyTaskAdapter = new DailyTaskAdapter(mContext,list);
                        mRecycleView.setAdapter(dailyTaskAdapter);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mRecycleView.setAdapter(WifiOutAdapter.makeAdapter());
                        ToastUtil.showMessage(mContext,"网络异常，请检查网络后再试");
                    }
                });
        mCompositeSubscription.add(d);
    }

    public static class OnClickClosure extends AroundClosure
    {
        public OnClickClosure(Object[] args)
        {
            super(args);
        }

        @Override
        public Object run(Object[] args)
        {
            Object[] state = this.state;
            // The casts follow the {this, view, joinPoint} order built in onClick. The args
            // parameter of run is ignored.
            TaskDialog.handleClick((TaskDialog)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
            return null;
        }
    }
}
