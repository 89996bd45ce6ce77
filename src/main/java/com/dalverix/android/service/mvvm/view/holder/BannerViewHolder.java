/*
 * Builds and binds one page of the banner carousel. createView inflates the page layout and keeps
 * its image view, so it must run before onBind. onBind sizes that image, loads the banner picture
 * and installs a click handler that logs an analytics event and then opens the banner's target
 * through an in-app schema.
 */
package com.dalverix.android.service.mvvm.view.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dalverix.android.common.businessmodel.http.jsonbean.BannerBean;
import com.dalverix.android.common.firebase_analytics.FirebaseAnalyticsInstance;
import com.dalverix.android.common.jumper.AccessJumper;
import com.dalverix.android.common.utils.FrescoUtils;
import com.dalverix.android.common.utils.StringUtils;
import com.dalverix.android.service.R;
import com.dalverix.android.service.widget.banner.holder.MZViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class BannerViewHolder implements MZViewHolder<BannerBean> {
    /**
     * Height-to-width ratio given to setAspectRatio; TabServiceProxyview sizes the banner
     * container with an equal constant.
     */
    private static final float BANNER_RATIO = 0.37037036F;
    private SimpleDraweeView mImageView;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
        mImageView = view.findViewById(R.id.banner_image);
        return view;
    }

    @Override
    public void onBind(Context context, int position, final BannerBean data) {
        // Set on every bind, so the image height follows its width by this ratio.
        mImageView.setAspectRatio(BANNER_RATIO);
        FrescoUtils.showThumb(mImageView, data.picUrl);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty jump URL makes the banner inert, with no event and no navigation.
                if (StringUtils.isNotEmpty(data.jumpUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("banner_id", "" + data.advertId);
                    FirebaseAnalyticsInstance.logEvent("c_news_banner", bundle);
                    // Web links are wrapped as the url parameter of the commonWeb schema, so they
                    // open in the app's own web page.
                    if (data.jumpUrl.startsWith("http") || data.jumpUrl.startsWith("https")) {
                        StringBuilder builder = new StringBuilder("zdgj://commonWeb?url=");
                        builder.append(data.jumpUrl);
                        // Jump type "1" appends the banner topic as customTitle; any other value
                        // adds no title.
                        if (TextUtils.equals("1", data.jumpType)) {
                            builder.append("&customTitle=").append(data.advertTopic);
                        }
                        AccessJumper.innerJumpBySchema((Activity) context, builder.toString());
                    } else if (data.jumpUrl.startsWith("zdgj")) {
                        StringBuilder builder = new StringBuilder(data.jumpUrl);
                        if (TextUtils.equals("1", data.jumpType)) {
                            builder.append("&customTitle=").append(data.advertTopic);
                        }
                        AccessJumper.innerJumpBySchema((Activity) context, builder.toString());
                    }
                }
            }
        });
    }
}
