/*
 * Builds a car-loan calculator screen: it fills four fixed option lists (down-payment ratio, term
 * in months, annual rate, displacement), shows the default choice of each, and recomputes four
 * money figures from the price typed in ten-thousands. Each list is paired with a position field
 * that holds the current choice, and calculator() reads the entity at each position to get its
 * numbers. A new calculation starts either when the soft keyboard hides or when a picker choice is
 * confirmed, and only if the price field is not empty. The lists must be filled before any
 * calculation, because calculator() indexes into all four of them.
 */
package com.calvevia.lib_car_calculator.main.home;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calvevia.lib_car_calculator.R;
import com.calvevia.lib_car_calculator.bean.CarDisplacementEntity;
import com.calvevia.lib_car_calculator.bean.FirstPayRatioEntity;
import com.calvevia.lib_car_calculator.bean.LoanYearEntity;
import com.calvevia.lib_car_calculator.bean.YearRateEntity;
import com.calvevia.lib_car_calculator.utils.SoftKeyBoardListener;
import com.calvevia.lib_car_calculator.widget.PublicTitleView;
import com.bravivia.vyindai.ui.base.BaseFragment;
import com.bravivia.vyindai.ui.basetwo.VYBaseFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives taps on the four option rows itself and sends each one to the matching picker builder
 * in onClick.
 */
public class CarHomeFragment extends VYBaseFragment implements View.OnClickListener {

    private PublicTitleView publicTitleView;
    private TextView tvMonthMoney, tvTotalMoney, tvPayInterest, tvTotalRefund, tvFirstpayRatio;
    private TextView tvLoanYear, tvLoanRate, tvCarDisplacement;
    private EditText edtNakedCarMoney;
    private RelativeLayout rlFirstpayRatio, rlLoanYear, rlLoanRate, rlCarDisplacement;

    // 参数的意思：1,首付比例  2,贷款年限  3,年利率
    private OptionsPickerView mFirstPayRatio;
    /**
     * Filled only in initData; each picker shows labels from this list in the same order, so a
     * picker index is also an index into this list.
     */
    private List<FirstPayRatioEntity> mFirstPayRatioEntityList;
    /**
     * Index of the current down-payment choice; the default 1 selects "3成" with ratio 0.3.
     */
    private int positionFirstPayRatioPicker = 1;

    private OptionsPickerView mLoanYear;
    private List<LoanYearEntity> mLoanYearEntityList;
    /**
     * Index of the current term; the default 3 selects "3年", stored as 36 months.
     */
    private int positionLoanYearPicker = 3;

    private OptionsPickerView mLoanRate;
    private List<YearRateEntity> mYearRateEntityList;
    /**
     * Index of the current rate; the default 0 selects the undiscounted 6.15 percent.
     */
    private int positionLoanRatePicker = 0;

    private OptionsPickerView mCarDisplacement;
    private List<CarDisplacementEntity> mCarDisplacementEntityList;
    /**
     * Index of the current displacement; the default 1 selects "1.1-1.6", which the calculation
     * uses as 1.2.
     */
    private int positionCarDisplacementPicker = 1;


    /**
     * Gives the base fragment this screen's layout and sets hasTitle to false; initTitle then sets
     * up the PublicTitleView found in that layout.
     */
    @Override
    protected void onInitAttribute(BaseFragment.BaseAttribute attribute) {
        super.onInitAttribute(attribute);
        attribute.hasTitle = false;
        attribute.layoutRes = R.layout.fragment_home_car;
    }

