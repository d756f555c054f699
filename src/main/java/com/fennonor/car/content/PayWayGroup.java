/*
 * Makes a set of PayWayViews behave like a radio group. Each added view reports its clicks here,
 * and a click selects that view, deselects the others and records it as the current choice.
 */
package com.fennonor.car.content;

import com.fennonor.car.model.PayWay;
import com.fennonor.car.widgets.PayWayView;

import java.util.ArrayList;
import java.util.List;

public class PayWayGroup implements
		PayWayView.PayWayOnClickListener {

	private List<PayWayView> payWayViews = new ArrayList<PayWayView>();
	private PayWayView currentPayWayView;

	public void addPayWay(PayWayView payWayView) {
		// Registering this group as the listener is what lets a click on the view update the
		// selection.
		payWayView.setPayWayOnClickListener(this);
		payWayViews.add(payWayView);
	}

	public void setDefaultSelectPayWay() {
		// Does nothing when no views have been added.
		if(payWayViews != null && payWayViews.size() > 0){
			payWayViews.get(0).performClick();
		}
	}

	@Override
	public void onPayWayClick(PayWayView payWayView) {
		currentPayWayView = payWayView;

		payWayView.setSelected(true);

		for (PayWayView pwv : payWayViews) {
			// Compared by reference, so only the clicked instance stays selected.
			if (pwv != payWayView) {
				pwv.setSelected(false);
			}
		}
	}

	/**
	 * Returns the payWay of the most recently clicked view; currentPayWayView holds a value only
	 * after onPayWayClick has run.
	 */
	public PayWay getCurrentPayWay() {
		return currentPayWayView.payWay;
	}
}
