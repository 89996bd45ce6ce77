/*
 * Builds text holding one clickable link. setFormat, setLinkClickTextColor and
 * setOnLinkClickListener store values and return this, and buildSingleAgreement comes last because
 * it reads them to assemble the spanned text. Taps reach the listener through a ClickableSpan
 * handled by LinkMovementMethod.
 */
package com.dalverix.android.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 带可点击链接的文字（协议、开通实时行情等）。
 * 用法：setFormat(前缀, 链接文字).setLinkClickTextColor(颜色).setOnLinkClickListener(...).buildSingleAgreement(文字段)。
 * buildSingleAgreement 把链接文字放在第一段之后：前缀 + 第一段 + 链接 + 其余各段。
 */
public class AccessLinkTextView extends AppCompatTextView {

    public interface OnLinkClickListener {
        /**
         * @param position 被点的链接序号（单链接时为 0）
         */
        void onLinkClick(AccessLinkTextView linkTextView, int position);
    }

    private String prefix = "";
    private String linkText = "";
    /**
     * Blue until setLinkClickTextColor resolves a colour resource.
     */
    private int linkColor = Color.BLUE;
    private OnLinkClickListener onLinkClickListener;

    public AccessLinkTextView(Context context) {
        super(context);
    }

    public AccessLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AccessLinkTextView setFormat(String prefix, String linkText) {
        // Null becomes "", so buildSingleAgreement can append without checks.
        this.prefix = prefix == null ? "" : prefix;
        this.linkText = linkText == null ? "" : linkText;
        return this;
    }

    /**
     * @param colorRes 链接文字颜色的资源 id
     */
    public AccessLinkTextView setLinkClickTextColor(int colorRes) {
        // The resource is resolved to a colour int at once and stored.
        this.linkColor = ContextCompat.getColor(getContext(), colorRes);
        return this;
    }

    public AccessLinkTextView setOnLinkClickListener(OnLinkClickListener listener) {
        this.onLinkClickListener = listener;
        return this;
    }

    public AccessLinkTextView buildSingleAgreement(List<String> contents) {
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
        int count = contents == null ? 0 : contents.size();
        // At least one pass runs, so the link is added even for a null or empty list; prefix "P"
        // with ["a","b"] gives "Pa" + link + "b".
        for (int i = 0; i < Math.max(count, 1); i++) {
            // A null entry is skipped but still counts as a position, so a null first entry puts
            // the link right after the prefix.
            if (i < count && contents.get(i) != null) {
                builder.append(contents.get(i));
            }
            if (i == 0) {
                // The span runs from where the link text begins to the current end, so it covers
                // only the link.
                int start = builder.length();
                builder.append(linkText);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (onLinkClickListener != null) {
                            // Always reports position 0, the only link built here.
                            onLinkClickListener.onLinkClick(AccessLinkTextView.this, 0);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Colour comes from linkColor and the underline is removed each time the
                        // span is drawn.
                        ds.setColor(linkColor);
                        ds.setUnderlineText(false);
                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
        // Without LinkMovementMethod a ClickableSpan gets no taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the tap background on the link.
        setHighlightColor(Color.TRANSPARENT);
        return this;
    }
}
