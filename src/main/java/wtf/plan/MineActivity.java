/*
 * Runs the profile screen: going back, wiping stored plans and notes, opening the notes list, and
 * a password gate in front of the secret screen. All data lives under SPUtils keys. Clearing
 * removes plans and notes and reports the result through an intent. The secret flow reads
 * secret_password and passes it to showPasswordDialog, which either sets a password and then
 * reopens itself in verify mode, or verifies one and starts MySecretActivity. Forgetting the
 * password removes both the password and the secret entries.
 */
package wtf.plan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ssjhvip.com.R;
import com.zxc.SPUtils;

public class MineActivity extends AppCompatActivity {
    private TextView tv_left;
    private TextView tv_clear;
    private TextView tv_notes;
    private TextView tv_secret;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // init must run first so the fields are non-null when initEvent attaches listeners.
        init();
        initEvent();
    }

    private void init() {
        tv_left = findViewById(R.id.tv_left);
        tv_clear = findViewById(R.id.tv_clear);
        tv_notes = findViewById(R.id.tv_notes);
        tv_secret = findViewById(R.id.tv_secret);
    }
    private void initEvent(){
        tv_left.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The confirming choice is bound to the negative button and the cancelling choice
                // to the positive one, so button placement follows that.
                new AlertDialog.Builder(MineActivity.this) .setMessage("清空内容包括【我的计划】、【我的随笔】，是否确认清空？")
                        . setNegativeButton("是",  new DialogInterface.OnClickListener() {

                            public void onClick (DialogInterface dialogInterface, int i) {
                                // Only the plans and notes keys are removed; secret_password and
                                // secret are kept.
                                SPUtils.remove(MineActivity.this,"plans");
                                SPUtils.remove(MineActivity.this,"notes");
                                Toast.makeText(MineActivity.this,"清空成功",Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("resData",true);
                                // The result code is RESULT_CANCELED, so the caller has to read
                                // the resData extra to learn that data was cleared.
                                setResult(RESULT_CANCELED,intent);
                                finish();
                            }
                        }).setPositiveButton("否",  new DialogInterface.OnClickListener() {

                    public void onClick (DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        });
        tv_notes.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MineActivity.this,MyNotesActivity.class);
                startActivity(intent);
            }
        });
        tv_secret.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // When no password is stored, showPasswordDialog opens in set-password mode.
                String s=(String) SPUtils.get(MineActivity.this,"secret_password","");
                showPasswordDialog(s);
            }
        });
    }
    /**
     * Builds a fresh dialog whose mode depends on password: empty means set a new one (two fields,
     * no forget link), otherwise verify against it (one field plus forget link).
     */
    public void showPasswordDialog(final String password){
        Dialog dialog = new Dialog(this, R.style.dialogStyle);
        Window window = dialog.getWindow();
        if (window != null) {
            final View v= LayoutInflater.from(this).inflate(R.layout.layout_secret_password,null);
            v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            window.setContentView(v);
            // The width is forced to full screen width, and the attributes must be written back
            // with setAttributes to take effect.
            window. getAttributes ().width = WindowManager. LayoutParams.MATCH_PARENT ; //宽
            window.setAttributes(window. getAttributes ());
            TextView tv_title=v.findViewById(R.id.tv_title);
            final EditText et_password = v.findViewById(R.id.et_password);
            final EditText et_password1 = v.findViewById(R.id.et_password1);
            TextView tv_forget = v.findViewById(R.id.tv_forget);
            Button tv_complete = v.findViewById(R.id.tv_complete);

            if(TextUtils.isEmpty(password)){
                tv_title.setText("请设置密码");
                et_password.setVisibility(View.VISIBLE);
                et_password1.setVisibility(View.VISIBLE);
                tv_forget.setVisibility(View.GONE);
                tv_complete.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // Checks run in order and stop at the first failure: empty first field,
                        // fewer than 6 characters, empty confirm field, then mismatch; for
                        // example, 12345 fails at the length check before the second field is
                        // read.
                        if(TextUtils.isEmpty(et_password.getText())){
                            Toast.makeText(MineActivity.this,"请输入密码",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(et_password.getText().toString().length()<6){
                            Toast.makeText(MineActivity.this,"密码最少6位",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(TextUtils.isEmpty(et_password1.getText())){
                            Toast.makeText(MineActivity.this,"请再次输入密码",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(!et_password.getText().toString().equals(et_password1.getText().toString())){
                            Toast.makeText(MineActivity.this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // After saving, the dialog reopens in verify mode with the new password,
                        // so the user must type it again to reach the secret screen.
                        dialog.dismiss();
                        SPUtils.put(MineActivity.this,"secret_password",et_password.getText().toString());
                        showPasswordDialog(et_password.getText().toString());
                    }
                });
            }else {
                tv_title.setText("请验证密码");
                et_password.setVisibility(View.VISIBLE);
                et_password1.setVisibility(View.GONE);
                tv_forget.setVisibility(View.VISIBLE);
                tv_complete.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        if(TextUtils.isEmpty(et_password.getText())){
                            Toast.makeText(MineActivity.this,"请输入密码",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The input is compared with the password captured when this dialog was
                        // built, not re-read from storage.
                        if(!et_password.getText().toString().equals(password)){
                            Toast.makeText(MineActivity.this,"密码不正确",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent=new Intent(MineActivity.this,MySecretActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                tv_forget.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // Forgetting also deletes the secret entries, so a newly set password does
                        // not unlock old secrets; both dialogs close, and the next tap starts in
                        // set-password mode.
                        new AlertDialog.Builder(MineActivity.this) .setMessage("清空密码同时会删除所有的小秘密，是否清空密码？")
                                . setNegativeButton("是",  new DialogInterface.OnClickListener() {

                                    public void onClick (DialogInterface dialogInterface, int i) {
                                        SPUtils.remove(MineActivity.this,"secret_password");
                                        SPUtils.remove(MineActivity.this,"secret");
                                        dialogInterface.dismiss();
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("否",  new DialogInterface.OnClickListener() {

                            public void onClick (DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
                    }
                });
            }
        }
        // The dialog is built fresh in each call, so this check passes and it is shown.
        if(!dialog.isShowing()){
            dialog.show();
        }
    }
}
