/*
 * Shows the user's current experience and exchanges an entered amount of it for a hongbao. Loading
 * the screen and each press of the conversion button first send a LoginAction for the stored
 * account, whose reply carries the latest experience. NoticeSuccess writes that value to the
 * screen and, when go_to_conversion is set, validates the input and sends Exp2HongbaoAction. When
 * the exchange succeeds, the screen subtracts the amount locally instead of asking the server
 * again.
 */
package com.elvalia.deng.module.account.exp2hongbao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.login.LoginAction;
import com.elvalia.deng.module.login.LoginMsg;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

/**
 * @Description: 经验兑换红包.
 * @FileName: Exp2HongbaoActivity.java 
 * @Packcage com.elvalia.deng.module.account.exp2hongbao 
 *
 */
public class Exp2HongbaoActivity extends BaseActivity {
    /**
     * Set by the conversion button and never cleared here, so once it is set every later
     * LoginAction reply also runs validation and may send another exchange.
     */
    private boolean go_to_conversion = false;
    private TextView current_exp;
    private EditText exp_input;
    private Button conversion_hongbao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }
    
    private void initView() {
        setContentView(R.layout.exp_2_hongbao_activity);

        setTitleBar(R.string.back, R.string.exp_2_hongbao, false, 0);
        
        current_exp = (TextView) findViewById(R.id.current_exp);
        exp_input = (EditText) findViewById(R.id.exp_input);
        conversion_hongbao = (Button) findViewById(R.id.conversion_hongbao);
        conversion_hongbao.setOnClickListener(this);
    }

    private void initData() {
        refreshData();
    }

    private void conversion() {
        // The exchange waits for a fresh experience value, so validate compares the input with the
        // server's current figure rather than the one shown earlier.
        go_to_conversion = true;
        refreshData();
    }

    private boolean validate() {
        boolean validator = false;
        
        String exp_input_str = exp_input.getText().toString();
        int exp_input_int = 0;
        String current_exp_str = current_exp.getText().toString();
        int current_exp_int = Integer.parseInt(current_exp_str);
        // An empty box counts as 0 and so fails the minimum check. The current value is parsed
        // from the label, which holds the last figure from the server.
        if (!TextUtils.isEmpty(exp_input_str)) {
            exp_input_int = Integer.parseInt(exp_input_str);
        }
        // The rules are checked in order: at least 2000, at most 20000, a multiple of 100, and not
        // above the current experience. The first failure shows its dialog. For example, 2550
        // passes the range but 2550 % 100 = 50, and 5000 against a balance of 4800 is not enough.
        if (exp_input_int < 2000) {
            show1btnDialog(R.string.str_prompt, R.string.at_least_input_2000_exp, null);
        } else if (exp_input_int > 20000) {
            show1btnDialog(R.string.str_prompt, R.string.cannot_exceed_20000_exp, null);
        } else if (exp_input_int % 100 != 0) {
            show1btnDialog(R.string.str_prompt, R.string.exp_not_divide_by_100, null);
        } else if (exp_input_int > current_exp_int) {
            show1btnDialog(R.string.str_prompt, R.string.exp_not_enough, null);
        } else {
            validator = true;
        }
        
        return validator;
    }
    
    private void refreshData() {
        LoginAction action = new LoginAction(this, this, SharePre.getAccount());
        showWait(R.string.tips_waiting, action.getTask());
        action.sendMessage();
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ttitlebat_left_btn:
            finish();
            break;
        case R.id.conversion_hongbao:
            conversion();
        }
    }

    @Override
    public void NoticeSuccess(BaseAction action) {
        super.NoticeSuccess(action);
        dismissDialog();

        BaseMessage msg = action.getCrmMessage();
        String resDesc = msg.getResDesc();

        if (action instanceof LoginAction) {
            String experience = ((LoginMsg) msg).result.experience;
            
            current_exp.setText(experience);
            
            if (go_to_conversion) {
                if (validate()) {
                    String user_id = SharePre.getUserId();
                    String exp_input_str = exp_input.getText().toString();
                    Exp2HongbaoAction action2 = new Exp2HongbaoAction(this, this, user_id,
                            exp_input_str);
                    showWait(R.string.tips_waiting, action2.getTask());
                    action2.sendMessage();
                }
            }
        } else if (action instanceof Exp2HongbaoAction) {
            showToast(resDesc);
            String exp_input_str = exp_input.getText().toString();
            int exp_input_int = Integer.parseInt(exp_input_str);
            String current_exp_str = current_exp.getText().toString();
            int current_exp_int = Integer.parseInt(current_exp_str);
            // Updates the label without a new request: with 8000 shown and 3000 exchanged, it
            // shows 5000. The next LoginAction reply overwrites this value.
            int delta = current_exp_int - exp_input_int;
            current_exp.setText(delta + "");
        }
    }
}
