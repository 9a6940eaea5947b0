/*
 * Test screen that shows the phone number held in the shared StateStore. When its button is
 * pressed, it pushes a fixed phone value from native code to the JavaScript side.
 */
package com.dalrolix.cloud.__test__;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.dalrolix.cloud.R;
import com.xg.navigation.NavigationApplication;
import com.xg.navigation.delegates.NavigationDelegate;
import com.xg.state.share.StateStore;

/**
 * 测试页面
 */

public class TestPage extends NavigationDelegate {
    @Override
    public Object setLayout() {
        return R.layout.test_layout;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        TextView tel = (TextView) $(R.id.tel);
        String item = (String) StateStore.getInstance().getItem("phone");
        // When the store has no "phone" entry, the label shows an empty-number message instead of
        // joining text with null.
        tel.setText((item == null) ? "电话号码为空" : "电话号码是：" + item);
        Button btn = (Button) $(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                    同步数据注意事项：
                    1.这里的参数类型统一使用String类型
                    2.对相应的key自行赋值，make sure in here you use same javascript key.
                 */
                Activity activity = getActivity();
                // The React context is reached through the activity's application, so with no
                // activity the sync is skipped.
                if (activity != null) {
                    // This cast assumes the app's Application class is a NavigationApplication,
                    // which supplies the React context the sync needs.
                    ReactContext reactContext = ((NavigationApplication) activity.getApplication()).getReactContext();
                    WritableMap data = Arguments.createMap();
                    data.putString("phone", "11111111111");
                    StateStore.getInstance().synchronousStateToJS(reactContext, data);
                }

            }
        });
    }
}