    /**
     * Every view must be found before the helpers below run, because initTitle, initListener and
     * initData all use these fields.
     */
    @Override
    protected void initViews() {
        super.initViews();

        // APP标题栏设置
        publicTitleView = (PublicTitleView) view.findViewById(R.id.publicTitleView);
        tvMonthMoney = view.findViewById(R.id.tv_month_money);
        tvTotalMoney = view.findViewById(R.id.tv_total_money);
        tvPayInterest = view.findViewById(R.id.tv_pay_interest);
        tvTotalRefund = view.findViewById(R.id.tv_total_refund);
        edtNakedCarMoney = view.findViewById(R.id.edt_naked_car_money);
        rlFirstpayRatio = view.findViewById(R.id.rl_firstpay_ratio);
        tvFirstpayRatio = view.findViewById(R.id.tv_firstpay_ratio);
        rlLoanYear = view.findViewById(R.id.rl_loan_year);
        tvLoanYear = view.findViewById(R.id.tv_loan_year);
        rlLoanRate = view.findViewById(R.id.rl_loan_rate);
        tvLoanRate = view.findViewById(R.id.tv_loan_rate);
        rlCarDisplacement = view.findViewById(R.id.rl_car_displacement);
        tvCarDisplacement = view.findViewById(R.id.tv_car_displacement);

        // initData runs last and within this same call, so the option lists are filled before the
        // method returns.
        initTitle();

        initListener();

        initData();
    }

    /**
     * Each entity pairs a display label with the number used in the calculation. The rates are
     * 6.15 scaled by the discount shown in the label, for example 6.15 * 0.95 = 5.8425, stored as
     * 5.84. Terms are stored in months, from 6 to 60, so no term is zero.
     */
    private void initData() {
        mFirstPayRatioEntityList = new ArrayList<>();
        mFirstPayRatioEntityList.add(new FirstPayRatioEntity("2成", 0.2));
        mFirstPayRatioEntityList.add(new FirstPayRatioEntity("3成", 0.3));
        mFirstPayRatioEntityList.add(new FirstPayRatioEntity("4成", 0.4));
        mFirstPayRatioEntityList.add(new FirstPayRatioEntity("5成", 0.5));
        mFirstPayRatioEntityList.add(new FirstPayRatioEntity("6成", 0.6));
        mFirstPayRatioEntityList.add(new FirstPayRatioEntity("7成", 0.7));
        mFirstPayRatioEntityList.add(new FirstPayRatioEntity("8成", 0.8));
        mFirstPayRatioEntityList.add(new FirstPayRatioEntity("9成", 0.9));
        // Shows the label at the default position, so the screen starts in step with
        // positionFirstPayRatioPicker before the user picks anything.
        tvFirstpayRatio.setText(mFirstPayRatioEntityList.get(positionFirstPayRatioPicker).getFirstPay());

        mLoanYearEntityList = new ArrayList<>();
        mLoanYearEntityList.add(new LoanYearEntity("半年", 6));
        mLoanYearEntityList.add(new LoanYearEntity("1年", 12));
        mLoanYearEntityList.add(new LoanYearEntity("2年", 24));
        mLoanYearEntityList.add(new LoanYearEntity("3年", 36));
        mLoanYearEntityList.add(new LoanYearEntity("4年", 48));
        mLoanYearEntityList.add(new LoanYearEntity("5年", 60));
        tvLoanYear.setText(mLoanYearEntityList.get(positionLoanYearPicker).getLoanYear());

        mYearRateEntityList = new ArrayList<>();
        mYearRateEntityList.add(new YearRateEntity("无折扣", 6.15));
        mYearRateEntityList.add(new YearRateEntity("9.5折", 5.84));
        mYearRateEntityList.add(new YearRateEntity("9折", 5.54));
        mYearRateEntityList.add(new YearRateEntity("8.5折", 5.23));
        mYearRateEntityList.add(new YearRateEntity("8折", 4.92));
        mYearRateEntityList.add(new YearRateEntity("7.5折", 4.61));
        mYearRateEntityList.add(new YearRateEntity("7折", 4.3));
        mYearRateEntityList.add(new YearRateEntity("6.5折", 4.0));
        mYearRateEntityList.add(new YearRateEntity("6折", 3.69));
        mYearRateEntityList.add(new YearRateEntity("5.5折", 3.38));
        mYearRateEntityList.add(new YearRateEntity("5折", 3.08));
        // The rate row shows the plain number, such as "6.15", while its picker lists the discount
        // labels; the empty string appended turns the double into text.
        tvLoanRate.setText(mYearRateEntityList.get(positionLoanRatePicker).getRateNum() + "");

        mCarDisplacementEntityList = new ArrayList<>();
        mCarDisplacementEntityList.add(new CarDisplacementEntity("1.0及以下", 0.9));
        mCarDisplacementEntityList.add(new CarDisplacementEntity("1.1-1.6", 1.2));
        mCarDisplacementEntityList.add(new CarDisplacementEntity("1.7-2.0", 1.8));
        mCarDisplacementEntityList.add(new CarDisplacementEntity("2.1-2.5", 2.2));
        mCarDisplacementEntityList.add(new CarDisplacementEntity("2.6-3.0", 2.7));
        mCarDisplacementEntityList.add(new CarDisplacementEntity("3.1-4.0", 3.2));
        mCarDisplacementEntityList.add(new CarDisplacementEntity("4.0以上", 4.1));
        tvCarDisplacement.setText(mCarDisplacementEntityList.get(positionCarDisplacementPicker).getCarDisplacement());

    }

