/*
 * Shows the plans saved on the device and lets the user add, edit and delete them. The plans are
 * stored as one Gson JSON array under the "plans" key in SPUtils. init() reads that array once
 * into entities, and each add, edit or delete changes that list, writes the whole list back under
 * the same key, and then calls notifyDataSetChanged on ThisAdapter. Adding and editing open
 * AddPlanActivity through ActivityResult callbacks that return a plan as JSON in the "resData"
 * extra. A true boolean "resData" from MineActivity empties the list shown on screen.
 */
package wtf.plan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bhm.sdk.onresult.ActivityResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ssjhvip.com.R;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zxc.SPUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class PlansActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Backing list for the rows, handed to ThisAdapter. Every handler changes this list and then
     * calls notifyDataSetChanged, so the list and the stored JSON stay in step for adds, edits and
     * deletes.
     */
    private List<PlanEntity> entities;
    private TextView tv_left, tv_right;
    private TextView tv_no_plan;
    private ThisAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        this.init();
        this.initEvent();
    }

    /**
     * Sets the header texts and the vertical list, then restores the saved plans and picks which
     * of the empty-state label and the RecyclerView is visible.
     */
    private void init() {
        tv_left = this.findViewById(R.id.tv_left);
        TextView tv_title = this.findViewById(R.id.tv_title);
        tv_right = this.findViewById(R.id.tv_right);
        tv_no_plan = this.findViewById(R.id.tv_no_plan);
        recyclerView = this.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        tv_left.setText("地图");
        tv_title.setText("实时计划");
        tv_right.setText("我的");
        try {
            // Reads the stored string, with an empty default when nothing is saved, and parses it
            // as a list. The anonymous TypeToken subclass carries the generic List<PlanEntity>
            // type that Gson needs, because List.class alone would lose the element type.
            this.entities = new Gson().fromJson(SPUtils.get(this, "plans", "").toString(),
                    new TypeToken<List<PlanEntity>>() {
                    }.getType());
            if (entities != null && entities.size() > 0) {
                tv_no_plan.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new ThisAdapter(entities);
                recyclerView.setAdapter(adapter);
            } else {
                // A null or empty result still gets a fresh empty list and an adapter, so a later
                // add has a list to append to and an adapter to refresh.
                this.entities = new ArrayList<>();
                adapter = new ThisAdapter(entities);
                recyclerView.setAdapter(adapter);
                tv_no_plan.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // On a parse failure only the visibility is set here; no list or adapter is created in
            // this branch.
            tv_no_plan.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches click handlers to the three header actions. Their result callbacks change entities,
     * storage and visibility.
     */
    private void initEvent() {
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen opens only when the combined result is granted. RxPermissions'
                // request emits a single Boolean covering all four permissions, so if any one is
                // refused nothing happens and no message is shown.
                RxPermissions rxPermissions = new RxPermissions(PlansActivity.this);
                rxPermissions.request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    Intent intent = new Intent(PlansActivity.this, MapActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });
            }
        });
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlansActivity.this, AddPlanActivity.class);
                // Unlike the edit handler, this sends no "data" extra. The result code is ignored:
                // a result counts only when a non-null "resData" JSON string comes back and parses
                // to an entity.
                new ActivityResult(PlansActivity.this).startForResult(intent, new ActivityResult.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (data != null && data.getStringExtra("resData") != null) {
                            PlanEntity entity = new Gson().fromJson(data.getStringExtra("resData"), PlanEntity.class);
                            if (entity != null) {
                                // Append, save the whole list, then refresh. After an add the list
                                // is never empty, so the empty label is swapped for the list.
                                entities.add(entity);
                                SPUtils.put(PlansActivity.this, "plans", new Gson().toJson(entities));
                                adapter.notifyDataSetChanged();
                                Toast.makeText(PlansActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                if (entities.size() > 0) {
                                    tv_no_plan.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlansActivity.this, MineActivity.class);
                new ActivityResult(PlansActivity.this).startForResult(intent, new ActivityResult.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        // A true boolean "resData" clears only the in-memory list and shows the
                        // empty label. The "plans" value in SPUtils is not rewritten here.
                        if (data != null && data.getBooleanExtra("resData", false)) {
                            entities.clear();
                            adapter.notifyDataSetChanged();
                            if (entities.size() < 1) {
                                tv_no_plan.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds each PlanEntity to layout_plan_item and sets the per-row delete and edit handlers. As
     * an inner class it uses the activity's entities, adapter and empty-state views directly.
     */
    class ThisAdapter extends BaseQuickAdapter<PlanEntity, BaseViewHolder> {

        ThisAdapter(List<PlanEntity> data) {
            super(R.layout.layout_plan_item, data);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder helper, PlanEntity item) {
            TextView tv_today = helper.getView(R.id.tv_today);//计划时间
            TextView tv_status = helper.getView(R.id.tv_status);//计划状态
            TextView tv_name = helper.getView(R.id.tv_name);//计划名称
            TextView tv_time_start = helper.getView(R.id.tv_time_start);//开始时间
            TextView tv_time_end = helper.getView(R.id.tv_time_end);//结束时间
            TextView tv_info = helper.getView(R.id.tv_info);//计划描述
            TextView tv_left = helper.getView(R.id.tv_left);//删除
            TextView tv_right = helper.getView(R.id.tv_right);//修改

            tv_today.setText(item.getDate());
            tv_status.setText(item.getStatusStr());
            // Status values 1, 2 and 3 each get their own text colour; any other value gets a
            // fourth colour.
            if (item.getStatus() == 3) {
                tv_status.setTextColor(Color.parseColor("#666666"));
            } else if (item.getStatus() == 2) {
                tv_status.setTextColor(Color.parseColor("#FD8B63"));
            } else if (item.getStatus() == 1) {
                tv_status.setTextColor(Color.parseColor("#1393ff"));
            } else {
                tv_status.setTextColor(Color.parseColor("#2f2f2f"));
            }
            tv_name.setText("计划名称：" + item.getPlanName());
            tv_time_start.setText("开始时间：" + item.getStartTime());
            tv_time_end.setText("结束时间：" + item.getEndTime());
            tv_info.setText("计划描述：" + item.getPlanRemark());
            //删除
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion runs only after the user confirms in a dialog. The button labelled
                    // "是" does the removal, and "否" just dismisses the dialog.
                    new AlertDialog.Builder(PlansActivity.this).setMessage("是否要删除此计划？")
                            .setNegativeButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The index is the holder's layout position when the user
                                    // confirms, not a value captured when the row was bound. For
                                    // example, confirming on the third visible row removes index
                                    // 2. The list is then saved, and the empty label comes back if
                                    // that was the last row.
                                    entities.remove(helper.getLayoutPosition());
                                    SPUtils.put(PlansActivity.this, "plans", new Gson().toJson(entities));
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(PlansActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                    if (entities.size() < 1) {
                                        tv_no_plan.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                }
                            })
                            .setPositiveButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing reuses AddPlanActivity and passes the current plan as JSON in the
                    // "data" extra.
                    Intent intent = new Intent(PlansActivity.this, AddPlanActivity.class);
                    intent.putExtra("data", new Gson().toJson(item));
                    new ActivityResult(PlansActivity.this).startForResult(intent, new ActivityResult.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            if (data != null && data.getStringExtra("resData") != null) {
                                PlanEntity entity = new Gson().fromJson(data.getStringExtra("resData"), PlanEntity.class);
                                if (entity != null) {
                                    // Copies the returned fields one by one onto the entity that
                                    // already sits at the holder's current layout position,
                                    // instead of putting a new object in the list. The updated
                                    // list is then saved and redrawn.
                                    entities.get(helper.getLayoutPosition()).setDateLong(entity.getDateLong());
                                    entities.get(helper.getLayoutPosition()).setDate(entity.getDate());
                                    entities.get(helper.getLayoutPosition()).setStartTime(entity.getStartTime());
                                    entities.get(helper.getLayoutPosition()).setEndTime(entity.getEndTime());
                                    entities.get(helper.getLayoutPosition()).setStatus(entity.getStatus());
                                    entities.get(helper.getLayoutPosition()).setStatusStr(entity.getStatusStr());
                                    entities.get(helper.getLayoutPosition()).setPlanName(entity.getPlanName());
                                    entities.get(helper.getLayoutPosition()).setPlanRemark(entity.getPlanRemark());
                                    SPUtils.put(PlansActivity.this, "plans", new Gson().toJson(entities));
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(PlansActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * after launch always shows the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two presses within 2000 ms exit. For example, a press at 10000 ms shows the hint and
        // records 10000; a press at 11500 ms (1500 apart) calls finish(); a press at 12500 ms
        // instead (2500 apart) shows the hint again and records 12500. The event is consumed
        // either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果连续点击时间大于2秒，就重新计时 2s
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
