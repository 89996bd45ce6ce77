/*
 * Shows a full-screen dialog where the user sets stop-loss (zhisun) and take-profit (zhiying)
 * triggers for the order in preactionDetailInfo, on the contract in mContractInfo. onCreateView
 * fills the fields from the live market snapshot and from earlier saved values, and points each
 * field at the shared KeyContentPopupWindow. Every edit reruns calculateYingSun, which caches
 * per-contract tick data in productDotsMap and shows the estimated money for each side. On
 * confirm, setOkClick checks volume, prices, tick alignment and order-type support, computes
 * closing order prices and shows a summary dialog. Only when that summary is confirmed are the
 * results written into preactionDetailInfo and passed to clickSaveListener.
 */
package com.drateren.newmtrader.activity.trigger.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.dalverix.android.common.base.AccessConfig
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.businessmodel.beans.ContractInfo
import com.dalverix.android.common.businessmodel.beans.MarketContract
import com.dalverix.android.common.databinding.DialogTriggerYingsunOrderBinding
import com.dalverix.android.common.db.beandao.FuturesDao
import com.dalverix.android.common.db.beandao.OptionsDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.utils.ArithDecimal
import com.dalverix.android.common.utils.CommonUtils
import com.dalverix.android.common.utils.DataCastUtil
import com.dalverix.android.common.utils.LogUtils
import com.dalverix.android.common.utils.PermissionUtils
import com.dalverix.android.common.utils.StringUtils
import com.dalverix.android.common.utils.ThemeChangeUtil
import com.dalverix.android.common.utils.ToastUtil
import com.dalverix.android.common.view.KeyContentPopupWindow
import com.dalverix.android.common.view.dialog.AccessDialog
import com.drateren.beans.Constants
import com.drateren.beans.OrderTypeCheck
import com.drateren.beans.PreactionDetailInfo
import com.drateren.newmtrader.R

import java.util.HashMap

/**
 * Takes the listener that receives the edited order. The caller sets mContractInfo, and normally
 * preactionDetailInfo, before the view is created, because onCreateView dereferences mContractInfo
 * with !! and wires the volume, order-type and refill logic only when preactionDetailInfo is
 * non-null.
 */
class TriggerCustomYingSunDialog(val clickSaveListener: onClickSaveListener) : DialogFragment() {
    /**
     * Per-contractNo cache of tick data read from the futures or options tables. calculateYingSun
     * fills it on first use so later recalculations skip the database. It is keyed by contractNo
     * alone, not by exchange plus contract.
     */
    private val productDotsMap = HashMap<String, ProductDot>()

    /**
     * One numeric key popup shared by all editable fields. Each field re-targets it through
     * setKeyProperty when clicked, so only the field clicked last receives its keys.
     */
    private var keyContentPopupWindow: KeyContentPopupWindow? = null

    /**
     * Order-price mode, toggled by dialogTextTraderordertype. When true, the dot fields are
     * enabled and closing prices are computed from trigger price plus dot offset; orderPriceType
     * becomes 1 and saved order types are "1". When false, the dot fields are blank and disabled,
     * orderPriceType is 2 and saved types are "2".
     */
    var shijiaOrxianjia = false
    /**
     * The order being edited, read for direction, volume and order price. On final confirmation
     * its stop fields are overwritten in place, and this same object is passed to
     * clickSaveListener.
     */
    var preactionDetailInfo: PreactionDetailInfo? = null
    /**
     * Contract whose tick settings drive validation and the amount estimate. calculateYingSun and
     * setOkClick return early when it is null.
     */
    var mContractInfo: ContractInfo? = null
    /**
     * Market snapshot for the contract. It is picked from the live or delayed map, or set to null,
     * depending on permissions. Its currPrice seeds the two price fields and bounds what can be
     * typed into them.
     */
    var mc: MarketContract? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; after that, writes made through binding?.
     * do nothing.
     */
    var binding: DialogTriggerYingsunOrderBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Created before the binding exists. The dismiss listener below reaches the binding only
        // through ?., so it reads it at dismiss time, not now. The price-type callback does
        // nothing.
        keyContentPopupWindow = KeyContentPopupWindow.getInstances(context,
            object : KeyContentPopupWindow.PriceTypeClickListener {
                override fun priceTypeClicked(priceType: Int) {
                }
            }
        )


        // When the key popup closes, any field holding only "-" is emptied, so a lone minus sign
        // does not stay behind. calculateYingSun also returns early while any field is exactly
        // "-".
        keyContentPopupWindow?.setOnDismissListener {
            if ("-".equals(binding?.dialogEditTextZhisunDot?.text.toString())) {
                binding?.dialogEditTextZhisunDot?.setText("")
            }
            if ("-".equals(binding?.dialogEditTextZhiyingDot?.text.toString())) {
                binding?.dialogEditTextZhiyingDot?.setText("")
            }
            if ("-".equals(binding?.dialogEditTextZhisunPrice?.text.toString())) {
                binding?.dialogEditTextZhisunPrice?.setText("")
            }
            if ("-".equals(binding?.dialogEditTextZhiyingPrice?.text.toString())) {
                binding?.dialogEditTextZhiyingPrice?.setText("")
            }
        }

