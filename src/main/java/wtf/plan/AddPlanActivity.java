/*
 * Lets the user fill in or change one plan's name, remark, day, start and end time, and status,
 * all held in one PlanEntity. init reads the optional JSON extra and fills the fields. initEvent
 * wires each field to a picker that writes straight into that entity and its TextView, and the
 * save button checks the required parts before sending the entity back as JSON. The entity is the
 * only state the handlers share; the name and remark stay in the EditTexts until save copies them
 * in.
 */
package wtf.plan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.ssjhvip.com.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Form of one plan. Without extras it makes a new plan; with "data" (a plan's JSON) it edits that
 * plan. Saving returns the plan's JSON under "resData" with RESULT_OK and closes; leaving any other
 * way returns no data.
 */
public class AddPlanActivity extends AppCompatActivity {
    /** Status texts; status code = index + 1. */
    private static final String[] STATUS = {"未开始", "进行中", "已完成"};
    /** Range of every picker: year, month from 1, day, hour, minute, second. */
    private static final int[] RANGE_START = {2000, 1, 1, 0, 0, 0};
    /**
     * End of the range passed to every picker, paired field by field with RANGE_START.
     */
    private static final int[] RANGE_END = {2099, 12, 31, 23, 59, 59};

    private TextView tv_left;
    private EditText et_name;
    private EditText et_remark;
    private TextView tv_date;
    private TextView tv_time_start;
    private TextView tv_time_end;
    private TextView tv_status;
    private Button tv_save;
    /**
     * The plan on screen. It is created in init and changed in place by every picker, so save
     * sends all choices made so far.
     */
    private PlanEntity entity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_plan);
        init();
        initEvent();
    }

    private void init() {
        tv_left = findViewById(R.id.tv_left);
        TextView tv_title = findViewById(R.id.tv_title);
        et_name = findViewById(R.id.et_name);
        et_remark = findViewById(R.id.et_remark);
        tv_date = findViewById(R.id.tv_date);
        tv_time_start = findViewById(R.id.tv_time_start);
        tv_time_end = findViewById(R.id.tv_time_end);
        tv_status = findViewById(R.id.tv_status);
        tv_save = findViewById(R.id.tv_save);

        // A plan from the list arrives as its JSON text; without that extra this is a new plan.
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            entity = new Gson().fromJson(data, PlanEntity.class);
        }
        // Gson gives null for empty JSON text, so that case also lands here and is treated as a
        // new plan.
        if (entity == null) {
            // A new plan starts as 未开始.
            entity = new PlanEntity();
            entity.setStatus(1);
            entity.setStatusStr(STATUS[0]);
            tv_title.setText("添加计划");
        } else {
            tv_title.setText("修改计划");
        }
        // Null fields of a new plan show as empty text.
        et_name.setText(entity.getPlanName());
        et_remark.setText(entity.getPlanRemark());
        tv_date.setText(entity.getDate());
        tv_time_start.setText(entity.getStartTime());
        tv_time_end.setText(entity.getEndTime());
        tv_status.setText(entity.getStatusStr());
    }

    private void initEvent() {
        // Back closes without setting a result, so the caller sees RESULT_CANCELED and no data.
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideInputMethod(AddPlanActivity.this, v);
                TimePickerView pickerView = Utils.getDatePickerView(AddPlanActivity.this, RANGE_START, RANGE_END,
                        true, false, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                // The day is kept as text and as the millis of its start.
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);
                                calendar.set(Calendar.HOUR_OF_DAY, 0);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);
                                // Example: picking a day in the afternoon stores that day's text
                                // and the millis of its midnight, so the picker can later reopen
                                // on it from dateLong.
                                entity.setDate(Utils.getTime(date, "yyyy-MM-dd"));
                                entity.setDateLong(calendar.getTimeInMillis());
                                tv_date.setText(entity.getDate());
                            }
                        });
                // An empty date means no day was chosen yet, so the picker keeps its own starting
                // date; otherwise it opens on the stored day.
                if (!TextUtils.isEmpty(entity.getDate())) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(entity.getDateLong());
                    pickerView.setDate(calendar);
                }
                pickerView.show();
            }
        });
        tv_time_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start and end share one picker routine; the flag decides which field it writes.
                showTimePicker(v, true);
            }
        });
        tv_time_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(v, false);
            }
        });
        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideInputMethod(AddPlanActivity.this, v);
                OptionsPickerView pickerView = Utils.getCommonPicker(AddPlanActivity.this, "计划状态",
                        Arrays.asList(STATUS), new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3) {
                                // options1 is the row index, so picking 进行中 (index 1) stores
                                // status 2.
                                entity.setStatus(options1 + 1);
                                entity.setStatusStr(STATUS[options1]);
                                tv_status.setText(entity.getStatusStr());
                            }
                        });
                // When the helper gives no picker, tapping does nothing.
                if (pickerView != null) {
                    // Only a status from 1 to 3 maps to a row (status minus one); other values
                    // leave the picker on its own default row.
                    if (entity.getStatus() >= 1 && entity.getStatus() <= STATUS.length) {
                        pickerView.setSelectOptions(entity.getStatus() - 1);
                    }
                    pickerView.show();
                }
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order name, date, start, end. The first missing one shows its
                // toast and stops the save, leaving the screen open.
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(AddPlanActivity.this, "请输入计划名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Date and times are read from the entity, not the TextViews, because only the
                // pickers set them.
                if (TextUtils.isEmpty(entity.getDate())) {
                    Toast.makeText(AddPlanActivity.this, "请选择计划日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(entity.getStartTime())) {
                    Toast.makeText(AddPlanActivity.this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(entity.getEndTime())) {
                    Toast.makeText(AddPlanActivity.this, "请选择结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Name and remark are copied in only now, trimmed, so typing in them changes
                // nothing in the entity before save.
                entity.setPlanName(name);
                entity.setPlanRemark(et_remark.getText().toString().trim());
                Intent intent = new Intent();
                // The whole entity, including fields already set on an edited plan, goes back as
                // JSON under resData.
                intent.putExtra("resData", new Gson().toJson(entity));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /** Day and time wheels for the start or end time, opened on the time already chosen. */
    private void showTimePicker(View v, final boolean start) {
        Utils.hideInputMethod(this, v);
        TimePickerView pickerView = Utils.getDatePickerView(this, RANGE_START, RANGE_END, true, true,
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // Both times hold the day and the minute: for example, a start picked at
                        // half past nine is stored in "yyyy-MM-dd HH:mm" form ending in 09:30.
                        String time = Utils.getTime(date, "yyyy-MM-dd HH:mm");
                        if (start) {
                            entity.setStartTime(time);
                            tv_time_start.setText(time);
                        } else {
                            entity.setEndTime(time);
                            tv_time_end.setText(time);
                        }
                    }
                });
        // Reopens on the time already chosen for this field, parsed back from its text by
        // Utils.transferFormatDate; empty text leaves the picker's default.
        String time = start ? entity.getStartTime() : entity.getEndTime();
        if (!TextUtils.isEmpty(time)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(Utils.transferFormatDate(time));
            pickerView.setDate(calendar);
        }
        pickerView.show();
    }
}
