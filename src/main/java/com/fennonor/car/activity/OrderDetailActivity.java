/*
 * Shows one payment order passed in the starting Intent: a status line with an icon, plus product,
 * amount, payment way, numbers, time and order type. Nothing is fetched. fillView maps the order's
 * status string to a label and fills the fields once in onCreate, and pull-to-refresh only hides
 * its spinner.
 */
package com.fennonor.car.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbetia.rkserverapi.resp.TradePaymentOrder;
import com.fennonor.car.R;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptrLayout;

    @BindView(R.id.statusImg)
    ImageView statusImg;

    @BindView(R.id.orderType)
    TextView orderType;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.product)
    TextView product;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.payType)
    TextView payType;
    @BindView(R.id.payNo)
    TextView payNo;
    @BindView(R.id.orderNo)
    TextView orderNo;
    @BindView(R.id.time)
    TextView time;

    /**
     * Read from the Intent extra "tradePaymentOrder" in onCreate. fillView uses it without a null
     * check, so callers must always supply it.
     */
    TradePaymentOrder tradePaymentOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before the views are bound; only fillView, which runs after binding, reads it.
        tradePaymentOrder = (TradePaymentOrder) getIntent().getSerializableExtra("tradePaymentOrder");
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);

        initToolbar(toolbar);

        ptrLayout.setColorSchemeResources(R.color.gplus_color_1);
        // The refresh loads nothing; loadDataFromServer only ends the spinner the swipe started.
        ptrLayout.setOnRefreshListener(() -> loadDataFromServer(ptrLayout));

        fillView();
    }

    @Override
    protected void clickBackArrow() {
        super.clickBackArrow();
    }

    private void loadDataFromServer(SwipeRefreshLayout ptrLayout) {
        ptrLayout.setRefreshing(false);
    }

    private void fillView() {
        // Gray text and the progress icon are the default for every status, and only SUCCESS
        // switches to the done icon and green. Statuses not listed, e.g. a new server value, show
        // 未知 (unknown).
        status.setTextColor(getResources().getColor(R.color.grayness));
        statusImg.setImageResource(R.drawable.progress_status);
        switch (tradePaymentOrder.getStatus()) {
            case "CREATED":
                status.setText("订单已创建");
                break;
            case "CANCELED":
                status.setText("订单已取消");
                break;
            case "WAITING_PAYMENT":
                status.setText("等待支付");
                break;
            case "SUCCESS":
                statusImg.setImageResource(R.drawable.done_status);
                status.setTextColor(getResources().getColor(R.color.green));
                status.setText("交易成功");
                break;
            case "FAILED":
                status.setText("交易失败");
                break;
            case "CLOSED":
                status.setText("交易关闭");
                break;
            case "FINISHED":
                status.setText("交易结束");
                break;
            default:
                status.setText("未知");
                break;
        }

        product.setText(tradePaymentOrder.getProductName());
        // The amount is joined to the 元 unit by string concatenation, so it shows in the value's
        // own toString form; a float 12.5 becomes 12.5元, not 12.50元.
        price.setText(tradePaymentOrder.getOrderAmount()+"元");
        payNo.setText(tradePaymentOrder.getTrxNo());
        orderNo.setText(tradePaymentOrder.getMerchantOrderNo());
        time.setText(tradePaymentOrder.getCreateTime());
        payType.setText(tradePaymentOrder.getPayWayName());
        orderType.setText(tradePaymentOrder.getMerchantNoDesc());
    }

}
