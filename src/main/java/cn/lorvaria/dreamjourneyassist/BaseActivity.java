package cn.lorvaria.dreamjourneyassist;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the pages that hold support fragments.
 */
public class BaseActivity extends FragmentActivity {
}
