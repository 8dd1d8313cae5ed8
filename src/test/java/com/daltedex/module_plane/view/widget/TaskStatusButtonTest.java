/*
 * Exercises the task row's action button in one pass, binding four task beans in turn to the same
 * button in a plain activity and reading back which panels are visible after each bind. The shown
 * helper turns the button's visible panels, and for the reward panel its icon resource and text,
 * into one comparable string. A single click listener collects every click across the binds, so
 * the final list checks the order and the status reported for each click at once. The label's text
 * colour and font are asserted alongside.
 */
package com.daltedex.module_plane.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.module_plane.manager.TaskConstant;
import com.daltedex.module_plane.manager.TypefaceManager;
import com.daltedex.module_plane.model.TaskBean;
import com.daltedex.plane_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The task row's action button: one panel for each state of the task, the reward with its icon,
 * and a click that reports the state shown. Its label is in the app's rounded font.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskStatusButtonTest {

    private TaskStatusButton button;

    /**
     * Walks the three panels in the order ll_1, ll_2, ll_3 and joins the names of the visible
     * ones, so two visible panels would read as "ll_1ll_2" and fail every assertion.
     */
    private String shown() {
        String[] names = {"ll_1", "ll_2", "ll_3"};
        int[] ids = {R.id.ll_1, R.id.ll_2, R.id.ll_3};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (button.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                sb.append(names[i]);
            }
        }
        ImageView icon = button.findViewById(R.id.iv_icon);
        TextView text = button.findViewById(R.id.tv_text);
        // Icon and reward text are added only when the reward panel ll_1 is the only one visible,
        // giving for example "ll_1 icon_diamond x3". For ll_2 or ll_3 the string is just the panel
        // name.
        if (sb.toString().equals("ll_1")) {
            // The icon is named through the resource it was created from, which needs the
            // Robolectric drawable shadow, so this only works when the button set the image by
            // resource id.
            sb.append(' ').append(button.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId()))
                    .append(' ').append(text.getText());
        }
        return sb.toString();
    }

    /**
     * Builds a bean through the model's own factory, then sets the two fields the button reads to
     * choose its state: the progress and whether the reward was already taken.
     */
    private static TaskBean bean(int type, String id, long progress, boolean gotten) {
        TaskBean bean = TaskBean.newTaskBean(type, id);
        bean.setProgress(progress);
        bean.setGotten(gotten);
        return bean;
    }

    @Test
    public void showsTheStateOfTheTaskAndReportsItOnClick() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        button = new TaskStatusButton(activity);
        activity.setContentView(button);
        List<String> clicks = new ArrayList<>();
        // The status is formatted in hex so the reported values read as 1000 or 1010 in the final
        // list, with the bean id in front of each one.
        button.setOnBtnClick((bean, status) -> clicks.add(bean.getId() + " " + Integer.toHexString(status)));
        HanRoundedTextView label = button.findViewById(R.id.tv_btn);

        button.bind(bean(TaskBean.TYPE_TASK_DAILY, TaskConstant.TASK_PLANE_MAKER, 3, false));
        assertEquals("ll_1 coin_produce_icon x10K", shown());
        assertEquals(Color.parseColor("#5A7154"), label.getCurrentTextColor());
        button.performClick();

        button.bind(bean(TaskBean.TYPE_TASK_DAILY, TaskConstant.TASK_VIDEO_VIEWER, 99, false));
        assertEquals("ll_1 icon_diamond x3", shown());
        assertEquals(Color.parseColor("#AC5804"), label.getCurrentTextColor());
        button.performClick();

        // The same video task with gotten set to true switches to panel ll_2 and its received
        // background; no click is made here, so the click list gains no entry.
        button.bind(bean(TaskBean.TYPE_TASK_DAILY, TaskConstant.TASK_VIDEO_VIEWER, 99, true));
        assertEquals("ll_2", shown());
        assertEquals(R.drawable.task_received_icon, shadowOf(button.findViewById(R.id.fl).getBackground()).getCreatedFromResId());
        button.bind(bean(TaskBean.TYPE_TASK_CHALLENGE, TaskConstant.TASK_A_1, 1, false));
        assertEquals("ll_3", shown());
        button.performClick();
        // Three clicks were made, in the order of the two daily binds and then the challenge bind,
        // so the list holds exactly those three entries in that order.
        assertEquals("[task_plane_maker 1000, task_video_viewer 1010, task_a_1 1000]", clicks.toString());

        assertEquals(TypefaceManager.getInstance().getTypeface(), label.getTypeface());
        assertFalse(label.getIncludeFontPadding());
    }
}
