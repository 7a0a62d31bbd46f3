package app.lottery.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 提现基类
 */
public class BaseWithdrawActivity extends AppCompatActivity {
}