    /**
     * App标题栏设置
     */
    private void initTitle() {
        publicTitleView.setBackBtnVisibility(View.GONE);
        publicTitleView.setTitleName("车贷计算器");
        publicTitleView.setTextNameColor(getResources().getColor(R.color.white));
        publicTitleView.setScoreBG(R.color.pickerview_submit_text_color);
    }

    /**
     * Sets up the two ways a calculation starts: the four rows open pickers, and the keyboard
     * listener recalculates when the keyboard hides, so typing a price does not recompute on every
     * keystroke.
     */
    private void initListener() {
        rlFirstpayRatio.setOnClickListener(this);
        rlLoanYear.setOnClickListener(this);
        rlLoanRate.setOnClickListener(this);
        rlCarDisplacement.setOnClickListener(this);

        edtNakedCarMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 监听软键盘的显示与隐藏事件，隐藏时重新计算
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            // An empty price stops here; a field holding only "." is still passed on, and
            // calculator() filters it out.
            @Override
            public void keyBoardHide(int height) {
                if (TextUtils.isEmpty(edtNakedCarMoney.getText().toString())) {
                    return;
                } else {
                    calculator();
                }
            }
        });
    }


    /**
     * Each tap builds a new picker and a new listener, replacing the one kept in the matching
     * field.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_firstpay_ratio) {
            initFirstPayRatioPicker();

        } else if (v.getId() == R.id.rl_loan_year) {
            initLoanYearPicker();

        } else if (v.getId() == R.id.rl_loan_rate) {
            initLoanRatePicker();

        } else if (v.getId() == R.id.rl_car_displacement) {
            initCarDisplacementPicker();

        }
    }

    /**
     * 首付比例数据选择器
     */
    private void initFirstPayRatioPicker() {
        // Labels are copied in list order, so the index the picker reports maps straight back to
        // mFirstPayRatioEntityList.
        final List<String> lists = new ArrayList<>();
        for (int i = 0; i < mFirstPayRatioEntityList.size(); i++) {
            lists.add(mFirstPayRatioEntityList.get(i).getFirstPay());
        }
        //弹窗监听
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                //返回的分别是三个级别的选中位置
                tvFirstpayRatio.setText(lists.get(options1));
                // The position must be stored before calculator() runs, because calculator() reads
                // the choice from this field and not from the label.
                positionFirstPayRatioPicker = options1;

                // A choice made before any price is typed only updates the label; the calculation
                // waits for the keyboard to hide or for a later choice.
                if (TextUtils.isEmpty(edtNakedCarMoney.getText().toString())) {
                    return;
                } else {
                    calculator();
                }
            }
        };
        //条件选择器初始化
        mFirstPayRatio = new OptionsPickerBuilder(mActivity, listener)
                .a((RelativeLayout) view.findViewById(R.id.relative_containersss))
                .b("取消")//取消按钮文字
                .b(getResources().getColor(R.color.pickerview_cancel_text_color))
                .a("确定") //确认按钮文字
                .a(getResources().getColor(R.color.pickerview_submit_text_color))
                .i(20)
                .k(getResources().getColor(R.color.pickerview_center_text_color))
                .a(1.5F)
                .j(getResources().getColor(R.color.pickerview_divider_color))
                .m(0)
                .a();

        // The label list built above is passed in, so the picker rows have the same order and
        // count as the entity list.
        mFirstPayRatio.a(lists);
        mFirstPayRatio.d();
    }

    /**
     * 贷款年限数据选择器
     */
    private void initLoanYearPicker() {
        final List<String> lists = new ArrayList<>();
        for (int i = 0; i < mLoanYearEntityList.size(); i++) {
            lists.add(mLoanYearEntityList.get(i).getLoanYear());
        }
        //弹窗监听
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                //返回的分别是三个级别的选中位置
                tvLoanYear.setText(lists.get(options1));
                // Stores the term index; calculator() looks up the month count from it.
                positionLoanYearPicker = options1;

                if (TextUtils.isEmpty(edtNakedCarMoney.getText().toString())) {
                    return;
                } else {
                    calculator();
                }
            }
        };
        //条件选择器初始化
        mLoanYear = new OptionsPickerBuilder(mActivity, listener)
                .a((RelativeLayout) view.findViewById(R.id.relative_containersss))
                .b("取消")//取消按钮文字
                .b(getResources().getColor(R.color.pickerview_cancel_text_color))
                .a("确定") //确认按钮文字
                .a(getResources().getColor(R.color.pickerview_submit_text_color))
                .i(20)
                .k(getResources().getColor(R.color.pickerview_center_text_color))
                .a(1.5F)
                .j(getResources().getColor(R.color.pickerview_divider_color))
                .m(0)
                .a();

        mLoanYear.a(lists);
        mLoanYear.d();
    }

    /**
     * 贷款年利率选择器
     */
    private void initLoanRatePicker() {
        final List<String> lists = new ArrayList<>();
        for (int i = 0; i < mYearRateEntityList.size(); i++) {
            lists.add(mYearRateEntityList.get(i).getRate());
        }
        //弹窗监听
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                //返回的分别是三个级别的选中位置
                tvLoanRate.setText(mYearRateEntityList.get(options1).getRateNum() + "");
                // options1 indexes mYearRateEntityList directly, which holds because the picker
                // was given the labels of that list in the same order.
                positionLoanRatePicker = options1;

                if (TextUtils.isEmpty(edtNakedCarMoney.getText().toString())) {
                    return;
                } else {
                    calculator();
                }
            }
        };
        //条件选择器初始化
        mLoanRate = new OptionsPickerBuilder(mActivity, listener)
                .a((RelativeLayout) view.findViewById(R.id.relative_containersss))
                .b("取消")//取消按钮文字
                .b(getResources().getColor(R.color.pickerview_cancel_text_color))
                .a("确定") //确认按钮文字
                .a(getResources().getColor(R.color.pickerview_submit_text_color))
                .i(20)
                .k(getResources().getColor(R.color.pickerview_center_text_color))
                .a(1.5F)
                .j(getResources().getColor(R.color.pickerview_divider_color))
                .m(0)
                .a();

        mLoanRate.a(lists);
        mLoanRate.d();
    }

    /**
     * 车辆排量选择器
     */
    private void initCarDisplacementPicker() {
        final List<String> lists = new ArrayList<>();
        for (int i = 0; i < mCarDisplacementEntityList.size(); i++) {
            lists.add(mCarDisplacementEntityList.get(i).getCarDisplacement());
        }
        //弹窗监听
        OnOptionsSelectListener listener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                //返回的分别是三个级别的选中位置
                tvCarDisplacement.setText(lists.get(options1));
                // Stores the displacement index; calculator() uses its number only in the total
                // car money figure.
                positionCarDisplacementPicker = options1;

                if (TextUtils.isEmpty(edtNakedCarMoney.getText().toString())) {
                    return;
                } else {
                    calculator();
                }
            }
        };
        //条件选择器初始化
        mCarDisplacement = new OptionsPickerBuilder(mActivity, listener)
                .a((RelativeLayout) view.findViewById(R.id.relative_containersss))
                .b("取消")//取消按钮文字
                .b(getResources().getColor(R.color.pickerview_cancel_text_color))
                .a("确定") //确认按钮文字
                .a(getResources().getColor(R.color.pickerview_submit_text_color))
                .i(20)
                .k(getResources().getColor(R.color.pickerview_center_text_color))
                .a(1.5F)
                .j(getResources().getColor(R.color.pickerview_divider_color))
                .m(0)
                .a();

        mCarDisplacement.a(lists);
        mCarDisplacement.d();
    }

    /**
     * 计算器
     */
    private void calculator() {
        // The input is read as a price in units of 10000. The numberDecimal field also takes a lone
        // ".", which is no number and is treated like an empty field. Every position field must be a
        // valid index into its list, or get() throws.
        if (TextUtils.isEmpty(edtNakedCarMoney.getText().toString()) || ".".equals(edtNakedCarMoney.getText().toString())) {
            return;
        } else {
            // 裸车价（万元）
            double nakedCarMoney = Double.parseDouble(edtNakedCarMoney.getText().toString());
            // 首付比例
            double firstPayRatio = mFirstPayRatioEntityList.get(positionFirstPayRatioPicker).getPayNum();
            // 贷款期限（月）
            int loanYear = mLoanYearEntityList.get(positionLoanYearPicker).getYearNum();
            // 年利率（%）
            double loanRate = mYearRateEntityList.get(positionLoanRatePicker).getRateNum();
            // 车辆排量
            double carDisplacement = mCarDisplacementEntityList.get(positionCarDisplacementPicker).getDisplacementNum();

            // Down payment times the rate, the term in years and the displacement number. The left
            // operand is already a double, so loanYear / 12 is not truncated and a 6-month term
            // gives 0.5. With defaults and a price of 10: 100000 * 0.3 * 0.0615 * 36 / 12 * 1.2 =
            // 6642.
            double zd = nakedCarMoney * 10000 * firstPayRatio * (loanRate / 100) * loanYear / 12 * carDisplacement;
            // 总车款
            double totalmoney = zd + nakedCarMoney * firstPayRatio * 10000;
            // Adds the down payment to zd: with the numbers above, 6642 + 30000 = 36642, shown as
            // "36642.00".
            tvTotalMoney.setText(formatDouble(totalmoney));

            // 贷款利息
            double zd1 = nakedCarMoney * 10000 * (1 - firstPayRatio) * (loanRate / 100) * loanYear / 12;
            // Example: zd1 = 10*10000*0.7*0.0615*36/12 = 12915, so loanInterest = 6457.5, shown
            // as "6457.50".
            double loanInterest = zd1 / 2;
            // Interest is taken on the financed part only, 1 - firstPayRatio of the price, and
            // that amount is halved.
            tvPayInterest.setText(formatDouble(loanInterest));

            // 总还款额
            double zd2 = nakedCarMoney * (1 - firstPayRatio) * 10000;
            // Financed principal plus the interest above: with a price of 10 and defaults, 70000 +
            // 6457.5 = 76457.5.
            double totalRefund = zd2 + loanInterest;
            tvTotalRefund.setText(formatDouble(totalRefund));

            // 月供
            double monthMoney = totalRefund / loanYear;
            // Spreads the total repayment evenly over the term in months: 76457.5 / 36 =
            // 2123.819..., shown as "2123.82". loanYear comes from the term list, whose smallest
            // value is 6, so the division never uses zero.
            tvMonthMoney.setText(formatDouble(monthMoney));


        }
    }

    /**
     * 精度转换，其他保留两位小数
     */

    public String formatDouble(double value) {
        // "##0.00" keeps at least one integer digit and exactly two decimals, so 0.5 becomes
        // "0.50". DecimalFormat rounds with HALF_EVEN by default, and this constructor takes its
        // decimal separator from the default locale.
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(value);
    }
}