        binding = DialogTriggerYingsunOrderBinding.inflate(inflater, container, false)
        val dlg = dialog
        val window = dlg?.window
        // Transparent window background, so only the layout's own drawing is visible.
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        // Clicks that land on the root view itself close the dialog; child views with their own
        // click listeners handle their own clicks.
        binding?.root?.setOnClickListener {
            dismiss()
        }
        binding?.also { target ->
            target.dialogTextViewYingsunContract.setText(mContractInfo?.contractName)


            // mContractInfo must be set by now, or the !! throws. The live snapshot is looked up
            // by exchangeNo combined with contractNo, and update repeats this same selection
            // later.
            mc = Global.contractMarketMap[StringUtils.combineString(mContractInfo!!.exchangeNo, mContractInfo!!.contractNo)] as MarketContract?


            if (Global.isLogin && Global.isMoniAccount && !PermissionUtils.havePermission(mContractInfo, true)) {
                // A logged-in moni account without permission for this contract reads from the
                // delayed market map instead.
                mc = Global.contractDelayMarketMap[StringUtils.combineString(
                    mContractInfo!!.exchangeNo, mContractInfo!!.contractNo
                )] as MarketContract?
            } else if (AccessConfig.noMarketPermission) {
                // Under noMarketPermission, a contract on a listed exchange without permission
                // gets no snapshot, so the price label and both price fields stay empty.
                if (Global.gNoMarketExchangeList.contains(mContractInfo!!.exchangeNo) && !PermissionUtils.havePermission(
                        mContractInfo, true
                    )
                ) {
                    mc = null
                }
            }

            // With mc null this block is skipped and dialogTextViewPrice keeps its layout text.
            mc?.also {
                // A price that CommonUtils.isCurrPriceEmpty treats as empty is shown as "--".
                if (CommonUtils.isCurrPriceEmpty(it.currPrice)) {
                    target.dialogTextViewPrice.setText("--")
                } else {
                    target.dialogTextViewPrice.setText(it.currPrice)
                }
            }

            // Everything that depends on the order is wired only when preactionDetailInfo is
            // present: the direction label, the volume field and its shortcuts, and the order-type
            // toggle.
            preactionDetailInfo?.also {
                // FDirect "1" and "2" each pick a label string and its color; any other value
                // leaves the label as laid out.
                if ("1" == it.FDirect) {
                    target.dialogTextViewYingsunBuySell.setTextColor(resources.getColor(R.color.market_content_text_red_color))
                    target.dialogTextViewYingsunBuySell.setText(getString(R.string.conditionorder_show12))
                } else if ("2" == it.FDirect) {
                    target.dialogTextViewYingsunBuySell.setTextColor(resources.getColor(R.color.market_content_text_green_color))
                    target.dialogTextViewYingsunBuySell.setText(getString(R.string.conditionorder_show13))
                }

                // Volume starts at the full order volume. The refill near the end of onCreateView
                // may replace it with FStopLossProfitVol.
                target.dialogEditTextYingsunNum.setText(it.FOrderVol)

                // Any change to the volume text reruns the amount estimate, whether it was typed
                // or set by the shortcut buttons or the clamp.
                target.dialogEditTextYingsunNum.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        calculateYingSun()
                    }

                })

                // Buttons one, two, three and four set the volume to a fifth, quarter, third and
                // half of FOrderVol, truncated and never below 1. With FOrderVol "7": 7/5.0 = 1.4
                // gives 1, 7/4.0 = 1.75 gives 1, 7/3.0 = 2.33 gives 2 and 7/2.0 = 3.5 gives 3.
                // With a null FOrderVol every fraction button gives 1.
                target.one.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        var myvol = preactionDetailInfo?.FOrderVol?.toInt() ?: 0
                        myvol = Math.max(1, (myvol / 5.0).toInt())
                        target.dialogEditTextYingsunNum.setText(myvol.toString())
                        // setText has already fired the TextWatcher, which ran calculateYingSun,
                        // so this call refreshes the estimate a second time.
                        calculateYingSun()
                    }

                })
                target.two.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        var myvol = preactionDetailInfo?.FOrderVol?.toInt() ?: 0
                        myvol = Math.max(1, (myvol / 4.0).toInt())
                        target.dialogEditTextYingsunNum.setText(myvol.toString())
                        calculateYingSun()
                    }

                })
                target.three.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        var myvol = preactionDetailInfo?.FOrderVol?.toInt() ?: 0
                        myvol = Math.max(1, (myvol / 3.0).toInt())
                        target.dialogEditTextYingsunNum.setText(myvol.toString())
                        calculateYingSun()
                    }

                })
                target.four.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        var myvol = preactionDetailInfo?.FOrderVol?.toInt() ?: 0
                        myvol = Math.max(1, (myvol / 2.0).toInt())
                        target.dialogEditTextYingsunNum.setText(myvol.toString())
                        calculateYingSun()
                    }

                })
                // Copies FOrderVol as it is, without the lower bound of 1 that the fraction
                // buttons apply; a null FOrderVol gives 0.
                target.all.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        val myvol = preactionDetailInfo?.FOrderVol?.toInt() ?: 0
                        target.dialogEditTextYingsunNum.setText(myvol.toString())
                        calculateYingSun()
                    }

                })



                // Marks the volume field as selected, sets the global highlight flags and hands
                // the field to the key popup. The popup's callback runs after each key.
                target.dialogEditTextYingsunNum.setOnClickListener {
                    // reset clears isSelected on all six selectable views, so only the clicked
                    // view stays highlighted.
                    reset(target)
                    target.dialogEditTextYingsunNum.isSelected = true
                    // Without a key popup the field cannot be edited, so the rest is skipped once
                    // the selection is shown.
                    if (keyContentPopupWindow == null) return@setOnClickListener
                    if (mContractInfo == null) {
                        ToastUtil.showLong(getString(R.string.orderpage_no_contractinfo))
                        return@setOnClickListener
                    }
                    // Only a non-empty field is recolored and made non-focusable with no cursor,
                    // so it cannot take focus while the popup edits it.
                    if (!CommonUtils.isEmpty(target.dialogEditTextYingsunNum.text.toString())) {
                        target.dialogEditTextYingsunNum.setBackgroundColor(
                            ThemeChangeUtil.getColor("base_theme_color_25", true)
                        )
                        target.dialogEditTextYingsunNum.setFocusable(false)
                        target.dialogEditTextYingsunNum.setFocusableInTouchMode(false)
                        target.dialogEditTextYingsunNum.setCursorVisible(false)
                    }
                    // Global flags set here and in the other field handlers; they are read
                    // elsewhere.
                    Global.isTradeOrderHighLight = true
                    Global.isTradeOrderCountHighLight = true
                    calculateYingSun()

                    keyContentPopupWindow?.also { keyProp ->
                        keyProp.setKeyProperty(getString(R.string.orderpage_shoushu),
                            target.dialogEditTextYingsunNum, null, binding?.root, KeyContentPopupWindow.KeyValueChangeListen {
                            // After each key, the trimmed volume is compared with FOrderVol read
                            // through DataCastUtil.stringToInt. For example, FOrderVol "5" with
                            // "8" typed shows check25 with 5 and resets the field to "5". An empty
                            // field skips the check.
                            val inputVal: String =
                                target.dialogEditTextYingsunNum.getText().toString().trim { it <= ' ' }
                            val myVolume: Int = DataCastUtil.stringToInt(preactionDetailInfo?.FOrderVol)

                            if (!CommonUtils.isEmpty(inputVal)) {
                                if (inputVal.toInt() > myVolume) {
                                    ToastUtil.showShort(
                                        getString(R.string.orderpage_zhiyingsun_check25) + myVolume
                                    )
                                    target.dialogEditTextYingsunNum.setText("" + myVolume)
                                }
                            }

                            calculateYingSun()
                        })
                    }
                }
                // Applies the current mode. Unless the caller set shijiaOrxianjia, it is false
                // here, so the dot fields start blank and disabled.
                setXianjiaShijia(target)

                // Toggling the mode also rewrites both dot fields through setXianjiaShijia, either
                // to "0" and enabled or to blank and disabled.
                target.dialogTextTraderordertype.setOnClickListener {
                    shijiaOrxianjia = !shijiaOrxianjia
                    reset(target)
                    target.dialogTextTraderordertype.isSelected = true
                    calculateYingSun()
                    setXianjiaShijia(target)
                }
            }


            // Both price fields start at the current market price; with a null mc they are empty,
            // because setText(null) shows no text.
            target.dialogEditTextZhisunPrice.setText(mc?.currPrice)
            // Handles the zhisun price field. It refills an emptied field from currPrice,
            // highlights the field, and passes the contract's fUpperTick, fDotNum, fLowerTick,
            // fTickPrice and fUpperTick2 to the key popup along with the field.
            target.dialogEditTextZhisunPrice.setOnClickListener {
                reset(target)
                target.dialogEditTextZhisunPrice.isSelected = true
                if (keyContentPopupWindow == null) return@setOnClickListener
                // An empty field is refilled from mc before the contract check, so a starting
                // price appears even when mContractInfo is missing.
                if (mc != null && CommonUtils.isEmpty(
                        target.dialogEditTextZhisunPrice.text.toString()
                            .trim { it <= ' ' })
                ) {
                    target.dialogEditTextZhisunPrice.setText(mc!!.currPrice)
                }
                if (mContractInfo == null) {
                    ToastUtil.showLong(getString(R.string.orderpage_no_contractinfo))
                    return@setOnClickListener
                }
                calculateYingSun()
                if (!CommonUtils.isEmpty(target.dialogEditTextZhisunPrice.text.toString())) {
                    target.dialogEditTextZhisunPrice.setBackgroundColor(
                        ThemeChangeUtil.getColor("base_theme_color_25", true)
                    )
                    target.dialogEditTextZhisunPrice.setFocusable(false)
                    target.dialogEditTextZhisunPrice.setFocusableInTouchMode(false)
                    target.dialogEditTextZhisunPrice.setCursorVisible(false)
                }
                Global.isTradeOrderHighLight = true
                Global.isTradeOrderCountHighLight = true
                keyContentPopupWindow?.also { keyProp ->
                    keyProp.setKeyProperty(
                        getString(R.string.orderpage_zhiyingsun_text1),
                        mContractInfo!!.fUpperTick,
                        mContractInfo!!.fDotNum,
                        mContractInfo!!.fLowerTick,
                        target.dialogEditTextZhisunPrice,
                        binding?.root,
                        mContractInfo!!.fTickPrice,
                        mContractInfo!!.fUpperTick2,
                        false,
                        true
                    ) {
                        // After each key, a value whose magnitude exceeds ten times the current
                        // price loses its last typed character. Example: currPrice 3500 with 35001
                        // typed is above 35000, so the field becomes 3500. The check is skipped
                        // for empty content, a lone "-" or an empty currPrice.
                        val myContent: String =
                            target.dialogEditTextZhisunPrice.getText().toString().trim { it <= ' ' }
                        val currPrice: String = mc?.currPrice ?: ""

                        if (!CommonUtils.isEmpty(myContent) && myContent != "-") {
                            if (!CommonUtils.isEmpty(currPrice)) {
                                val price: Double = DataCastUtil.stringToDouble(myContent)
                                val currPriceDouble: Double =
                                    DataCastUtil.stringToDouble(currPrice)
                                // A current price that parses to zero would give a bound of 0 that
                                // every nonzero input exceeds, so the bound is not applied.
                                if (currPriceDouble != 0.toDouble()) {
                                    if (Math.abs(price) > currPriceDouble * 10) {
                                        ToastUtil.showShort(getString(R.string.orderpage_zhiyingsun_check26))
                                        target.dialogEditTextZhisunPrice.setText(
                                            myContent.substring(
                                                0, myContent.length - 1
                                            )
                                        )
                                    }
                                }
                            }
                        }

                        calculateYingSun()
                    }
                }
            }

            // dialog_editText_zhiying_price
            target.dialogEditTextZhiyingPrice.setText(mc?.currPrice)
            // Same flow as the zhisun price field, with label orderpage_zhiyingsun_text3 and the
            // same bound of ten times the current price.
            target.dialogEditTextZhiyingPrice.setOnClickListener {
                reset(target)
                target.dialogEditTextZhiyingPrice.isSelected = true
                if (keyContentPopupWindow == null) return@setOnClickListener
                if (mc != null && CommonUtils.isEmpty(
                        target.dialogEditTextZhiyingPrice.text.toString()
                            .trim { it <= ' ' })
                ) {
                    target.dialogEditTextZhiyingPrice.setText(mc!!.currPrice)
                }
                if (mContractInfo == null) {
                    ToastUtil.showLong(getString(R.string.orderpage_no_contractinfo))
                    return@setOnClickListener
                }

                if (!CommonUtils.isEmpty(target.dialogEditTextZhiyingPrice.text.toString())) {
                    target.dialogEditTextZhiyingPrice.setBackgroundColor(
                        ThemeChangeUtil.getColor("base_theme_color_25", true)
                    )
                    target.dialogEditTextZhiyingPrice.setFocusable(false)
                    target.dialogEditTextZhiyingPrice.setFocusableInTouchMode(false)
                    target.dialogEditTextZhiyingPrice.setCursorVisible(false)
                }
                Global.isTradeOrderHighLight = true
                Global.isTradeOrderCountHighLight = true
                calculateYingSun()
                keyContentPopupWindow?.also { keyProp ->
                    keyProp.setKeyProperty(
                        getString(R.string.orderpage_zhiyingsun_text3),
                        mContractInfo!!.fUpperTick,
                        mContractInfo!!.fDotNum,
                        mContractInfo!!.fLowerTick,
                        target.dialogEditTextZhiyingPrice,
                        binding?.root,
                        mContractInfo!!.fTickPrice,
                        mContractInfo!!.fUpperTick2,
                        false,
                        true
                    ) {
                        // Example: currPrice 12.5 gives a bound of 125, so typing 1250 trims the
                        // field back to 125.
                        val myContent: String =
                            target.dialogEditTextZhiyingPrice.getText().toString().trim { it <= ' ' }
                        val currPrice: String = mc?.currPrice ?: ""

                        if (!CommonUtils.isEmpty(myContent) && myContent != "-") {
                            if (!CommonUtils.isEmpty(currPrice)) {
                                val price: Double = DataCastUtil.stringToDouble(myContent)
                                val currPriceDouble: Double =
                                    DataCastUtil.stringToDouble(currPrice)
                                if (currPriceDouble != 0.toDouble()) {
                                    if (Math.abs(price) > currPriceDouble * 10) {
                                        ToastUtil.showShort(getString(R.string.orderpage_zhiyingsun_check26))
                                        target.dialogEditTextZhiyingPrice.setText(
                                            myContent.substring(
                                                0, myContent.length - 1
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        calculateYingSun()
                    }
                }
            }

            // Dot fields are disabled outside the true mode, so this handler only fires there.
            // Each click clears the field before the popup is attached, so the offset is always
            // typed fresh.
            binding?.dialogEditTextZhisunDot?.setOnClickListener {
                reset(target)
                target.dialogEditTextZhisunDot.isSelected = true
                if (keyContentPopupWindow == null) return@setOnClickListener
                if (mContractInfo == null) {
                    ToastUtil.showLong(getString(R.string.orderpage_no_contractinfo))
                    return@setOnClickListener
                }
                binding?.dialogEditTextZhisunDot?.setText("")
                calculateYingSun()

                keyContentPopupWindow?.also { keyProp ->
                    keyProp.setKeyProperty(
                        getString(R.string.orderpage_zhiyingsun_text2),
                        binding?.dialogEditTextZhisunDot, binding?.root, true, true
                    ) {
                        // After each key, text longer than six characters drops its last
                        // character, so "1234567" becomes "123456". The count includes a leading
                        // minus sign.
                        val text: String =
                            binding?.dialogEditTextZhisunDot?.getText().toString().trim { it <= ' ' }

                        if (text.length > 6) {
                            ToastUtil.showShort(getString(R.string.orderpage_zhiyingsun_check27))
                            if (binding?.dialogEditTextZhisunDot != null) {
                                binding?.dialogEditTextZhisunDot?.setText(
                                    text.substring(
                                        0, text.length - 1
                                    )
                                )
                            }
                        }
                        calculateYingSun()
                    }
                }

            }

            // Same flow as the zhisun dot field, for the zhiying dot with label
            // orderpage_zhiyingsun_text4.
            binding?.dialogEditTextZhiyingDot?.setOnClickListener {
                reset(target)
                target.dialogEditTextZhiyingDot.isSelected = true
                if (keyContentPopupWindow == null) return@setOnClickListener
                if (mContractInfo == null) {
                    ToastUtil.showLong(getString(R.string.orderpage_no_contractinfo))
                    return@setOnClickListener
                }
                binding?.dialogEditTextZhiyingDot?.setText("")
                calculateYingSun()
                keyContentPopupWindow?.also { keyProp ->
                    keyProp.setKeyProperty(
                        getString(R.string.orderpage_zhiyingsun_text4),
                        binding?.dialogEditTextZhiyingDot, binding?.root, true, true
                    ) {

                        val text: String =
                            binding?.dialogEditTextZhiyingDot?.getText().toString().trim { it <= ' ' }

                        if (text.length > 6) {
                            ToastUtil.showShort(getString(R.string.orderpage_zhiyingsun_check27))
                            if (binding?.dialogEditTextZhiyingDot != null) {
                                binding?.dialogEditTextZhiyingDot?.setText(
                                    text.substring(
                                        0, text.length - 1
                                    )
                                )
                            }
                        }
                        calculateYingSun()
                    }
                }
            }

            

            // Placeholder amounts. calculateYingSun at the end of setup overwrites them unless it
            // returns early: no contract, no tick data, zero unit, or a field holding "-".
            binding?.dialogTvZhisunMoney?.setText("0.0")
            binding?.dialogTvZhiyingMoney?.setText("0.0")



            // Tapping a row toggles its checkbox. The checked states decide which sides setOkClick
            // validates and saves.
            target.zhisunChuL.setOnClickListener {
                target.cbZhisunTrigger.setChecked(!target.cbZhisunTrigger.isChecked())
            }
            target.zhiyinChuL.setOnClickListener {
                target.cbZhiyingTrigger.setChecked(!target.cbZhiyingTrigger.isChecked())
            }

            // Runs validation and shows the summary dialog; nothing is saved until that summary is
            // confirmed.
            binding?.dialogBtnConfirm?.setOnClickListener {
                setOkClick(target)

            }

            binding?.dialogBtnCancel?.setOnClickListener { dismiss() }


            // The radio group starts on open with the right arrow drawn. setOkClick maps open to
            // FIsPermanent "0" and close to "1".
            val open = context?.getDrawable(R.mipmap.double_arrow_right)
            binding?.open?.setCompoundDrawablesWithIntrinsicBounds(null, null, open, null)
            // This check happens before the listener is attached, which is why the right arrow was
            // drawn by hand just above.
            binding?.zhisunR?.check(R.id.open)

            // Moves the arrow icon to whichever button is now checked and removes it from the
            // other.
            binding?.zhisunR?.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.close -> {
                        val left = context?.getDrawable(R.mipmap.double_arrow_left)
                        binding?.close?.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null)

                        binding?.open?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }
                    R.id.open -> {
                        val right = context?.getDrawable(R.mipmap.double_arrow_right)
                        binding?.open?.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null)

                        binding?.close?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }
                }

            }



            // First estimate, computed before saved values are refilled. Later setText calls on
            // the volume field rerun it through the TextWatcher, but refilled prices alone do not.
            calculateYingSun()
            if (TextUtils.isEmpty(preactionDetailInfo?.FStopLossOrderPrice) && TextUtils.isEmpty(
                    preactionDetailInfo?.FStopProfitOrderPrice
                )
            ) { // 止盈、止损委托价都为空时不回填
                return binding!!.root
            }

            val FStopProfitOrderType = preactionDetailInfo?.FStopProfitOrderType//止盈委托类型
            val FStopLossOrderType =
                preactionDetailInfo?.FStopLossOrderType   //止损委托类型


            // The saved mode counts as true when either side was saved with order type "1", which
            // is what the confirm step writes when shijiaOrxianjia is true.
            shijiaOrxianjia =
                (FStopProfitOrderType == "1") || (FStopLossOrderType == "1")
            // setXianjiaShijia resets both dots, so it must run before the saved dot values are
            // written back below; calling it afterwards would wipe them.
            setXianjiaShijia(target)

            preactionDetailInfo?.also {
                // isZhisun and isZhiying decide which sides are restored. Each restores its
                // checkbox, dot and trigger price, while the computed order price stays only in
                // preactionDetailInfo.
                if (it.isZhisun()) {
                    target.cbZhisunTrigger.setChecked(true)
                    binding?.dialogEditTextZhisunDot?.setText(preactionDetailInfo?.FStopLossDot)
                    binding?.dialogEditTextZhisunPrice?.setText(preactionDetailInfo?.FStopLossPrice)
                }

            }
            preactionDetailInfo?.also {
                if (it.isZhiying()) {
                    target.cbZhiyingTrigger.setChecked(true)
                    binding?.dialogEditTextZhiyingDot?.setText(preactionDetailInfo?.FStopProfitDot)
                    binding?.dialogEditTextZhiyingPrice?.setText(preactionDetailInfo?.FStopProfitPrice)
                }

            }


            // FIsPermanent：本日有效0，永久有效1
            if ("0" == preactionDetailInfo?.FIsPermanent) {
                // Any FIsPermanent other than "0" or "1" leaves the group on open, as set during
                // setup.
                binding?.zhisunR?.check(R.id.open)
            } else if ("1" == preactionDetailInfo?.FIsPermanent) {
                binding?.zhisunR?.check(R.id.close)
            }


            if (!TextUtils.isEmpty(preactionDetailInfo?.FStopLossProfitVol)) {    // 止盈止损量
                // Restoring the volume fires the TextWatcher, which recomputes the estimate using
                // the refilled prices.
                binding?.dialogEditTextYingsunNum?.setText(
                    preactionDetailInfo?.FStopLossProfitVol ?: null
                ) // 不为空赋予
            }



        }

        return binding!!.root
    }


    /**
     * Sets the label and both dot fields to match shijiaOrxianjia. The true mode resets the dots
     * to "0" and enables them. The false mode blanks and disables them, so their click handlers
     * cannot fire and setOkClick skips the dot checks.
     */
    private fun setXianjiaShijia(target: DialogTriggerYingsunOrderBinding) {

        if (shijiaOrxianjia) {
            target.dialogTextTraderordertype.setText(R.string.orderpage_xianjia)
            target.dialogEditTextZhisunDot.setText("0")
            target.dialogEditTextZhisunDot.isEnabled = true
            target.dialogEditTextZhiyingDot.setText("0")
            target.dialogEditTextZhiyingDot.isEnabled = true
        } else {
            target.dialogTextTraderordertype.setText(R.string.orderpage_shijia)
            target.dialogEditTextZhisunDot.setText("")
            target.dialogEditTextZhisunDot.isEnabled = false
            target.dialogEditTextZhiyingDot.setText("")
            target.dialogEditTextZhiyingDot.isEnabled = false
        }
    }

    /**
     * Validates the form in a fixed order and stops at the first failure with a toast. The order
     * is: volume, at least one side checked, trigger prices present, dots present in the true
     * mode, prices on the tick grid, trigger versus order price, order-type support, formatted
     * price length. It then builds a summary dialog whose confirm button writes the result.
     */
    private fun setOkClick(target: DialogTriggerYingsunOrderBinding) {
        val yingsunNum: String = binding?.dialogEditTextYingsunNum?.getText().toString().trim { it <= ' ' }
        val zhisunPrice: String = binding?.dialogEditTextZhisunPrice?.getText().toString().trim { it <= ' ' }
        val zhisunDot: String = binding?.dialogEditTextZhisunDot?.getText().toString().trim { it <= ' ' }
        val zhiyingPrice: String = binding?.dialogEditTextZhiyingPrice?.getText().toString().trim { it <= ' ' }
        val zhiyingDot: String = binding?.dialogEditTextZhiyingDot?.getText().toString().trim { it <= ' ' }
        // The order volume caps the stop volume. A null FOrderVol gives 0, and then any positive
        // volume is refused.
        val myposition: Int = preactionDetailInfo?.FOrderVol?.toInt() ?: 0

        // Returns silently, with no toast, when there is no contract.
        if (mContractInfo == null) return
        if (CommonUtils.isEmpty(yingsunNum)) {
            ToastUtil.showShort(getString(R.string.orderpage_zhiyingsun_check3))
            return
        } else if (yingsunNum.compareTo("0") == 0) {
            ToastUtil.showShort(getString(R.string.orderpage_zhiyingsun_check4))
            return
        } else if (yingsunNum.toInt() > myposition) { //如果输入数量超过委托量
            ToastUtil.showShort(getString(R.string.orderpage_zhiyingsun_check5) + myposition)
            return
        }

        // At least one side must be checked. Each checked side needs its trigger price, and in the
        // true mode its dot count as well.
        if (!target.cbZhisunTrigger.isChecked() && !target.cbZhiyingTrigger.isChecked()) {
            ToastUtil.showLong(getString(R.string.orderpage_zhiyingsun_check6))
            return
        }

        if (target.cbZhisunTrigger.isChecked()) {
            if (CommonUtils.isEmpty(zhisunPrice)) {
                ToastUtil.showLong(getString(R.string.orderpage_zhiyingsun_check7))
                return
            }
        }

        if (target.cbZhiyingTrigger.isChecked()) {
            if (CommonUtils.isEmpty(zhiyingPrice)) {
                ToastUtil.showLong(getString(R.string.orderpage_zhiyingsun_check8))
                return
            }
        }
        if (shijiaOrxianjia) {
            if (target.cbZhisunTrigger.isChecked()) {
                if (CommonUtils.isEmpty(zhisunDot)) {
                    ToastUtil.showShort(getString(R.string.orderpage_zhiyingsun_check9))
                    return
                }
            }
            if (target.cbZhiyingTrigger.isChecked()) {
                if (CommonUtils.isEmpty(zhiyingDot)) {
                    ToastUtil.showShort(getString(R.string.orderpage_zhiyingsun_check10))
                    return
                }
            }
        }

        var decimalUpperTick =
            0.0
        // decimalUpperTick is fLowerTick divided by 10 to the power fDotNum; for fLowerTick 5 and
        // fDotNum 1 it is 0.5. The grid test below divides by it, so a zero value stops with
        // uppertick_errow.
        decimalUpperTick = ArithDecimal.div(
            mContractInfo!!.fLowerTick, Math.pow(
                10.0,
                mContractInfo!!.fDotNum.toDouble()
            )
        )
        if (decimalUpperTick == 0.0) {
            ToastUtil.showShort(getString(R.string.orderpage_uppertick_errow))
            return
        }
        // (fUpperTick - 整数部分) / 变动单位 + 整数部分
        var tempUp1 = 0.0
        // tempUp1 keeps the integer part of fUpperTick and counts its fraction in decimalUpperTick
        // steps. With fUpperTick 0.5 and decimalUpperTick 0.5: (0.5 - 0) / 0.5 + 0 = 1. With
        // fUpperTick 2.0 it stays 2.
        val tempUp1Zheng =
            Math.floor(mContractInfo!!.fUpperTick)

        tempUp1 = ArithDecimal.sub(mContractInfo!!.fUpperTick, tempUp1Zheng.toDouble())
        //减法

        tempUp1 = ArithDecimal.div(tempUp1, decimalUpperTick)
        //除法

        tempUp1 = ArithDecimal.add(tempUp1, tempUp1Zheng.toDouble())
        //加法

        var tempUp2 = 0.0
        // tempUp2 applies the same rewrite to fUpperTick2. It replaces tempUp1 as the step for
        // prices below fTickPrice when both fTickPrice and tempUp2 are positive.
        val tempUp2Zheng =
            Math.floor(mContractInfo!!.fUpperTick2)

        tempUp2 = ArithDecimal.sub(mContractInfo!!.fUpperTick2, tempUp2Zheng.toDouble())
        //减法

        tempUp2 = ArithDecimal.div(tempUp2, decimalUpperTick)
        //除法

        tempUp2 = ArithDecimal.add(tempUp2, tempUp2Zheng.toDouble())
        //加法

        var trueUpperTick: Double
        var fTickPrice: Double = mContractInfo!!.fTickPrice

        var temp: Double
        // A checked zhisun price is rewritten the same way, then divided by the chosen step; a
        // fractional result means the price is off the grid. With decimalUpperTick 0.5 and step 1,
        // 3500.5 gives (0.5 / 0.5 + 3500) / 1 = 3501 and is accepted, while 3500.3 gives 3500.6
        // and is refused with check12. With step 2, 3501 gives 1750.5 and is refused.
        if (target.cbZhisunTrigger.isChecked()) {
            try {
                temp = DataCastUtil.stringToDouble(zhisunPrice)
                val isEuropeanOption: Boolean =
                    fTickPrice > 0 && tempUp2 > 0
                trueUpperTick = if (isEuropeanOption) {
                    if (temp < fTickPrice) tempUp2 else tempUp1
                } else {
                    tempUp1
                }

                // toInt truncates toward zero, so -3.5 has integer part -3 and fraction -0.5, and
                // the fraction is scaled the same way.
                var intpart = temp.toInt().toDouble()  // 取整数部分
                temp = ArithDecimal.div(
                    ArithDecimal.add(
                        ArithDecimal.div(ArithDecimal.sub(temp, intpart), decimalUpperTick),
                        intpart
                    ), trueUpperTick
                )
                if (ArithDecimal.sub(temp, Math.floor(temp)) != 0.0) {
                    ToastUtil.showLong(getString(R.string.orderpage_zhiyingsun_check12))
                    return
                }
            } catch (e: Exception) {
                // Any exception during the conversion ends confirmation with check13. check12 and
                // check13 are the zhisun messages; check15 and check16 are the zhiying ones.
                ToastUtil.showShort(getString(R.string.orderpage_zhiyingsun_check13))
                return
            }
        }

        // Same grid test for the zhiying price. The tempUp2 choice is written as a single
        // condition but picks the same step as the zhisun branch.
        if (target.cbZhiyingTrigger.isChecked()) {
            try {
                temp = DataCastUtil.stringToDouble(zhiyingPrice)
                val isEuropeanOption: Boolean =
                    fTickPrice > 0 && tempUp2 > 0
                trueUpperTick = if (isEuropeanOption && (temp < fTickPrice)) {
                    tempUp2
                } else {
                    tempUp1
                }
                val intpart = temp.toInt().toDouble()  // 取整数部分
                temp = ArithDecimal.div(
                    ArithDecimal.add(
                        ArithDecimal.div(ArithDecimal.sub(temp, intpart), decimalUpperTick),
                        intpart
                    ), trueUpperTick
                )
                if (ArithDecimal.sub(temp, Math.floor(temp)) != 0.0) {
                    ToastUtil.showLong(getString(R.string.orderpage_zhiyingsun_check15))
                    return
                }
            } catch (e: Exception) {
                ToastUtil.showShort(getString(R.string.orderpage_zhiyingsun_check16))
                return
            }
        }

        val tickLengthhashMap: HashMap<String, Int> = Global.tickLengthhashMap
        // tickLength comes from this contract's entry in Global.tickLengthhashMap, with -1 passed
        // to dataFormatPattern when there is no entry. It formats both closing prices and the
        // summary text.
        val tickLength =
            CommonUtils.dataFormatPattern(
                tickLengthhashMap[StringUtils.combineString(
                    mContractInfo?.getExchangeNo(),
                    mContractInfo?.getContractNo()
                )] ?: -1, 1
            )

        // Both closing prices stay 0.0 unless shijiaOrxianjia is true. In the other mode, 0.0 is
        // what gets formatted and, for a checked side, saved.
        var stopLossOrderPrice = 0.0
        var stopProfitOrderPrice = 0.0
        var tempLoss: Double
        var tempProfit: Double
        var mType: String
        var zhisunCompare: String
        var zhiyingCompare: String
        // FDirect "1" uses the orderpage_sale label and subtracts the dot offset. Every other
        // value takes the else branch, which uses orderpage_buy and adds the offset.
        if ("1" == preactionDetailInfo!!.FDirect) {
            mType = getString(R.string.orderpage_sale)
            tempLoss = DataCastUtil.stringToDouble(if (CommonUtils.isEmpty(zhisunPrice)) "0" else zhisunPrice)
            tempProfit =
                DataCastUtil.stringToDouble(if (CommonUtils.isEmpty(zhiyingPrice)) "0" else zhiyingPrice)

            // tickPrice holds fUpperTick here. tempUp1 and tempUp2 are reused for the two dot
            // counts, since their grid values are no longer needed.
            val tickPrice: Double = mContractInfo!!.fUpperTick
            if (shijiaOrxianjia) {
                tempUp1 =
                    DataCastUtil.stringToDouble(if (CommonUtils.isEmpty(zhisunDot)) "0" else zhisunDot)
                //用loss

                tempUp2 =
                    DataCastUtil.stringToDouble(if (CommonUtils.isEmpty(zhiyingDot)) "0" else zhiyingDot)
                //用profit

                stopLossOrderPrice =
                    ArithDecimal.parseToOriginal((ArithDecimal.parseToDecimal(tempLoss,decimalUpperTick) - ArithDecimal.mul(tempUp1, tickPrice)), decimalUpperTick) //止损单委托价
                // The closing price is parseToDecimal of the trigger price, minus dot count times
                // fUpperTick, mapped back with parseToOriginal. For example, a dot of 2 with
                // fUpperTick 1 shifts the value by 2 before mapping back.
                stopProfitOrderPrice =
                    ArithDecimal.parseToOriginal((ArithDecimal.parseToDecimal(tempProfit,decimalUpperTick) - ArithDecimal.mul(tempUp2, tickPrice)), decimalUpperTick)
            }

            // For order type "1" with a usable FOrderPrice, each trigger must sit on the correct
            // side of the order price. Here a zhisun price above it is refused with check34, and a
            // zhiying price below it with check35. For example, with order price 100, zhisun 101
            // is refused and 99 passes.
            if ("1" == preactionDetailInfo!!.FOrderType) {
                if (!CommonUtils.isCurrPriceEmpty(preactionDetailInfo!!.FOrderPrice)) {
                    tempUp1 =
                        DataCastUtil.stringToDouble(preactionDetailInfo!!.FOrderPrice) //orderPrice_temp
                    if (target.cbZhisunTrigger.isChecked()) {
                        if (tempUp1 < tempLoss) { //止损比委托单价高
                            ToastUtil.showLong(getString(R.string.orderpage_zhiyingsun_check34))
                            return
                        }
                    }
                    if (target.cbZhiyingTrigger.isChecked()) {
                        if (tempUp1 > tempProfit) { //止盈比委托单价低
                            ToastUtil.showLong(getString(R.string.orderpage_zhiyingsun_check35))
                            return
                        }
                    }
                }
            }
            // These compare strings are used only in the summary text, between the condition label
            // and the trigger price.
            zhisunCompare = "<="
            zhiyingCompare = ">="
        } else {
            // Mirror of the branch above. Dot offsets are added, and for order type "1" a zhisun
            // price below the order price (check36) or a zhiying price above it (check37) is
            // refused.
            mType = getString(R.string.orderpage_buy)
            tempLoss = DataCastUtil.stringToDouble(if (CommonUtils.isEmpty(zhisunPrice)) "0" else zhisunPrice)
            tempProfit =
                DataCastUtil.stringToDouble(if (CommonUtils.isEmpty(zhiyingPrice)) "0" else zhiyingPrice)

            val tickPrice: Double = mContractInfo!!.fUpperTick
            if (shijiaOrxianjia) {
                tempUp1 =
                    DataCastUtil.stringToDouble(if (CommonUtils.isEmpty(zhisunDot)) "0" else zhisunDot) //用loss

                tempUp2 =
                    DataCastUtil.stringToDouble(if (CommonUtils.isEmpty(zhiyingDot)) "0" else zhiyingDot) //用profit

                //止损单委托价
                stopLossOrderPrice =
                    ArithDecimal.parseToOriginal((ArithDecimal.parseToDecimal(tempLoss,decimalUpperTick) + ArithDecimal.mul(tempUp1, tickPrice)), decimalUpperTick) //止损单委托价
                stopProfitOrderPrice =
                    ArithDecimal.parseToOriginal((ArithDecimal.parseToDecimal(tempProfit,decimalUpperTick) + ArithDecimal.mul(tempUp2, tickPrice)), decimalUpperTick)
            }

            if ("1" == preactionDetailInfo!!.FOrderType) {
                if (!CommonUtils.isCurrPriceEmpty(preactionDetailInfo!!.FOrderPrice)) {
                    tempUp1 =
                        DataCastUtil.stringToDouble(preactionDetailInfo!!.FOrderPrice) //orderPrice_temp
                    if (target.cbZhisunTrigger.isChecked()) {
                        if (tempUp1 > tempLoss) { //止损比委托单价低
                            ToastUtil.showLong(getString(R.string.orderpage_zhiyingsun_check36))
                            return
                        }
                    }
                    if (target.cbZhiyingTrigger.isChecked()) {
                        if (tempUp1 < tempProfit) { //止盈比委托单价高
                            ToastUtil.showLong(getString(R.string.orderpage_zhiyingsun_check37))
                            return
                        }
                    }
                }
            }
            zhisunCompare = ">="
            zhiyingCompare = "<="
        }

        // The product code for the order-type check comes from the futures table, then the options
        // table, and finally falls back to contractNo itself.
        val futuresDao = AccessDbManager.create(FuturesDao::class.java)
        var futurtradeType = futuresDao.getFuturesCommodityNo(
            StringUtils.combineString(mContractInfo!!.exchangeNo, mContractInfo!!.contractNo)
        )
        if (futurtradeType == null) {
            //期权
            val optionsDao = AccessDbManager.create(OptionsDao::class.java)
            futurtradeType = optionsDao.getOptionsCommodityNo(
                StringUtils.combineString(mContractInfo!!.exchangeNo, mContractInfo!!.contractNo)
            )
        }
        // 1 in the true mode and 2 otherwise. It feeds both the support check and the summary
        // wording.
        val orderPriceType =
            if (shijiaOrxianjia) 1 else 2
        val exchangeNo = mContractInfo!!.exchangeNo
        if (futurtradeType == null) {
            futurtradeType = mContractInfo!!.contractNo
        }
        // OrderTypeCheck decides whether this exchange and product accept the order-price type; a
        // refusal stops before any summary is shown.
        if (!OrderTypeCheck.checkIsSupportOrderType(
                exchangeNo,
                futurtradeType,
                orderPriceType,
                1,
                false,
                false
            )
        ) {
            ToastUtil.showLong(getString(R.string.orderpage_notsupport_ordertype))
            return
        }

        //根据最小变动价位进行格式化，适配价格
        LogUtils.e("sky-----CloudOrderTimeFragment-----orderPriceZhiSun = $stopLossOrderPrice ----------orderPriceZhiYing = $stopProfitOrderPrice")
        // Each closing price is formatted with tickLength. A null result or one longer than 12
        // characters stops confirmation, and this applies to both sides even when one is
        // unchecked.
        val stopLossOrderPriceStr: String? =
            CommonUtils.dataFormat(tickLength, "" + stopLossOrderPrice)
        val stopProfitOrderPriceStr: String? =
            CommonUtils.dataFormat(tickLength, "" + stopProfitOrderPrice)
        LogUtils.e("sky-----CloudOrderTimeFragment-----stopLossOrderPrice = $stopLossOrderPriceStr ----------stopProfitOrderPrice = $stopProfitOrderPriceStr")

        // 委托价最多12位
        if (stopLossOrderPriceStr == null || stopLossOrderPriceStr.length > 12) {
            ToastUtil.showShort(getString(R.string.loss_order_price_abnormal))
            return
        }

        if (stopProfitOrderPriceStr == null || stopProfitOrderPriceStr.length > 12) {
            ToastUtil.showShort(getString(R.string.surplus_order_price_abnormal))
            return
        }


        // FIsPermanent stays "0" when neither radio button is checked.
        var FIsPermanent = "0"
        when (binding?.zhisunR?.checkedRadioButtonId) {
            R.id.open -> FIsPermanent = "0"
            R.id.close -> FIsPermanent = "1"
        }

        // The validity text chosen here is also used as the register-order validity in the
        // summary.
        var mTraderOrderValidityTimeStr = ""
        if ("0" == FIsPermanent) {  //本日有效
            mTraderOrderValidityTimeStr = getString(R.string.orderpage_tradorder_validtime_today)
        } else {
            mTraderOrderValidityTimeStr = getString(R.string.orderpage_tradorder_validtime_forever)
        }
        val mRegisterOrderValidityTimeStr = mTraderOrderValidityTimeStr


        // For each checked side, the summary has a heading, the trigger condition (compare sign
        // and raw trigger price), the order line and a closing line. In the true mode the order
        // line includes the formatted closing price; otherwise it shows only the order-type name.
        val sb = StringBuffer()
        if (target.cbZhisunTrigger.isChecked()) {
            sb.append(getString(R.string.orderpage_zhiyingsun_dialog_show1) + "\n")
            sb.append(
                "\t\t" + getString(R.string.orderpage_zhiyingsun_dialog_show2) + zhisunCompare + zhisunPrice + getString(
                    R.string.orderpage_zhiyingsun_dialog_show3
                ) + "\n"
            )
            if (orderPriceType == 1) {
                val orderTypeStr: String? =
                    Constants.getOrderTypeByCode(this.activity, "" + orderPriceType)

                sb.append(
                    "\t\t" + orderTypeStr + CommonUtils.dataFormat(
                        tickLength, "" + stopLossOrderPrice
                    ) + " " + mType + yingsunNum + getString(R.string.orderpage_zhiyingsun_dialog_show4) + mContractInfo?.contractNo + "," + mRegisterOrderValidityTimeStr + "\n"
                )
            } else {
                val orderTypeStr: String? =
                    Constants.getOrderTypeByCode(this.activity, "" + orderPriceType)
                sb.append("\t\t" + orderTypeStr + mType + yingsunNum + getString(R.string.orderpage_zhiyingsun_dialog_show4) + mContractInfo?.contractNo + "," + mRegisterOrderValidityTimeStr + "\n")
            }
            sb.append("\t\t" + getString(R.string.orderpage_zhiyingsun_dialog_show5) + "\n" + "\n")
        }
        if (target.cbZhiyingTrigger.isChecked()) {
            sb.append(getString(R.string.orderpage_zhiyingsun_dialog_show6) + "\n")
            sb.append(
                "\t\t" + getString(R.string.orderpage_zhiyingsun_dialog_show2) + zhiyingCompare + zhiyingPrice + getString(
                    R.string.orderpage_zhiyingsun_dialog_show3
                ) + "\n"
            )
            if (orderPriceType == 1) {
                val orderTypeStr: String? =
                    Constants.getOrderTypeByCode(this.activity, "" + orderPriceType)

                sb.append(
                    "\t\t" + orderTypeStr + CommonUtils.dataFormat(
                        tickLength, "" + stopProfitOrderPrice
                    ) + " " + mType + yingsunNum + getString(R.string.orderpage_zhiyingsun_dialog_show4) + mContractInfo?.contractNo + "," + mRegisterOrderValidityTimeStr + "\n"
                )
            } else {
                val orderTypeStr: String? =
                    Constants.getOrderTypeByCode(this.activity, "" + orderPriceType)
                sb.append("\t\t" + orderTypeStr + mType + yingsunNum + getString(R.string.orderpage_zhiyingsun_dialog_show4) + mContractInfo?.contractNo + "," + mRegisterOrderValidityTimeStr + "\n")
            }
            sb.append("\t\t" + getString(R.string.orderpage_zhiyingsun_dialog_show5) + "\n" + "\n")
        }

        sb.append(
            getString(R.string.orderpage_zhiyingsun_dialog_show7) + mRegisterOrderValidityTimeStr + "\n" + "\n"
        )
        sb.append(getString(R.string.orderpage_zhiyingsun_dialog_show8))

        // Cancelling the summary does nothing further and leaves this dialog open with its inputs;
        // confirming writes the results.
        val dialogInstance = AccessDialog.getInstance()
        dialogInstance.build(activity)
            .title(getString(R.string.dialog_title_zhiyingsun_set))
            .message(sb.toString())
            .setCancelBtnListener {

            }
            .setConfirmBtnListener {
                // From here preactionDetailInfo is changed in place, and the same object reaches
                // clickSaveListener, so any other holder of it sees the edits too.
                preactionDetailInfo?.FCloseFlag = "1" // 平仓单
                preactionDetailInfo?.FTraceFlag = "0" // 追踪标志 1 是 0 不是
                preactionDetailInfo?.FStopLossProfitVol = yingsunNum // 止盈止损量


                // Both order types are set first; an unchecked side then overwrites its own type
                // with "" below.
                if (shijiaOrxianjia) {
                    preactionDetailInfo?.FStopProfitOrderType = "1" // 止盈单 委托类型
                    preactionDetailInfo?.FStopLossOrderType = "1" // 	止损单 委托类型
                } else {
                    preactionDetailInfo?.FStopProfitOrderType = "2" // 止盈单 委托类型
                    preactionDetailInfo?.FStopLossOrderType = "2" // 	止损单 委托类型
                }


                // A checked side stores the formatted closing price, the raw trigger price, the
                // dot text and trigger type "1". An unchecked side clears all five of its fields.
                if (target.cbZhisunTrigger.isChecked()) {

                    preactionDetailInfo?.FStopLossOrderPrice = stopLossOrderPriceStr // 止损委托价格
                    preactionDetailInfo?.FStopLossPrice = zhisunPrice                              // 止损监控价格
                    preactionDetailInfo?.FStopLossDot = zhisunDot                                   // 止损点数
                    preactionDetailInfo?.FStopLossTrigType = "1" // 止损监控条件
                } else {
                    preactionDetailInfo?.FStopLossOrderPrice = ""
                    preactionDetailInfo?.FStopLossPrice = ""
                    preactionDetailInfo?.FStopLossDot = ""

                    preactionDetailInfo?.FStopLossOrderType = ""
                    preactionDetailInfo?.FStopLossTrigType = ""
                }

                if (target.cbZhiyingTrigger.isChecked()) {
                    preactionDetailInfo?.FStopProfitOrderPrice = stopProfitOrderPriceStr           // 止盈委托价格
                    preactionDetailInfo?.FStopProfitPrice = zhiyingPrice                 // 止盈监控价格
                    preactionDetailInfo?.FStopProfitDot = zhiyingDot                                                     // 止盈点数
                    preactionDetailInfo?.FStopProfitTrigType = "1"    // 止盈监控条件
                } else {
                    preactionDetailInfo?.FStopProfitOrderPrice = ""
                    preactionDetailInfo?.FStopProfitPrice = ""
                    preactionDetailInfo?.FStopProfitDot = ""

                    preactionDetailInfo?.FStopProfitOrderType = ""
                    preactionDetailInfo?.FStopProfitTrigType = ""
                }
                // Saved from the radio group, so reopening the dialog restores the same button.
                preactionDetailInfo?.FIsPermanent = FIsPermanent



                // Marks the order as having stop settings before the listener runs; the dialog
                // then closes.
                preactionDetailInfo?.isZhiyinsunok = true
                clickSaveListener.onClickSave(preactionDetailInfo)
                dismiss()
            }
            .show()
    }

    /**
     * Clears isSelected on the six selectable views. Each click handler calls this first and then
     * selects its own view.
     */
    private fun reset(target: DialogTriggerYingsunOrderBinding) {
        target.dialogEditTextYingsunNum.isSelected = false

        target.dialogEditTextZhiyingDot.isSelected = false
        target.dialogEditTextZhisunDot.isSelected = false

        target.dialogTextTraderordertype.isSelected = false
        target.dialogEditTextZhisunPrice.isSelected = false
        target.dialogEditTextZhiyingPrice.isSelected = false

    }

    /**
     * On each start, the dialog window is set to match its parent in width and height; with the
     * transparent background, the layout covers the screen.
     */
    override fun onStart() {
        super.onStart()

        val dlg = dialog
        if (dlg != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT //宽度填满全屏
            val height = ViewGroup.LayoutParams.MATCH_PARENT //高度填满全屏
            val window = dlg.window
            if (window != null) {
                val layoutParams = window.attributes
                layoutParams.width = width
                layoutParams.height = height
                window.attributes = layoutParams
            }
        }
    }


    /**
     * Drops the binding once the views are destroyed; writes through binding?. then do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Recomputes the estimated money for both sides from volume, trigger prices, dot counts, order
     * price and the contract's tick data, then writes it with sign-based color and length-based
     * size. It is called from every field callback, the volume TextWatcher, setup and onResume, so
     * it must handle partial input.
     */
    fun calculateYingSun() {

        if (mContractInfo == null) return

        val dotValue: Double
        val upperTick: Double
        val dotNum: Int
        val unit: Double

        // A cache hit reads dotValue, upperTick and unit only.
        if (productDotsMap.containsKey(mContractInfo!!.contractNo)) {
            val productDot: ProductDot = productDotsMap[mContractInfo!!.contractNo]!!

            dotValue = productDot.dotValue
            upperTick = productDot.upperTick
            unit = productDot.unit

        } else {
            // 依次为：最小变动单位、点价、最小变动价位、点位数
            val futuresDao = AccessDbManager.create(FuturesDao::class.java)
            // Reads the futures table first and the options table if that returns null. A null or
            // empty list leaves the displayed amounts as they are.
            var dotList: List<String>? = futuresDao.getDotList(
                StringUtils.combineString(
                    mContractInfo!!.exchangeNo,
                    mContractInfo!!.contractNo
                )
            )
            if (dotList == null) {
                val optionsDao = AccessDbManager.create(OptionsDao::class.java)
                dotList = optionsDao.getDotList(
                    StringUtils.combineString(
                        mContractInfo!!.exchangeNo,
                        mContractInfo!!.contractNo
                    )
                )
            }
            // Only emptiness is checked here; the list is then read at indexes 0 to 3.
            if (dotList == null || dotList.size == 0) return


            upperTick = DataCastUtil.stringToDouble(dotList[0])
            val dotPrice: Double = DataCastUtil.stringToDouble(dotList[1])
            val lowerTick: Double = DataCastUtil.stringToDouble(dotList[2])
            dotNum = dotList[3].toInt()

            // dotValue = dotPrice / upperTick, and unit = lowerTick / 10^dotNum. For example,
            // dotPrice 10, upperTick 0.5, lowerTick 5 and dotNum 1 give dotValue 20 and unit 0.5.
            dotValue = ArithDecimal.div(dotPrice, upperTick)
            unit = ArithDecimal.div(
                lowerTick, Math.pow(
                    10.0,
                    dotNum.toDouble()
                )
            )


            // Cached under contractNo, so the tables are read once per contract while this dialog
            // instance lives.
            val productDot = ProductDot()
            productDot.lowerTick = lowerTick
            productDot.upperTick = upperTick
            productDot.dotNum = dotNum
            productDot.dotValue = dotValue
            productDot.unit = unit
            productDotsMap[mContractInfo!!.contractNo] = productDot
        }

        // A zero unit leaves the displayed amounts unchanged.
        if (unit == 0.0) return

        val myYingsunNum: String = binding?.dialogEditTextYingsunNum?.text.toString().trim { it <= ' ' }

        val mZhinsunPrice: String = binding?.dialogEditTextZhisunPrice?.text.toString().trim { it <= ' ' }
        val mZhinsunDox: String = binding?.dialogEditTextZhisunDot?.text.toString().trim { it <= ' ' }
        val mZhinyingPrice: String = binding?.dialogEditTextZhiyingPrice?.text.toString().trim { it <= ' ' }
        val mZhinyinDox: String = binding?.dialogEditTextZhiyingDot?.text.toString().trim { it <= ' ' }
        // A lone "-" in any field means a sign was typed with no digits yet, so nothing is
        // recalculated until more input arrives.
        if (mZhinsunPrice == "-") return
        if (mZhinsunDox == "-") return
        if (mZhinyingPrice == "-") return
        if (mZhinyinDox == "-") return
        // Empty fields count as 0. iPrice holds the zhisun price text and iDot the zhiying price
        // text; both are converted with parseToDecimal against unit before use.
        val iVolume: Double =
            DataCastUtil.stringToDouble(if (CommonUtils.isEmpty(myYingsunNum)) "0" else myYingsunNum)

        val iPrice: Double =
            DataCastUtil.stringToDouble(if (CommonUtils.isEmpty(mZhinsunPrice)) "0" else mZhinsunPrice)
        val iDot: Double =
            DataCastUtil.stringToDouble(if (CommonUtils.isEmpty(mZhinyingPrice)) "0" else mZhinyingPrice)


        var lossPrice: Double = ArithDecimal.parseToDecimal(iPrice, unit)
        var profitPrice: Double = ArithDecimal.parseToDecimal(iDot, unit)
        // In the true mode, each trigger moves by dot count times upperTick: added for FDirect "2"
        // and subtracted for any other value. For example, a dot of 3 with upperTick 0.5 shifts
        // the trigger by 1.5.
        if (shijiaOrxianjia) {
            val iDot1: Double =
                DataCastUtil.stringToDouble(if (CommonUtils.isEmpty(mZhinsunDox)) "0" else mZhinsunDox)
            val iDot2: Double =
                DataCastUtil.stringToDouble(if (CommonUtils.isEmpty(mZhinyinDox)) "0" else mZhinyinDox)
            if ("2" == preactionDetailInfo?.FDirect) {
                lossPrice = ArithDecimal.parseToDecimal(iPrice, unit) + iDot1 * upperTick
                profitPrice = ArithDecimal.parseToDecimal(iDot, unit) + iDot2 * upperTick
            } else {
                lossPrice = ArithDecimal.parseToDecimal(iPrice, unit) - iDot1 * upperTick
                profitPrice = ArithDecimal.parseToDecimal(iDot, unit) - iDot2 * upperTick
            }
        }


        val iLossJinE: Double
        val iProfitJinE: Double
        // 点值 * 手数 * (委托价 - 监控价)
        if ("2" == preactionDetailInfo?.FDirect) {
            // For FDirect "2" each amount is dotValue times volume times (order price minus
            // trigger price), rounded to 2 places. The else branch negates the same product.
            // Example: dotValue 10, volume 2, and a converted order price 10 above the converted
            // loss price give 200.0 for "2" and -200.0 otherwise.
            val orderPrice: Double = ArithDecimal.parseToDecimal(
                DataCastUtil.stringToDouble(
                    preactionDetailInfo?.FOrderPrice
                ), unit
            )
            iLossJinE =
                ArithDecimal.round(
                    ArithDecimal.mul(dotValue, ArithDecimal.mul(iVolume, ArithDecimal.sub(orderPrice,lossPrice))), 2
                )
            iProfitJinE =
                ArithDecimal.round(
                    ArithDecimal.mul(
                        dotValue,
                        ArithDecimal.mul(iVolume, ArithDecimal.sub(orderPrice,profitPrice))
                    ), 2
                )
        } else {
            // The order price goes through the same parseToDecimal call with unit as the trigger
            // prices, so both sides of the difference are converted alike.
            val orderPrice: Double = ArithDecimal.parseToDecimal(
                DataCastUtil.stringToDouble(
                    preactionDetailInfo?.FOrderPrice
                ), unit
            )
            iLossJinE =
                ArithDecimal.round(
                    -ArithDecimal.mul(dotValue, ArithDecimal.mul(iVolume, ArithDecimal.sub(orderPrice,lossPrice))), 2
                )
            iProfitJinE =
                ArithDecimal.round(
                    -ArithDecimal.mul(
                        dotValue,
                        ArithDecimal.mul(iVolume, ArithDecimal.sub(orderPrice,profitPrice))
                    ), 2
                )
        }

        // Amounts are shown through Double's toString, so 200.0 appears as "200.0", and values
        // from 1.0E7 up appear in exponent form.
        var loss = "$iLossJinE"
        var profit = "$iProfitJinE"


        // Text color follows the sign, with one color each for positive, negative and zero; the
        // two sides are colored independently.
        if (iLossJinE > 0) {
            binding?.dialogTvZhisunMoney?.setTextColor(-48566)
        } else if (iLossJinE < 0) {
            binding?.dialogTvZhisunMoney?.setTextColor(-16733637)
        } else {
            binding?.dialogTvZhisunMoney?.setTextColor(-14073768)
        }
        if (iProfitJinE > 0) {
            binding?.dialogTvZhiyingMoney?.setTextColor(-48566)
        } else if (iProfitJinE < 0) {
            binding?.dialogTvZhiyingMoney?.setTextColor(-16733637)
        } else {
            binding?.dialogTvZhiyingMoney?.setTextColor(-14073768)
        }


        // Strings longer than 10 characters use 12 sp text and shorter ones 14 sp. "-123456.78"
        // has 10 characters and stays at 14; "-1234567.89" has 11 and drops to 12.
        if (loss.length > 10) {
            binding?.dialogTvZhisunMoney?.setTextSize(12f)
        } else {
            binding?.dialogTvZhisunMoney?.setTextSize(14f)
        }
        if (profit.length > 10) {
            binding?.dialogTvZhiyingMoney?.setTextSize(12f)
        } else {
            binding?.dialogTvZhiyingMoney?.setTextSize(14f)
        }
        binding?.dialogTvZhisunMoney?.text = (loss)
        binding?.dialogTvZhiyingMoney?.text = (profit)
        // An empty trigger price blanks its amount after the amount was written, so that side
        // shows nothing instead of a value computed from 0.
        if (CommonUtils.isEmpty(mZhinsunPrice)) {
            binding?.dialogTvZhisunMoney?.text = ("")
        }
        if (CommonUtils.isEmpty(mZhinyingPrice)) {
            binding?.dialogTvZhiyingMoney?.text = ("")
        }
    }

    /**
     * Recomputes on every resume, so the amounts match the fields when the dialog returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        calculateYingSun()
    }

    /**
     * Repeats the snapshot selection from onCreateView and refreshes only the price label; the
     * price fields and amounts are left alone. mContractInfo must be set, or the !! throws, and a
     * null snapshot leaves the label's last text in place.
     */
    fun update() {
        mc = Global.contractMarketMap[StringUtils.combineString(mContractInfo!!.exchangeNo, mContractInfo!!.contractNo)] as MarketContract?

        if (Global.isLogin && Global.isMoniAccount && !PermissionUtils.havePermission(mContractInfo, true)) {
            mc = Global.contractDelayMarketMap[StringUtils.combineString(
                mContractInfo!!.exchangeNo, mContractInfo!!.contractNo
            )] as MarketContract?
        } else if (AccessConfig.noMarketPermission) {
            if (Global.gNoMarketExchangeList.contains(mContractInfo!!.exchangeNo) && !PermissionUtils.havePermission(
                    mContractInfo, true
                )
            ) {
                mc = null
            }
        }

        mc?.also {
            if (CommonUtils.isCurrPriceEmpty(it.currPrice)) {
                binding?.dialogTextViewPrice?.text = "--"
            } else {
                binding?.dialogTextViewPrice?.text = it.currPrice
            }
        }
    }


    /**
     * Cache entry built once per contract in calculateYingSun; only dotValue, upperTick and unit
     * are read back from it.
     */
    private class ProductDot {
        /**
         * 点值
         */
        var dotValue: Double = 0.0
        /**
         * 最小变动价位
         */
        var lowerTick: Double = 0.0
        /**
         * 最小变动单位
         */
        var upperTick: Double = 0.0
        /**
         * 点位数
         */
        var dotNum: Int = 0
        /**
         * 最小变动价位 / 10^点位数
         */
        var unit:Double = 0.0
    }

    /**
     * Receives the edited order after the summary is confirmed. The argument is the dialog's own
     * preactionDetailInfo, which is null if none was set.
     */
    interface onClickSaveListener {
        fun onClickSave(preactionDetailInfo: PreactionDetailInfo?)
    }

}
