/*
 * Spinner adapter that uses one row layout for both the closed item and the drop-down items, and
 * recolours the drop-down text.
 */
package com.dalverix.android.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalverix.android.common.R;

import java.util.List;

/**
 * 登录框里账户类型/交易类型下拉的适配器：行布局的根是 TextView，下拉项与选中项使用同一布局
 */
public class ArrayAdapterMainLoginDialog extends ArrayAdapter<String> {


    /**
     * resource must have a TextView root, because ArrayAdapter binds each string straight into it.
     */
    public ArrayAdapterMainLoginDialog(@NonNull Context context, int resource, @NonNull List<String> objects) {
        super(context, resource, objects);
        setDropDownViewResource(resource);
    }

    @NonNull
    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // The colour is applied only when the row root is a TextView; any other root is returned
        // unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_main));
        }
        return view;
    }
}
