/*
 * Shows an about screen with the app version, a hotline number and an official website address,
 * the last two read from SysDictDao by type key. onCreate binds the views and then fills them.
 * Taps on the back icon, phone row, link row and policy row all go to onViewClicked. The phone and
 * link rows ask for confirmation through AccessDialog before opening the dialer or an in-app web
 * view, while the policy row jumps at once through an AccessJumper schema. The website falls back
 * to a fixed address whenever the stored value is empty.
 */
package com.drateren.newmtrader.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.android.common.activity.MyWebViewActivity;
import com.dalverix.android.common.base.BaseActivity;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.jumper.AccessJumper;
import com.dalverix.android.common.utils.CommonUtils;
import com.dalverix.android.common.view.dialog.AccessDialog;
import com.drateren.newmtrader.R;

/**
 * ARouter registers this activity under this path so it can be opened by path string.
 */
@Route(path = "/shell/AboutUsActivity")
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvPhoneNum;
    private ImageView ivActionbarLeft;
    private TextView tvActionbarTitle;
    private TextView tvVersion;
    private View policyTab;

    private View mIvActionbarLeft;
    private View mActivityAboutUsPhonetab;
    private View mActivityAboutUsLinktab;
    private View mActivityAboutUsPolicytab;
    private TextView mActivityAboutUsLinktabWebSite;

    //官方网站
    private static final String OFFICIAL_WEBSITE_URL = "https://www.official-site.example";
    @Override
    protected int layoutId() {
        return R.layout.activity_about_us;
    }

    /**
     * Left empty: the listeners set in bindView are method references to onViewClicked, not this
     * object, so the bound views are not handled here.
     */
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindView must run before initView, because initView writes to the fields that bindView
        // assigns; in the reverse order they would still be null.
        bindView();
        initView();
    }

    private void initView() {
        ivActionbarLeft.setVisibility(View.VISIBLE);
        tvActionbarTitle.setText(getString(R.string.about));
        // The version label is the about_code string with Global.VERSION_NAME appended directly,
        // with no separator added here.
        StringBuilder info = new StringBuilder(getResources().getString(R.string.about_code));
        info.append(Global.VERSION_NAME);
        tvVersion.setText(info);
        tvPhoneNum.setText(getPhoneNum());
        // When the stored value is empty by CommonUtils.isEmpty, OFFICIAL_WEBSITE_URL is shown
        // instead; the link row repeats this fallback when it opens the page.
        String url = getOfficialWebsiteUrl();
        if (CommonUtils.isEmpty(url)) {
            url = OFFICIAL_WEBSITE_URL;
        }
        mActivityAboutUsLinktabWebSite.setText(url);
    }

    /**
     * Creates a DAO and queries it on every call, so the dialer gets the value stored at the
     * moment of confirmation, which may differ from the number shown.
     */
    private String getPhoneNum(){
        SysDictDao dao = AccessDbManager.create(SysDictDao.class);
        return dao.getDescriptionByType("yewu_hotline_number");
    }

    private String getOfficialWebsiteUrl() {
        SysDictDao dao = AccessDbManager.create(SysDictDao.class);
        return dao.getDescriptionByType("official_website");
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_actionbar_left:
                finish();
                break;
            case R.id.activity_about_us_phonetab:
                AccessDialog.getInstance()
                        .build(this)
                        .message(getResources().getString(R.string.app_aboutus_phonecall_dialog_tips))
                        .setConfirmBtnListener(new AccessDialog.ConfirmBtnListener() {
                            @Override
                            public void onConfirm() {
                                // ACTION_DIAL opens the dialer with the number filled in, and the
                                // user still places the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getPhoneNum()));
                                startActivity(intent);
                            }
                        })
                        .show();

                break;
            case R.id.activity_about_us_linktab:
                AccessDialog.getInstance()
                        .build(this)
                        .message(getResources().getString(R.string.app_aboutus_openlink_dialog_tips))
                        .setConfirmBtnListener(new AccessDialog.ConfirmBtnListener() {
                            @Override
                            public void onConfirm() {
                                String url = getOfficialWebsiteUrl();
                                if (CommonUtils.isEmpty(url)) {
                                    url = OFFICIAL_WEBSITE_URL;
                                }
                                // Opens MyWebViewActivity with the resolved url and a from extra
                                // of "aboutus".
                                Intent intent = new Intent(AboutUsActivity.this, MyWebViewActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("from", "aboutus");
                                startActivity(intent);
                            }
                        })
                        .show();
                break;
            case R.id.activity_about_us_policytab:
                AccessJumper.innerJumpBySchema(AboutUsActivity.this, "zdgj://commonWeb?url=" + Global.PRIVACY_POLICY_URL);
                break;
            default:
                break;
        }
    }

    private void bindView() {
        tvPhoneNum = findViewById(R.id.tvPhoneNum);
        ivActionbarLeft = findViewById(R.id.iv_actionbar_left);
        tvActionbarTitle = findViewById(R.id.tv_actionbar_title);
        tvVersion = findViewById(R.id.activity_about_us_version);
        policyTab = findViewById(R.id.activity_about_us_policytab);
        mIvActionbarLeft = findViewById(R.id.iv_actionbar_left);
        mActivityAboutUsPhonetab = findViewById(R.id.activity_about_us_phonetab);
        mActivityAboutUsLinktab = findViewById(R.id.activity_about_us_linktab);
        mActivityAboutUsPolicytab = findViewById(R.id.activity_about_us_policytab);
        mActivityAboutUsLinktabWebSite = findViewById(R.id.activity_about_us_linktab_website);
        // Only these four views receive listeners, and all point to onViewClicked, which tells
        // them apart by view id.
        mIvActionbarLeft.setOnClickListener(this::onViewClicked);
        mActivityAboutUsPhonetab.setOnClickListener(this::onViewClicked);
        mActivityAboutUsLinktab.setOnClickListener(this::onViewClicked);
        mActivityAboutUsPolicytab.setOnClickListener(this::onViewClicked);
    }
}
