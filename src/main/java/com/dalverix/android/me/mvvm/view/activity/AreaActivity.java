/*
 * Lists the area-code string array and hands the tapped entry back to the caller with RESULT_OK
 * under the "phone" extra.
 */
package com.dalverix.android.me.mvvm.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalverix.android.common.base.BaseActivity;
import com.dalverix.android.me.R;

/**
 * 选择手机号所属地区
 * 每一项形如 "中国大陆 +86"，选中后以 extra "phone" 返回整项文字，调用方从 "+" 处截取区号
 */
public class AreaActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_area;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView ivFinish = findViewById(R.id.iv_finish);
        ivFinish.setOnClickListener(v -> finish());

        // Final so the click lambda can index it; list positions follow the order of the array
        // resource.
        final String[] areas = getResources().getStringArray(R.array.area_code_list);
        ListView lvArea = findViewById(R.id.lv_area);
        lvArea.setAdapter(new ArrayAdapter<>(this, R.layout.item_area, R.id.tv_area, areas));
        lvArea.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // The whole item text is returned unchanged.
            data.putExtra("phone", areas[position]);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
